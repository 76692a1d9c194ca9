/*
 * Fetches a member's keeper projections with one form post that carries the token given to the
 * constructor. KeeperGet builds a client whose connection manager holds a single connection and
 * hands it to postLoginData. postLoginData picks the selector fields, adds week and year, and maps
 * data.attributes from the reply into one Keeper. The client is shut down after each call, and
 * repeated calls on one instance reuse the same token.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.Keeper;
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
 * Fetches keeper projections with a member's token, one HTTP request per call.
 */
public class KeeperDAO {

	/**
	 * Stored once by the constructor and sent as the token field of every request; the class never
	 * changes it.
	 */
	private String authToken = null;

	public KeeperDAO(String token) {
		authToken = token;
	}

	/**
	 * The form fields follow TeamsProjectionsDAO: flg true sends position=tid; otherwise
	 * isFromMyguru sends tid=tid, and neither sends position=ALL and sid=tid. Returns null on an
	 * error reply (FantasyGuru.ERROR_MESSAGE holds its message) or a failed request.
	 */
	public Keeper KeeperGet(String tid, String week, String year, boolean flg, boolean isFromMyguru) {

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

		Keeper keeper = postLoginData(client, tid, week, year, flg, isFromMyguru);

		client.getConnectionManager().shutdown();
		return keeper;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		// Joins the reply's lines without separators. On an I/O error it returns what it has read
		// so far, decoded with the platform's default charset.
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

	private Keeper postLoginData(HttpClient httpclient, String tid, String week, String year, boolean flg, boolean isFromMyguru) {
		// Stays null unless data.attributes maps, so an error reply, a malformed body or a failure
		// all return null.
		Keeper keeper = null;

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("token", authToken));
			nameValuePairs.add(new BasicNameValuePair("method", "keeper.get"));
			// flg is checked first, so when flg and isFromMyguru are both true, only position=tid
			// is sent.
			if (flg) {
				nameValuePairs.add(new BasicNameValuePair("position", tid));
			} else if (isFromMyguru) {
				nameValuePairs.add(new BasicNameValuePair("tid", tid));
			} else {
				nameValuePairs.add(new BasicNameValuePair("position", "ALL"));
				nameValuePairs.add(new BasicNameValuePair("sid", tid));
			}
			// week and year come after the selector fields in every branch; the server gets them
			// as strings, unchecked here.
			nameValuePairs.add(new BasicNameValuePair("week", week));
			nameValuePairs.add(new BasicNameValuePair("year", year));

			HttpPost httppost = new HttpPost("https://www.projections.example/ws/myteam/index.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			String str = inputStreamToString(response.getEntity().getContent()).toString();

			// The keepers sit under data.attributes, one array per position; an object without
			// "data" is an error reply.
			try {
				JSONObject json = new JSONObject(str);
				// isNull is true both when "data" is missing and when it is an explicit null, so
				// either one counts as an error reply. If "message" is missing too, getString
				// throws and the call returns null with ERROR_MESSAGE unchanged.
				if (json.isNull("data")) {
					FantasyGuru.ERROR_MESSAGE = json.getString("message");
					return null;
				}
				// A "data" without an "attributes" object throws JSONException, and so does a body
				// that is not a JSON object; both leave keeper null.
				JSONObject attributes = json.getJSONObject("data").getJSONObject("attributes");
				ObjectMapper mapper = new ObjectMapper();
				// The attributes object is turned back into text so Jackson can map it. A mapping
				// failure is an IOException and ends in the outer catch.
				keeper = mapper.readValue(attributes.toString(), Keeper.class);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.w("SENCIDE", "FALSE");
			}

		} catch (ClientProtocolException e) {
			// Protocol, I/O and Jackson mapping failures clear the shared
			// FantasyGuru.IS_Post_Execute flag and return null.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return keeper;
	}
}
