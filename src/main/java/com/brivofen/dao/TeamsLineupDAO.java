/*
 * Fetches the lineup of one of the member's teams with one form post carrying the token given to
 * the constructor. TeamsLineUpGet builds a client whose connection manager holds a single
 * connection. postLoginData sends tid, week and year with method lineup.get, reads the reply
 * whole, and maps it into a Lineup. The client is shut down after each call.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.Lineup;
import com.brivofen.entities.ProjectedPlayer;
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
 * Fetches the lineup of one of the member's teams with the member's token.
 */
public class TeamsLineupDAO {

	/**
	 * Stored by the constructor and sent as the token field of every request.
	 */
	private String authToken = null;

	public TeamsLineupDAO(String token) {
		authToken = token;
	}

	/**
	 * Never returns null, and getProjected() of the result is never null, as callers walk the
	 * projected players unchecked: an error reply (FantasyGuru.ERROR_MESSAGE holds its message) or
	 * a failed request give a lineup with no players.
	 */
	public Lineup TeamsLineUpGet(String tid, String week, String year) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		Lineup lineup = postLoginData(client, tid, week, year);

		client.getConnectionManager().shutdown();
		return lineup;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		// The lines are joined with no separator. An I/O error returns the text read up to that
		// point.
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

	private Lineup postLoginData(HttpClient httpclient, String tid, String week, String year) {
		// Prepared before the request, so that each return path has a lineup whose projected list
		// is not null.
		Lineup lineup = new Lineup();
		lineup.setProjected(new ArrayList<ProjectedPlayer>());

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// Five fields in all; the server reads week and year as given, with no checks here.
			nameValuePairs.add(new BasicNameValuePair("token", authToken));
			nameValuePairs.add(new BasicNameValuePair("method", "lineup.get"));
			nameValuePairs.add(new BasicNameValuePair("tid", tid));
			nameValuePairs.add(new BasicNameValuePair("week", week));
			nameValuePairs.add(new BasicNameValuePair("year", year));

			HttpPost httppost = new HttpPost("https://api.sportsstats.example/ws/member/index.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			String str = inputStreamToString(response.getEntity().getContent()).toString();

			// Only an object with both "result" and "message" is an error reply. A lineup has
			// neither, so getString throws and the lineup is mapped in the catch.
			try {
				JSONObject json = new JSONObject(str);
				String res = json.getString("result");
				String message = json.getString("message");
				Logger.e("ERROR", "ERROR : Code = " + res + " Message = " + message);
				// On an error reply the prepared empty lineup is returned as it stands.
				FantasyGuru.ERROR_MESSAGE = message;
			} catch (JSONException e) {
				// An empty body skips the mapping and returns the prepared lineup with no players.
				if (str != null && !str.equals("")) {
					ObjectMapper mapper = new ObjectMapper();
					// A mapping failure throws out of this catch block into the outer IOException
					// catch. Because the assignment never completes, the prepared empty lineup is
					// returned.
					lineup = mapper.readValue(str, Lineup.class);
					// A reply with no projected players maps to a null list, so one is put back to
					// keep getProjected() non-null.
					if (lineup.getProjected() == null) {
						lineup.setProjected(new ArrayList<ProjectedPlayer>());
					}
				}
			}

		} catch (ClientProtocolException e) {
			// Protocol, I/O and Jackson failures clear the shared FantasyGuru.IS_Post_Execute
			// flag.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return lineup;
	}
}
