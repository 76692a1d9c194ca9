/*
 * A fragment that lists the DL players of a TeamsProjections in an expandable list. getInstance
 * stores the projections in the fragment arguments under "teamsProjections_list"; onViewCreated
 * reads them back, copies getDL() into a list and hands it to DL_Fragment_ListAdapter. When the
 * argument is null, the list is shown without an adapter.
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

import com.brivofen.adapters.DL_Fragment_ListAdapter;
import com.brivofen.entities.DL;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class DLFragment extends Fragment {

    TeamsProjections tPro;

    /**
     * Passing data through setArguments, not fields, lets the framework restore it when it
     * recreates the fragment.
     */
    public static DLFragment getInstance(TeamsProjections projections) {
        DLFragment mInstance = new DLFragment();
        Bundle mBundle = new Bundle(1);
        mBundle.putSerializable("teamsProjections_list", projections);
        mInstance.setArguments(mBundle);

        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the list id R.id.qb_list comes from this layout, which
        // DBFragment and DFragment also use.
        return inflater.inflate(R.layout.qb_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        Activity activity = getActivity();
        Display newDisplay = activity.getWindowManager().getDefaultDisplay();
        int width = newDisplay.getWidth();
        Log.d("width", "Width :" + width);
        ExpandableListView list_view = (ExpandableListView) view.findViewById(R.id.qb_list);
        // Places the indicator in a strip at the right edge of the screen width, using offsets
        // derived from 35 and 5 by GlobalFunctions.GetDipsFromPixel.
        list_view.setIndicatorBounds(width - GlobalFunctions.GetDipsFromPixel(activity, 35), width - GlobalFunctions.GetDipsFromPixel(activity, 5));
        list_view.invalidate();

        tPro = (TeamsProjections) bundle.getSerializable("teamsProjections_list");
        if (tPro != null) {
            Log.d("QBFragment", "Tpro = "+ tPro.toString());
            // The adapter gets its own ArrayList, so adding or removing items in it leaves the
            // list held by tPro unchanged.
            ArrayList<DL> players =new ArrayList<>(tPro.getDL());

            Log.d("QBfrag", players.toString());

            DL_Fragment_ListAdapter adapter = new DL_Fragment_ListAdapter(activity,players);
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);
        }
    }
}
