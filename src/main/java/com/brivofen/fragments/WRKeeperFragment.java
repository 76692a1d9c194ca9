/*
 * Shows the WR list of a Keeper in an ExpandableListView built from the shared qb_fragment_layout.
 * getInstance stores the Keeper in the arguments. onCreateView only inflates the layout, and
 * onViewCreated then measures the display, places the group indicator near the right edge, reads
 * the Keeper back and binds a WRKeeper_Fragment_listAdapter over a copy of getWR.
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

import com.brivofen.adapters.WRKeeper_Fragment_listAdapter;
import com.brivofen.entities.Keeper;
import com.brivofen.entities.WR;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class WRKeeperFragment extends Fragment {
    Keeper tPro;

    public WRKeeperFragment() {

    }

    public static WRKeeperFragment getInstance(Keeper keeper) {

        WRKeeperFragment f = new WRKeeperFragment();
        Bundle b = new Bundle(1);
        // The Keeper goes under the same "teamsProjections_list" key that the other fragments use
        // for TeamsProjections; this fragment casts what it reads back to Keeper, so only a Keeper
        // may be stored here.
        b.putSerializable("teamsProjections_list", keeper);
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
        int width = newDisplay.getWidth();
        Log.d("width", "Width :" + width);

        ExpandableListView list_view = (ExpandableListView) view.findViewById(R.id.qb_list);
        // Bounds are pixel offsets from the right edge: with width 1080 and helper results 70 and
        // 10, the indicator sits between 1010 and 1070.
        list_view.setIndicatorBounds(width - GlobalFunctions.GetDipsFromPixel(activity, 35), width - GlobalFunctions.GetDipsFromPixel(activity, 5));
        list_view.invalidate();


        tPro = (Keeper) b.getSerializable("teamsProjections_list");

        // A missing Keeper leaves the list without an adapter, so nothing is shown.
        if (tPro != null) {
            Log.d("WRFragment", "Tpro = " + tPro.toString());
            ArrayList<WR> players = new ArrayList<WR>(tPro.getWR());
            Log.d("WRfrag", players.toString());

            WRKeeper_Fragment_listAdapter adapter = new WRKeeper_Fragment_listAdapter(activity, players);
            // The default group arrow is removed before the adapter is attached.
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);


        }
    }
}
