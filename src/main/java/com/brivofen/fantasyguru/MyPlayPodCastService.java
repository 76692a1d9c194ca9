/*
 * Streams a podcast given by URL in a start intent and reports its progress through broadcasts and
 * the shared MediaState flags. onStartCommand calls setup, which creates one MediaPlayer with its
 * listeners on first use, then calls playStreaming, which prepares the stream on a worker thread.
 * onPrepared starts playback, records the durations, broadcasts the total and starts the progress
 * updater, which broadcasts the position every second while playing. A broadcast receiver handles
 * pause, play and seek requests. onDestroy releases the player, resets MediaState and announces
 * that the service is stopping.
 */
package com.brivofen.fantasyguru;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.brivofen.logger.Logger;
import com.brivofen.utils.MediaState;

import java.io.IOException;
import java.util.Locale;

public class MyPlayPodCastService extends Service {

	// Tag for debugging
	private static final String tag = "MyPlayPodCastService";
	/**
	 * The player is created lazily in setup, reused across start commands, and set back to null in
	 * onDestroy.
	 */
	protected MediaPlayer _player;
		
		// Handler that posts the periodic playback progress updates
		private final Handler handler = new Handler();
			
		/**
		 * Playback control receiver (pause, play, seek)
		 */
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(final Context context, final Intent intent) {
					// Pause acts only on an existing player that is playing. Afterwards IsPause is
					// the only MediaState flag left true.
					if(intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PAUSE"))
					{
						if(_player != null)
						{
							if(_player.isPlaying())
							{
								_player.pause();
								MediaState.IsPlaying.setState(false);
								MediaState.IsPause.setState(true);
								MediaState.IsCompleted.setState(false);
								MediaState.IsStoped.setState(false);
								
							}
						}
					}
					else if(intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PLAY"))
					{
						if(_player != null)
						{
							// Play acts only when the player is not playing. It restarts the
							// progress updater, because the updater stops reposting once playback
							// stops.
							if(!_player.isPlaying())
							{
								_player.start();
								MediaState.IsCompleted.setState(false);
								MediaState.IsPause.setState(false);
								MediaState.IsPlaying.setState(true);
								MediaState.IsStoped.setState(false);
								startPlayProgressUpdater();
							}
						}
						
					}
					else if(intent.getAction().equalsIgnoreCase("com.brivofen.fantasyguru.BROADCAST_SEEK_TO"))
					{
						// A missing extra gives 0, which seeks to the start. MediaPlayer.seekTo
						// takes milliseconds.
						int position = intent.getIntExtra("com.brivofen.fantasyguru.key_for_seek_to", 0); 
						if(_player != null)
						{
							_player.seekTo(position);
						}
					}
			}
		};
		
		@Override
		public IBinder onBind(Intent arg0) {
		    // Returning null means clients cannot bind; the service runs only through start
		    // commands.
		    return null;
		}

		@Override
		public void onCreate(){
		    super.onCreate();
		    Log.d(tag, "onCreate()");
		    
		    // The three control actions are registered once per service instance and unregistered
		    // in onDestroy.
		    IntentFilter mIntentFilter = new IntentFilter();
		    
		    mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PAUSE");
		    mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PLAY");
		    mIntentFilter.addAction("com.brivofen.fantasyguru.BROADCAST_SEEK_TO");
		    
		    registerReceiver(mBroadcastReceiver, mIntentFilter);
		    
		}

		@Override
		public void onDestroy() {
			// The player is paused, stopped, reset and then released before the reference is
			// cleared.
			if(_player != null)
			{
				_player.pause();
				_player.stop();
				_player.reset();
				_player.release();
			}
			
			MediaState.IsPlaying.setState(false);
			MediaState.IsPause.setState(false);
			MediaState.IsCompleted.setState(false);
			MediaState.IsStoped.setState(true);
			MediaState.TotalDUration.setDuration(0);
			MediaState.CurrentDuration.setDuration(0);
			// Clearing the reference ends the progress updater's chain, since its posted runnable
			// checks for null.
			_player = null;
			
			Intent intentBroadCast_ServiceStoped = new Intent("com.brivofen.fantasyguru.BROADCAST_SERVICE_GOING_TO_STOP");
			sendBroadcast(intentBroadCast_ServiceStoped);
			
			unregisterReceiver(mBroadcastReceiver);				
		    super.onDestroy();
		    Log.d("MyPlayPodCastService", "onDestroy()");
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
		    Log.d("MyPlayPodCastService", "onStartCommand()");
		    
		    if(intent != null)
		    {
		    	if(intent.getExtras()!=null)
			    {
		        	// Without the URL extra, the command only logs and starts nothing.
		        	String PlayPodCastUrl = intent.getExtras().getString("com.brivofen.fantasyguru.url_of_podcast_file");	    	
		        	if(PlayPodCastUrl != null)
		        	{
		        		Log.d("MyPlayPodCastService", "URL is: "+PlayPodCastUrl);
		        		
		        		setup();
		        		
		        		playStreaming(PlayPodCastUrl, startId);
		        	}
		        	else
		        	{
		        		Log.d("MyPlayPodCastService", "URL is Null");
		        	}
		            	
			    }
		    }
		    
		    return super.onStartCommand(intent, flags, startId);
		}
		
		private void setup() {

			// Listeners are attached only when the player is first created. Later commands reuse
			// the same player and listeners.
			if(_player == null)
			{
				_player = new MediaPlayer();
	            _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
	            {
	            	@Override
	                public void onPrepared(MediaPlayer player) 
	                {
	            		 player.start();
	            		 
	            		 // getDuration and getCurrentPosition are in milliseconds. Right after
	            		 // start, the current position is usually near 0.
	            		 MediaState.TotalDUration.setDuration(player.getDuration());
	            		 
	            		 MediaState.CurrentDuration.setDuration(player.getCurrentPosition());
	            		 
	            		 MediaState.IsCompleted.setState(false);
	            		 MediaState.IsPause.setState(false);
	            		 MediaState.IsPlaying.setState(true);
	            		 MediaState.IsStoped.setState(false);
	            		 
	            		 Intent intentBroadCast_TotalDuration = new Intent("com.brivofen.fantasyguru.BROADCAST_TOTAL_DURATION");
						 intentBroadCast_TotalDuration.putExtra("com.brivofen.fantasyguru.total_duration_of_podcast_file", player.getDuration());
						 sendBroadcast(intentBroadCast_TotalDuration);
						 
	            		 startPlayProgressUpdater();
	                }
	            });
	            
	            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	            {
	            	@Override
	            	public void onCompletion(MediaPlayer player)
	            	{
	            		 // On completion the flags mark the player as both paused and completed. A
	            		 // later play broadcast then calls start again, which restarts the stream
	            		 // from the beginning.
	            		 player.pause();
	            		 
	            		 MediaState.IsPause.setState(true);
	            		 MediaState.IsPlaying.setState(false);
	            		 MediaState.IsStoped.setState(false);
	            		 MediaState.IsCompleted.setState(true);
	            		 	            		 
						 Intent intentBroadCast = new Intent("com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_COMPLETE");
		    			 sendBroadcast(intentBroadCast);		    			 		    			 
	            	}
	            });
	            
	            _player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
	            {
	            	@Override
	            	public void onBufferingUpdate(
	      		          MediaPlayer mp, int percent) {
	            		
	            		
	            	}
	            });
	            
	            _player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
	            {
	            	@Override
	            	public void onSeekComplete(MediaPlayer player) {
	            		 					
	            		 Intent intentBroadCast = new Intent("com.brivofen.fantasyguru.BROADCAST_SEEK_IS_COMPLETED");
		    			 sendBroadcast(intentBroadCast);
	            		 
	            	}
	            });
	            
	            _player.setOnErrorListener(new MediaPlayer.OnErrorListener() 
	            {
	                @Override
	                public boolean onError(MediaPlayer player, int what, int extra) 
	                {
	                    // what and extra are logged, and reset returns the player to idle.
	                    // Returning true marks the error as handled, so the completion listener is
	                    // not called.
	                    String errorMessage = String.format(Locale.US, "mediaplayer error - what: %d, extra: %d", what, extra);
	                    Logger.e(tag, errorMessage);
	                    player.reset();
	                    
	                    return true;
	                }
	            });
			}
			else
			{
				Log.d(tag, "_Player is NOT Null");
			}
            
        }
		
		private void playStreaming(final String PlayPodCastUrl, final int startId) 
		{			
	        // prepare() blocks until the stream is ready, so it runs on a worker thread. The
	        // listeners fire on the main thread, where the player was created. The worker keeps its
	        // own player, which onDestroy may release and clear meanwhile (a released player only
	        // throws), and a later start command's worker waits until this one is done. A stream
	        // that cannot be prepared stops the service, unless a later start command came in.
	        final MediaPlayer player = _player;
	        new Thread(new Runnable() {
	        	@Override
	            public void run() {
	        		synchronized (player) {
	        		try
	        		{
		        		// Only a playing player is paused and stopped. reset works from any state
		        		// and clears the old source.
		        		if (player.isPlaying()) 
		        		{
		        			player.pause();
		        			player.stop();
		        		}
		        		player.reset();
		        		player.setDataSource(getApplicationContext(), Uri.parse(PlayPodCastUrl));
		        		player.prepare();
	        		} 
	        		catch (IllegalArgumentException e) 
	        		{
	        			Logger.i(tag, "========== IllegalArgumentException ===========");
	                    e.printStackTrace();
	                    stopSelf(startId);
	                } 
	        		catch (IllegalStateException e) 
	        		{
	        			Logger.i(tag, "========== IllegalStateException ===========");
	                    e.printStackTrace();
	                    stopSelf(startId);
	                } 
	        		catch (IOException e) 
	        		{
	        			Logger.i(tag, "========== IOException ===========");
	                    e.printStackTrace();
	                    stopSelf(startId);
	                }
	        		}
	            }
	        }).start();
	    }
		
		/** Reposts itself every second while playing and broadcasts the playback progress. */
		public void startPlayProgressUpdater() {
			
			// While playing, a runnable is posted one second ahead. It broadcasts the current
			// position and calls this method again, so after 65 seconds of play the broadcast
			// carries 65000. Its action string is the same text as its extra key, not
			// BROADCAST_TOTAL_DURATION.
			if(_player.isPlaying())
			{
				Runnable notification = new Runnable() 
				{
					public void run()
					{
						if(_player != null)
						{
							Intent intentBroadCast = new Intent("com.brivofen.fantasyguru.total_duration_of_podcast_file");
							intentBroadCast.putExtra("com.brivofen.fantasyguru.total_duration_of_podcast_file", _player.getCurrentPosition());
							
							MediaState.CurrentDuration.setDuration(_player.getCurrentPosition());
							
							sendBroadcast(intentBroadCast);
							
							startPlayProgressUpdater();
						}
					}
				};
				handler.postDelayed(notification, 1000);
				
			}
			else
			{
				// Once playback stops, the chain ends: the player is paused if it still exists,
				// and the flags are set to paused.
				if(_player != null)
				{
					_player.pause();
				}
				MediaState.IsPause.setState(true);
				MediaState.IsPlaying.setState(false);
				MediaState.IsStoped.setState(false);
			}
		}
	
}
