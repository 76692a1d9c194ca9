/*
 * An activity that composes and posts a tweet through twitter4j, either as a new status or as a
 * reply, optionally with the device's location attached. onCreate reads the reply extras, wires
 * the views and starts CheckAndParseResponseThread with the intent's data URI. That task either
 * finishes an OAuth sign-in by saving an access token, or starts one by opening the sign-in page
 * in a browser. The static client, request token and activity carry that state from the instance
 * that starts sign-in to the instance opened by the callback. Send builds a client from the saved
 * token and posts on a background thread, reading the coordinates that the location task left in
 * geoPoints.
 */
package com.brivofen.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.fantasyguru.R;
import com.brivofen.utils.Const;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import twitter4j.GeoLocation;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 *
 * CustomTweetDialog: handles the tweeting of content.
 */
@SuppressWarnings("ALL")
public class CustomTweetDialogFragment extends FragmentActivity implements View.OnClickListener {


    private static final String tag = "CustomTweetDialogFrag";
    private TextView message;
    private ImageView send, cancle;
    private SharedPreferences mSharedPreferences;
    private ImageView img_addlocation;
    /**
     * Set when the add-location button is tapped and cleared in
     * GetLocationAsyncTask.onPostExecute; while it is set, Send does nothing.
     */
    private boolean isLookingForLocation = false;
    private TextView tv_location;
    /**
     * Becomes true only when a place name was found; SendTweetAsyncTask then attaches geoPoints to
     * the update.
     */
    private boolean isLocationAdded;

    /**
     * Static so that the client and request token created by askOAuth in one instance are still
     * there when checkAndParseResponse runs in the instance the callback URI opens.
     */
    private static Twitter twitter = null;
    private static RequestToken requestToken;
    /**
     * Static and reassigned in every onCreate, so it always refers to the latest instance; the
     * background tasks use it for toasts and finish().
     */
    private static Activity mActivity = null;
    /**
     * Index 0 holds latitude and index 1 longitude. GetLocationAsyncTask fills them whenever a
     * last known location exists, even if no place name is found.
     */
    private double[] geoPoints = new double[2];
    private long inReplyToStatusId;
    private boolean isReplyTo = false;
    private String screenName = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.send_tweet_dialog);
        Log.d(tag, "#########OnCreate called");
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        // The OAuth callback may bring only its URI and no extras; it composes a new tweet.
        if (extras == null) {
            extras = new Bundle();
        }
        Log.d(tag, "#########Extra is not null");
        isReplyTo = extras.getBoolean("isReplyTo");
        if (isReplyTo) {
            Log.d(tag, "#########IsReply to is TRUE");
            inReplyToStatusId = extras.getLong("id");
            Log.d(tag, "##########Status Id  Name is __________" + inReplyToStatusId);
            // The key is read exactly as spelled here, so the sender must put the screen name
            // under the same key.
            screenName = extras.getString("sreenname");
            Log.d(tag, "##########Screen Name is __________" + screenName);
        }

        send = (ImageView)findViewById(R.id.send);
        cancle =(ImageView)findViewById(R.id.cancel);
        img_addlocation = (ImageView) findViewById(R.id.img_addlocation);
        message = (TextView)findViewById(R.id.message);
        tv_location = (TextView)findViewById(R.id.tv_location);

        send.setOnClickListener(this);
        cancle.setOnClickListener(this);
        img_addlocation.setOnClickListener(this);
        // The access token and secret are stored here under two keys; isConnected tests only the
        // token key.
        mSharedPreferences = getSharedPreferences(Const.PREFERENCE_NAME, Context.MODE_PRIVATE);
        Uri uri = getIntent().getData();
        // Runs on a background thread, so the isConnected check below does not wait for it and
        // only logs the state at this moment.
        new CheckAndParseResponseThread().execute(uri);
        if (!isConnected()) {
            Log.d(tag, "Token is not saved already.....");


        } else {
            Log.d(tag, "Token is saved already.....");
        }
    }

    /**
     * Trades the callback's oauth_verifier and the saved request token for an access token and
     * stores both of its parts. Any exception is caught and yields false before anything is
     * written.
     */
    private boolean checkAndParseResponse(Uri uri) {
        boolean isEveryThingOk = true;
        String verifier = uri.getQueryParameter("oauth_verifier");
        try {
            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
                    verifier);

            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString("ACCESS_TOKEN_PLACEHOLDER", accessToken.getToken());
            e.putString("ACCESS_TOKEN_SECRET_PLACEHOLDER", accessToken.getTokenSecret());
            // commit() writes synchronously, so isConnected on the same thread sees the token
            // right after this returns.
            e.commit();
        } catch (Exception e) {
            e.printStackTrace();
            isEveryThingOk = false;
        }
        return isEveryThingOk;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.send:
                // A tap during a location lookup is silently ignored rather than queued.
                if (!isLookingForLocation) {
                    if (isConnected()) {
                        String[] data = new String[2];
                        data[0] = message.getText().toString();
                        // The task reads isReplyTo, screenName and the location fields when it
                        // runs, not when it is created.
                        new SendTweetAsyncTask().execute(new String[][]{data});
                    } else {
                        Toast.makeText(mActivity, "Problem in Authentication!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.img_addlocation:
                img_addlocation.setVisibility(View.GONE);
                tv_location.setText("Locating...");
                tv_location.setVisibility(View.VISIBLE);
                // This blocks Send until onPostExecute clears it when the lookup ends.
                isLookingForLocation = true;
                tv_location.invalidate();
                // The activity serves as the Context that the task uses to reach the location
                // service.
                new GetLocationAsyncTask().execute(mActivity);
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Any stored value counts as connected, even an empty string; only a missing key gives false.
     */
    public boolean isConnected() {
        return mSharedPreferences.getString("ACCESS_TOKEN_PLACEHOLDER", null) != null;
    }

    public void askOAuth() {
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        configurationBuilder.setOAuthConsumerKey(Const.CONSUMER_KEY);
        configurationBuilder.setOAuthConsumerSecret(Const.CONSUMER_SECRET);
        Configuration configuration = configurationBuilder.build();
        twitter = new TwitterFactory(configuration).getInstance();

        try {
            requestToken = twitter.getOAuthRequestToken("oauth://t4jsample");
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(requestToken.getAuthenticationURL())));
            mActivity.finish();
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses at most one geocoder result and joins its first three address lines with ", ". For
     * example, lines "A", "B" and "C" give "A, B, C". Returns null when there is no result or the
     * lookup throws IOException.
     */
    private String getLocationName(double latitude, double longitude) {
        String address = null;
        Geocoder geocoder;

        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 = max results to return

            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
                address = address + ", " + addresses.get(0).getAddressLine(1);
                address = address + ", " + addresses.get(0).getAddressLine(2);

                System.out.println("Address is : " + address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    private class CheckAndParseResponseThread extends AsyncTask<Uri, Void,Void>{
        @Override
        protected Void doInBackground(Uri... params) {
            Uri uri = params[0];
            boolean isOk = false;
            // Only a callback URI with the expected prefix is parsed; a plain launch has no data
            // URI and skips straight to the check below.
            if (uri != null && uri.toString().startsWith("oauth://t4jsample")) {
                isOk = checkAndParseResponse(uri);
            }
            // Sign-in starts only when no callback was handled successfully and no token is saved.
            // A device that is already signed in goes straight to composing.
            if (!isOk && !isConnected()) {
                new AskOauthThread().run();
            }
            return null;
        }

    }


    /**
     * Takes the last known GPS fix, falling back to the network provider; no fresh fix is
     * requested. Returns null when neither provider has a location, otherwise the reverse-geocoded
     * name.
     */
    private class GetLocationAsyncTask extends AsyncTask<Context, Void, String> {

        private LocationManager mLocationManager;
        private Context context;

        @Override
        protected String doInBackground(Context... params) {
            context = params[0];
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            final String locationName;
            if (location == null) {
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    Log.d(tag, "Location Not found");
                    return null;
                } else {
                    geoPoints[0] = location.getLatitude();
                    geoPoints[1] = location.getLongitude();
                }
            } else {
                geoPoints[0] = location.getLatitude();
                geoPoints[1] = location.getLongitude();
            }
            // The geocoder call can block on the network, which is why it runs here in
            // doInBackground and not on the UI thread.
            locationName = getLocationName(geoPoints[0], geoPoints[1]);
            return locationName;
        }

        @Override
        protected void onPostExecute(String result) {
            // Location is attached only when a place name was found; otherwise the add button
            // returns. Either way Send works again.
            if (result != null) {
                tv_location.setText(result);
                isLookingForLocation = false;
                isLocationAdded = true;
            } else {
                isLookingForLocation = false;
                tv_location.setVisibility(View.GONE);
                img_addlocation.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Called through run() directly from CheckAndParseResponseThread, so askOAuth executes on that
     * task's thread and no new thread is started.
     */
    private class AskOauthThread implements Runnable {
        @Override
        public void run() {
            askOAuth();
        }
    }

    /**
     * Replaces the static client with one built from the saved token pair, so each send uses the
     * credentials stored at that moment.
     */
    private class SendTweetAsyncTask extends AsyncTask<String[], Void, Boolean>{

        @Override
        protected Boolean doInBackground(String[]... params) {
            boolean isok = true;
            try {
                String[] data = params[0];
                // A missing token or secret becomes an empty string here; the send button is only
                // reachable once isConnected is true.
                String oauthAccessToken = mSharedPreferences.getString(
                        "ACCESS_TOKEN_PLACEHOLDER", "");
                String oAuthAccessTokenSecret = mSharedPreferences.getString(
                        "ACCESS_TOKEN_SECRET_PLACEHOLDER", "");
                ConfigurationBuilder confbuilder = new ConfigurationBuilder();
                Configuration conf = confbuilder
                        .setOAuthConsumerKey(Const.CONSUMER_KEY)
                        .setOAuthConsumerSecret(Const.CONSUMER_SECRET)
                        .setOAuthAccessToken(oauthAccessToken)
                        .setOAuthAccessTokenSecret(oAuthAccessTokenSecret).build();
                twitter = new TwitterFactory(conf).getInstance();

                GeoLocation geoLocation = null;
                if (isLocationAdded) {
                    geoLocation = new GeoLocation(geoPoints[0], geoPoints[1]);
                }
                twitter4j.Status status = null;
                if (isReplyTo) {
                    Log.d(tag, "Is Replying to : " + inReplyToStatusId);
                    // A reply prefixes the mention and links the parent status. For example,
                    // screenName "fan" and message "hi" give "@fan hi" with inReplyToStatusId set.
                    StatusUpdate statusUpdate = new StatusUpdate("@" + screenName + " " + data[0]);
                    statusUpdate.setInReplyToStatusId(inReplyToStatusId);
                    if (geoLocation != null) {
                        statusUpdate.setLocation(geoLocation);
                    }
                    status = twitter.updateStatus(statusUpdate);
                } else {
                    StatusUpdate statusUpdate = new StatusUpdate(data[0]);
                    if (geoLocation != null) {
                        statusUpdate.setLocation(geoLocation);
                    }
                    status =  twitter.updateStatus(statusUpdate);
                    Log.d(tag, "is updating his status");
                }
                Log.d(tag, "Status updated :" + status.getText());
            } catch (TwitterException e) {
                isok = false;
                e.printStackTrace();

            }

            return isok;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure nothing is shown and the activity stays open with the text intact.
            if (result) {
                Toast.makeText(mActivity, "Tweet Posted successfully", Toast.LENGTH_LONG).show();
                mActivity.finish();
            }
        }
    }

    /**
     * Draws a rule under each text line. It draws as many rules as fit the view's height, or more
     * if the text has more lines. For example, a height of 300 with line height 50 gives 6 rules,
     * but 8 lines of text give 8.
     */
    public static class LineEditText extends EditText {
        private Rect mRect = new Rect();
        private Paint mPaint = new Paint();

        public LineEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setColor(Color.BLACK);
        }

        @Override protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int line_height = getLineHeight();
            int count = height / line_height;

            if (getLineCount() > count) {
                count = getLineCount();
            }

            Rect r = mRect;
            Paint paint = mPaint;
            // Returns the first line's baseline and fills r with its bounds. r.left and r.right
            // set the length of every rule, and each rule sits 1 pixel below its baseline.
            int baseline = getLineBounds(0, r);

            for (int i = 0; i < count; i++) {

                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
                baseline += getLineHeight();

                super.onDraw(canvas);
            }
        }
    }


    /**
     * These lifecycle overrides only log the transition after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "#########onResume called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "#########onDestory called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "#########onStop called");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(tag, "#########onPause called");
    }
}
