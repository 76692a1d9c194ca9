/*
 * Shows a ranked keeper list as an expandable list. Each group row holds a rank, name, team, age,
 * picture and expand marker, and its one child row holds the keeper comments. getGroupView and
 * getChildView both recycle rows through a holder kept in the view tag. They fill the rows from
 * the QB at the group position through setData and setChildData. Pictures are requested by player
 * id from the remote profile folder, with a default drawable shown while loading and on failure.
 */
package com.brivofen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brivofen.entities.QB;
import com.brivofen.fantasyguru.R;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class QBKeeper_Fragment_listAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position in both view methods; its size is the group count.
	 */
	private ArrayList<QB> Qb = null;

	private Context context;

	public QBKeeper_Fragment_listAdapter(Context context, ArrayList<QB> Qb) {

		this.context = context;
		this.Qb = Qb;

	}

	public static class ViewHolder {

		ImageView playerPic = null;
		ImageView up = null, down = null;

		TextView collapseButton;
		TextView count = null, tv_Player = null, tv_team = null,tvOpp = null, tvOpp1 = null, tvFpts = null;
		public TextView tvAge = null;

	}

	public static class ViewHolderChild {

		public TextView tvAge = null;
		TextView tvRole = null;
		
		TextView tvComments = null;
	}

	Boolean matchFound = false;

	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Children carry no data object, so the index itself is returned.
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

		// Only the comments and age views are cached, and setChildData fills only the comments.
		if (view == null) {

			holder = new ViewHolderChild();
			view = LayoutInflater.from(context).inflate(
					R.layout.keeper_child_row, null);

			holder.tvComments = (TextView) view.findViewById(R.id.tvComments);

			holder.tvAge = (TextView) view.findViewById(R.id.tvAge);
		
			view.setTag(holder);

		} else {

			holder = (ViewHolderChild) view.getTag();

		}

		setChildData(holder, qb);

		return view;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// One child per group, the comments row.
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
			view = LayoutInflater.from(context).inflate(R.layout.keeper_cell,
					null);
			holder.up = (ImageView) view.findViewById(R.id.up);
			
			holder.tvAge = (TextView) view.findViewById(R.id.tvAge);
			
			holder.down = (ImageView) view.findViewById(R.id.down);
			holder.count = (TextView) view.findViewById(R.id.count);
			holder.tv_Player = (TextView) view.findViewById(R.id.tvPlayerName);
			holder.tv_team = (TextView) view.findViewById(R.id.tvTeam);
			holder.playerPic = (ImageView) view.findViewById(R.id.player_pic);
			holder.collapseButton = (TextView) view.findViewById(R.id.expand);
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

	/**
	 * A one-word name has no last name; name, team and age are set for every name. Expanded rows
	 * show "-" and collapsed rows "+".
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(final ViewHolder holder, QB qb,
			boolean isExpanded) {

		String player = ((qb.getPlayer()));

		// Only the first two words are used, so "First Middle Last" becomes "_middlefirst" after
		// lowercasing. A name made only of spaces splits into no words, which skips this block and
		// leaves the row's texts as they were.
		String arry[] = player.split(" ");

		// a one-word name has no last name and is looked up as "_" plus that word

		if (arry.length > 0) {
			String firsname = (arry[0]);
			String last_name = (arry.length > 1 ? arry[1] : "");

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

			if (isExpanded) {
				
				// With no matching drawable, the default picture is set as the view's background;
				// the Picasso request at the end of setData still fills the image itself.
				if (resid == 0) {
					holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
				}
				
				holder.tv_Player.setText("" + qb.getPlayer());
				holder.tv_team.setText("" + qb.getTeam());
				
				holder.collapseButton.setText("-");
				
				holder.tvAge.setText(qb.getAge());

			} else {
				
				if (resid == 0) {
					holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
				}

				holder.tv_Player.setText("" + qb.getPlayer());
				holder.tv_team.setText("" + qb.getTeam());
				
				holder.collapseButton.setText("+");
				
				holder.tvAge.setText(qb.getAge());
			}
				
		}

		String imgURL = "https://www.sports-app.example/sites/default/public/players/profile/"
				+ qb.getId() + ".jpg";

		// Whitespace is stripped from the whole URL, so an id containing spaces still forms one
		// path.
		String imageName = imgURL.replaceAll("\\s+", "");

		// Runs on every bind whatever the drawable lookup found; the default drawable covers both
		// loading and failure.
		Picasso.with(context).load(imageName).placeholder(R.drawable.allendwayne)
				.error(R.drawable.allendwayne).into(holder.playerPic);
	}

	private synchronized void setChildData(ViewHolderChild holder, QB qb) {

		// Prefixing "" turns a null comment into the text "null" rather than passing null to
		// setText.
		holder.tvComments.setText("" + qb.getKepperComments());

	}
}
