/*
 * Shows news items in an expandable list, with one group row per item and one child row holding
 * its summary. The constructor maps each player's last-plus-first name to a remote profile image
 * URL. loadPlayerImage reads that map and, after a failed load, swaps the entry for a local
 * drawable id so that later loads for that player use the drawable. setData fills a group row from
 * the item, uses the flag at its position to choose a team or player heading, and reformats the
 * date through parseDate.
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

/**
 * Holds the item list and the flag list by reference. The flag list needs an entry for every item
 * position.
 */
public class InjuryNewsListAdapter extends BaseExpandableListAdapter {
	String tag = "InjuryNewsListAdapter";
	private Context context;
	private List<TeamsNews> teamsData = null;
	/**
	 * Values start as URL strings and may become Integer drawable ids after a failed load. Players
	 * with the same last and first names share one key, so the later item's URL wins.
	 */
	Map<String, Object> ImageKeys = new HashMap<String, Object>();
	ArrayList<Boolean> expandFlagList = new ArrayList<Boolean>();
	Boolean matchFound = false;

	public InjuryNewsListAdapter(Context context, List<TeamsNews> teamsData,
			ArrayList<Boolean> expandFlagList) {
		this.context = context;
		this.teamsData = teamsData;
		this.expandFlagList = expandFlagList;
		// Runs only at construction, so items added to the list later get no map entry.
		for (int i = 0; i < this.teamsData.size(); i++) {
			TeamsNews objClass = teamsData.get(i);
			String URL = "https://www.sports-app.example/sites/default/public/players/profile/"
					+ objClass.getNewsId() + ".jpg";
			ImageKeys.put(objClass.getPlayerLastName()
					+ objClass.getPlayerFirstName(), URL);

		}

	}

	public static class ViewHolder {
		ImageView playerPic = null;
		ImageView hilightedStar = null;
		TextView team_name = null;
		TextView player_position = null;
		TextView tvdescription = null;
		TextView collapseButton = null;
		TextView date = null;
		RelativeLayout parent = null;
		TextView tvheading = null;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows keep no holder, so the description view is looked up on every call.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.player_news_child_row, null);
		}

		TextView tvdescription = (TextView) convertView
				.findViewById(R.id.tvdiscription);
		// The summary is parsed as HTML, so markup inside it is rendered rather than shown
		// literally.
		String s = "<quote>" + teamsData.get(groupPosition).getSummary()
				+ "</quote>";
		tvdescription.setText(Html.fromHtml(s));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
	public View getGroupView(int position, boolean isExpanded, View view,
			ViewGroup parent) {

		ViewHolder holder;
		TeamsNews objClass = teamsData.get(position);
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.injurynewsdesign, null);
			holder.playerPic = (ImageView) view.findViewById(R.id.player_pic);
			holder.hilightedStar = (ImageView) view
					.findViewById(R.id.hilightedstar);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.team_name = (TextView) view.findViewById(R.id.player_name);
			holder.player_position = (TextView) view
					.findViewById(R.id.position);
			holder.tvdescription = (TextView) view
					.findViewById(R.id.tvdiscription);
			holder.parent = (RelativeLayout) view
					.findViewById(R.id.parent_layout);
			holder.collapseButton = (TextView) view
					.findViewById(R.id.injury_collapse_btn);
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

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Turns 'yyyy-MM-dd' text into a month abbreviation and two-digit day in the default locale.
	 * If parsing fails, it prints the stack trace and formats the current date instead.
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

	/**
	 * Formats the date and picks the heading and subtitle from the position's flag. It takes the
	 * '-' or '+' marker from isExpanded, then chooses the player picture.
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder,
			TeamsNews teamNews, boolean isExpanded,
			ArrayList<Boolean> expandedFlagList, int position) {
		String teamName = teamNews.getTeamName();
		// The team value must name a string resource holding the full team name, which is shown as
		// the heading or subtitle.
		int resId = context.getResources().getIdentifier(teamName, "string",
				context.getPackageName());
		String fullTeamName = context.getString(resId);

		String date = teamNews.getDate();
		String outputDate = parseDate(date);
		holder.date.setText(outputDate);
		// A true flag gives a team-only row: the full team name as heading, with name and position
		// blank. False shows the player's name as heading, with 'position,' and the team beneath.
		boolean checkSummaryFlag = expandedFlagList.get(position);
		if (checkSummaryFlag) {

			if (isExpanded) {
				holder.team_name.setText("");
				holder.player_position.setText("");
				holder.collapseButton.setText("-");
				holder.tvheading.setText(fullTeamName);
			} else {
				holder.team_name.setText("");
				holder.player_position.setText("");
				holder.collapseButton.setText("+");
				holder.tvheading.setText(fullTeamName);
			}
		} else {

			if (isExpanded) {
				holder.player_position.setText(teamNews.getPosition() + ",");
				holder.team_name.setText(fullTeamName);
				holder.collapseButton.setText("-");
				holder.tvheading.setText(teamNews.getPlayerFirstName()
						+ " " + teamNews.getPlayerLastName());
			} else {
				holder.player_position.setText(teamNews.getPosition() + ",");
				holder.team_name.setText(fullTeamName);
				holder.collapseButton.setText("+");
				holder.tvheading.setText(teamNews.getPlayerFirstName()
						+ " " + teamNews.getPlayerLastName());
			}
		}
		holder.hilightedStar.setVisibility(View.GONE);
		// Last name 'Ray' and first name 'Jo' give '_rayjo'.
		String drawAbleName = "_" + teamNews.getPlayerLastName()
				+ teamNews.getPlayerFirstName();
		drawAbleName = drawAbleName.toLowerCase();
		int resid = context.getResources().getIdentifier(drawAbleName,
				"drawable", context.getPackageName());
		Log.i(tag, "resource id is : " + resid);
		// Without a player drawable, it falls back to the last word of the full team name, so
		// 'North City Hawks' gives '_hawks'. A team with no string leaves just '_'.
		if (resid == 0) {

			String team = teamNews.getTeamName();
			String player = "";
			resid = context.getResources().getIdentifier(team, "string",
					context.getPackageName());
			if (resid != 0)
				player = context.getString(resid);
			String[] str = player.split(" ");
			drawAbleName = "_" + str[str.length - 1];
			drawAbleName = drawAbleName.toLowerCase();
			resid = context.getResources().getIdentifier(drawAbleName,
					"drawable", context.getPackageName());

		}
		// Any drawable found, whether for the player or the team, becomes the error image of the
		// remote load.
		if (resid != 0) {
			loadPlayerImage(teamNews, resid, holder);
		} else {
			// drop the last player's picture and its pending load, so the fallback shows
			Picasso.with(context).cancelRequest(holder.playerPic);
			holder.playerPic.setImageDrawable(null);
			holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
		}

	}

	/**
	 * Loads a drawable id when an earlier failure stored one, and the URL string otherwise. The
	 * default picture shows while loading, and the given drawable shows on error.
	 */
	private void loadPlayerImage(final TeamsNews teamNews, final int resid,
			ViewHolder holder) {
		Object resource = ImageKeys.get(teamNews.getPlayerLastName()
				+ teamNews.getPlayerFirstName());
		RequestCreator creator ;
		Picasso picasso = Picasso.with(context);
		if (resource instanceof Integer) {			
			 creator = picasso.load((Integer)resource);		
		} else {
			 creator = picasso.load((String)resource);
		}
		creator.placeholder(R.drawable.allendwayne)
		.error(resid).into(holder.playerPic, new Callback() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onError() {
				// Remember the local drawable so later loads skip the failing URL
				ImageKeys.put(teamNews.getPlayerLastName()
						+ teamNews.getPlayerFirstName(), resid);
				
			}
		});
	}

}
