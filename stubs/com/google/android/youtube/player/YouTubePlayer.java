package com.google.android.youtube.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the YouTube Android Player API, a video renderer that is not rebuilt here. It draws
 * nothing: it keeps the loaded video id, a position that moves with the clock while it plays and a
 * playing state, and calls the listeners as a real player would. Every video lasts ten minutes.
 */
public class YouTubePlayer {

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    public enum ErrorReason { NETWORK_ERROR, UNKNOWN }

    static final int DURATION_MILLIS = 10 * 60 * 1000;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackEventListener playbackEventListener;
    private PlayerStateChangeListener playerStateChangeListener;
    private String videoId;
    private int positionMillis;
    // The clock time at which playing last started or seeked, -1 while not playing.
    private long playingSince = -1;

    YouTubePlayer(View view) {
        this.view = view;
    }

    // Loads the video and plays it from its start. The listeners hear of it later, once the caller
    // has set them.
    public void loadVideo(final String id) {
        videoId = id;
        positionMillis = 0;
        playingSince = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!id.equals(videoId)) return;
                if (playerStateChangeListener != null) {
                    playerStateChangeListener.onLoading();
                    playerStateChangeListener.onLoaded(id);
                }
                play();
                if (playerStateChangeListener != null) playerStateChangeListener.onVideoStarted();
            }
        });
    }

    public void play() {
        if (videoId == null || isPlaying()) return;
        playingSince = SystemClock.uptimeMillis();
        if (playbackEventListener != null) playbackEventListener.onPlaying();
    }

    public void pause() {
        if (!isPlaying()) return;
        positionMillis = getCurrentTimeMillis();
        playingSince = -1;
        if (playbackEventListener != null) playbackEventListener.onPaused();
    }

    public void seekToMillis(int milliSeconds) {
        positionMillis = Math.max(0, Math.min(milliSeconds, getDurationMillis()));
        if (isPlaying()) playingSince = SystemClock.uptimeMillis();
        if (playbackEventListener != null) playbackEventListener.onSeekTo(positionMillis);
    }

    public boolean isPlaying() {
        return playingSince >= 0;
    }

    public int getCurrentTimeMillis() {
        if (!isPlaying()) return positionMillis;
        return (int) Math.min(getDurationMillis(), positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    public int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    // Fullscreen hides the status bar of the activity that shows the player.
    public void setFullscreen(boolean fullscreen) {
        Activity activity = (Activity) view.getContext();
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // The stand-in draws no controls, so every style looks the same.
    public void setPlayerStyle(PlayerStyle style) {
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }
}
