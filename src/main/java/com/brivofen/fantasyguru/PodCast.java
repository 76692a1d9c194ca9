/*
 * Abstract base activity that adds a podcast player panel and a small restore icon to screens with
 * a sliding menu, driven by broadcasts. onCreate registers a receiver for the playback broadcasts
 * listed there. The receiver, the click handlers and the seek listener read and update the shared
 * MediaState flags and send play, pause and seek broadcasts. Subclasses set their layout and then
 * call initializeViews, which finds the panel views and restores their state from MediaState;
 * showPanel then opens the panel in a buffering state.
 */
package com.brivofen.fantasyguru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.brivofen.utils.MediaState;

/**
 * The class declares View.OnClickListener without an onClick of its own, so each concrete subclass
 * supplies it; the panel's own controls use the private onClickListener instead.
 */
public abstract class PodCast extends SlidingFragmentActivity implements
		View.OnClickListener {

	private static final String tag = "PodCast";
	private Activity mActivity = null;	
	protected SeekBar seekBar = null;	
	protected ImageView img_dismiss, play_pause;
	protected RelativeLayout rel_img_podcast, rel_podcast;
	protected	TextView title, date, currentTime, totaltime;
	/**
	 * Current spinner animation on the play button; startRotation replaces it and the duration and
	 * seek-completed broadcasts cancel it.
	 */
	protected	Animation rotation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(tag, "Enter onCreate()");
		mActivity = this;
		// The receiver stays registered until onDestroy, so panel updates arrive even while the
		// screen is stopped.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_TOTAL_DURATION");
		mIntentFilter.addAction("com.brivofen.fantasyguru.total_duration_of_podcast_file");
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_PLAY_BUTTON_FROM_LIST_IS_CLICKED");
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_COMPLETE");
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_SEEK_IS_COMPLETED");
		mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_SERVICE_GOING_TO_STOP");
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The total duration sets the bar's range, the seek listener, the total time label and
			// the pause icon, and ends buffering, which re-enables the play and dismiss buttons;
			// nothing happens if the layout has no seek bar.
			if (intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_TOTAL_DURATION")) {
				Log.d(tag, "enter Util.BROADCAST_TOTAL_DURATION");
				int totalDuration = intent.getIntExtra("com.brivofen.fantasyguru.total_duration_of_podcast_file", 0);
				if (seekBar != null) {
					Log.d(tag, "enter if: seekBar is not null");
					seekBar.setMax(totalDuration);
					seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
					totaltime.setText(convertTime(totalDuration));
					
					if (rotation != null) {
						rotation.cancel();
					}					
					MediaState.IsBuffering.setState(false);
					play_pause.setBackgroundResource(R.drawable.pause);
					play_pause.invalidate();					
				}
				else {
					Log.d(tag, "enter :oh seekBar is null");
				}
			}
			else if (intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.total_duration_of_podcast_file")) {
				// The same string serves as this branch's action and, in both branches, as the
				// extra key; here it moves the bar and current time label to the reported
				// position, defaulting to 0.
				int currentDuration = intent.getIntExtra(
						"com.brivofen.fantasyguru.total_duration_of_podcast_file", 0);
				
				if (seekBar != null) {
					
					seekBar.setProgress(currentDuration);
					
					currentTime.setText(convertTime(currentDuration));
				}
			}
			else if (intent.getAction().equalsIgnoreCase(
					"com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_COMPLETE")) {

				// When the panel is hidden, the restore icon is removed and the playback service
				// stopped; with the panel visible only the play icon is restored and the service
				// is left running.
				if (rel_podcast != null) {
					if (rel_podcast.getVisibility() == View.GONE) {

						rel_img_podcast.setVisibility(View.GONE);
						stopService(new Intent(getApplicationContext(),
								MyPlayPodCastService.class));
					} else {
						if (play_pause != null) {
							play_pause
									.setBackgroundResource(R.drawable.play);
							play_pause.invalidate();
						}
					}
				}
			}
			else if (intent.getAction().equalsIgnoreCase(
					"com.brivofen.fantasyguru.BROADCAST_SEEK_IS_COMPLETED")) {
				// Ends the buffering started by a seek in onStopTrackingTouch and shows the icon
				// matching IsPlaying.
				if (play_pause != null) {
					if (rotation != null) {
						rotation.cancel();
					}			
					MediaState.IsBuffering.setState(false);
					if(MediaState.IsPlaying.getState()){
						play_pause.setBackgroundResource(R.drawable.pause);
					}
					else{
						play_pause.setBackgroundResource(R.drawable.play);
					}
					play_pause.invalidate();
					
				}
			}
			else if (intent.getAction().equalsIgnoreCase(
					"com.brivofen.fantasyguru.BROADCAST_SERVICE_GOING_TO_STOP")) {
				Log.d(tag, "BroadCast: com.brivofen.fantasyguru.BROADCAST_SERVICE_GOING_TO_STOP");
				// The panel slides out, and the slide's end handler shows the restore icon again
				// only if IsPlaying is still true.
				if (rel_img_podcast!= null) {
					rel_img_podcast.setVisibility(View.GONE);
				}
				if (rel_podcast!= null) {
					doSlideToRight(rel_podcast);
				}
			}

		}
	};

	/**
	 * Must run after the subclass sets its content view. Each view may be absent from a layout, so
	 * each is checked before use; when IsPlaying is set, the pause icon, restore icon, total time,
	 * range and seek listener are restored from MediaState so a new screen matches ongoing
	 * playback.
	 */
	protected void initializeViews() {
		Log.d(tag, "################ Enter initializeViews()");
		
		img_dismiss = (ImageView) findViewById(R.id.img_dismiss);
		play_pause = (ImageView) findViewById(R.id.play);
		if(MediaState.IsPlaying.getState() && play_pause != null){
			play_pause.setBackgroundResource(R.drawable.pause);
		}
		rel_img_podcast = (RelativeLayout) findViewById(R.id.rel_img_podcast);
		if(MediaState.IsPlaying.getState() && rel_img_podcast != null){
			rel_img_podcast.setVisibility(View.VISIBLE);
		}
		rel_podcast = (RelativeLayout) findViewById(R.id.rel_podcast);
		
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		if(title != null){
			title.setText(MediaState.NAME.getStr());
			date.setText(MediaState.DATE.getStr());
		}
		currentTime = (TextView) findViewById(R.id.starttime);
		totaltime = (TextView) findViewById(R.id.endtime);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		// The seek listener is attached here when playback is already active, otherwise when the
		// total duration arrives.
		if(MediaState.IsPlaying.getState() && seekBar != null && totaltime != null){
			totaltime.setText(convertTime(MediaState.TotalDUration.getDuration()));
			seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
			seekBar.setMax(MediaState.TotalDUration.getDuration());
		}
		
		if (seekBar == null) {
			Log.d(tag, "********* oh seek bar is Null *********");
		}
		else {
			Log.d(tag, "********* HA HA HA not Null *********");
		}
		
		if (img_dismiss != null) {
			img_dismiss.setOnClickListener(onClickListener);
		}
		if (play_pause != null) {
			play_pause.setOnClickListener(onClickListener);
		}
		if (rel_img_podcast != null) {
			rel_img_podcast.setOnClickListener(onClickListener);
		}

		Log.d(tag, "Exit initializeViews()");
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Dismiss is ignored while buffering. When paused and not playing it closes the player
			// by hiding the icon and stopping the service; otherwise the restore icon is shown and
			// the panel slides away.
			case R.id.img_dismiss:
				if(!MediaState.IsBuffering.getState()){
					if(!MediaState.IsPlaying.getState() && MediaState.IsPause.getState()){
						rel_img_podcast.setVisibility(View.GONE);					
						stopService(new Intent(getApplicationContext(),
								MyPlayPodCastService.class));
					}
					else{					
					rel_img_podcast.setVisibility(View.VISIBLE);					
					doSlideToRight(rel_podcast);					
					}											
				}
				break;
			// Play is also ignored while buffering and otherwise toggles by broadcast. After
			// completion it resumes only when the recorded position is before the end, e.g. 30000
			// of 60000 resumes while 60000 of 60000 does nothing; a paused, uncompleted track
			// resumes directly, and with neither flag set a tap does nothing.
			case R.id.play:
				if(!MediaState.IsBuffering.getState()){
					if(MediaState.IsPlaying.getState()){
						MediaState.IsPlaying.setState(false);
						sendBroadcast(new Intent("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PAUSE"));
						play_pause.setBackgroundResource(R.drawable.play);	
					}
					else {
						if (MediaState.IsCompleted.getState()) {
							if(MediaState.CurrentDuration.getDuration() < MediaState.TotalDUration.getDuration()){
					    		sendBroadcast(new Intent("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PLAY"));
					    		MediaState.IsPlaying.setState(true);
					    		play_pause.setBackgroundResource(R.drawable.pause);
					    	}
						}
						else if(!MediaState.IsCompleted.getState() && MediaState.IsPause.getState()){
							MediaState.IsPlaying.setState(true);
							play_pause.setBackgroundResource(R.drawable.pause);
							sendBroadcast(new Intent("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PLAY"));
						}
					}
				}
				
					break;

				// Tapping the restore icon swaps it for the full panel, which slides in from the
				// right.
				case R.id.rel_img_podcast:
					rel_img_podcast.setVisibility(View.GONE);
					rel_podcast.setVisibility(View.VISIBLE);

					doSlideToLeft(rel_podcast);
				break;

			default:
				break;
			}

		}
	};

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// A seek is sent only when the user lets go of the thumb. startRotation sets IsBuffering,
		// which blocks the play and dismiss buttons until the seek-completed broadcast clears it.
		// The extra carries the bar's progress, in the same units as the duration used as its
		// maximum.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			play_pause.setBackgroundResource(R.drawable.buffering);
			startRotation(play_pause);	
			
			int progress = seekBar.getProgress();
			Intent intent = new Intent("com.brivofen.fantasyguru.BROADCAST_SEEK_TO");
			intent.putExtra("com.brivofen.fantasyguru.key_for_seek_to", progress);
			sendBroadcast(intent);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	/**
	 * Slides the panel in if it is hidden, fills title and date from MediaState and spins the
	 * button as buffering until the total-duration broadcast arrives; it expects initializeViews
	 * to have run and found these views.
	 */
	protected void showPanel() {		
		Log.d(tag, "Enter showPanel()");
		if(rel_podcast.getVisibility() == View.GONE){
			rel_podcast.setVisibility(View.VISIBLE);
			doSlideToLeft(rel_podcast);
		}	
				
		title.setText(MediaState.NAME.getStr());
		date.setText(MediaState.DATE.getStr());		
		
		play_pause.setBackgroundResource(R.drawable.buffering);
		startRotation(play_pause);
		Log.d(tag, "Exit showPanel()");
	}

	private void doSlideToRight(View id) {
		Animation anim = setLayoutAnim_slideToRight(id);
		id.startAnimation(anim);

	}

	protected void doSlideToLeft(View id) {
		Animation anim = setLayoutAnim_slideToLeft(id);
		id.startAnimation(anim);
		Log.d(tag, "doSlideToLeft()");
	}

	/**
	 * Slides the view right by its own width over 500 ms, then hides it and, if IsPlaying is still
	 * set, shows the restore icon in its place.
	 */
	private Animation setLayoutAnim_slideToRight(final View view) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if(MediaState.IsPlaying.getState()){
					rel_img_podcast.setVisibility(View.VISIBLE);
				}							
			}
		});
		
		
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		return animation;
	}

	/**
	 * Mirror of the right slide: the view enters from one width to the right over 500 ms and is
	 * set visible when the animation ends.
	 */
	private Animation setLayoutAnim_slideToLeft(final View view) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				view.setVisibility(View.VISIBLE);
			}
		});
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		return animation;
	}

	/**
	 * Formats a duration in milliseconds as hours:minutes:seconds.
	 */
	private String convertTime(int timeInMillis) {
		// Integer division truncates at each step and no field is zero-padded: 3723500 ms gives
		// 3723 s, 62 min and 1 h, then 2 min and 3 s, so "1:2:3".
		int seconds = timeInMillis / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;
		minutes -= hours*60;
		seconds -= minutes * 60 + hours*60*60;
		
		String time = hours + ":" + minutes + ":" + seconds;
		return time;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Marks playback as buffering and spins the view without end; the animation is kept in
	 * rotation so the receiver can cancel it when buffering ends.
	 */
	protected void startRotation(View view) {
		MediaState.IsBuffering.setState(true);
		Log.d(tag, "startRotation()");
		rotation = AnimationUtils.loadAnimation(PodCast.this, R.anim.rotation);
		rotation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(rotation);
	}
	
}
