/*
 * Signs a member in and fetches the article list with two form posts over one HTTP client.
 * ArticlesGet builds a client whose connection manager holds a single connection and hands it to
 * postLoginData. postLoginData posts email and password to the auth endpoint, takes the token from
 * the reply, and posts it with method articles.get to the members endpoint. The client is shut
 * down after the call, and every failure path returns null.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.Artcles;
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
 * Signs in with email and password, then fetches the articles with the token, on one client.
 */
public class ArticlesDAO {

	/**
	 * Set from the sign-in reply during postLoginData and kept on the instance afterwards; each
	 * call overwrites it.
	 */
	private String authToken = null;

	/**
	 * A refused sign-in, an error reply (FantasyGuru.ERROR_MESSAGE holds its message) or a failed
	 * request give null, like the other DAOs.
	 */
	public ArrayList<Artcles> ArticlesGet(String UserName, String Password) {

		// Plain sockets on port 80 and TLS sockets on 443, so the https endpoints below go through
		// the SSL factory.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// The limits of thirty hardly matter under the single-connection manager below. With
		// Expect: 100-continue turned off, each form body is sent along with its headers, without
		// waiting for the server's go-ahead.
		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// A new client on every call; the shutdown after postLoginData closes its connection, so
		// calls share nothing.
		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		ArrayList<Artcles> articleList = postLoginData(client, UserName, Password);

		client.getConnectionManager().shutdown();
		return articleList;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		// Joins the lines with no separator, so a reply spread over several lines arrives as one
		// string. An I/O error midway returns what was read so far, decoded with the platform's
		// default charset.
		String rLine = "";
		StringBuilder total = new StringBuilder();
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

	private ArrayList<Artcles> postLoginData(HttpClient httpclient,
			String UserName, String Password) {
		ArrayList<Artcles> articleList = null;

		HttpPost httppost = new HttpPost(
				"https://www.projections-service.example/ws/auth/index.php");

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", UserName));
			nameValuePairs.add(new BasicNameValuePair("password", Password));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			// Read to its end, which frees the single managed connection for the second post.
			String str = inputStreamToString(
					response.getEntity().getContent()).toString();

			// Only a reply that parses and carries a message other than FantasyGuru.MESSAGE_SUCESS
			// stops here. A reply that is not a JSON object, or has no "message", throws; the
			// exception is only printed, and the reply goes on to the mapping below.
			try {
				JSONObject json = new JSONObject(str);
				String message = json.getString("message");

				if (!message.equals(FantasyGuru.MESSAGE_SUCESS)) {
					FantasyGuru.ERROR_MESSAGE = message;
					return articleList;
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			if (str != null && !str.equals("")) {

				ObjectMapper mapper = new ObjectMapper();

				// A reply Jackson cannot map into AuthResult throws a Jackson exception, which is
				// an IOException, so the call ends in the catch at the bottom and returns null.
				AuthResult result = mapper.readValue(str, AuthResult.class);

				if (result != null) {
					authToken = result.getToken();

					List<NameValuePair> nameValuePairsGetRequest = new ArrayList<NameValuePair>(
							2);
					nameValuePairsGetRequest.add(new BasicNameValuePair(
							"token", authToken));
					nameValuePairsGetRequest.add(new BasicNameValuePair(
							"method", "articles.get"));

					HttpPost httppost2 = new HttpPost(
							"https://www.projections-service.example/ws/members/index.php");
					httppost2.setEntity(new UrlEncodedFormEntity(
							nameValuePairsGetRequest));

					response = httpclient.execute(httppost2);

					String str2 = inputStreamToString(
							response.getEntity().getContent()).toString();

					// a JSON object here is an error reply; the list comes as an array
					try {
						JSONObject json2 = new JSONObject(str2);
						String res = json2.getString("result");
						String message2 = json2.getString("message");
						Logger.e("ERROR", "ERROR : Code = " + res
								+ " Message = " + message2);
						FantasyGuru.ERROR_MESSAGE = message2;
						return articleList;
					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					if (str2 != null && !str2.equals("")) {
						// An object without "result" or "message" also gets this far, fails to map
						// as a list and ends in the IOException catch, so the result stays null.
						articleList = mapper.readValue(str2,
								new TypeReference<ArrayList<Artcles>>() {
								});
					}
				}

			} else {
				Logger.w("SENCIDE", "FALSE");
			}

		} catch (ClientProtocolException e) {
			// Transport and mapping failures clear the shared FantasyGuru.IS_Post_Execute flag;
			// ERROR_MESSAGE keeps whatever it held before.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return articleList;
	}
}
