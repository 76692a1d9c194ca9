/*
 * Downloads a public tweet timeline as JSON and turns each entry into a TwitterFeed_FantasyGuru
 * with text, author name, screen name and a created-date string. TweetsGet gets the body from
 * reverseGEOCoding and walks the array. For a retweet, the author and date come from the nested
 * retweeted_status. The date and CreatedDate fields are scratch values overwritten for each tweet.
 */
package com.brivofen.dao;

import com.brivofen.entities.TwitterFeed_FantasyGuru;
import com.brivofen.fantasyguru.FantasyGuru;
import com.brivofen.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TweetsDAO {

	String date;
	SimpleDateFormat postFormater = new SimpleDateFormat("dd MM yyyy HH:mm:ss");

	String CreatedDate = "";

	public ArrayList<TwitterFeed_FantasyGuru> TweetsGet() {

		ArrayList<TwitterFeed_FantasyGuru> tweetfantasyGuruList = new ArrayList<TwitterFeed_FantasyGuru>();

		// An empty response makes the JSONArray constructor throw, so the call returns an empty
		// list with IS_Post_Execute false.
		String responce = reverseGEOCoding("http://api.twitter.com/1/statuses/user_timeline.json?screen_name=projections_feed&include_rts=1");

		try {
			JSONArray jar = new JSONArray(responce);
			if (jar != null) {
				for (int i = 0; i < jar.length(); i++) {
					TwitterFeed_FantasyGuru ObjtwitterFantasyguru = new TwitterFeed_FantasyGuru();

					JSONObject jobj = (JSONObject) jar.get(i);

					Logger.v("text", "" + jobj.get("text"));
					ObjtwitterFantasyguru.setText(String.valueOf(jobj
							.get("text")));

					// isNull is true both for an absent key and for JSON null, so either case
					// takes the plain-tweet branch.
					if (!jobj.isNull("retweeted_status")) {

						JSONObject jobjRetweetedStatus = (JSONObject) jobj
								.get("retweeted_status");

						JSONObject jobjUser = (JSONObject) jobjRetweetedStatus
								.get("user");

						ObjtwitterFantasyguru.setName(String.valueOf(jobjUser
								.get("name")));

						ObjtwitterFantasyguru
								.setScreen_name(String.valueOf(jobjUser
										.get("screen_name")));

						date = String.valueOf(jobjRetweetedStatus
								.get("created_at"));

						// Fixed offsets cut created_at into pieces, which are joined in the order
						// time, dayName, dayOfMonth, MonthName, Year with no spaces added.
						String time = (String) date.subSequence(10, 16);
						String dayName = (String) date.subSequence(0, 4);
						String MonthName = (String) date.subSequence(4, 8);
						String dayOfMonth = (String) date.subSequence(8, 11);
						String Year = (String) date.subSequence(25, 30);

						CreatedDate = time + dayName + dayOfMonth + MonthName
								+ Year;
						ObjtwitterFantasyguru.setCreated_date(CreatedDate);

					} else {
						JSONObject jobjUser = (JSONObject) jobj
								.get("user");

						ObjtwitterFantasyguru.setName(String.valueOf(jobjUser
								.get("name")));

						ObjtwitterFantasyguru
								.setScreen_name(String.valueOf(jobjUser
										.get("screen_name")));

					}
					// Plain tweets get no date in the branch above, so they take the first 19
					// characters of their own created_at.
					if (ObjtwitterFantasyguru.getCreated_date() == null) {

						date = String.valueOf(jobj
								.get("created_at"));
						CreatedDate = (String) date.subSequence(0, 19);
						ObjtwitterFantasyguru.setCreated_date(CreatedDate);
					}

					tweetfantasyGuruList.add(ObjtwitterFantasyguru);
				}
			}
		} catch (JSONException e) {

			// A failure partway through keeps the tweets already added, so the caller can get a
			// partial list along with the cleared flag.
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return tweetfantasyGuruList;
	}

	/**
	 * json is assigned only after the whole body is read, so any exception returns an empty string
	 * rather than partial text.
	 */
	public String reverseGEOCoding(String URL1) {

		String json = "";
		try {
			URL oracle = new URL(URL1);
			URLConnection yc = oracle.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					yc.getInputStream()));
			try {
				String inputLine;
				StringBuilder stb = new StringBuilder();

				while ((inputLine = in.readLine()) != null)
					stb.append(inputLine);
				json = stb.toString();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

}
