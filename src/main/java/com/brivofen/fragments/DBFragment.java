/*
 * A fragment that lists the DB players of a TeamsProjections in an expandable list. getInstance
 * stores the projections in the fragment arguments under "teamsProjections_list"; onViewCreated
 * reads them back, copies getDB() into a list and hands it to DB_Fragment_ListAdapter. When the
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

import com.brivofen.adapters.DB_Fragment_ListAdapter;
import com.brivofen.entities.DB;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.fantasyguru.R;
import com.brivofen.utils.GlobalFunctions;

import java.util.ArrayList;

public class DBFragment extends Fragment {

    TeamsProjections tPro;

    /**
     * Passing data through setArguments, not fields, lets the framework restore it when it
     * recreates the fragment.
     */
    public static DBFragment getInstance(TeamsProjections projections) {
        DBFragment mInstance = new DBFragment();
        Bundle mBundle = new Bundle(1);
        mBundle.putSerializable("teamsProjections_list", projections);
        mInstance.setArguments(mBundle);

        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; DFragment and DLFragment inflate this same layout and list
        // id.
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
            ArrayList<DB> players =new ArrayList<>(tPro.getDB());

            Log.d("QBfrag", players.toString());

            DB_Fragment_ListAdapter adapter = new DB_Fragment_ListAdapter(activity,players);
            list_view.setGroupIndicator(null);
            list_view.setAdapter(adapter);
        }
    }
}
