/*
 * Fetches the list of NFL teams with one form post that needs no token. NflTeamsGet builds a
 * client whose connection manager holds a single connection. postLoginData sends only the method
 * field, reads the reply whole with inputStreamToString, and maps the JSON array into NflTeams
 * objects. The client is shut down after the call.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.NflTeams;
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
 * Fetches the list of NFL teams; no sign-in is needed.
 */
public class NflTeamsDAO {

	/**
	 * Never returns null, as some callers sort or count the list unchecked: an error reply
	 * (FantasyGuru.ERROR_MESSAGE holds its message) or a failed request give an empty list.
	 */
	public ArrayList<NflTeams> NflTeamsGet() {

		// Port 80 for plain sockets and 443 for TLS; the endpoint below is https.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		// With Expect: 100-continue off, the form body is sent without waiting for the server's
		// go-ahead.
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params,
				schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		ArrayList<NflTeams> teamList = postLoginData(client);

		client.getConnectionManager().shutdown();
		return teamList;
	}

	// convert stream to string
	private StringBuilder inputStreamToString(InputStream is) {
		// The lines are joined with no separator. An I/O error returns whatever was read before
		// it.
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

	private ArrayList<NflTeams> postLoginData(HttpClient httpclient) {
		// Starts empty, so an error reply, an empty body or a failure each return an empty list,
		// never null.
		ArrayList<NflTeams> teamList = new ArrayList<NflTeams>();

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// The only field sent is method; the request has no token or filter.
			nameValuePairs.add(new BasicNameValuePair("method", "nflteams.get"));

			HttpPost httppost = new HttpPost(
					"https://www.projections-service.example/ws/myguru/index.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			String str = inputStreamToString(
					response.getEntity().getContent()).toString();

			// a JSON object here is an error reply; the list comes as an array
			try {
				// Given {"result":r,"message":"m"}, "m" is stored and the empty list returned. A
				// JSON array makes this constructor throw, and the reply goes on to the mapping.
				JSONObject json = new JSONObject(str);
				String res = json.getString("result");
				String message = json.getString("message");
				Logger.e("ERROR", "ERROR : Code = " + res
						+ " Message = " + message);
				FantasyGuru.ERROR_MESSAGE = message;
				return teamList;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (str != null && !str.equals("")) {
				ObjectMapper mapper = new ObjectMapper();
				// If mapping throws, the assignment never happens, so the IOException catch
				// returns the empty list.
				teamList = mapper.readValue(str,
						new TypeReference<ArrayList<NflTeams>>() {
						});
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
		return teamList;
	}
}
