/*
 * Lists the WR entries of a TeamsProjections in an ExpandableListView inflated from the shared
 * qb_fragment_layout. getInstance puts the projections in the arguments, and onCreateView only
 * inflates the layout. onViewCreated then runs with that view: it places the group indicator from
 * the display width, reads the projections back and attaches a WR_Fragment_ListAdapter over a copy
 * of getWR.
 */
package com.brivofen.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brivofen.adapters.WR_Fragment_ListAdapter;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.entities.WR;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class WRFragment extends Fragment {

    TeamsProjections tPro;

    public WRFragment() {

    }

    public static WRFragment getInstance(TeamsProjections teamsProjections) {

        WRFragment f = new WRFragment();
        Bundle b = new Bundle(1);
        b.putSerializable("teamsProjections_list", teamsProjections);
        f.setArguments(b);

        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        View v = inflator.inflate(R.layout.qb_fragment_layout, null);

        return v;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();

        Activity activity = getActivity();
        Display newDisplay = activity.getWindowManager().getDefaultDisplay();
        // Display.getWidth gives the width in pixels, which is the scale setIndicatorBounds
        // expects.
        int width = newDisplay.getWidth();
        Log.d("width", "Width :" + width);

        ExpandableListView list_view = (ExpandableListView) view.findViewById(R.id.qb_list);
        // Both bounds are measured back from the right edge; for a 1080-pixel display and helper
        // results of 70 and 10, the indicator spans 1010 to 1070.
        list_view.setIndicatorBounds(width - GlobalFunctions.GetDipsFromPixel(activity, 35), width - GlobalFunctions.GetDipsFromPixel(activity, 5));
        list_view.invalidate();


        tPro = (TeamsProjections) b.getSerializable("teamsProjections_list");

        // If no projections were stored, no adapter is set and the list stays empty.
        if (tPro != null) {
            Log.d("QBFragment", "Tpro = " + tPro.toString());
            ArrayList<WR> players = new ArrayList<WR>(tPro.getWR());
            Log.d("QBfrag", players.toString());

            WR_Fragment_ListAdapter adapter = new WR_Fragment_ListAdapter(activity, players);
            // Removing the default group arrow leaves any expand marker to the adapter's row
            // layouts.
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);


        }
    }
}
