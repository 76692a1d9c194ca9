package com.brivofen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brivofen.entities.WR;
import com.brivofen.fantasyguru.R;

import java.util.ArrayList;

/**
 * Keeper list of WR entries. A group row shows number, name, team, age and picture; its single
 * child row shows the keeper comments. No arrows, points or opponent are written here.
 */
@SuppressLint("DefaultLocale")
public class WRKeeper_Fragment_listAdapter extends BaseExpandableListAdapter {
	private Context context;

	Boolean matchFound = false;
	private ArrayList<WR> players = null;

	public WRKeeper_Fragment_listAdapter(Context context, ArrayList<WR> players) {
		this.context = context;
		this.players = players;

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
		// The single child always shows the group's own entry; childPosition is not used.
		WR wr = players.get(groupPosition);
		ViewHolderChild holder;
		if (convertView == null) {
			holder = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.keeper_child_row, null);// get all views from resource
			holder.tvComments = (TextView) convertView.findViewById(R.id.tvComments);/* Comments text view */
			holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge); /* Age text view */
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		setChildData(holder, wr);
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/*
	 * This function used to return the specific grouped item
	 */

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	/*
	 * This function used to return the number of groups
	 */

	@Override
	public int getGroupCount() {
		return players.size();
	}


  /*
	 * This function used to return the specific grouped item id
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}


  /* 
	 * This function used to set the full group data for the groups items
	 * based on its exapandinbility  
	 */

	@Override
	public View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {

		WR object = players.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.keeper_cell, null);// get all the view from resource
			holder.up = (ImageView) convertView.findViewById(R.id.up);/* up image view */
			holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);/* Age text view */
			holder.down = (ImageView) convertView.findViewById(R.id.down);/* down image view */
			holder.count = (TextView) convertView.findViewById(R.id.count);/* count */

			holder.tv_Player = (TextView) convertView.findViewById(R.id.tvPlayerName);/* player */
			holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);/* team text view */
			holder.playerPic = (ImageView) convertView.findViewById(R.id.player_pic);/* player pic */
			holder.collapseButton = (TextView) convertView.findViewById(R.id.expand);/* view more button */

			convertView.setTag(holder);  /* set the holded data to the view  */

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1 and is rewritten on every bind, since recycled views carry the old
		// number.
		holder.count.setText((position + 1) + ". ");  /*  set the count to the count text field */
		setData(holder, object, isExpanded);   /* function used to set the data in the views of the group rows */
		return convertView;

	}


  /*  
	 * This function used to check the items are stable or not 
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	 /*  
	 * THis function used to the children are selecttable or not
	 */

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



	/*
	 * This function used to set row fields data
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder, WR wr,
			boolean isExpanded) {


		String player = wr.getPlayer().toString();
		Log.d("player is", player);
		String[] str = player.split(" ");
		// A one-word name has no last name; name, team, age and toggle are still set, so a
		// recycled row keeps nothing of its last player.
		if (str.length > 0) {
			String firsname = str[0];
			String last_name = str.length > 1 ? str[1] : "";
			// Only the first two words count. Example: "A.J. Doe-Roe" becomes "_doeroeaj" after
			// dots and hyphens are removed and it is lowercased.
			String drawAbleName = "_" + last_name + firsname;
			if (drawAbleName.contains(".")) {
				drawAbleName = drawAbleName.replace(".", "");
			}
			if (drawAbleName.contains("-")) {
				drawAbleName = drawAbleName.replaceAll("-", "");
			}
			drawAbleName = drawAbleName.toLowerCase();
			// 0 means no drawable has this name. The fallback is then set as the background, which
			// stays under the picture Picasso loads below.
			int resid = context.getResources().getIdentifier(drawAbleName,
					"drawable", context.getPackageName());
			if (isExpanded) {
				if (resid == 0)
					holder.playerPic
					.setBackgroundResource(R.drawable.allendwayne);
				holder.tv_Player.setText("" + wr.getPlayer());
				holder.tv_team.setText("" + wr.getTeam());

				holder.collapseButton.setText("-");
				holder.tvAge.setText(wr.getAge());
			} else {
				if (resid == 0)
					holder.playerPic
					.setBackgroundResource(R.drawable.allendwayne);
				holder.tv_Player.setText("" + wr.getPlayer());
				holder.tv_team.setText("" + wr.getTeam());
				holder.collapseButton.setText("+");
				holder.tvAge.setText(wr.getAge());

			}
		}

        // Always runs, so every row requests its picture by id. Whitespace is removed first, so an
        // id of " 12 " gives "12.jpg"; the placeholder shows while loading and on failure.
        String imgURL = "https://www.player-photos.example/sites/default/public/players/profile/"
                +wr.getId()+".jpg";
        imgURL = imgURL.replaceAll("\\s+", "");
        Picasso.with(context)
                .load(imgURL)
                .placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne)
                .into(holder.playerPic);
	}

	private synchronized void setChildData(ViewHolderChild holder, WR wr) {

		// A null comment shows as the text "null".
		holder.tvComments.setText("" + wr.getKepperComments());

	}

	public static class ViewHolder {
		ImageView playerPic = null;
		ImageView up = null;
		ImageView down = null;
        ImageView hilightedStar = null;
		TextView count = null;
		TextView tv_Player = null;
		TextView tv_team = null;
		TextView tvOpp = null;
		TextView tvOpp1 = null;
		TextView tvFpts = null;
        public TextView tvAge = null;
		TextView collapseButton;
	}

	public static class ViewHolderChild {
		TextView tvRole = null;
		TextView tvComments = null;
		public TextView tvAge = null;

	}

}
