/*
 * Shows the team of each QB entry in a TeamsProjections as rows of a plain ListView. getInstance
 * stores the projections in the argument bundle under "teamsProjections_list". onCreateView reads
 * them back from there, copies the list returned by getQb into a new ArrayList and hands it, with
 * the inflater, to the nested QBAdapter. That adapter inflates one qb_design row per entry.
 */
package com.brivofen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.entities.QB;
import com.brivofen.entities.TeamsProjections;
import com.brivofen.fantasyguru.R;

import java.util.ArrayList;

public class TestFragment extends Fragment {
    TeamsProjections tPro;

    public TestFragment() {

    }

    /**
     * Passing the projections through setArguments lets the system rebuild the fragment with the
     * same data after recreation; putSerializable requires TeamsProjections to be Serializable.
     */
    public static TestFragment getInstance(TeamsProjections teamsProjections) {
        TestFragment f = new TestFragment();
        Bundle b = new Bundle(1);
        b.putSerializable("teamsProjections_list", teamsProjections);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A plain list: the shared qb_fragment_layout holds an ExpandableListView, which refuses
        // this adapter.
        View v = inflater.inflate(R.layout.qb_team_list, null);

        // Expects the fragment to come from getInstance; without arguments getArguments returns
        // null and this line throws.
        tPro = (TeamsProjections) getArguments().getSerializable("teamsProjections_list");

        // The adapter gets its own ArrayList copy rather than the list held by tPro.
        ArrayList<QB> Qb = new ArrayList<QB>(tPro.getQb());

        ListView list_view = (ListView) v.findViewById(R.id.qb_list);

        QBAdapter adapter = new QBAdapter(Qb, inflater);
        // Binds the Adapter to the ListView
        list_view.setAdapter(adapter);
        return v;
    }

    /**
     * Being static, the adapter keeps no reference to the fragment, only to the list and inflater
     * passed in.
     */
    public static class QBAdapter extends BaseAdapter {
        ArrayList<QB> Qb = null;
        LayoutInflater inflater;

        public QBAdapter() {
        }

        public QBAdapter(ArrayList<QB> list, LayoutInflater inflater) {
            this.Qb = list;
            this.inflater = inflater;

        }

        @Override
        public int getCount() {

            return Qb.size();
        }

        @Override
        public Object getItem(int position) {

            return Qb.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh qb_design row rather than reusing convertView.
            convertView = inflater.inflate(R.layout.qb_design, null);


            TextView tv_team = (TextView) convertView.findViewById(R.id.tvTeam);
            // Concatenating with "" turns whatever getTeam returns into text; a null team shows as
            // "null".
            tv_team.setText("" + Qb.get(position).getTeam());


            return convertView;
        }

    }


}
