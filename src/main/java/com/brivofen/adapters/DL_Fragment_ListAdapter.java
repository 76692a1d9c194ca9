/*
 * Drives an expandable list in which each DL record becomes a group row with exactly one detail
 * child. Row views are inflated once and their subviews are cached in a holder kept in the view's
 * tag. On every draw, setData fills the group row and setChildData fills the child row, both from
 * the record at the group position. Positions serve as group and child objects and ids, and the
 * context and list from the constructor are the only state the row methods read.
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
import com.brivofen.entities.DL;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Util;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class DL_Fragment_ListAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies the inflater, the resources, the package name and the Picasso instance for every
     * row.
     */
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so each group position is a direct index into
     * it.
     */
    private ArrayList<DL> Dl = null;
    
    Boolean matchFound = false;

    public DL_Fragment_ListAdapter(Context context, ArrayList<DL> Dl)


    {
        this.context = context;
        this.Dl = Dl;
        
    }

    /**
     * Returns the boxed position; the detail data is read through the group position in
     * getChildView.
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
     * Only one child per group exists, so the record comes from groupPosition and childPosition is
     * ignored.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup parent)
    {
        ViewHolderChild holder;

        DL dl = Dl.get(groupPosition);

        // Inflates dl_child_row only when no recycled view is offered, and stores the lookups in
        // the tag for later reuse.
        if (view == null)
        {
            holder = new ViewHolderChild();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.dl_child_row, null);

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
            holder = (ViewHolderChild) view.getTag();
        }

        setChildData(holder, dl);
        return view;
    }


    /**
     * Always one detail row per group.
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
     * The group count follows the list size at call time, so a changed list is seen on the next
     * layout.
     */
    @Override
    public int getGroupCount() {
        return Dl.size();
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

        DL object =Dl.get(position);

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

        // Numbering is one-based: position 0 shows "1. ", because the addition happens before the
        // concatenation.
        holder.count.setText(position+1 + ". ");
        setData(holder, object,isExpanded);


        return view;
    }

    /**
     * Ids are positions, which move when records shift, so they are reported as not stable.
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
	private synchronized void setData(ViewHolder holder, DL dl, boolean isExpanded)
    {
        String player = dl.getPlayer().toString();

        // Each arrow is shown only for "Yes" in any letter case and is otherwise INVISIBLE, so it
        // keeps its space in the row.
        if(dl.getUp().equalsIgnoreCase("Yes"))
        {
            holder.up.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.up.setVisibility(View.INVISIBLE);
        }

        if(dl.getDn().equalsIgnoreCase("Yes"))
        {
            holder.down.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.down.setVisibility(View.INVISIBLE);
        }

        // A name made only of spaces splits to an empty array and leaves the row's views as they
        // were; only the first two words are used.
        String[] str = player.split(" ");
        // A one-word name has no last name; every row's picture, text and sign are set below.
        if(str.length > 0)
        {
            String firsname = str[0];
            String last_name= str.length > 1 ? str[1] : "";

        holder.hilightedStar.setVisibility(View.GONE);

        // For example, "J.R. Doe-Ray" becomes "_Doe-RayJ.R.", then "_Doe-RayJR", "_DoeRayJR" and
        // finally "_doerayjr".
        String drawAbleName = "_"+last_name+firsname;
        if(drawAbleName.contains("."))
            drawAbleName = drawAbleName.replace(".", "");
        if(drawAbleName.contains("-"))
            drawAbleName = drawAbleName.replaceAll("-", "");
        drawAbleName = drawAbleName.toLowerCase();

        // Yields 0 when no drawable matches that name; the result only chooses between a network
        // load and the fallback background.
        int resid =context.getResources().getIdentifier(drawAbleName, "drawable",context.getPackageName());
        if(isExpanded)
        {

            // In the expanded state, a missing drawable sets the fallback background, and a found
            // one leaves the picture as it was last bound.
            if(resid == 0)
            {
            	holder.playerPic.setBackgroundResource(R.drawable.allendwayne);
            }

        holder.tv_Player.setText(""+dl.getPlayer());
        holder.tv_team.setText(""+dl.getTeam());
        holder.tvFpts.setText(""+dl.getProjections());
        holder.collapseButton.setText("-");
        // When Util.checkSeason() is true, the row shows the bye value labelled "bye: "; otherwise
        // it shows the opponent labelled "vs: ".
        if(Util.checkSeason())
        {
            holder.tvOpp.setText(""+dl.getbye());
            holder.tvOpp1.setText("bye: ");
        }
        else
        {
            holder.tvOpp.setText(""+dl.getOpp());
            holder.tvOpp1.setText("vs: ");
        }

        }
        else
        {

            // In the collapsed state, a found drawable triggers a load of the remote picture keyed
            // by the record id, not by the name.
            if(resid != 0)
            {
                // The id is concatenated as is, with no whitespace stripped; Picasso shows the
                // fallback drawable while loading and if the load fails.
                String imgURL = "https://media.example/sites/default/public/players/profile/"+dl.getId()+".jpg";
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


            holder.tv_Player.setText(""+dl.getPlayer());
            holder.tv_team.setText(""+dl.getTeam());
            holder.tvFpts.setText(""+dl.getProjections());
            holder.collapseButton.setText("+");
            if(Util.checkSeason())
            {
                holder.tvOpp.setText(""+dl.getbye());
                holder.tvOpp1.setText("bye: ");
            }
            else
            {
                holder.tvOpp.setText(""+dl.getOpp());
                holder.tvOpp1.setText("vs: ");
            }

        }
    }

        String imgURL = "https://media.example/sites/default/public/players/profile/"+dl.getId()+".jpg";
        Log.i("adapter", "URl is : "+imgURL);
        Picasso.with(context)
        .load(imgURL)
        .placeholder(R.drawable.allendwayne)
        .error(R.drawable.allendwayne)
        .into(holder.playerPic);

}

/**
 * Writes the nine detail values into the child row as text; a null value prints as "null".
 */
private synchronized void setChildData(ViewHolderChild holder, DL dl)
{
    ///////////////allprojections//////////
    holder.tvTck.setText(""+dl.getTck());
    holder.tvAst.setText(""+dl.getAst());
    holder.tvSck.setText(""+dl.getSck());
    holder.tvInt.setText(""+dl.getiNT());
    /////////////////////////Details Projection/////////////////
    holder.tvPD.setText(""+dl.getPd());
    holder.tvFF.setText(""+dl.getFf());
    holder.tvFR.setText(""+dl.getFr());
    holder.tvTD.setText(""+dl.getTd());
    holder.tvComments.setText(""+dl.getComments());

}


/*********** Declaring inner ViewHolder class ***********/

public static class ViewHolder
{
    /**
     * Set up once per inflated group row in getGroupView and read back from the tag on reuse.
     */
    ImageView playerPic = null;
    ImageView hilightedStar = null;
    TextView collapseButton=null;
    ImageView up = null;
    ImageView down= null;
    TextView count = null;
    TextView tv_Player = null;
    TextView tv_team = null;
    TextView tvOpp=null;
    TextView tvOpp1=null;
    TextView tvFpts = null;

}



/*********** Declaring inner ViewHolderChild class ***********/

public static class ViewHolderChild
{
    /**
     * Bound to dl_child_row views in getChildView; a field is null if the layout has no matching
     * id.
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
