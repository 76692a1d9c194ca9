/*
 * Shows the QB entries of a TeamsProjections in an expandable list. The projections travel through
 * the fragment arguments under "teamsProjections_list": getInstance writes them, and onViewCreated
 * reads them, copies getQb() and gives the copy to QB_Fragment_ListAdapter.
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

import com.brivofen.adapters.QB_Fragment_ListAdapter;
import com.brivofen.entities.QB;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class QBFragment extends Fragment {

    TeamsProjections tPro;

    /**
     * Creates the fragment with its arguments. onViewCreated needs these arguments, since it calls
     * getArguments() without checking for null.
     */
    public static QBFragment getInstance(TeamsProjections projections) {
        QBFragment fragment = new QBFragment();
        Bundle b = new Bundle(1);
        b.putSerializable("teamsProjections_list", projections);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same qb_fragment_layout serves every position fragment.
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

        // Sets the indicator band from width minus the 35 offset to width minus the 5 offset; a
        // 1080-wide display with offsets unchanged gives 1045 to 1075.
        list_view.setIndicatorBounds(width - GlobalFunctions.GetDipsFromPixel(mActivity, 35.0F), width - GlobalFunctions.GetDipsFromPixel(mActivity, 5.0F));
        list_view.invalidate();
        tPro = (TeamsProjections) b.getSerializable("teamsProjections_list");
        // A null projection skips the adapter, leaving an empty list.
        if (tPro != null) {
            Log.d("QBFragment", "Tpro = " + tPro.toString());
            // The adapter gets a copy of getQb() rather than the projection's own collection.
            ArrayList<QB> players = new ArrayList<QB>(tPro.getQb());

            Log.d("QBfrag", players.toString());
            QB_Fragment_ListAdapter adapter = new QB_Fragment_ListAdapter(mActivity, players);
            // Removes the default group indicator before the adapter is attached.
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);
        }
    }
}
