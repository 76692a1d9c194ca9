/*
 * Shows player news as an expandable list. Each group row carries a heading, a date, an expand
 * marker and a picture, and its single child row carries the news summary. The constructor builds
 * a map from each player's last-plus-first name to a profile image URL. getGroupView reuses a view
 * holder and hands off to setData, which finds a local fallback drawable and then calls
 * loadPlayerImage. loadPlayerImage reads that shared map and, once a URL fails, overwrites the
 * entry with the fallback drawable id, so later binds load the drawable instead.
 */
package com.brivofen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.brivofen.entities.TeamsNews;
import com.brivofen.fantasyguru.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class PlayerNewsListAdapter extends BaseExpandableListAdapter {

	String tag = "PlayerNewsListAdapter";
	private Context context;
	/**
	 * Each element is one group, and getGroupCount, getGroupView and getChildView all index it by
	 * group position.
	 */
	private List<TeamsNews> teamsData = null;
	
	// player key -> image URL (String), or fallback drawable resource id (Integer) once the URL failed
	Map<String,Object> ImageKeys = new HashMap<String, Object>();

	/**
	 * Supplied by the caller and read at the group position on every group bind, so it needs at
	 * least as many entries as teamsData.
	 */
	ArrayList<Boolean> expandFlagList = null;

	/**
	 * Caches the views of an inflated group row in the row's tag, so a recycled row skips the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		public TextView team_name, player_position, tvdescription, date, tvheading;
		public RelativeLayout parent;
		ImageView playerPic;
		TextView collapseButton;
		
		ImageView hilightedStar = null;
	}

	Boolean matchFound=false;

	public PlayerNewsListAdapter(Context context, List<TeamsNews> teamsData,ArrayList<Boolean> expandFlagList) {
		this.context = context;
		this.teamsData = teamsData;
		this.expandFlagList=expandFlagList;
		Log.d(tag, "teamdata.size = " + teamsData.size());
		
		// Every item gets an entry before any row is drawn, so loadPlayerImage finds a key for
		// each player. Players whose last and first names join to the same text share one entry.
		for (int i = 0; i < this.teamsData.size(); i++) {
			final TeamsNews objClass = teamsData.get(i);

			// The file name is the last name followed directly by the first name with no
			// separator; for example, last "Last" and first "First" give LastFirst.jpg.
			String URL = "https://www.sports-app.example/sites/default/public/players/profile/" + objClass.getPlayerLastName() + objClass.getPlayerFirstName() + ".jpg";
			
			ImageKeys.put(objClass.getPlayerLastName()+objClass.getPlayerFirstName(), URL);
			
			Log.d(tag, "player news url=" + URL);
			Log.d(tag, "player name = " + objClass.getPlayerFirstName());
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Children carry no data object, so the index itself is returned; getChildView reads the
		// summary from teamsData by group position.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows use no holder, so the description view is looked up again on every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.player_news_child_row, null);
		}
		
		TextView tvdescription = (TextView) convertView.findViewById(R.id.tvdiscription);

		// Wrapping the summary in tags and parsing it with Html.fromHtml renders any markup inside
		// the summary as styled text rather than raw tags.
		String s = "<quote>" + teamsData.get(groupPosition).getSummary() + "</quote>";

		tvdescription.setText(Html.fromHtml(s));
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Every group has exactly one child, the summary row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return teamsData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(final int position, final boolean isExpanded,
			View view, ViewGroup parent) {

		final TeamsNews objClass = teamsData.get(position);

		final ViewHolder holder;
		// A null view means no recycled row is available, so a new row is inflated and its holder
		// is stored as the tag; otherwise the holder saved earlier is reused.
		if (view == null) {

			holder = new ViewHolder();
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.playernewsdesign, null);
			holder.playerPic = (ImageView) view.findViewById(R.id.player_pic);
			holder.hilightedStar = (ImageView) view.findViewById(R.id.hilightedstar);
			
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.team_name = (TextView) view.findViewById(R.id.player_name);
			holder.player_position = (TextView) view.findViewById(R.id.position);
			
			holder.tvdescription = (TextView) view.findViewById(R.id.tvdiscription);
			holder.parent = (RelativeLayout) view.findViewById(R.id.parent_layout);
			holder.collapseButton = (TextView) view.findViewById(R.id.imageButton2);
			holder.tvheading = (TextView) view.findViewById(R.id.tvHeading);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		setData(holder, objClass, isExpanded, expandFlagList, position);

		return view;
	}

	@Override
	public boolean hasStableIds() {

		// Ids are plain positions, so an id does not follow its item if the list changes order.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Turns a year-month-day string into a month abbreviation plus a two-digit day, using the
	 * default locale. When parsing fails, the exception is printed and parsed keeps its initial
	 * value, so the row shows the current day.
	 */
	public String parseDate(String date) {
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat outputFormat = new SimpleDateFormat("MMM dd");

		Date parsed = new Date();

		try {
			parsed = inputFormat.parse(date);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}

		String outputDate = outputFormat.format(parsed);
		return outputDate;
	}

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(final ViewHolder holder,
			final TeamsNews teamNews, boolean isExpanded,
			 ArrayList<Boolean> expandedFlagList, int position) {

		String teamName = teamNews.getTeamName();

		Log.i(tag, "teamName is : " + teamName);

		Log.i(tag, "full team name is : " + teamName);

		String date = teamNews.getDate();

		String outputDate = parseDate(date);

		holder.date.setText(outputDate);

		// Read by position. A true flag also blanks the player name and position texts, while a
		// false flag leaves them as they were. Both cases set the heading to the team name and the
		// marker to "-" or "+" by expansion.
		boolean checkSummaryFlag = expandedFlagList.get(position);

		Log.i(tag, "expanded : " + expandedFlagList.get(position));

		if (checkSummaryFlag) {
			if (isExpanded) {
				holder.team_name.setText("");
				holder.player_position.setText("");
				holder.collapseButton.setText("-");
				holder.tvheading.setText(teamName);
			} else {
				holder.team_name.setText("");
				holder.player_position.setText("");
				holder.collapseButton.setText("+");
				holder.tvheading.setText(teamName);
			}

		} else {

			if (isExpanded) {

				holder.collapseButton.setText("-");
				 holder.tvheading.setText(teamName);

			} else {

				holder.collapseButton.setText("+");
				holder.tvheading.setText(teamName);
			}

		}
		// Hidden on every bind, so a recycled row never keeps the star.
		holder.hilightedStar.setVisibility(View.GONE);
		// The player drawable name is an underscore plus the lowercased last and first names, so
		// "Last" and "First" give "_lastfirst". getIdentifier returns 0 when no such drawable
		// exists.
		String drawAbleName = "_" +  teamNews.getPlayerLastName() + teamNews.getPlayerFirstName();
		drawAbleName = drawAbleName.toLowerCase();
		
		int resid = context.getResources().getIdentifier(drawAbleName, "drawable", context.getPackageName());
		
		if (resid == 0) {
			
			// no player drawable: fall back to a drawable named after the last word of the team's full name
			String team = teamNews.getTeamName();
			String player = "";
			// The team name is looked up as a string resource name. If none exists, player stays
			// empty, split yields one empty word, and the drawable lookup is for "_" alone. A
			// string whose value is "Alpha Beta Gamma" leads to "_gamma".
			int res = context.getResources().getIdentifier(team, "string", context.getPackageName());
			
			if (res != 0) {
				player = context.getString(res);
			}
			
			String[] str = player.split(" ");
			drawAbleName = "_" + str[str.length-1];
			
			drawAbleName = drawAbleName.toLowerCase();
 
			resid = context.getResources().getIdentifier(drawAbleName, "drawable", context.getPackageName());

		}
		// No image request is made when neither drawable exists, because loadPlayerImage needs a
		// nonzero id for its error image.
		if (resid != 0) {
			
			loadPlayerImage(teamNews, resid, holder);
			
		} 
		
	}
	
	private void loadPlayerImage(final TeamsNews teamNews, int resid, final ViewHolder holder) {

		// The entry is either the URL string set in the constructor or an Integer drawable id
		// stored by onError after a failed load.
		Object resource = ImageKeys.get(teamNews.getPlayerLastName()+teamNews.getPlayerFirstName());
		
		RequestCreator request;
		
		Picasso picasso = Picasso.with(context);
		
		if (resource instanceof Integer) {
			
			request = picasso.load((Integer) resource);
			
		} else {
			
			request = picasso.load((String) resource);
			
		}

		// The placeholder shows while loading, and resid, the player or team drawable chosen in
		// setData, shows if the load fails.
		request.placeholder(R.drawable.allendwayne).error(resid).into(holder.playerPic, new Callback() {
			
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError() {
				
				// remember the fallback so the failing URL is not requested again
				ImageKeys.put(teamNews.getPlayerLastName()+teamNews.getPlayerFirstName(), resid);
				
			}
		
		});
	
	}
}
