/*
 * Binds a list of WR entries to an expandable list in which each entry is one group row followed
 * by exactly one child row of receiving stats, role and comments. getGroupView and getChildView
 * inflate a layout only when no recycled row is supplied, keep the looked-up views in a holder
 * tagged on the row, and then always call setData or setChildData to rewrite the fields. setData
 * sets the up/down arrows, name, team, projection, a +/- toggle and a bye or opponent value chosen
 * by Util.checkSeason(). It then requests the player's photo by id through Picasso, both inside
 * the name block and once more after it. Group and child positions double as the returned objects
 * and ids.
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
import com.brivofen.entities.WR;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

/*
 * This Class used to set the fields data to the rows views for the WR_Fragment_ListAdapter.
 * 
 */
@SuppressLint("DefaultLocale")
public class WR_Fragment_ListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used for inflating layouts, looking up drawables by name and starting Picasso loads.
	 */
	private Context context;

	Boolean matchFound = false;
	/**
	 * Backing list read directly by group position; its size is the group count, and a position
	 * past its end throws IndexOutOfBoundsException.
	 */
	private ArrayList<WR> Wr = null;

	public WR_Fragment_ListAdapter(Context context, ArrayList<WR> Wr) {
		this.context = context;
		this.Wr = Wr;

	}

	/**
	 * Returns the position itself rather than a WR object; with one child per group, only 0 is
	 * requested.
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
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child row describes the same WR as its group; childPosition is not used.
		WR wr = Wr.get(groupPosition);
		ViewHolderChild holder;
		if (convertView == null) {
			holder = new ViewHolderChild();
			// Inflated only when nothing is recycled, with a null parent.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.wr_child_row, null);
			holder.tvRec = (TextView) convertView.findViewById(R.id.tvRec);
			holder.tvReYrd = (TextView) convertView.findViewById(R.id.tvReYrd);
			holder.tvReTD = (TextView) convertView.findViewById(R.id.tvReTD);
			holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
			holder.tvComments = (TextView) convertView
					.findViewById(R.id.tvComments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		// Called on every bind so that a recycled child row never shows the previous player's
		// stats.
		setChildData(holder, wr);
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return Wr.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {

		WR object = Wr.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Uses the same group layout as the TE list, so the holder fields match that layout's
			// ids.
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.qb_parent_row, null);
			// get all the view from resource
			holder.up = (ImageView) convertView.findViewById(R.id.up);
			holder.down = (ImageView) convertView.findViewById(R.id.down);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.hilightedStar = (ImageView) convertView.findViewById(R.id.hilightedstar);

			holder.tv_Player = (TextView) convertView.findViewById(R.id.tvPlayerName);
			holder.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
			holder.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
			holder.tvOpp1 = (TextView) convertView.findViewById(R.id.tvOpp1);
			holder.tvFpts = (TextView) convertView.findViewById(R.id.tvFpts);
			holder.playerPic = (ImageView) convertView.findViewById(R.id.player_pic);
			holder.collapseButton = (TextView) convertView.findViewById(R.id.imageButton2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Displays a 1-based rank, e.g. position 4 gives "5. ".
		holder.count.setText((position + 1) + ". ");

		// set all the data
		setData(holder, object, isExpanded);
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions rather than player keys, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/*
	 * 
	 * This function used to set row fields data
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder, WR wr,
			boolean isExpanded) {

		
		// if the player is up then set the arrowup visible
		if (wr.getUp().equalsIgnoreCase("Yes")) {
			holder.up.setVisibility(View.VISIBLE);
		} else {
			holder.up.setVisibility(View.INVISIBLE);
		}
		// if the player is down then set the arrowdown visible
		if (wr.getDn().equalsIgnoreCase("Yes")) {
			holder.down.setVisibility(View.VISIBLE);
		} else {
			holder.down.setVisibility(View.INVISIBLE);
		}
		// Splits on single spaces and uses only the first two parts. A name of nothing but spaces
		// yields an empty array and skips the block.
		String[] str = wr.getPlayer().toString().split(" ");
		// A one-word name (no space) has no last name; star, name, team, points, toggle and
		// opponent are still set, so a recycled row keeps nothing of its last player.
		if (str.length > 0) {
			String firsname = str[0];
			String last_name = str.length > 1 ? str[1] : "";

            // The star is hidden whenever the name block runs.
            holder.hilightedStar.setVisibility(View.GONE);


			// E.g. "Jo-Ann Smith" gives "_SmithJo-Ann", then "_SmithJoAnn" after removing dots and
			// hyphens, then "_smithjoann" in lower case.
			String drawAbleName = "_" + last_name + firsname;
			if (drawAbleName.contains(".")) {
				drawAbleName = drawAbleName.replace(".", "");
			}
			if (drawAbleName.contains("-")) {
				drawAbleName = drawAbleName.replaceAll("-", "");
			}
			drawAbleName = drawAbleName.toLowerCase();
			// getIdentifier returns 0 when the package has no drawable with that name.
			int resid = context.getResources().getIdentifier(drawAbleName,
					"drawable", context.getPackageName());
			// Both branches fill the same text fields; only the toggle text differs, "-" while
			// expanded and "+" while collapsed.
			if (isExpanded) {
				// A photo URL is requested only when a local drawable with the derived name
				// exists; otherwise the default drawable is set as the background.
				if (resid != 0){

                    String imgURL = "https://www.player-photos.example/sites/default/public/players/profile/"
                            +wr.getId()+".jpg";
                    Log.i("adapter", "URl is : "+imgURL);

                    Picasso.with(context)
                            .load(imgURL)
                            .placeholder(R.drawable.allendwayne)
                            .error(R.drawable.allendwayne)
                            .into(holder.playerPic);
                }
				else
					holder.playerPic
							.setBackgroundResource(R.drawable.allendwayne);
				holder.tv_Player.setText("" + wr.getPlayer());
				holder.tv_team.setText("" + wr.getTeam());
				holder.tvFpts.setText("" + wr.getProjections());
                holder.collapseButton.setText("-");
				// When Util.checkSeason() is true the row shows the bye value labelled "bye: ",
				// otherwise the opponent labelled "vs: ".
				if (Util.checkSeason()) {
					holder.tvOpp.setText("" + wr.getbye());
					holder.tvOpp1.setText("bye: ");
				} else {
					holder.tvOpp.setText("" + wr.getOpp());
					holder.tvOpp1.setText("vs: ");
				}
			} else {
				// Same picture rule as the expanded branch.
				if (resid != 0){
                    String imgURL = "https://www.player-photos.example/sites/default/public/players/profile/"
                            +wr.getId()+".jpg";
                    Log.i("adapter", "URl is : "+imgURL);

                    Picasso.with(context)
                            .load(imgURL)
                            .placeholder(R.drawable.allendwayne)
                            .error(R.drawable.allendwayne)
                            .into(holder.playerPic);
                }
				else
					holder.playerPic
							.setBackgroundResource(R.drawable.allendwayne);
				holder.tv_Player.setText("" + wr.getPlayer());
				holder.tv_team.setText("" + wr.getTeam());
				holder.tvFpts.setText("" + wr.getProjections());

				holder.collapseButton.setText("+");
				if (Util.checkSeason()) {
					holder.tvOpp.setText("" + wr.getbye());
					holder.tvOpp1.setText("bye: ");
				} else {
					holder.tvOpp.setText("" + wr.getOpp());
					holder.tvOpp1.setText("vs: ");
				}
			}
		}

        // Runs for every row. Picasso replaces an earlier request into the same ImageView, so this
        // request decides the final image. Unlike the TE list, whitespace in the id is kept in the
        // URL.
        String imgURL = "https://www.player-photos.example/sites/default/public/players/profile/"
                +wr.getId()+".jpg";
        Log.i("adapter", "URl is : "+imgURL);

        Picasso.with(context)
                .load(imgURL)
                .placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne)
                .into(holder.playerPic);
	}

	/**
	 * Concatenating with "" turns a null getter result into the text "null" rather than throwing.
	 */
	private synchronized void setChildData(ViewHolderChild holder, WR wr) {

		holder.tvRole.setText("" + wr.getRole());
		holder.tvComments.setText("" + wr.getComments());
		holder.tvRec.setText("" + wr.getRec());
		holder.tvReYrd.setText("" + wr.getReyrd());
		holder.tvReTD.setText("" + wr.getRetd());

	}

	/**
	 * Views found once per inflated group row; getGroupView fills them and setData writes to them.
	 */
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
	 * Views of the single child row, filled once in getChildView.
	 */
	public static class ViewHolderChild {
		TextView tvRec = null;
		TextView tvReYrd = null;
		TextView tvReTD = null;
		TextView tvRole = null;
		TextView tvComments = null;
	}

}
