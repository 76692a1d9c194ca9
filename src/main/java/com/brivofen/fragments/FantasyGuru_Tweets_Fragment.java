/*
 * Shows a tweet timeline in a list and opens a follow-up action when its panel is tapped. onCreate
 * reads the type argument and starts GetTweets, which fetches one fixed account's timeline off the
 * UI thread and appends each status, as a TwitterFeed_FantasyGuru, to the fragment's data list.
 * onPostExecute then hides the progress dialog and wraps that same list in a TweetListAdapter
 * through setAdapter. The host activity must be a TwitterFeedHome, since both the fetch and the
 * click handler cast mActivity to it.
 */
package com.brivofen.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.entities.TwitterFeed_FantasyGuru;
import com.brivofen.fantasyguru.FantasyGuru;
import com.brivofen.fantasyguru.R;
import com.brivofen.fantasyguru.TwitterFeedHome;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;

public class FantasyGuru_Tweets_Fragment extends BaseFragment {
    private static final String tag = "FantasyGuru_Tweets";
    private ListView tweets_list = null;
    private RelativeLayout rvl_need_advice = null;

    private TweetListAdapter adapter = null;
    /**
     * Read from the "type" argument in onCreate and passed on to each adapter, which only logs it.
     */
    private String type;

    /**
     * Shared by GetTweets, which appends to it, and by every TweetListAdapter, which reads this
     * same list instead of a copy.
     */
    private List<TwitterFeed_FantasyGuru> data = new ArrayList<TwitterFeed_FantasyGuru>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, " onCreate");
        // Arguments must hold the "type" key before onCreate, because getArguments() is
        // dereferenced without a check.
        type = getArguments().getString("type");
        Log.d(tag, "Tupe is " + type);
        // Started in onCreate, not with the view, so the fetch runs once per fragment instance and
        // the filled data list outlives a recreated view.
        GetTweets get_tweets = new GetTweets();
        get_tweets.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(tag, " onActivityCreated");
        // Only setAdapter assigns adapter, so non-null here means GetTweets already finished
        // before this view was built, and the new list view gets an adapter over the filled data;
        // otherwise onPostExecute attaches it later.
        if (adapter != null) {
            Log.d(tag, " adapter is NOT null");
            setAdapter();
        } else {
            Log.d(tag, " adapter is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.twitter_feed_fragment, null);

        tweets_list = (ListView) v.findViewById(R.id.tweets_list);
        rvl_need_advice = (RelativeLayout) v.findViewById(R.id.rvl_need_advice);
        // The fragment itself receives the click; see onClick.
        rvl_need_advice.setOnClickListener(this);

        return v;
    }

    /**
     * Builds a new adapter over the shared data list each time; tweets_list must already have been
     * set by onCreateView.
     */
    private void setAdapter() {
        adapter = new TweetListAdapter(data, mActivity, type);
        tweets_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        ((TwitterFeedHome) mActivity).askGuruMore();
    }

    /**
     * Static, so it holds no reference to the fragment and gets everything it needs through the
     * constructor.
     */
    private static class TweetListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<TwitterFeed_FantasyGuru> tweets = null;
        private Context context;
        private String type;

        public TweetListAdapter(List<TwitterFeed_FantasyGuru> tweets, Context context, String type) {
            this.tweets = tweets;
            this.context = context;
            mInflater = LayoutInflater.from(this.context);
            this.type = type;
        }

        @Override
        public int getCount() {
            return tweets.size();
        }

        @Override
        public Object getItem(int position) {
            return tweets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new twitter_row on every call, without using convertView.
            View view = mInflater.inflate(R.layout.twitter_row, null);

            TextView name = (TextView) view.findViewById(R.id.name);
            TextView nickName = (TextView) view.findViewById(R.id.nickname);
            TextView message = (TextView) view.findViewById(R.id.message);
            ImageView imgProfile = (ImageView) view.findViewById(R.id.img_profile);
            Log.d(tag, "Tupe is " + type);
            TwitterFeed_FantasyGuru data = tweets.get(position);
            BaseFragment.imageLoader.displayImage(data.getImage(), imgProfile);
            name.setText(data.getName());
            // Prefixes the screen name, so "abc" shows as "@abc".
            nickName.setText("@" + data.getScreen_name());
            message.setText(data.getText());
            return view;
        }
    }

    private class GetTweets extends AsyncTask<Void, Void, List<TwitterFeed_FantasyGuru>> {

        @Override
        protected List<TwitterFeed_FantasyGuru> doInBackground(Void... params) {
            // doInBackground runs off the UI thread, so showing the dialog is posted to it, and
            // the fetch does not wait for the dialog to appear.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                }
            });

            Log.d("twitter", "start");
            Twitter twitter = ((TwitterFeedHome) mActivity).getTwitter();
            Log.d("twitter", "2 nd start");
            try {
                // Any exception here, from the network call or from reading a status, ends the
                // loop and returns null; statuses already appended stay in data.
                List<twitter4j.Status> timeline = twitter.getUserTimeline("FantasyGuruSite");

                Log.d("twitter", "timeline : size " + timeline.size());
                for (int i = 0; i < timeline.size(); i++) {
                    Log.d("twitter", "loop");
                    twitter4j.Status temp = timeline.get(i);
                    TwitterFeed_FantasyGuru obj = new TwitterFeed_FantasyGuru();
                    obj.setName(temp.getUser().getName());
                    obj.setScreen_name(temp.getUser().getScreenName());
                    obj.setCreated_date(temp.getCreatedAt().toLocaleString());
                    obj.setText(temp.getText());
                    obj.setImage(temp.getUser().getOriginalProfileImageURL());
                    obj.setStatusInId(temp.getId());
                    Log.d("twitter", "Name: " + temp.getUser().getName() + " , Uer Image : " + temp.getUser().getOriginalProfileImageURL() + " " + "Text :" + temp.getText() + " Created date :" + temp.getCreatedAt().toLocaleString());
                    // Entries keep the order in which the timeline returned them.
                    data.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Only a failed fetch returns null. onPostExecute builds the adapter from the shared
            // data list either way.
            return data;
        }

        @Override
        protected void onPostExecute(List<TwitterFeed_FantasyGuru> result) {
            super.onPostExecute(result);
            // Runs on the UI thread; the dialog is hidden and the adapter set whether or not the
            // fetch failed.
            hideProgressDialog();
            setAdapter();
            // A null result only adds a toast; whatever reached data before the failure is still
            // shown.
            if (result == null) {
                Toast.makeText(mActivity, "Error : " + FantasyGuru.No_SERVER_PAGE_ACCESS, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
