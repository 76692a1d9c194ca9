/*
 * Logs in with an email and password, then uses the returned token to request projections for a
 * given sid, position, week and year, and maps the reply onto a list of DB entries. DBGet builds a
 * one-off HTTP client, and postLoginData sends the login post and then the projections post over
 * it in that order. The connection manager is shut down once both replies are read. Errors
 * reported by the server are stored in the static FantasyGuru.ERROR_MESSAGE, and network failures
 * clear FantasyGuru.IS_Post_Execute; in both cases the result is null.
 */
package com.brivofen.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivofen.entities.AuthResult;
import com.brivofen.entities.DB;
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

public class TeamsProjections_DB_DAO {
	/**
	 * Replaced by the token from each login and used only for the second request of the same call.
	 */
	private String authToken = null;

	/**
	 * Holds the result of the last DBGet; postLoginData works on its own local of the same name.
	 */
	ArrayList<DB> DBList;

	/**
	 * Returns null when the login message is not the success value, when the second reply parses
	 * as a JSON object with "message", when either body is empty, or on any I/O or mapping
	 * failure.
	 */
	public ArrayList<DB> DBGet(String UserName, String Password, String sid, String position, String week, String year) {
		Logger.v("Dao Week  ===","Dao Week  ==="+week);
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// prepare parameters
		HttpParams params = new BasicHttpParams();
		params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
		params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		ClientConnectionManager ccm = new SingleClientConnManager(params, supportedSchemes);
		// One client serves both posts, and each body is read to its end before the next step, so
		// the second post runs only after the login reply has been fully consumed.
		HttpClient httpClient = new DefaultHttpClient(ccm, params);
		DBList = postLoginData(httpClient, UserName, Password, sid, position, week, year);
		//shutdown the connection manager and close open connections
		httpClient.getConnectionManager().shutdown();
		return DBList;
	}

	/**
	 * Lines are joined with no separator. An IOException is passed on, so that a body cut off
	 * while reading is not taken for a whole one.
	 */
	private StringBuilder inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();

		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return total;
	}

	/**
	 * The login and the projections request must run in this order, because the second post needs
	 * the token taken from the first reply.
	 */
	private ArrayList<DB> postLoginData(HttpClient httpClient, String UserName, String Password, String sid, String position, String week, String year) {
		ArrayList<DB> DBList = null;
		AuthResult authResult = null;

		//create HTTPost object and HTTPResponse object
		HttpPost httpPost = new HttpPost("https://www.projections.example/ws/auth/index.php");

		try {

			//create a name value pair to be used in loginData
			List<NameValuePair> loginData = new ArrayList<NameValuePair>(2);
			loginData.add(new BasicNameValuePair("email", UserName));
			loginData.add(new BasicNameValuePair("password", Password));

			//set entity as loginData
			httpPost.setEntity(new UrlEncodedFormEntity(loginData));

			//execute httpPost requests
			HttpResponse loginResponse = httpClient.execute(httpPost);

			//create string builder object and sb as input stream content
			StringBuilder sb = inputStreamToString(loginResponse.getEntity().getContent());
			String response = sb.toString();


			try {
				// The login reply is expected to carry "message"; any value other than
				// FantasyGuru.MESSAGE_SUCESS is stored as the error and ends the call with null. A
				// body that is not JSON, or that lacks "message", only logs the JSONException and
				// goes on to the mapping below.
				JSONObject json = new JSONObject(response);
				String msg = json.getString("message");

				if (!msg.equals(FantasyGuru.MESSAGE_SUCESS)) {

					FantasyGuru.ERROR_MESSAGE = msg;
					return null;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// An empty login body skips both mapping and the second request, leaving the result
			// null.
			if (response != null && !response.equals("")) {
				//parse the login response
				ObjectMapper mapper = new ObjectMapper();
				// The same login text is mapped onto AuthResult; a mapping failure is an
				// IOException and ends the call in the outer catch.
				authResult = mapper.readValue(response, AuthResult.class);

				if (authResult != null) {
					// The token read here replaces any value left in the field by a previous call.
					authToken = authResult.getToken();
					Logger.v("MYGURU", "Token Result received");

					//get Teams data
					List<NameValuePair> nameValuePairsGetTeamsRequest = new ArrayList<NameValuePair>(2);
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("token", authToken));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("method", "projections.get"));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("sid", sid));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("position", position));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("week", week));
					nameValuePairsGetTeamsRequest.add(new BasicNameValuePair("year", year));

					HttpPost httpPost2 = new HttpPost("https://www.projections.example/ws/myteam/index.php");
					httpPost2.setEntity(new UrlEncodedFormEntity(nameValuePairsGetTeamsRequest));
					HttpResponse httpResponse2 = httpClient.execute(httpPost2);

					sb = inputStreamToString(httpResponse2.getEntity().getContent());
					response = sb.toString();

					// Success is signalled by a parse failure: a reply such as [{...}] makes the
					// JSONObject constructor throw, and only then is it mapped as a list. A reply
					// such as {"message":"..."} stores the message and returns null, and an object
					// without "message" also throws and is then handed to the list mapping.
					try {
						JSONObject json = new JSONObject(response);
						String msg = json.getString("message");
						FantasyGuru.ERROR_MESSAGE = msg;
						return null;
					} catch (JSONException e1) {

						e1.printStackTrace();

						Logger.v("MYGURU", "response = " + response);

						// An empty body leaves the result null; a body that cannot be mapped to a
						// list throws an IOException into the outer catch.
						if (response != null && !response.equals(""))
							DBList = mapper.readValue(response, new TypeReference<ArrayList<DB>>() {});
					}

				}
			} else {
				Logger.w("SENCIDE", "FALSE");
			}

		} catch (ClientProtocolException e) {
			// Protocol and I/O failures from either post clear the static flag and leave the
			// result null.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();			
		} catch (IOException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}

		return DBList;
	}


}
