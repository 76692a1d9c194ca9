/*
 * Fetches the latest statuses of a Twitter list by reading a URL directly, and turns each one into
 * a TwitterFeed_NationalWriter holding its text, a reordered creation date, and the author's name
 * and screen name. TweetsNationalWriterGet calls reverseGEOCoding for the raw body and parses it
 * as a JSON array. On a JSONException it clears the shared FantasyGuru.IS_Post_Execute flag and
 * returns whatever entries it built before the failure.
 */
package com.brivofen.dao;

import com.brivofen.entities.TwitterFeed_NationalWriter;
import com.brivofen.fantasyguru.FantasyGuru;
import com.brivofen.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tweets_NationalWriterDAO {

	public ArrayList<TwitterFeed_NationalWriter> TweetsNationalWriterGet() {

		ArrayList<TwitterFeed_NationalWriter> tweetNationalWriterList = new ArrayList<TwitterFeed_NationalWriter>();
		// A failed fetch yields an empty string, which the JSONArray constructor rejects, so the
		// catch below runs and an empty list is returned.
		String responce =reverseGEOCoding("https://api.twitter.com/1/lists/statuses.json?slug=national-writers-websites&owner_screen_name=sample_owner&per_page=10");
		Logger.v("responce", " responce  =" + responce );
		try {
			JSONArray jar=new JSONArray(responce);
			if(jar!=null){
				for(int i=0;i<jar.length();i++) {
					TwitterFeed_NationalWriter ObjtwitterNationalWriter = new TwitterFeed_NationalWriter();
					// A missing "text", "created_at" or "user" key makes get throw JSONException,
					// which ends the loop; tweets added earlier stay in the list.
					JSONObject jobj=(JSONObject) jar.get(i);
					Logger.v("text", ""+jobj.get("text"));
					ObjtwitterNationalWriter.setText(String.valueOf(jobj.get("text")));
					String date= String.valueOf(jobj.get("created_at"));
					Logger.v("date", "date"+date);

					// The offsets assume a 30-character layout of day name, month, day, time, zone
					// offset and year: 10–16 is a space plus HH:mm, 0–4 the day name and a space,
					// 4–8 the month and a space, 8–11 the day and a space, 25–30 a space plus the
					// year. A shorter string throws StringIndexOutOfBoundsException, which the
					// JSONException handler does not catch.
					String time = (String) date.subSequence(10, 16);

					String dayName = (String) date.subSequence(0, 4);
					String MonthName = (String) date.subSequence(4,8);
					String dayOfMonth = (String) date.subSequence(8, 11);
					String Year = (String) date.subSequence(25, 30);
					// Reorders the pieces as time, day name, day of month, month and year, keeping
					// the spaces each slice carries.
					String CreatedDate = time+dayName+dayOfMonth+MonthName+Year;

					ObjtwitterNationalWriter.setCreated_date(CreatedDate);

					JSONObject jobjUser=(JSONObject) jobj.get("user");
					ObjtwitterNationalWriter.setName(String.valueOf(jobjUser.get("name")));
					ObjtwitterNationalWriter.setScreen_name(String.valueOf(jobjUser.get("screen_name")));

					tweetNationalWriterList.add(ObjtwitterNationalWriter);
				}
			}

		}
		catch (JSONException e) {
			FantasyGuru.IS_Post_Execute = false;
			e.printStackTrace();
		}
		return tweetNationalWriterList;
	}

	/*Reads the whole response body of the given URL into one string*/
	public String reverseGEOCoding(String url) {
		// Starts empty, so any failure below returns an empty string rather than null.
		String json = "";
		try
		{
			URL oracle = new URL(url);
			URLConnection yc = oracle.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
			try {
				String inputLine;
				StringBuilder stb = new StringBuilder();

				// readLine strips line ends and nothing re-adds them, so the whole body comes back
				// as one line.
				while ((inputLine = in.readLine()) != null) {
					stb.append(inputLine);
				}

				json = stb.toString();
			} finally {
				in.close();
			}
			return json;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

}
