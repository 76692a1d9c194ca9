/*
 * Shows the TE entries of a Keeper in an expandable list. getInstance stores the Keeper under
 * "teamsProjections_list", the same key the projection fragments use, and onViewCreated reads it
 * back, copies getTE() and passes the copy to TEKeeper_Fragment_listAdapter.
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

import com.brivofen.adapters.TEKeeper_Fragment_listAdapter;
import com.brivofen.entities.Keeper;
import com.brivofen.entities.TE;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class TEKeeperFragment extends Fragment {

    Keeper tPro;

    /**
     * Takes a Keeper, which onViewCreated later casts back from the arguments.
     */
    public static TEKeeperFragment getInstance(Keeper keeper) {
        TEKeeperFragment fragment = new TEKeeperFragment();
        Bundle b = new Bundle(1);
        b.putSerializable("teamsProjections_list", keeper);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the qb_fragment_layout used by every position fragment.
        View v = inflater.inflate(R.layout.qb_fragment_layout, null);

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        Activity mActivity = getActivity();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        Log.d("width", "Width :" + width);
        ExpandableListView list_view = (ExpandableListView) view.findViewById(R.id.qb_list);


        // The band's bounds are width minus the 35 offset and width minus the 5 offset; a 720-wide
        // display with those offsets unchanged gives 685 and 715.
        list_view.setIndicatorBounds(width - GlobalFunctions.GetDipsFromPixel(mActivity, 35.0F), width - GlobalFunctions.GetDipsFromPixel(mActivity, 5.0F));
        list_view.invalidate();
        // The cast relies on getInstance having stored a Keeper under this key.
        tPro = (Keeper) b.getSerializable("teamsProjections_list");
        // With no Keeper, no adapter is set and the list stays empty.
        if (tPro != null) {
            Log.d("QBFragment", "Tpro = " + tPro.toString());
            // Copies the Keeper's TE collection so the adapter owns its own list.
            ArrayList<TE> players = new ArrayList<TE>(tPro.getTE());

            Log.d("QBfrag", players.toString());
            TEKeeper_Fragment_listAdapter adapter = new TEKeeper_Fragment_listAdapter(mActivity, players);
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);
        }
    }
}
