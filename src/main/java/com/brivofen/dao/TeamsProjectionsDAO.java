/*
 * Fetches team projections for a week and year by posting a form with the token given at
 * construction, then maps the JSON reply onto a TeamsProjections object. TeamsProjectionsGet
 * builds a new HTTP client for each call, hands it to postLoginData to send the request and parse
 * the reply, and shuts the client's connection manager down afterwards. inputStreamToString turns
 * the reply body into one string. The teamsProjections and jsonArray fields live on the instance
 * and keep their values between calls, so a call that fails can return, or reuse, what an earlier
 * call stored.
 */
package com.brivofen.dao;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.TeamsProjections;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsProjectionsDAO {

	/**
	 * Sent as the "token" form field of every request; set only by the constructor.
	 */
	private String authToken = null;
	String tag = "TeamsProjectionsDAO";
	TeamsProjections teamsProjections;
	String responseBody = "";
	/**
	 * Text of the last "ALL" array read from a reply; it starts empty, and the JSON-error fallback
	 * treats empty as nothing to reuse.
	 */
	String jsonArray = "";

	public TeamsProjectionsDAO(String token) {
		authToken = token;
	}

	/**
	 * flg and isFromMyguru only choose which form field carries tid (see postLoginData); the
	 * result is the shared field, so it can be null on a first failed call or an older value on a
	 * later one.
	 */
	public TeamsProjections TeamsProjectionsGet(String tid, String week, String year, boolean flg, boolean isFromMyguru) {
		
		Log.e("Dao Current Week", "Dao Current Week"+week);
		
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// prepare parameters
		HttpParams params = new BasicHttpParams();
		// Up to 30 connections in total and per route are allowed, and Expect: 100-continue is
		// turned off so the form body goes out with the headers instead of waiting for an interim
		// reply.
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Each call gets its own manager and client, so no connection is pooled between calls.
		ClientConnectionManager ccm = new SingleClientConnManager(params, supportedSchemes);
		HttpClient httpClient = new DefaultHttpClient(ccm, params);
		
		teamsProjections = postLoginData(httpClient, tid, week, year, flg, isFromMyguru);
		Log.d(tag, "post logger=" + teamsProjections);

		//shutdown the connection manager and close open connections
		httpClient.getConnectionManager().shutdown();
		// The manager is shut down only after postLoginData has read the whole body, and the
		// client is not used again after that.
		return teamsProjections;
	}

	/**
	 * Lines are joined with no separator, so line breaks in the reply are dropped. An IOException
	 * ends reading and returns what was read so far, while an OutOfMemoryError throws away the
	 * partial text and returns an empty builder, which then fails JSON parsing.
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
		} catch (java.lang.OutOfMemoryError err) {

			System.gc();
			total = new StringBuilder();	
		}
		return total;
	}

	/**
	 * With flg true, tid goes out as "position" in both modes; with flg false it goes out as "tid"
	 * when isFromMyguru is set, otherwise as "sid" next to position "ALL". Example: flg false,
	 * isFromMyguru false, tid "12" sends token, method projections.get, position ALL, sid 12,
	 * week, year.
	 */
	private TeamsProjections postLoginData(HttpClient httpClient, String tid, String week, String year, boolean flg, boolean isFromMyguru) {
		ObjectMapper mapper = new ObjectMapper();

		//create HTTPost object and HTTPResponse object
		try {

			//get Teams data
			List<NameValuePair> nameValuePairsGetTeamsRequest = new ArrayList<NameValuePair>(2);
			nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("token", authToken));
			if(isFromMyguru){
				if(flg==true){
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("position", tid));
				}else{
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("tid", tid));
				}

			}else{
				if(flg==true){
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("position", tid));
				}else{
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("position", "ALL"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("sid", tid));
				}

			}
			// week and year are added after the mode-dependent fields, whichever branch ran.
			nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("week", week));
			nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("year", year));

			HttpPost httpPost = new HttpPost("https://www.projections.example/ws/myteam/index.php");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairsGetTeamsRequest));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			StringBuilder sb = inputStreamToString(httpResponse.getEntity().getContent());

			String responseBody = sb.toString();
			try {

				Log.d(tag, "input string = "+responseBody);
				// The reply must have the shape {"data":{"attributes":{"ALL":[...]}}}; a missing
				// key throws JSONException. The whole attributes object, not only the ALL array,
				// is mapped onto TeamsProjections.
				JSONObject json = new JSONObject(responseBody);
				JSONObject data = json.getJSONObject("data");
				JSONObject attributes = data.getJSONObject("attributes");
				JSONArray alljson = attributes.getJSONArray("ALL");
				// Stored before the mapping, so a later reply on this instance that fails JSON
				// parsing can fall back to it.
				jsonArray = alljson.toString();
				// A Jackson mapping error is an IOException, so it skips the fallback below and
				// lands in the outer catch.
				teamsProjections = mapper.readValue(attributes.toString(), new TypeReference<TeamsProjections>() {});
			} catch (JSONException e1) {

				e1.printStackTrace();
				// fall back to the last "ALL" array that was read
				if (jsonArray != null && !jsonArray.equals("")) {
					// Reuses the array text stored by an earlier call on this same instance.
					teamsProjections = mapper.readValue(jsonArray, new TypeReference<TeamsProjections>() {});
				}else{
					Logger.w("SENCIDE", "FALSE");
				}
			}

		} catch (ClientProtocolException e) {
			// Network and protocol failures clear the static FantasyGuru.IS_Post_Execute flag;
			// nothing in this class sets it back to true.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		// Returns the field, so after a failure the caller gets whatever an earlier call stored,
		// or null if none did.
		return teamsProjections;
	}
}
