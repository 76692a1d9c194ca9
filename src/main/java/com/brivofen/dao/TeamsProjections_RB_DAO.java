/*
 * Fetches RB projections from a remote service through two form-encoded posts over one short-lived
 * HTTP client. RBGet builds the client, calls postLoginData and then shuts the client down.
 * postLoginData logs in, takes the token from the AuthResult reply and posts it with sid,
 * position, week and year, then maps a JSON array reply to RB objects. Every failure returns null.
 * Depending on the path, the server message is left in FantasyGuru.ERROR_MESSAGE or
 * FantasyGuru.IS_Post_Execute is set to false.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.AuthResult;
import com.brivofen.entities.RB;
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

public class TeamsProjections_RB_DAO {
	/**
	 * Only RBGet sets this, from postLoginData's result; the local of the same name inside
	 * postLoginData shadows it.
	 */
	ArrayList<RB> RBList;

	private String authToken = null;

	/**
	 * Each call runs a full login and fetch on a fresh client and returns null whenever
	 * postLoginData does.
	 */
	public ArrayList<RB> RBGet(String UserName, String Password, String sid,
			String position, String week, String year) {
		Logger.v("Dao Week ", " Dao Week" + week);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// The SingleClientConnManager below holds one connection, so the two posts run in turn on
		// it whatever these limits say.
		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		// With Expect: 100-continue off, each post sends its form body at once.
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);

		HttpClient client = new DefaultHttpClient(cm, params);

		RBList = postLoginData(client, UserName, Password, sid, position,
				week, year);

		client.getConnectionManager().shutdown();
		return RBList;
	}

	/**
	 * Joins lines with no separators, so line breaks are dropped. On a read error it returns what
	 * was read so far. It decodes with the platform default charset.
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

	private ArrayList<RB> postLoginData(HttpClient httpclient,
			String UserName, String Password, String sid, String position,
			String week, String year) {
		ArrayList<RB> RBList = null;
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

			// A body that is not a JSON object, or has no message key, throws here and falls
			// through to the Jackson parse. Only a message that differs from MESSAGE_SUCESS stops
			// the call.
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

			// An empty auth body skips the second request and ends in the warning branch,
			// returning null.
			if (str != null && !str.equals("")) {

				ObjectMapper mapper = new ObjectMapper();
				AuthResult result;
				{
					// A body Jackson cannot map throws an IOException subtype, which is caught
					// below, so the call returns null with IS_Post_Execute false.
					result = mapper.readValue(str, AuthResult.class);

					if (result != null) {
						authToken = result.getToken();

						// Capacity 2 is only a sizing hint; the list grows to hold all six pairs.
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
							// Reached when the body is not an object carrying both result and
							// message, such as the expected array. An empty body leaves the list
							// null.
							e.printStackTrace();
							if (str != null && !str.equals("")) {
								// The anonymous TypeReference keeps the element type at run time,
								// so Jackson builds RB objects rather than maps.
								RBList = mapper
										.readValue(
												str,
												new TypeReference<ArrayList<RB>>() {
												});

							}
						}
					}
				}
			} else {
				Logger.w("SENCIDE", "FALSE");
			}
		} catch (ClientProtocolException e) {

			// Network or protocol failures clear this shared flag and fall through to return the
			// still-null list.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {

			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return RBList;
	}

}
