/*
 * Fetches D projection records with two form-encoded POSTs over one short-lived HTTP client. The
 * first POST logs in with email and password and returns a token. The second sends method
 * projections.get with that token and sid, position, week and year. DGet builds the client, passes
 * it to postLoginData and shuts it down afterwards. Failures come back as a null list plus static
 * fields on FantasyGuru: ERROR_MESSAGE holds a message the server sent, and IS_Post_Execute is
 * cleared when a checked IO error is caught.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.AuthResult;
import com.brivofen.entities.D;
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
 * Each instance keeps the last list it fetched and the last token it received; every call logs in
 * again rather than reusing the token.
 */
public class TeamsProjections_D_DAO {

	/**
	 * Assigned by DGet from postLoginData's result; it is null after a failed fetch.
	 */
	ArrayList<D> DList;

	private String authToken = null;

	/**
	 * Each call gets a fresh client, so calls share no connection; all six arguments are posted
	 * exactly as given.
	 */
	public ArrayList<D> DGet(String UserName, String Password,
			String sid, String position, String week, String year) {

		Logger.v("Dao Week =======", "Dao Week =======" + week);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		// With expect-continue off, each POST sends its form body at once instead of first waiting
		// for a 100 Continue reply.
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// One connection is enough because the two POSTs run one after the other and each reply is
		// read to its end before the next request.
		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		DList = postLoginData(client, UserName, Password, sid, position,
				week, year);

		// postLoginData returns instead of throwing on IO errors, so the client is shut down on
		// those paths too.
		client.getConnectionManager().shutdown();

		// Null when login was refused, the login body was empty, the server sent an error object,
		// or an IO error was caught.
		return DList;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		String rLine = "";
		StringBuilder total = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			// Lines are joined without separators, so the lines {"message": and "ok"} become
			// {"message":"ok"}, which still parses as JSON.
			while ((rLine = rd.readLine()) != null) {
				total.append(rLine);
			}
		} catch (IOException e) {
			// A read error ends the loop and returns the text read so far, so a cut-off body fails
			// later during JSON parsing.
			e.printStackTrace();
		}
		return total;
	}

	private ArrayList<D> postLoginData(HttpClient httpclient,
			String UserName, String Password, String sid, String position,
			String week, String year) {
		// This local list shadows the field and stays null on every failure path.
		ArrayList<D> DList = null;
		HttpResponse response = null;

		HttpPost httppost = new HttpPost(
				"https://www.projections-service.example/ws/auth/index.php");

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("email", UserName));
			nameValuePairs.add(new BasicNameValuePair("password", Password));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);

			String str = inputStreamToString(
					response.getEntity().getContent()).toString();

			try {
				// Throws JSONException when the body is not a JSON object or lacks a message key;
				// that is only printed, and the flow goes on to the Jackson parse.
				JSONObject json = new JSONObject(str);
				String message = json.getString("message");

				// A refused login stops here, before any token request, with the server's text
				// published for the caller.
				if (!message.equals(FantasyGuru.MESSAGE_SUCESS)) {
					FantasyGuru.ERROR_MESSAGE = message;
					return null;
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			// An empty login body skips Jackson and the second request, so the list stays null.
			if (str != null && !str.equals("")) {
				ObjectMapper mapper = new ObjectMapper();

				AuthResult result;
				// Jackson parses the same text into AuthResult; a parse failure is an IOException
				// subtype and lands in the catch below.
				result = mapper.readValue(str, AuthResult.class);

				if (result != null) {
					authToken = result.getToken();

					List<NameValuePair> nameValuePairsGetTeamsRequest = new ArrayList<NameValuePair>(
							2);
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"token", authToken));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"sid", sid));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"position", position));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"week", week));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
							"year", year));
					HttpPost httppost2 = new HttpPost(
							"https://www.projections-service.example/ws/myguru/index.php");
					httppost2.setEntity(new UrlEncodedFormEntity(
							nameValuePairsGetTeamsRequest));

					// Post is done, next be able to grab elements from the
					// result
					response = httpclient.execute(httppost2);

					String str2 = inputStreamToString(
							response.getEntity().getContent()).toString();

					// a JSON object here is an error reply; the projections come as an array
					try {
						// An array body makes this constructor throw, so a normal reply skips the
						// error branch.
						JSONObject json2 = new JSONObject(str2);
						// An object lacking result or message also throws here; the array mapping
						// then fails on it and ends in the IOException catch.
						String res = json2.getString("result");
						String message2 = json2.getString("message");
						Logger.e("ERROR", "ERROR : Code = " + res
								+ " Message = " + message2);
						FantasyGuru.ERROR_MESSAGE = message2;
						return null;
					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					if (str2 != null && !str2.equals("")) {
						// The TypeReference subclass keeps the element type, so Jackson builds D
						// objects rather than generic maps.
						DList = mapper.readValue(
								str2,
								new TypeReference<ArrayList<D>>() {
								});

					}

				}

			} else {
				Logger.w("SENCIDE", "FALSE");
			}

		} catch (ClientProtocolException e) {
			// Transport and parse failures clear this flag and leave ERROR_MESSAGE unchanged.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		// Non-null only after the second reply maps as an array; a body of [] gives an empty list.
		return DList;
	}
}
