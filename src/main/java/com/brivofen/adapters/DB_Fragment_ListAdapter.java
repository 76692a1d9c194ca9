/*
 * Feeds an expandable list in which each DB record in the supplied list becomes one group row with
 * exactly one child row. getGroupView and getChildView inflate a row on first use, cache its
 * subviews in a holder stored as the view's tag, and then pass the holder and the record at the
 * group's position to setData or setChildData to fill the views. Group and child objects and ids
 * are just positions. The only state the row methods share is the context and the list given to
 * the constructor, and that list must keep the order the list view shows.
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
import com.brivofen.entities.DB;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class DB_Fragment_ListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to reach the layout inflater, the resources, the package name and Picasso, so it must
     * be set before any row is drawn.
     */
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so group positions index straight into
     * it. A null list fails on the first getGroupCount call.
     */
    private ArrayList<DB> listData = null;
    Boolean matchFound = false;

    public DB_Fragment_ListAdapter(Context context, ArrayList<DB> Db)


    {
        this.context = context;
        listData = Db;

    }

    /**
     * Returns the boxed child position, not a record; getChildView reads the row's data by group
     * position instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return childPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * The record is picked by groupPosition alone because each group has a single child, so
     * childPosition is 0 here.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup parent)
    {
        ViewHolderChild holder;

        DB db = listData.get(groupPosition);

        // A null view means there is no recycled row: inflate one and cache the nine lookups in a
        // holder so that reuse skips findViewById.
        if (view == null)
        {
            holder = new ViewHolderChild();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.db_design_new, null);

            holder.tvTck = (TextView) view.findViewById(R.id.tvTck);
            holder.tvAst = (TextView) view.findViewById(R.id.tvAst);
            holder.tvSck = (TextView) view.findViewById(R.id.tvSck);
            holder.tvInt = (TextView) view.findViewById(R.id.tvInt);
            holder.tvPD = (TextView) view.findViewById(R.id.tvPD);
            holder.tvFF = (TextView) view.findViewById(R.id.tvFF);
            holder.tvFR = (TextView) view.findViewById(R.id.tvFR);
            holder.tvTD = (TextView) view.findViewById(R.id.tvTD);
            holder.tvComments = (TextView) view.findViewById(R.id.tvComments);


            view.setTag(holder);
        }
        else
        {
            // A recycled view carries the holder set when it was inflated; the cast relies on the
            // list handing back only child views made here.
            holder = (ViewHolderChild) view.getTag();
        }

        setChildData(holder, db);
        return view;
    }


    /**
     * Fixed at one, so expanding a group shows a single detail row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }


    /**
     * One group per record; getGroup and getGroupId just echo the position.
     */
    @Override
    public int getGroupCount() {
        return listData.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }



    /***********************showing player Name into parent list **************/
    @Override
    public View getGroupView(int position, boolean isExpanded, View view, ViewGroup parent)
    {


        ViewHolder holder;

        DB object =listData.get(position);

        if (view == null)
        {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.qb_parent_row, null);

            holder.up = (ImageView) view.findViewById(R.id.up);
            holder.hilightedStar = (ImageView) view.findViewById(R.id.hilightedstar);
            holder.down = (ImageView) view.findViewById(R.id.down);
            holder.count = (TextView) view.findViewById(R.id.count);
            holder.tv_Player = (TextView) view.findViewById(R.id.tvPlayerName);
            holder.tv_team = (TextView) view.findViewById(R.id.tvTeam);
            holder.tvOpp = (TextView) view.findViewById(R.id.tvOpp);
            holder.tvOpp1 = (TextView) view.findViewById(R.id.tvOpp1);
            holder.tvFpts = (TextView) view.findViewById(R.id.tvFpts);
            holder.playerPic = (ImageView)view.findViewById(R.id.player_pic);
            holder.collapseButton=(TextView)view.findViewById(R.id.imageButton2);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // The integer addition runs before string concatenation, so position 0 shows "1. " and
        // position 9 shows "10. ".
        holder.count.setText(position+1 + ". ");
        setData(holder, object,isExpanded);


        return view;
    }

    /**
     * Ids are positions and change when records are reordered, so they are not reported as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /*********** Setting up data in the ViewHolder views ***********/
    
    @SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private synchronized void setData(ViewHolder holder, DB db, boolean isExpanded)
    {
        String player = db.getPlayer().toString();
        Log.d("player is",player);

        // The markers use INVISIBLE rather than GONE so they keep their space in the row; any
        // value other than "Yes", compared ignoring case, hides them.
        if(db.getUp().equalsIgnoreCase("Yes"))
        {
            holder.up.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.up.setVisibility(View.INVISIBLE);
        }

        if(db.getDn().equalsIgnoreCase("Yes"))
        {
            holder.down.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.down.setVisibility(View.INVISIBLE);
        }

        // Splits on single spaces. A name made only of spaces gives an empty array, and then none
        // of the views below are touched. Words after the second are ignored.
        String[] str = player.split(" ");
        // A one-word name has no last name; every row's picture, text and sign are set below.
        if(str.length > 0)
        {
            String firsname = str[0];
            String last_name= str.length > 1 ? str[1] : "";

        holder.hilightedStar.setVisibility(View.GONE);

        // Last name before first name, with dots and hyphens stripped and the result lowercased:
        // "J.R. Doe-Ray" gives "_Doe-RayJ.R.", then "_doerayjr".
        String drawAbleName = "_"+last_name+firsname;
        if(drawAbleName.contains("."))
            drawAbleName = drawAbleName.replace(".", "");
        if(drawAbleName.contains("-"))
            drawAbleName = drawAbleName.replaceAll("-", "");
        drawAbleName = drawAbleName.toLowerCase();

        // getIdentifier returns 0 when no drawable has that name; the id is used only to decide
        // whether to fetch the remote picture.
        int resid =context.getResources().getIdentifier(drawAbleName, "drawable",context.getPackageName());
        if(isExpanded)
        {

            if(resid != 0)
            {
                // The remote picture is keyed by the record id, not by the name. All whitespace is
                // stripped, so an id of " 12" yields ".../12.jpg". Picasso shows the fallback
                // drawable while loading and if the load fails.
                String imgURL = "https://media.example/sites/default/public/players/profile/"+db.getId()+".jpg";
                imgURL = imgURL.replaceAll("\\s+", "");
                Log.i("adapter", "URl is : "+imgURL);
                Picasso.with(context)
                .load(imgURL)
                .placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne)
                .into(holder.playerPic);

            }
            else
            {
                // With no matching drawable, only the background is set to the fallback image and
                // nothing is loaded over the network.
                holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
            }

        holder.tv_Player.setText(""+db.getPlayer());
        holder.tv_team.setText(""+db.getTeam());
        holder.tvFpts.setText(""+db.getProjections());
        holder.collapseButton.setText("-");
        // When Util.checkSeason() is true, the opponent slot shows the bye value labelled "bye: ";
        // otherwise it shows the opponent labelled "vs: ".
        if(Util.checkSeason())
        {
            holder.tvOpp.setText(""+db.getbye());
            holder.tvOpp1.setText("bye: ");
        }
        else
        {
            holder.tvOpp.setText(""+db.getOpp());
            holder.tvOpp1.setText("vs: ");
        }

        }
        else
        {

            // Collapsed rows repeat the picture logic without stripping whitespace from the URL,
            // and the toggle shows "+" instead of "-".
            if(resid != 0)
            {
                String imgURL = "https://media.example/sites/default/public/players/profile/"+db.getId()+".jpg";
                Log.i("adapter", "URl is : "+imgURL);
                Picasso.with(context)
                .load(imgURL)
                .placeholder(R.drawable.allendwayne)
                .error(R.drawable.allendwayne)
                .into(holder.playerPic);
            }
            else
            {
                holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
            }


            holder.tv_Player.setText(""+db.getPlayer());
            holder.tv_team.setText(""+db.getTeam());
            holder.tvFpts.setText(""+db.getProjections());
            holder.collapseButton.setText("+");
            if(Util.checkSeason())
            {
                holder.tvOpp.setText(""+db.getbye());
                holder.tvOpp1.setText("bye: ");
            }
            else
            {
                holder.tvOpp.setText(""+db.getOpp());
                holder.tvOpp1.setText("vs: ");
            }

        }
    }

    String imgURL = "https://media.example/sites/default/public/players/profile/"+db.getId()+".jpg";
    imgURL = imgURL.replaceAll("\\s+", "");
    Log.i("adapter", "URl is : "+imgURL);
    Picasso.with(context)
            .load(imgURL)
            .placeholder(R.drawable.allendwayne)
            .error(R.drawable.allendwayne)
            .into(holder.playerPic);

}

/**
 * Copies the nine detail values into the child row; the ""+ prefix turns each value into text, so
 * a null shows as "null".
 */
private synchronized void setChildData(ViewHolderChild holder, DB db)
{
    ///////////////allprojections//////////
    holder.tvTck.setText(""+db.getTck());
    holder.tvAst.setText(""+db.getAst());
    holder.tvSck.setText(""+db.getSck());
    holder.tvInt.setText(""+db.getiNT());
    /////////////////////////Details Projection/////////////////
    holder.tvPD.setText(""+db.getPd());
    holder.tvFF.setText(""+db.getFf());
    holder.tvFR.setText(""+db.getFr());
    holder.tvTD.setText(""+db.getTd());
    holder.tvComments.setText(""+db.getComments());

}


/*********** Declaring inner ViewHolder class ***********/

public static class ViewHolder
{
    /**
     * Filled once in getGroupView from qb_parent_row; a field stays null if the layout has no view
     * with that id.
     */
    ImageView playerPic = null;
    ImageView hilightedStar = null;
    ImageView up = null;
    ImageView down= null;
    TextView count = null;
    TextView tv_Player = null;
    TextView tv_team = null;
    TextView tvOpp=null;
    TextView tvOpp1=null;
    TextView tvFpts = null;
    TextView  collapseButton=null;
}



/*********** Declaring inner ViewHolderChild class ***********/

public static class ViewHolderChild
{
    /**
     * Filled once in getChildView from db_design_new and reused for every recycled child row.
     */
    TextView tvTck = null;
    TextView tvAst = null;
    TextView tvSck = null;
    TextView tvInt = null;
    TextView tvPD= null;
    TextView tvFF= null;
    TextView tvFR= null;
    TextView tvTD=null;
    TextView tvComments=null;

}

}
