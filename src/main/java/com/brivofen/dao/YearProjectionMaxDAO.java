/*
 * Fetches the yearly projection maximums for the logged-in member from the stats web service and
 * maps them into a YearProjectionMax. YearProjectionMaxGet builds an HTTP client with a
 * single-connection manager, passes it to postLoginData, and shuts it down once that returns.
 * postLoginData posts the stored auth token with the method name and reads the full body through
 * inputStreamToString. A JSON object holding both "result" and "message" is logged as a service
 * error, and its message goes to FantasyGuru.ERROR_MESSAGE; any other non-empty body is bound by
 * Jackson. Network or binding failures clear FantasyGuru.IS_Post_Execute and return an empty
 * YearProjectionMax.
 */
package com.brivofen.dao;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.FantasyGuruApplication;
import com.brivofen.entities.YearProjectionMax;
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

public class YearProjectionMaxDAO {
	private String authToken = null;
	private FantasyGuruApplication application = null;
	private Context context;
	/**
	 * Holds the result of the latest YearProjectionMaxGet call; every call overwrites it.
	 */
	YearProjectionMax yearProjection = new YearProjectionMax();
	/**
	 * Constructor
	 * @param context
	 */
	public YearProjectionMaxDAO(Context context) {
		this.context = context;
		// The context must be the FantasyGuruApplication instance, whose credentials supply the
		// token; another Context type makes this cast throw ClassCastException.
		this.application = (FantasyGuruApplication) this.context;
	}

	/**
	 * Make Year Projection Max Get call
	 * 
	 * @return YearProjectionMax
	 */
	public YearProjectionMax YearProjectionMaxGet(String UserName, String Password) {
		// Set up scheme registry.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
		// Disabling expect-continue sends the form body immediately instead of waiting for a 100
		// Continue reply.
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);
		HttpClient client = new DefaultHttpClient(cm, params);

		yearProjection = postLoginData(client);
		// Shut down only after postLoginData returns, because the response body is read in full
		// inside it.
		client.getConnectionManager().shutdown();
		return yearProjection;
	}

	/**
	 * This method provides the json response InputStream
	 * 
	 * @param is
	 *            - InputStream
	 * @return StringBuilder
	 * 
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			// Line breaks are dropped while joining; an IOException partway through is logged, and
			// the text gathered so far is returned.
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return total;
	}

	/**
	 * Send Year Projection Max Get Call
	 * @param httpclient HttpClient
	 * 
	 * @return YearProjectionMax
	 */
	private YearProjectionMax postLoginData(HttpClient httpclient) {

		YearProjectionMax YearProjectionMaxList = new YearProjectionMax();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// authToken is refreshed from the application's current credentials on every call.
			authToken = application.getUserCredentials().getToken();

			// Add your data
			List<NameValuePair> nameValuePairsGetTeamsRequest = new ArrayList<NameValuePair>(2);
			nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("token", authToken));
			nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "years.projection.max.get"));

			// Make JSON call
			HttpPost httppost2 = new HttpPost("https://api.sportsstats.example/ws/member/index.php");
			httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairsGetTeamsRequest));
			HttpResponse response = httpclient.execute(httppost2);
			// The whole body is read into memory here, so the caller can shut the connection
			// manager down safely afterwards.
			String str=inputStreamToString(response.getEntity().getContent()).toString();
			try {
				// An error reply needs both "result" and "message". getString("result") throws
				// first when "result" is absent, so such a body falls through to Jackson. When
				// both keys exist, they are logged, the message is stored in
				// FantasyGuru.ERROR_MESSAGE, and the empty YearProjectionMax is returned.
				JSONObject json = new JSONObject(str);
				String s= json.getString("result");
				String message = json.getString("message");
				Logger.e("ERROR", "ERROR : Code = "+s+" Message = "+message);

				FantasyGuru.ERROR_MESSAGE=message;
			} catch (JSONException e) {
				// An empty body skips binding and leaves the empty object; a Jackson failure
				// throws an IOException subtype that the outer handler catches.
				if(str!=null && !str.equals(""))
				{
					YearProjectionMaxList = mapper.readValue(str, new TypeReference<YearProjectionMax>() {});
				}
			}
		}
		catch (ClientProtocolException e) {
			// Clearing IS_Post_Execute marks the request as failed in shared FantasyGuru state;
			// the empty instance is still returned.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return YearProjectionMaxList;
	}
}
