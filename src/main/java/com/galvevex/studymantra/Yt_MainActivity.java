/*
 * Portrait YouTube player screen with custom controls. initui() builds the layout, starts player
 * initialization, and wires the buttons and seek bars. onInitializationSuccess stores the player,
 * loads the video whose id comes in the "id" extra, and attaches the listeners. Once the video
 * loads, playback seeks to the "pos" extra and starts, and while it plays a Handler runnable
 * refreshes the remaining-time label every 100 ms. The minimize button hands the video id and
 * current position to Yt_MainActivityLandScpe and finishes this activity, while a second seek bar
 * controls the music stream volume.
 */
package com.galvevex.studymantra;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.galvevex.studymantra.controllers.AppController;

public class Yt_MainActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, View.OnClickListener{

	/**
	 * Request code passed to the recovery dialog; onActivityResult matches it to know that
	 * initialization should be retried.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;



	// YouTube player view
	private YouTubePlayerView youTubeView;
	/**
	 * Created in initui(); the playback listeners and the runnable call it, so they rely on
	 * initui() having run in onCreate.
	 */
	private Handler mHandler = null;
	private View mPlayButtonLayout;
	private ImageView mPlay;
	private ImageView maximize;
	private ImageView minimize;
	private ImageView mStop;
	private TextView mPlayTimeTextView;
	private SeekBar mSeekBar;

	// YouTubePlayer instance
	private YouTubePlayer mPlayer;
	/**
	 * Used by the volume seek bar: it supplies the range and the current level, and receives each
	 * new level.
	 */
	AudioManager audioManager;
	SeekBar seekbar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Builds the UI and starts player initialization; the player callbacks arrive later and
        // use the views found here.
        initui();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		// A recoverable error shows a dialog whose result returns to onActivityResult with
		// RECOVERY_DIALOG_REQUEST; any other error shows only a toast built from the error_player
		// format string.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.error_player), result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// A null player leaves mPlayer null, and the null checks elsewhere treat that as not
		// ready.
		if (null == player) return;

		mPlayer = player;

		displayCurrentTime();

		// A restored player already has its video, so the id is loaded only on a fresh start.
		if (!wasRestored) {
			player.loadVideo(getIntent().getStringExtra("id"));
		}
		// The chromeless style hides YouTube's own controls, which is why the custom control
		// layout is made visible next.
		player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
		mPlayButtonLayout.setVisibility(View.VISIBLE);
		// The state listener's onLoaded does the seek and starts playback once the loaded video is
		// ready.
		player.setPlayerStateChangeListener(mPlayerStateChangeListener);
		player.setPlaybackEventListener(mPlaybackEventListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Initialization is retried whatever resultCode comes back, as long as the request came
	    // from the recovery dialog.
	    if (requestCode == RECOVERY_DIALOG_REQUEST) {
	        // Retry initialization if user performed a recovery action
	        getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
	    }
	}

	private YouTubePlayer.Provider getYouTubePlayerProvider() {
		return  (YouTubePlayerView) findViewById(R.id.youtube_view_one);
	}
	
	/*
	* Track youtube playback and update the remaining time
	* in the text view
	* */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Update video position
			displayCurrentTime();
			// Re-posts itself, forming a 100 ms refresh loop that continues until removeCallbacks
			// is called from onPaused or onStopped.
			mHandler.postDelayed(this , 100);
		}
	};

	// Display remaining time in the textview
	private void displayCurrentTime() {
		if (null == mPlayer) return;
		// Shows remaining time rather than elapsed time: the duration minus the current position.
		String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
		// To show Left time
		mPlayTimeTextView.setText(formattedTime);
	}

	private String formatTime(int millis) {
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;

		// Hours appear only when non-zero; otherwise "--:" fills their place. For example, 125000
		// ms gives 125 s, 2 min and 0 h, so "--:02:05", while 3723000 ms gives 3723 s, 62 min and
		// 1 h, so "1:02:03".
		return (hours == 0 ? "--:" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60 );
	}

	/* YouTube player listener */
	// These are the main listenres for the youtubeplayerView
	YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

		@Override
		public void onPaused() {
			// Stop time updates
			mHandler.removeCallbacks(runnable);
		}

		@Override
		public void onPlaying() {
			// Start time updates
			mHandler.postDelayed(runnable, 100);
		}

		@Override
		public void onStopped() {
			mHandler.removeCallbacks(runnable);
		}

		@Override
		public void onBuffering(boolean isBuffering) {}

		@Override
		public void onSeekTo(int newPositionMillis) {
			// A seek also restarts the refresh loop so the label catches up with the new position.
			mHandler.postDelayed(runnable, 100);
		}

	};

	YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

		@Override
		public void onAdStarted() {
			Log.w("BTAG", "On Ad");

		}

		@Override
		public void onError(YouTubePlayer.ErrorReason arg0) {
			Log.w("BTAG", "On  eRror");
			Log.w("BTAG", "On  eRror" + arg0);
		}

		@Override
		public void onLoaded(String arg0) {
			mStop.setVisibility(View.VISIBLE);
			mPlay.setVisibility(View.GONE);

			// The "pos" extra is a string of milliseconds; the two player screens pass it to each
			// other from getCurrentTimeMillis().
			mPlayer.seekToMillis(Integer.parseInt(getIntent().getStringExtra("pos")));
			/** start video */
			mPlayer.play();

			Log.w("BTAG", "On loaded");
		}

		@Override
		public void onLoading() {
			Log.w("BTAG", "On loadeding");
		}

		@Override
		public void onVideoEnded() {
		}

		@Override
		public void onVideoStarted() {
			displayCurrentTime();
		}

	};
	/* SeekBar listener for control media position */
	SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (null == mPlayer) return;
			// Calculate current duration for seek
			int seekTime = mPlayer.getDurationMillis() * progress / 100;
			mPlayer.seekToMillis(seekTime);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.play_video:
				if (null != mPlayer) {
					// Swaps the visible button so that only pause shows while playing; the pause
					// case does the reverse.
					if (!mPlayer.isPlaying()) {
						mStop.setVisibility(View.VISIBLE);
						mPlay.setVisibility(View.GONE);
						mPlayer.play();
					}
				}
				break;
			case R.id.pause_video:
				if (null != mPlayer && mPlayer.isPlaying()) {
					mStop.setVisibility(View.GONE);
					mPlay.setVisibility(View.VISIBLE);
					mPlayer.pause();
				}
				break;
			case R.id.maximize:
				if (null != mPlayer) {
					mPlayer.setFullscreen(true);
				}
				break;
			case R.id.minimize:
				// Writes the static orientation field before switching screens.
				AppController.orientation = "Port";

				finish();
				// Passes on the same video id. The position is the player's current time, or the
				// incoming "pos" extra if the player never initialized, so the landscape screen
				// resumes at that point.
				startActivity(new Intent(Yt_MainActivity.this,Yt_MainActivityLandScpe.class).putExtra("id", getIntent().getStringExtra("id")).putExtra("pos", null == mPlayer ? getIntent().getStringExtra("pos") : ""+mPlayer.getCurrentTimeMillis()));
				break;
		}
	}
	
	
	public void initui()
	{

        setContentView(R.layout.activity_custom_player);
        youTubeView = findViewById(R.id.youtube_view_one);
        // Initialization is asynchronous, and its result arrives through onInitializationSuccess
        // or onInitializationFailure on this activity.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        mPlayButtonLayout = findViewById(R.id.video_control);
        mPlay = findViewById(R.id.play_video);
        mStop = findViewById(R.id.pause_video);

        mPlayTimeTextView = findViewById(R.id.play_time);
        mSeekBar = findViewById(R.id.video_seekbar);
        // listeners
        mPlay.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        maximize = findViewById(R.id.maximize);
        minimize = findViewById(R.id.minimize);
		seekbar = findViewById(R.id.seekbar);
		maximize.setOnClickListener(this);
		minimize.setOnClickListener(this);
        mHandler = new Handler();

		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Matching the seek bar range to the stream's own maximum lets progress values be used
		// directly as volume levels.
		seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekbar.setProgress(currentVolume);
        /*
        * this listener sets the music volume when user slides the volume seek bar
        * */

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A flags value of 0 sets the level without showing the system volume panel or
				// playing a sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

	}
}
