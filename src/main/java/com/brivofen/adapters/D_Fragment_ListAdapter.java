/*
 * Feeds an expandable list in which each entry of the supplied list becomes one group row with
 * exactly one child row, so the group position is the index for both. getGroupView and
 * getChildView inflate a layout only when no recycled view is passed, store the looked-up views in
 * a holder kept as the view's tag, and then pass the holder and entry to setData or setChildData.
 * The group row's picture handling and its '-' or '+' marker depend on whether the group is
 * expanded. The child row prints each field of the entry as text.
 */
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
import com.brivofen.entities.D;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference rather than copying it, so counts and row data follow its
 * current contents whenever the list view next asks.
 */
@SuppressLint("DefaultLocale")
public class D_Fragment_ListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<D> listData = null;
	Boolean matchFound = false;

	public D_Fragment_ListAdapter(Context context,
			ArrayList<D> listData) {
		this.context = context;
		this.listData = listData;
	}

	/**
	 * Caches the child layout's text views, so a recycled child row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolderChild {
		TextView tvSck = null;
		TextView tvINT = null;
		TextView tvFR = null;
		TextView tvDTD = null;
		TextView tvSTD = null;
		TextView tv1to6 = null;
		TextView tv7to13 = null;
		TextView tv14to20 = null;
		TextView tv21to27 = null;
		TextView tv28to34 = null;
		TextView tv35plus = null;
		TextView tv0to199 = null;
		TextView tv200to299 = null;
		TextView tv300to349 = null;
		TextView tv350to399 = null;
		TextView tv400to449 = null;
		TextView tv450plus = null;
		TextView tvComments = null;

	}

	public static class ViewHolder {
		ImageView playerPic = null;
		ImageView hilightedStar = null;
		ImageView up = null;
		ImageView down = null;
		TextView count = null;
		TextView tv_Player = null;
		TextView tv_team = null;
		TextView tvOpp = null;
		TextView tvOpp1 = null;
		TextView tvFpts = null;
		TextView collapseButton = null;

	}

	/**
	 * Returns the child position itself, not data; code that needs the entry must read listData by
	 * group position.
	 */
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
			boolean isLastChild, View view, ViewGroup parent) {
		ViewHolderChild holder;
		// With one child per group, the child's data comes from the group's entry and
		// childPosition plays no part in the lookup.
		D d = listData.get(groupPosition);
		// A null view means there is nothing to recycle, so the layout is inflated and each field
		// is looked up once. A recycled view's tag must be a ViewHolderChild, or the cast below
		// fails.
		if (view == null) {
			holder = new ViewHolderChild();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.d_design_new, null);
			holder.tvSck = (TextView) view.findViewById(R.id.tvSck);
			holder.tvINT = (TextView) view.findViewById(R.id.tvINT);
			holder.tvFR = (TextView) view.findViewById(R.id.tvFR);
			holder.tvDTD = (TextView) view.findViewById(R.id.tvDTD);
			holder.tvSTD = (TextView) view.findViewById(R.id.tvSTD);
			holder.tv1to6 = (TextView) view.findViewById(R.id.tv1to6);
			holder.tv7to13 = (TextView) view.findViewById(R.id.tv7to13);
			holder.tv14to20 = (TextView) view.findViewById(R.id.tv14to20);
			holder.tv21to27 = (TextView) view.findViewById(R.id.tv21to27);
			holder.tv28to34 = (TextView) view.findViewById(R.id.tv28to34);
			holder.tv35plus = (TextView) view.findViewById(R.id.tv35plus);
			holder.tv0to199 = (TextView) view.findViewById(R.id.tv0to199);
			holder.tv200to299 = (TextView) view.findViewById(R.id.tv200to299);
			holder.tv300to349 = (TextView) view.findViewById(R.id.tv300to349);
			holder.tv350to399 = (TextView) view.findViewById(R.id.tv350to399);
			holder.tv400to449 = (TextView) view.findViewById(R.id.tv400to449);
			holder.tv450plus = (TextView) view.findViewById(R.id.tv450plus);
			holder.tvComments = (TextView) view.findViewById(R.id.tvComments);
			view.setTag(holder);
		} else {
			holder = (ViewHolderChild) view.getTag();
		}

		setChildData(holder, d);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	/**
	 * An empty list gives zero groups, so no row is built.
	 */
	@Override
	public int getGroupCount() {

		return listData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View view,
			ViewGroup parent) {

		ViewHolder holder;
		D object = listData.get(position);

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.qb_parent_row, null);
			holder.hilightedStar = (ImageView) view
					.findViewById(R.id.hilightedstar);
			holder.up = (ImageView) view.findViewById(R.id.up);
			holder.down = (ImageView) view.findViewById(R.id.down);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.tv_Player = (TextView) view
					.findViewById(R.id.tvPlayerName);
			holder.tv_team = (TextView) view.findViewById(R.id.tvTeam);
			holder.tvOpp = (TextView) view.findViewById(R.id.tvOpp);
			holder.tvOpp1 = (TextView) view.findViewById(R.id.tvOpp1);
			holder.tvFpts = (TextView) view.findViewById(R.id.tvFpts);
			holder.playerPic = (ImageView) view.findViewById(R.id.player_pic);
			holder.collapseButton = (TextView) view
					.findViewById(R.id.imageButton2);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		// The numbers are added before the string is joined, so position 0 shows '1. ' and
		// position 9 shows '10. '.
		holder.count.setText(position + 1 + ". ");
		setData(holder, object, isExpanded);
		return view;
	}

	/**
	 * Ids are plain positions that shift when the list changes, so they are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Hides the star, derives a local drawable name from the player name, and clears what a
	 * recycled row showed. It then picks the picture source and the marker from isExpanded.
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder,
			D d, boolean isExpanded) {

		String team = d.getTeam();
		String player = "";

		holder.hilightedStar.setVisibility(View.GONE);
		// The player name is used only when the team value names a string resource. Otherwise
		// player stays empty, split yields one empty word, and the drawable name is just '_'.
		int resId = context.getResources().getIdentifier(team, "string",
				context.getPackageName());
		if (resId != 0)
			player = d.getPlayer();

		Log.d("player is", player);
		// The last space-separated word forms the name, so 'Jo Ray Smith' gives '_smith' after
		// lowercasing.
		String[] str = player.split(" ");
		String drawAbleName = "_" + str[str.length - 1];
		drawAbleName = drawAbleName.toLowerCase();
		Log.d("D_Fragment", "Drawable name is===" + drawAbleName);
		// getIdentifier returns 0 when no drawable has that name, and 0 selects the default
		// picture below.
		int resid = context.getResources().getIdentifier(
				drawAbleName, "drawable", context.getPackageName());			
		// A recycled row drops the last player's picture and its pending load, so the background
		// set below shows unless a load is started.
		Picasso.with(context).cancelRequest(holder.playerPic);
		holder.playerPic.setImageDrawable(null);
		// Expanded rows show the local drawable, or the default, as a background and start no
		// remote load.
		if (isExpanded) {
			if (resid != 0) {
				holder.playerPic.setBackgroundResource(resid);
			} else {
				holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
			}
			holder.tv_Player.setText("" + d.getPlayer());
			holder.tv_team.setText("" + team);
			Log.d("Team name", "Team name is ======" + team);
			holder.tvFpts.setText("" + d.getProjections());
			holder.collapseButton.setText("-");
			// Util.checkSeason chooses between the bye value with 'bye: ' and the opponent with
			// 'vs: '; both branches repeat this choice.
			if (Util.checkSeason()) {
				holder.tvOpp.setText("" + d.getbye());
				holder.tvOpp1.setText("bye: ");
			} else {
				holder.tvOpp.setText("" + d.getOpp());
				holder.tvOpp1.setText("vs: ");
			}

		} else {
			// A collapsed row fetches the profile image by the entry's id only when a local
			// drawable exists. The default shows while loading and on error.
			if (resid != 0) {

				String imgURL = "https://www.sports-app.example/sites/default/public/players/profile/"
						+ d.getId() + ".jpg";
				Log.i("adapter", "URl is : " + imgURL);
				Picasso.with(context).load(imgURL)
				.placeholder(R.drawable.allendwayne)
				.error(R.drawable.allendwayne).into(holder.playerPic);
			} else {
				holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
			}
			holder.tv_Player.setText("" + d.getPlayer());
			holder.tv_team.setText("" + team);
			Log.d("Team name", "Team name is ======" + team);
			holder.tvFpts.setText("" + d.getProjections());
			holder.collapseButton.setText("+");
			if (Util.checkSeason()) {
				holder.tvOpp.setText("" + d.getbye());
				holder.tvOpp1.setText("bye: ");
			} else {
				holder.tvOpp.setText("" + d.getOpp());
				holder.tvOpp1.setText("vs: ");
			}
		}
	}

	/**
	 * Prefixing with an empty string turns any value into text, so a null field shows as 'null'.
	 */
	private synchronized void setChildData(ViewHolderChild holder,
			D d) {
		holder.tvSck.setText("" + d.getSck());
		holder.tvINT.setText("" + d.getiNT());
		holder.tvFR.setText("" + d.getFr());
		holder.tvDTD.setText("" + d.getDtd());
		holder.tvSTD.setText("" + d.getStd());
		holder.tv1to6.setText("" + d.getOneTo6());
		holder.tv7to13.setText("" + d.getSevenTo13());
		holder.tv14to20.setText("" + d.getFourteenTo20());
		holder.tv21to27.setText("" + d.getTwentyoneTo27());
		holder.tv28to34.setText("" + d.getTwentyeightTo34());
		holder.tv35plus.setText("" + d.getThirtyfiveplus());
		holder.tv0to199.setText("" + d.getZeroTo199());
		holder.tv200to299.setText("" + d.getTwoHundredTo299());
		holder.tv300to349.setText("" + d.getThreeHundredTo349());
		holder.tv350to399.setText("" + d.getThreeHundred50To399());
		holder.tv400to449.setText("" + d.getFourHundredTo449());
		holder.tv450plus.setText("" + d.getFourHundred50Plus());
		holder.tvComments.setText("" + d.getComments());

	}

}
