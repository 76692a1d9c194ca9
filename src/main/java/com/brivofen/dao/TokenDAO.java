/*
 * Signs a member in by POSTing email and password as form fields to the auth service, and maps the
 * reply to an AuthResult. TokenGet builds a client for this one call, passes it to postLoginData
 * and then shuts its connection manager down. postLoginData reads the body into text and compares
 * the JSON "message" with FantasyGuru.MESSAGE_SUCESS; only a match or a body without that key
 * reaches the Jackson parse. A refusal stores the message in FantasyGuru.ERROR_MESSAGE, while a
 * network or mapping failure sets FantasyGuru.IS_Post_Execute to false; both return null.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.AuthResult;
import com.brivofen.fantasyguru.FantasyGuru;
import com.brivofen.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a member in with email and password and returns the server's reply, which holds the token.
 */
public class TokenDAO {

	/**
	 * Returns null when the sign-in is refused (FantasyGuru.ERROR_MESSAGE then holds the reason) or
	 * the request fails.
	 */
	public AuthResult TokenGet(String UserName, String Password) {

		// Registers plain sockets on port 80 and SSL sockets on 443, so both http and https URLs
		// can be executed.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		// With Expect: 100-continue off, the form body is sent with the headers without waiting
		// for an interim reply.
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		AuthResult authResult = postLoginData(client, UserName, Password);

		// The reply has already been read and mapped, so releasing the connection here is the last
		// step.
		client.getConnectionManager().shutdown();
		return authResult;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine = "";
		StringBuilder total = new StringBuilder();
		// Lines are joined without their line endings. An IOException returns whatever was read
		// before it.
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			while ((rLine = rd.readLine()) != null) {
				total.append(rLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}

	private AuthResult postLoginData(HttpClient httpclient,
			String UserName, String Password) {
		AuthResult authResult = null;

		HttpPost httppost = new HttpPost(
				"https://www.projections.example/ws/auth/index.php");

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// The server reads the keys "email" and "password"; both credentials travel in the
			// request body, not the URL.
			nameValuePairs.add(new BasicNameValuePair("email", UserName));
			nameValuePairs.add(new BasicNameValuePair("password", Password));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			// The text is kept as a string because both the JSONObject check and Jackson read it.
			String str = inputStreamToString(
					response.getEntity().getContent()).toString();

			// Any "message" other than success is a refusal; a body without one goes on to the
			// Jackson parse, whose failure reaches the IOException handler.
			try {
				JSONObject json = new JSONObject(str);
				String message = json.getString("message");

				// equals is case-sensitive, so only the exact success text continues; on success
				// Jackson keeps only "token" from the same body.
				if (!message.equals(FantasyGuru.MESSAGE_SUCESS)) {
					FantasyGuru.ERROR_MESSAGE = message;
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// An empty body logs a warning and leaves authResult null.
			if (str != null && !str.equals("")) {
				ObjectMapper mapper = new ObjectMapper();
				authResult = mapper.readValue(str, AuthResult.class);
			} else {
				Logger.w("SENCIDE", "FALSE");
			}

		} catch (ClientProtocolException e) {
			// Every failure, including a Jackson mapping error (an IOException), sets the shared
			// flag to false and returns null.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return authResult;
	}
}
