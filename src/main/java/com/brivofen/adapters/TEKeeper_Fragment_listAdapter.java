/*
 * Binds a list of TE players to an expandable list. Each player forms one group row and exactly
 * one child row that carries the player's comments. Both view methods look the player up by group
 * position in the same list and recycle views through holders stored in the view tags. setData
 * fills the group holder from the player, and setChildData fills the child holder, on every bind.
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
import com.brivofen.entities.TE;
import com.brivofen.fantasyguru.R;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class TEKeeper_Fragment_listAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate layouts, to resolve drawable names and as the image loader's context.
     */
    private Context context;
    /**
     * The caller's list is kept as is, not copied. Every group position must be below its size.
     */
    private ArrayList<TE> players = null;
    Boolean matchFound = false;

    public TEKeeper_Fragment_listAdapter(Context context,
                                  ArrayList<TE> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the boxed child index, not a player.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;

        // The child row belongs to its group's player, so only groupPosition is used;
        // childPosition can only be 0.
        TE te = players
                .get(groupPosition);


        // The child layout is inflated and its two views are found only when nothing can be
        // recycled. The holder is tagged on the view so that later binds skip the lookups.
        if (convertView == null) {
            holderChild = new ViewHolderChild();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.keeper_child_row, null);


            holderChild.tvComments = (TextView) convertView
                    .findViewById(R.id.tvComments);

            holderChild.tvAge = (TextView) convertView.findViewById(R.id.tvAge);

            convertView.setTag(holderChild);
        } else {
            // The cast holds because only this method tags views with a ViewHolderChild.
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        setChildData(holderChild, te);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One comments row per player.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // One group per player; an empty list shows no rows.
        return players.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so hasStableIds below reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holderGroup = null;
        TE object = players.get(position);

        if (convertView == null) {
            holderGroup = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.keeper_cell, null);
            holderGroup.up = (ImageView) convertView.findViewById(R.id.up);
            holderGroup.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            holderGroup.down = (ImageView) convertView.findViewById(R.id.down);
            holderGroup.count = (TextView) convertView.findViewById(R.id.count);
            holderGroup.tv_Player = (TextView) convertView.findViewById(R.id.tvPlayerName);
            holderGroup.tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
            holderGroup.playerPic = (ImageView) convertView
                    .findViewById(R.id.player_pic);

            holderGroup.collapseButton = (TextView) convertView
                    .findViewById(R.id.expand);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolder) convertView.getTag();
        }

        // The rank is one-based, so position 0 shows "1. ". It is rewritten on each bind because a
        // recycled row keeps the old text.
        holderGroup.count.setText((position + 1) + ". ");

        setData(holderGroup, object, isExpanded);
        return convertView;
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
     * Fills the group row: the name, team, age and the collapse marker ("-" when open, "+" when
     * closed), also for a one-word name, which has no last name. The photo is loaded for every
     * player at the end.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    private synchronized void setData(ViewHolder holder, TE te,
                                      boolean isExpanded) {
        String player = te.getPlayer().toString();
        Log.d("player is", player);
        // Only the first two words are used. A name made only of spaces splits to an empty array
        // and skips the block, so no text view is written for that row.
        String[] parts = player.split(" ");

        if (parts.length > 0) {
            String firsname = parts[0];
            String last_name = parts.length > 1 ? parts[1] : "";

            // The drawable key is an underscore, then the last name, then the first name. For
            // example, "A.J. Dee-Roe" gives "_Dee-RoeA.J.", then "_Dee-RoeAJ", then "_DeeRoeAJ",
            // and finally "_deeroeaj".
            String drawAbleName = "_" + last_name + firsname;
            int resid;
            if (drawAbleName.contains(".")) {
                drawAbleName = drawAbleName.replace(".", "");
            }
            if (drawAbleName.contains("-")) {
                drawAbleName = drawAbleName.replaceAll("-", "");
            }
            drawAbleName = drawAbleName.toLowerCase();
            // getIdentifier returns 0 when no drawable of that name exists in the package. That
            // result only decides whether the fallback background is set.
            resid = context.getResources().getIdentifier(drawAbleName,
                    "drawable", context.getPackageName());
            if (isExpanded) {
                if (resid == 0) {
                    // The fallback is a background, while the loader at the end sets the image, so
                    // it sits behind any downloaded photo.
                    holder.playerPic
                            .setBackgroundResource(R.drawable.allendwayne);

                }


                // Concatenating with "" makes text of any field type, and a null shows as the word
                // null.
                holder.tv_Player.setText("" + te.getPlayer());
                holder.tv_team.setText("" + te.getTeam());

                // "-" marks an open group. The marker is rewritten from isExpanded on every bind,
                // so it follows the group even in a reused view.
                holder.collapseButton.setText("-");
                holder.tvAge.setText(te.getAge());
            } else {
                if (resid == 0) {
                    holder.playerPic
                            .setBackgroundResource(R.drawable.allendwayne);
                }


                holder.tv_Player.setText("" + te.getPlayer());

                holder.tv_team.setText("" + te.getTeam());

                // "+" marks a closed group.
                holder.collapseButton.setText("+");
                holder.tvAge.setText(te.getAge());
            }
        }

        String imgURL = "https://www.media.example/sites/default/public/players/profile/"
                + te.getId() + ".jpg";
        // All whitespace is removed, so an id of " 12 " requests 12.jpg.
        imgURL = imgURL.replaceAll("\\s+", "");
        // The same drawable is the placeholder while loading and the error image on failure.
        Picasso.with(context).load(imgURL).placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne).into(holder.playerPic);
    }

    /**
     * Only the comments text of the child row is written.
     */
    private synchronized void setChildData(ViewHolderChild holder, TE te) {


        holder.tvComments.setText("" + te.getKepperComments());


    }

    /**
     * Holds the views of one child row. getChildView looks up only tvComments and tvAge, so the
     * other fields stay null.
     */
    public static class ViewHolderChild {

        TextView tvPatt = null;
        TextView tvPcomp = null;
        TextView tvPyrd = null;
        TextView tvPTD = null;
        TextView tvPint = null;
        TextView tvRuYrd = null;
        TextView tvRuTD = null;
        public TextView tvAge = null;
        TextView tvRole = null;
        TextView tvComments = null;
    }

    /**
     * Holds the views of one group row. getGroupView does not look up the star, opponent or points
     * views, so those fields stay null, and setData never reads them.
     */
    public static class ViewHolder {
        ImageView playerPic = null;
        ImageView up = null;
        ImageView down = null;
        ImageView hilightedStar = null;
        TextView count = null;
        TextView collapseButton;
        TextView tv_Player = null;
        TextView tv_team = null;
        TextView tvOpp = null;
        TextView tvOpp1 = null;
        TextView tvFpts = null;
        public TextView tvAge = null;

    }
}
