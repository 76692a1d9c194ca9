/*
 * Binds RB players to an expandable list. Each player is a group row with a rank, name, team,
 * projected points, an opponent or bye column, trend arrows and a photo. Each player also has
 * exactly one child row of stats, role and comments. getGroupView and getChildView reuse recycled
 * views through holders kept in the view tags, then pass the holder and the player at that group
 * position to setData or setChildData. The opponent column is chosen by Util.checkSeason, which is
 * called again on every group bind.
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
import com.brivofen.entities.RB;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class RB_Fragment_ListAdapter extends BaseExpandableListAdapter {
    /**
     * Used to reach the inflater service, to look up drawables by name and as the image loader's
     * context.
     */
    private Context context;
    /**
     * The caller's list is stored as is, not copied, and group positions index it directly.
     */
    private ArrayList<RB> players = null;
    Boolean matchFound = false;

    public RB_Fragment_ListAdapter(Context context, ArrayList<RB> players) {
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

        // The child row shows the stats of its group's player, so childPosition plays no part;
        // with one child per group it is always 0.
        RB rb = players.get(groupPosition);


        // With nothing to recycle, the child layout is inflated and all nine views are looked up
        // once. The holder is kept in the tag so that later binds reuse them.
        if (convertView == null) {
            holderChild = new ViewHolderChild();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rb_child_row, null);
            holderChild.tvRuYrd = (TextView) convertView
                    .findViewById(R.id.tvRuYrd);
            holderChild.tvRuTD = (TextView) convertView
                    .findViewById(R.id.tvRuTD);

            holderChild.tvRec = (TextView) convertView
                    .findViewById(R.id.tvRec);

            holderChild.tvReYrd = (TextView) convertView
                    .findViewById(R.id.tvReYrd);
            holderChild.tvReTD = (TextView) convertView
                    .findViewById(R.id.tvReTD);


            holderChild.tvFpts = (TextView) convertView
                    .findViewById(R.id.tvFpts);
            holderChild.tvRuAtt = (TextView) convertView
                    .findViewById(R.id.tvRuAtt);
            holderChild.tvRole = (TextView) convertView
                    .findViewById(R.id.tvRole);

            holderChild.tvComments = (TextView) convertView
                    .findViewById(R.id.tvComments);

            convertView.setTag(holderChild);
        } else {
            // The cast assumes the recycled view was created by this method, which is the only
            // place here that tags a view with a ViewHolderChild.
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        setChildData(holderChild, rb);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every player has exactly one stats row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Each player is one group, so an empty list shows no rows.
        return players.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they follow the slot and not the player, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holderGroup = null;
        RB object = players.get(position);

        if (convertView == null) {
            holderGroup = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every id looked up below must exist in this layout. A missing one leaves a null
            // holder field, and setData then fails when it calls that view.
            convertView = inflater.inflate(R.layout.qb_parent_row, null);
            holderGroup.up = (ImageView) convertView.findViewById(R.id.up);
            holderGroup.down = (ImageView) convertView.findViewById(R.id.down);
            holderGroup.count = (TextView) convertView.findViewById(R.id.count);
            holderGroup.hilightedStar = (ImageView) convertView
                    .findViewById(R.id.hilightedstar);
            holderGroup.tv_Player = (TextView) convertView
                    .findViewById(R.id.tvPlayerName);
            holderGroup.tv_team = (TextView) convertView
                    .findViewById(R.id.tvTeam);
            holderGroup.tvOpp = (TextView) convertView.findViewById(R.id.tvOpp);
            holderGroup.tvOpp1 = (TextView) convertView.findViewById(R.id.tvOpp1);

            holderGroup.tvFpts = (TextView) convertView
                    .findViewById(R.id.tvFpts);

            holderGroup.playerPic = (ImageView) convertView
                    .findViewById(R.id.player_pic);

            holderGroup.collapseButton = (TextView) convertView
                    .findViewById(R.id.imageButton2);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolder) convertView.getTag();
        }

        // The rank is one-based, so position 0 shows "1. ". It is rewritten on each bind so that a
        // recycled row does not keep the old rank.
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
     * Fills the group row. The arrows, name, team, points, opponent column and collapse marker are
     * set for every name; a one-word name has no last name. The photo is loaded for every player at
     * the end.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    private synchronized void setData(ViewHolder holder, RB rb,
                                      boolean isExpanded) {
        // An arrow is shown for "Yes" in any letter case and hidden for anything else. INVISIBLE
        // keeps the arrow's space, so the row layout does not shift.
        if (rb.getUp().equalsIgnoreCase("Yes")) {
            holder.up.setVisibility(View.VISIBLE);
        } else {
            holder.up.setVisibility(View.INVISIBLE);
        }
        if (rb.getDn().equalsIgnoreCase("Yes")) {
            holder.down.setVisibility(View.VISIBLE);
        } else {
            holder.down.setVisibility(View.INVISIBLE);
        }
        // Only the first two words are used. A name made only of spaces splits to an empty array,
        // which skips the whole block, including the text views and the star.
        String[] parts = rb.getPlayer().toString().split(" ");
        if (parts.length > 0) {
            String firsname = parts[0];
            String last_name = parts.length > 1 ? parts[1] : "";

            // The drawable key is an underscore, then the last name, then the first name. For
            // example, "A.J. Dee-Roe" becomes "_Dee-RoeA.J.", then "_Dee-RoeAJ", then "_DeeRoeAJ",
            // and finally "_deeroeaj".
            String drawAbleName = "_" + last_name + firsname;

            // The star is hidden on every bind, so a reused view never keeps it.
            holder.hilightedStar.setVisibility(View.GONE);
            int resid;
            if (drawAbleName.contains(".")) {
                drawAbleName = drawAbleName.replace(".", "");
            }
            if (drawAbleName.contains("-")) {
                drawAbleName = drawAbleName.replaceAll("-", "");
            }

            drawAbleName = drawAbleName.toLowerCase();
            // The key is trimmed before lookup, and getIdentifier gives 0 when no drawable has
            // that name.
            resid = context.getResources().getIdentifier(drawAbleName.trim(),
                    "drawable", context.getPackageName());

            if (isExpanded) {
                // When a matching drawable exists, the photo is requested here already, from a URL
                // that still holds any whitespace in the id. The request at the end targets the
                // same view with the stripped URL.
                if (resid != 0) {

                    String imgURL = "https://www.media.example/sites/default/public/players/profile/"
                            + rb.getId() + ".jpg";
                    Log.i("adapter", "URl is : " + imgURL);
                    Picasso.with(context).load(imgURL)
                            .placeholder(R.drawable.allendwayne)
                            .error(R.drawable.allendwayne).into(holder.playerPic);
                } else {
                    // With no matching drawable, the fallback goes on the background, behind any
                    // image the loader sets later.
                    holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
                }
                holder.tv_Player.setText("" + rb.getPlayer());
                holder.tv_team.setText("" + rb.getTeam());
                // Projected points are written in both states, so a reused row always shows the
                // current player's value.
                holder.tvFpts.setText("" + rb.getProjections());
                holder.collapseButton.setText("-");
                // Util.checkSeason picks the column. True shows the bye value under "bye: ", and
                // false shows the opponent under "vs: ". Both branches write both views, so a
                // reused row cannot keep the other label.
                if (Util.checkSeason()) {
                    holder.tvOpp.setText("" + rb.getbye());
                    holder.tvOpp1.setText("bye: ");
                } else {
                    holder.tvOpp.setText("" + rb.getOpp());
                    holder.tvOpp1.setText("vs: ");
                }
            } else {
                // A collapsed row makes no early photo request here; only a missing drawable
                // changes the view at this point, and then only its background.
                if (resid == 0) {
                    holder.playerPic
                            .setBackgroundResource(R.drawable.allendwayne);

                }
                holder.tv_Player.setText("" + rb.getPlayer());
                holder.tv_team.setText("" + rb.getTeam());
                holder.tvFpts.setText("" + rb.getProjections());
                // "+" marks a closed group and "-" an open one, following the isExpanded value
                // that the list passes on each bind.
                holder.collapseButton.setText("+");
                if (Util.checkSeason()) {
                    holder.tvOpp.setText("" + rb.getbye());
                    holder.tvOpp1.setText("bye: ");
                } else {
                    holder.tvOpp.setText("" + rb.getOpp());
                    holder.tvOpp1.setText("vs: ");
                }

            }

        }
        String imgURL = "https://www.media.example/sites/default/public/players/profile/"
                + rb.getId() + ".jpg";
        // All whitespace is removed, so an id of " 12 " becomes 12.jpg.
        imgURL = imgURL.replaceAll("\\s+", "");
        Log.i("adapter", "URl is : " + imgURL);
        // The same drawable serves as the placeholder while loading and as the error image on
        // failure.
        Picasso.with(context).load(imgURL).placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne).into(holder.playerPic);

    }

    /**
     * Each value goes through "" + so that any getter type becomes text; a null shows as the word
     * null.
     */
    private synchronized void setChildData(ViewHolderChild holder, RB rb) {


        holder.tvRuYrd.setText("" + rb.getRuyrd());
        holder.tvRuTD.setText("" + rb.getRutd());
        holder.tvRole.setText("" + rb.getRole());
        holder.tvComments.setText("" + rb.getComments());
        holder.tvRuAtt.setText("" + rb.getRuatt());

        holder.tvRec.setText("" + rb.getRec());
        holder.tvReYrd.setText("" + rb.getReyrd());
        holder.tvReTD.setText("" + rb.getRetd());
    }

    /**
     * Holds the views of one stats row, all looked up once in getChildView.
     */
    public static class ViewHolderChild {

        TextView tvRuAtt = null;
        TextView tvRuYrd = null;
        TextView tvRuTD = null;

        TextView tvRec = null;
        TextView tvReYrd = null;
        TextView tvReTD = null;
        TextView tvFpts = null;
        TextView tvRole = null;
        TextView tvComments = null;

    }

    /**
     * Holds the views of one group row, all looked up once in getGroupView. The star is only ever
     * hidden.
     */
    public static class ViewHolder {
        ImageView playerPic = null;
        ImageView up = null;
        ImageView hilightedStar = null;
        ImageView down = null;
        TextView count = null;
        TextView tv_Player = null;
        TextView tv_team = null;
        TextView tvOpp = null;
        TextView tvOpp1 = null;
        TextView tvFpts = null;
        TextView collapseButton = null;


    }

}
