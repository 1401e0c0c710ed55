/*
 * Builds a YouTube player view as the whole screen and starts its initialization with this
 * activity as the listener. On success it loads the video whose id came in the intent's "id"
 * extra. On failure it shows a long toast built from the error_player string.
 */
package com.galvevex.studymantra.Video;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.galvevex.studymantra.R;

/**
 * Plays a recorded course video, the YouTube id in the "id" extra, from its start with the
 * player's own controls.
 */
public class ExoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YouTubePlayerView youTubeView = new YouTubePlayerView(this);
        setContentView(youTubeView);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            // loadVideo plays from the beginning, so it is skipped when wasRestored is true, which
            // keeps a player restored from saved state from being sent back to the start.
            player.loadVideo(getIntent().getStringExtra("id"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The failure result's text fills the format placeholder of the error_player string
        // resource.
        Toast.makeText(this, String.format(getString(R.string.error_player), result.toString()), Toast.LENGTH_LONG).show();
    }
}
