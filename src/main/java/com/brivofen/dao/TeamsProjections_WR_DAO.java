/*
 * Fetches WR projections by first logging in and then requesting them, using two form-encoded
 * posts on a client built for one call. WRGet sets up and shuts down the client. postLoginData
 * does both posts: it passes the token taken from the AuthResult login reply into the projections
 * query, then turns a JSON array reply into WR objects. Every failing path returns null; some also
 * set FantasyGuru.ERROR_MESSAGE to the server's message or FantasyGuru.IS_Post_Execute to false.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.AuthResult;
import com.brivofen.entities.WR;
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

public class TeamsProjections_WR_DAO {
	/**
	 * Assigned only in WRGet; postLoginData works on its own local list of the same name.
	 */
	ArrayList<WR> WRList;

	/**
	 * Replaced by each successful login and used only in the request that follows it.
	 */
	private String authToken = null;

	/**
	 * One call performs a whole login and fetch on a new client and passes through a null result
	 * unchanged.
	 */
	public ArrayList<WR> WRGet(String UserName, String Password, String sid, String position,
			String week, String year) {
		Logger.v("Dao Week   =", " Dao Week  === " + week);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443));

		// The pool limits of 30 do not matter in practice, because the SingleClientConnManager
		// keeps one connection and the posts go over it one at a time.
		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);

		HttpClient client = new DefaultHttpClient(cm, params);

		WRList = postLoginData(client, UserName, Password, sid, position,
				week, year);

		// Shutting down the manager closes the connection once both posts are done.
		client.getConnectionManager().shutdown();
		return WRList;
	}

	/**
	 * Appends each line with no newline between them and uses the platform default charset. If
	 * reading fails, it returns the part already read.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * Gives back a WR list only for an array reply to the second post, and null otherwise. Reading
	 * the first body to its end frees the single connection for the second post.
	 */
	private ArrayList<WR> postLoginData(HttpClient httpclient,
			String UserName, String Password, String sid, String position,
			String week, String year) {
		ArrayList<WR> WRList = null;
		HttpPost httppost = new HttpPost("https://www.projections-service.example/ws/auth/index.php");
		HttpResponse response;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email",
					UserName));
			nameValuePairs.add(new BasicNameValuePair("password",
					Password));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);
			String str = inputStreamToString(response.getEntity().getContent())
					.toString();

			// A JSONException here is only printed, so a non-object body or one without message
			// still goes on to the Jackson parse. A present message other than MESSAGE_SUCESS
			// returns null.
			try {
				JSONObject json = new JSONObject(str);
				String message = json.getString("message");
				if (!message.equals(FantasyGuru.MESSAGE_SUCESS)) {
					FantasyGuru.ERROR_MESSAGE = message;
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// An empty login body leads straight to the warning log and a null result.
			if (str != null && !str.equals("")) {

				ObjectMapper mapper = new ObjectMapper();
				AuthResult result;
				{
					// If the body cannot be mapped to AuthResult, the Jackson exception is an
					// IOException and ends in the handler below.
					result = mapper.readValue(str, AuthResult.class);
					if (result != null) {
						authToken = result.getToken();
						// The initial capacity of 2 is a hint; the six pairs added below still
						// fit.
						List<NameValuePair> nameValuePairsGetTeamsRequest = new ArrayList<NameValuePair>(
								2);
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"token", authToken));
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"method","projections.get"));
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"sid", sid));
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"position", position));
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"week", week));
						nameValuePairsGetTeamsRequest.add(new BasicNameValuePair(
								"year", year));
						HttpPost httppost2 = new HttpPost("https://www.projections-service.example/ws/members/index.php");
						httppost2
								.setEntity(new UrlEncodedFormEntity(
										nameValuePairsGetTeamsRequest));
						HttpResponse response2 = httpclient.execute(httppost2);
						str = inputStreamToString(
								response2.getEntity().getContent()).toString();

						// A JSON object here is an error reply; the projections come as an array
						try {
							JSONObject json = new JSONObject(str);
							String res = json.getString("result");
							String message = json.getString("message");
							Logger.e("ERROR", "ERROR : Code = " + res
									+ " Message = " + message);

							FantasyGuru.ERROR_MESSAGE = message;
							return null;

						} catch (JSONException e) {
							e.printStackTrace();
							if (str != null && !str.equals("")) {
								// The TypeReference keeps ArrayList<WR> at run time so Jackson
								// creates WR objects.
								WRList = mapper
										.readValue(
												str,
												new TypeReference<ArrayList<WR>>() {
												});

							}
						}
					}
				}
			} else {
				Logger.w("SENCIDE", "FALSE");
			}
		} catch (ClientProtocolException e) {

			// Clears the shared flag for the caller and falls through to return null.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {

			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return WRList;
	}

}
