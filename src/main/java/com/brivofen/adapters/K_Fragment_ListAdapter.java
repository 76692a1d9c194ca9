/*
 * Shows a list of K entries in an ExpandableListView, with one group row and exactly one detail
 * row per entry. The group row holds name, team, projections, a bye-or-opponent value, trend
 * arrows and a picture. The detail row holds field-goal, miss, extra-point, role and comment
 * values. getGroupView and getChildView inflate a layout only for a new view and keep its views in
 * a holder stored in the view's tag. On reuse they read that holder back and pass it to setData or
 * setChildData. Both row kinds read the kickers list by group position.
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
import com.brivofen.entities.K;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class K_Fragment_ListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Holds the caller's list by reference, so changes the caller makes show on the next bind. Its
	 * size is the group count, and a null list fails on the first getGroupCount call.
	 */
	private ArrayList<K> kickers = null;	
	Boolean matchFound = false;
	public K_Fragment_ListAdapter(
			Context context,
			ArrayList<K> k) {
		
		this.context = context;
		kickers = k;
	
	}

	/**
	 * Returns the boxed child position, not a K, so getChild gives callers no entry data.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Each group has a single child, so childPosition is ignored and the row is filled from the K
	 * at groupPosition. A recycled view already carries its ViewHolderChild, which skips inflation
	 * and the eight findViewById lookups.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ViewHolderChild kHolder = null;
		K k = kickers.get(groupPosition);

		if (view == null) {
			kHolder = new ViewHolderChild();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.k_fragment_child_row, null);

			kHolder.tvFG1to29 = (TextView) view.findViewById(R.id.tvFG1to29);
			kHolder.tvFG30to39 = (TextView) view.findViewById(R.id.tvFG30to39);
			kHolder.tvFG40to49 = (TextView) view.findViewById(R.id.tvFG40to49);
			kHolder.tvFG50 = (TextView) view.findViewById(R.id.tvFG50);
			kHolder.tvMiss = (TextView) view.findViewById(R.id.tvMiss);
			kHolder.tvXp = (TextView) view.findViewById(R.id.tvXp);
			kHolder.tvRole = (TextView) view.findViewById(R.id.tvRole);
			kHolder.tvComments = (TextView) view.findViewById(R.id.tvComments);
			
			// The else branch depends on this tag when the view comes back for reuse.
			view.setTag(kHolder);
		} else {
			kHolder = (ViewHolderChild) view.getTag();
		}
		setChildData(kHolder, k);
		return view;
	}

	/**
	 * There is always exactly one detail row, which is why getChildView never reads childPosition.
	 */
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
		return kickers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View view,
			ViewGroup parent) {
		// Inflates qb_parent_row only for a new view and caches its eleven views. The count text
		// and setData then run on every call, so a recycled row never keeps the previous entry's
		// number or text.
		ViewHolder holder = null;
		K object = kickers.get(position);

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.qb_parent_row, null);

			holder.up = (ImageView) view.findViewById(R.id.up);
			holder.hilightedStar = (ImageView) view.findViewById(R.id.hilightedstar);				
			holder.down = (ImageView) view.findViewById(R.id.down);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.tv_Player = (TextView) view.findViewById(R.id.tvPlayerName);
			holder.tv_team = (TextView) view.findViewById(R.id.tvTeam);
			holder.tvOpp = (TextView) view.findViewById(R.id.tvOpp);
			holder.tvOpp1 = (TextView) view.findViewById(R.id.tvOpp1);
			holder.tvFpts = (TextView) view.findViewById(R.id.tvFpts);
			holder.playerPic = (ImageView) view.findViewById(R.id.player_pic);
			holder.collapseButton = (TextView) view.findViewById(R.id.imageButton2);
			

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Positions are zero-based, so position 0 shows "1. ".
		holder.count.setText(position + 1 + ". ");
		setData(holder, object, isExpanded);

		return view;
	}
	
	/**
	 * getPlayer, getUp and getDn must be non-null. An arrow shows when its flag equals "Yes" in
	 * any letter case. Otherwise it is INVISIBLE, so it still keeps its space in the row.
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder,
			K k, boolean isExpanded) {

		String player = k.getPlayer().toString();

		if (k.getUp().equalsIgnoreCase("Yes")) {
			holder.up.setVisibility(View.VISIBLE);
		} else {
			holder.up.setVisibility(View.INVISIBLE);
		}

		if (k.getDn().equalsIgnoreCase("Yes")) {
			holder.down.setVisibility(View.VISIBLE);
		} else {
			holder.down.setVisibility(View.INVISIBLE);
		}

		

		// Only the first two space-separated words are used; a one-word name has no last name, so
		// its row is still bound in full.
		String nameParts[] = player.split(" ");

		// The block is skipped only for a name made solely of spaces, because split drops trailing
		// empty strings. In that case the row's text fields keep whatever a recycled view held. An
		// empty name still gives one empty part.
		if (nameParts.length > 0) {

			String firsname = nameParts[0];
			String last_name = nameParts.length > 1 ? nameParts[1] : "";

			holder.hilightedStar.setVisibility(View.GONE);

			/* code for image logic */

			String drawAbleName = "_" + last_name + firsname;
			// The drawable name is last name then first name, with dots and hyphens removed and
			// lowercased. For example, "Ab C.D-e" becomes "_C.D-eAb", then "_CD-eAb", then
			// "_cdeab".
			if (drawAbleName.contains(".")) {
				drawAbleName = drawAbleName.replace(".", "");
			}

			if (drawAbleName.contains("-")) {
				drawAbleName = drawAbleName.replaceAll("-", "");
			}

			drawAbleName = drawAbleName.toLowerCase();
			
			// getIdentifier returns 0 when the package has no drawable of that name. That 0
			// selects the default picture below.
			int resid = context.getResources().getIdentifier(drawAbleName,"drawable", context.getPackageName());

			// Both branches set the same text and differ only in the glyph, "-" when expanded and
			// "+" when collapsed, and in how the picture is picked. Util.checkSeason() chooses
			// between the bye value labelled "bye: " and the opponent labelled "vs: ".
			if (isExpanded) {
				if (resid == 0) {


					// This sets the view's background, which stays under any image Picasso later
					// places in the view.
					holder.playerPic
							.setBackgroundResource(R.drawable.allendwayne);
				}


				holder.tv_Player.setText(k.getPlayer()+"");
				holder.tv_team.setText(k.getTeam()+"");
				holder.tvFpts.setText(k.getProjections()+"");
				holder.collapseButton.setText("-");
				if(Util.checkSeason())
				{
				holder.tvOpp.setText(k.getbye()+"");
				holder.tvOpp1.setText("bye: ");
				}
				else {
						holder.tvOpp.setText(k.getOpp()+"");
						holder.tvOpp1.setText("vs: ");
					}

			} else {

				// When a collapsed row has a matching drawable, it starts a remote load keyed by
				// getId(). The default drawable shows while the load runs and if it fails.
				if (resid != 0) {
					String imgURL = "https://www.players-site.example/sites/default/public/players/profile/"
							+ k.getId()
							+ ".jpg";
					Log.i("adapter", "URl is : " + imgURL);
					Picasso.with(context).load(imgURL)
							.placeholder(R.drawable.allendwayne)
							.error(R.drawable.allendwayne)
							.into(holder.playerPic);

				} else {

					holder.playerPic
							.setBackgroundResource(R.drawable.allendwayne);
				}
			
				holder.tv_Player.setText(k.getPlayer()+"");
				holder.tv_team.setText(k.getTeam()+"");
				holder.tvFpts.setText(k.getProjections()+"");
				holder.collapseButton.setText("+");

				if(Util.checkSeason())
				{
				holder.tvOpp.setText(k.getbye()+"");
				holder.tvOpp1.setText("bye: ");
				}
				else {	
				holder.tvOpp.setText(k.getOpp()+"");
				holder.tvOpp1.setText("vs: ");
				}
			}

		}

		// This runs for every row with a non-null player, so the remote picture is requested
		// whether or not the row is expanded or a drawable matched.
		String imgURL = "https://www.players-site.example/sites/default/public/players/profile/"
				+ k.getId() + ".jpg";
		// Removes all whitespace, so an id such as "12 3" gives "123.jpg".
		imgURL = imgURL.replaceAll("\\s+", "");
		Log.i("adapter", "URl is : " + imgURL);
		Picasso.with(context).load(imgURL)
				.placeholder(R.drawable.allendwayne)
				.error(R.drawable.allendwayne).into(holder.playerPic);
	}
	/**
	 * Appending "" turns every value into text, so a null value shows as "null".
	 */
	private synchronized void setChildData(ViewHolderChild holder,K k ) {
		holder.tvFG1to29.setText(k.getFg1to29()+"");
		holder.tvFG30to39.setText(k.getFg30to39()+"");
		holder.tvFG40to49.setText(k.getFg40to49()+"");
		holder.tvFG50.setText(k.getFg50()+"");
		holder.tvMiss.setText(k.getMiss()+"");
		holder.tvXp.setText(k.getXp()+"");
		holder.tvRole.setText(k.getRole()+"");
		holder.tvComments.setText(k.getComments()+"");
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
	 * Caches the detail row's views. getChildView fills it once and reads it back from the view
	 * tag on reuse.
	 */
	public static class ViewHolderChild {
		TextView tvFG1to29 = null;
		TextView tvFG30to39 = null;
		TextView tvFG40to49 = null;
		TextView tvFG50 = null;
		TextView tvMiss = null;
		TextView tvXp = null;
		TextView tvRole = null;
		TextView tvComments = null;

	}

	/**
	 * Caches the group row's views. It is reused through the view tag, so setData must reset every
	 * field it touches on each bind.
	 */
	public static class ViewHolder {
		ImageView playerPic = null;
		ImageView hilightedStar = null;
		TextView collapseButton = null;
		ImageView up = null;
		ImageView down = null;
		TextView count = null;
		TextView tv_Player = null;
		TextView tv_team = null;
		TextView tvOpp = null;
		TextView tvOpp1 = null;
		TextView tvFpts = null;

	}

}
