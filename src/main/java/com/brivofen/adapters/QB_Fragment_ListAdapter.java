/*
 * Shows a ranked player list as an expandable list. Each group row carries a rank, name, team,
 * projection, opponent or bye, up and down markers, a picture and an expand marker. Its one child
 * row carries a set of statistics, a role and comments. Both view methods recycle rows through
 * holders stored in the view tag and delegate to setData and setChildData, which read the QB at
 * the group position. Util.checkSeason, called on each bind, decides whether the bye or the
 * opponent is shown.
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
import com.brivofen.entities.QB;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class QB_Fragment_ListAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position in both view methods; its size is the group count.
	 */
	private ArrayList<QB> Qb = null;

	private Context context;

	public QB_Fragment_ListAdapter(Context context, ArrayList<QB> Qb) {

		this.context = context;
		this.Qb = Qb;

	}

	public static class ViewHolder {

		ImageView playerPic = null;
		ImageView up = null, down = null,hilightedStar = null;

		TextView collapseButton;
		TextView count = null, tv_Player = null, tv_team = null, tvOpp = null, tvOpp1 =null, tvFpts = null;

	}

	/**
	 * Caches the statistics, role and comments views of a child row; every field is filled by
	 * setChildData.
	 */
	public static class ViewHolderChild {

		TextView tvPatt = null;
		TextView tvPcomp = null;
		TextView tvPyrd = null;
		TextView tvPTD = null;
		TextView tvPint = null;

		TextView tvRuYrd = null;
		TextView tvRuTD = null;

		TextView tvRole = null;
		
		TextView tvComments = null;
	}

	Boolean matchFound = false;

	
	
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

		// The child reads the same QB as its group, since each group has exactly one child.
		final QB qb = Qb.get(groupPosition);

		ViewHolderChild holder;

		// Inflated once per new row, with all nine views looked up and cached in the tag.
		if (view == null) {

			holder = new ViewHolderChild();
			view = LayoutInflater.from(context).inflate(
					R.layout.qb_child_row, null);

			holder.tvPatt = (TextView) view.findViewById(R.id.tvPatt);
			holder.tvPcomp = (TextView) view.findViewById(R.id.tvPcomp);
			holder.tvPyrd = (TextView) view.findViewById(R.id.tvPyrd);			
			holder.tvPTD = (TextView) view.findViewById(R.id.tvPTD);
			holder.tvPint = (TextView) view.findViewById(R.id.tvPint);
			
			holder.tvRuYrd = (TextView) view.findViewById(R.id.tvRuYrd);
			holder.tvRuTD = (TextView) view.findViewById(R.id.tvRuTD);
			
			holder.tvRole = (TextView) view.findViewById(R.id.tvRole);
			holder.tvComments = (TextView) view.findViewById(R.id.tvComments);
		
			view.setTag(holder);

		} else {

			holder = (ViewHolderChild) view.getTag();

		}

		setChildData(holder, qb);

		return view;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// One child per group, the statistics row.
		return 1;

	}

	@Override
	public Object getGroup(int groupPosition) {

		return groupPosition;
	}

	@Override
	public int getGroupCount() {

		return Qb.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View view, ViewGroup parent) {

		final QB object = Qb.get(position);

		final ViewHolder holder;

		if (view == null) {

			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.qb_parent_row,
					null);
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

			holder.collapseButton = (TextView) view
					.findViewById(R.id.imageButton2);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		// The rank is one-based, so position 0 shows "1. ".
		int count = position + 1;
		holder.count.setText(count + ". ");

		setData(holder, object, isExpanded);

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

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(final ViewHolder holder, QB qb,
			boolean isExpanded) {

		String player = ((qb.getPlayer()));

		List<QB> playerArry = new ArrayList<QB>();
		playerArry.add(qb);
		Log.d("Player array", "player Array list " + playerArry);

		Log.d("player is", player);

		// The projection is only logged, so an empty or non-numeric value is logged as it is.
		String adp = qb.getProjections();
		Log.d("player adp is", adp + "");

		// The up marker shows only when getUp equals "Yes" in any letter case. INVISIBLE keeps its
		// space, so the row layout does not shift between rows.
		if (qb.getUp().equalsIgnoreCase("Yes")) {

			holder.up.setVisibility(View.VISIBLE);

		} else {

			holder.up.setVisibility(View.INVISIBLE);
		}

		// The down marker follows the same rule, using getDn.
		if (qb.getDn().equalsIgnoreCase("Yes")) {

			holder.down.setVisibility(View.VISIBLE);

		} else {

			holder.down.setVisibility(View.INVISIBLE);
		}

		// Only the first two words are used, so "First Middle Last" becomes "_middlefirst" after
		// lowercasing. A name made only of spaces splits into no words, which skips this block and
		// leaves the star and texts as they were.
		String arry[] = player.split(" ");

		// a one-word name has no last name and is looked up as "_" plus that word

		if (arry.length > 0) {
			String firsname = (arry[0]);
			String last_name = (arry.length > 1 ? arry[1] : "");

			// The star is hidden on every bind, so a reused view never keeps it.
			holder.hilightedStar.setVisibility(View.GONE);

			String drawAbleName = ("_" + last_name + firsname);

			// The two characters given by their codes are removed before lowercasing, so the
			// lookup uses only the remaining characters.
			if (drawAbleName.contains((char) 46 + ""))
				drawAbleName = drawAbleName.replace((char) 46 + "", "");
			if (drawAbleName.contains((char) 45 + ""))
				drawAbleName = drawAbleName.replaceAll((char) 45 + "", "");
			drawAbleName = drawAbleName.toLowerCase();

			int resid = context.getResources().getIdentifier(drawAbleName,
					"drawable", context.getPackageName());

			// Expanded and collapsed rows set the same texts; they differ only in the marker and
			// in how the picture is chosen.
			if (isExpanded) {
				
				if (resid == 0) {
					holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
				}
				
				holder.tv_Player.setText("" + qb.getPlayer());
				holder.tv_team.setText("" + qb.getTeam());
				holder.tvFpts.setText("" + qb.getProjections());

				holder.collapseButton.setText("-");

				// A true result shows the bye value labelled "bye: ", and a false result shows the
				// opponent labelled "vs: ".
				if (Util.checkSeason()) {
					
					holder.tvOpp.setText("" + qb.getbye());
					holder.tvOpp1.setText("bye: ");
				
				} else {
					
					holder.tvOpp.setText("" + qb.getOpp());
					holder.tvOpp1.setText("vs: ");
					
				}
				
			} else {
				
				// In collapsed rows, a found drawable only triggers the id-based remote request
				// and is never shown itself; without one, the default picture becomes the
				// background.
				if (resid != 0) {
					
					String imgURL = "https://www.sports-app.example/sites/default/public/players/profile/" + qb.getId() + ".jpg";
					
					Log.i("adapter" , "URl is : "+imgURL);	

					Picasso.with(context).load(imgURL).placeholder(R.drawable.allendwayne).error(R.drawable.allendwayne).into(holder.playerPic);

				} else {
					
					holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
					
				}

				holder.tv_Player.setText("" + qb.getPlayer());
				holder.tv_team.setText("" + qb.getTeam());

				holder.tvFpts.setText("" + qb.getProjections());

				holder.collapseButton.setText("+");

				if (Util.checkSeason()) {
					
					holder.tvOpp.setText("" + qb.getbye());
					holder.tvOpp1.setText("bye: ");
					
				} else {
					
					holder.tvOpp.setText("" + qb.getOpp());
					holder.tvOpp1.setText("vs: ");
					
				}
				
			}
				
		}

		// Runs on every bind after the branches, so the picture always ends as the id-based remote
		// image, or the default drawable on failure. Picasso replaces any earlier request into the
		// same view.
		String imgURL = "https://www.sports-app.example/sites/default/public/players/profile/"
				+ qb.getId() + ".jpg";

		Picasso.with(context).load(imgURL).placeholder(R.drawable.allendwayne)
				.error(R.drawable.allendwayne).into(holder.playerPic);
	}

	private synchronized void setChildData(ViewHolderChild holder, QB qb) {

		// Each value is prefixed with "", so non-string values become text and a null becomes
		// "null".
		holder.tvPatt.setText("" + qb.getPatt());
		
		holder.tvPcomp.setText("" + qb.getPcomp());
		
		holder.tvPyrd.setText("" + qb.getPyrd());
		
		holder.tvPTD.setText("" + qb.getPtd());
		holder.tvPint.setText("" + qb.getPint());

		holder.tvRuYrd.setText("" + qb.getRuyrd());
		holder.tvRuTD.setText("" + qb.getRutd());

		holder.tvRole.setText("" + qb.getRole());

		holder.tvComments.setText("" + qb.getComments());

	}
}
