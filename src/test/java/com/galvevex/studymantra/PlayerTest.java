/*
 * Robolectric tests of the YouTube-based players: the portrait and landscape activities' countdown
 * label, play/pause, seek, volume and fullscreen controls, the hand-off between the two at the
 * current position, the ExoPlayer activity, and reloading after the recovery dialog. Most tests
 * start an activity through start with an "id" extra and a "pos" extra in milliseconds. They then
 * move the looper clock with play and read the play_time label. The expected labels count down
 * from ten minutes: pos 60000 shows "--:09:00". Leaving one player for the other is checked
 * through assertOpened, which reads the intent the activity started.
 */
package com.galvevex.studymantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvevex.studymantra.Video.ExoPlayer;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * setClass addresses the intent to the activity under test, and idling afterwards runs the
     * work the activity posted during setup.
     */
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        T activity = Robolectric.buildActivity(type,
                extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T start(Class<T> type, String pos) {
        return start(type, new Intent().putExtra("id", "v1").putExtra("pos", pos));
    }

    /**
     * Advances the main looper's clock by millis and runs everything due by then, which is how
     * playback time passes in these tests.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.play_time)).getText().toString();
    }

    // Robolectric's clock steps a frame (15 ms) when the views change, so "pos" may be a bit later.
    private static void assertOpened(Activity activity, Class<?> type, int pos) {
        // Only the next started intent is read, so each call checks one hand-off.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("id"));
        int sent = Integer.parseInt(next.getStringExtra("pos"));
        // The 100 ms window covers those frame steps; for example, a 2000 ms position may arrive
        // as 2015.
        assertTrue(sent + " ms", sent >= pos && sent < pos + 100);
        // Each hand-off is expected to close the activity it leaves.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portraitSeeksToPosThenPausesSeeksAndPlaysAgain() {
        Yt_MainActivity activity = start(Yt_MainActivity.class, "60000");
        View play = activity.findViewById(R.id.play_video);
        View pause = activity.findViewById(R.id.pause_video);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_control).getVisibility());
        assertEquals("--:09:00", text(activity));
        // 60000 + 4500 = 64500 ms played; 600 s minus 64.5 s leaves 535.5 s, shown truncated as
        // 08:55.
        play(4500);
        assertEquals("--:08:55", text(activity));

        pause.performClick();
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        ((SeekBar) activity.findViewById(R.id.video_seekbar)).setProgress(50);
        play(4500);
        assertEquals("--:05:00", text(activity));

        play.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        // Playback resumes from 05:00, so 4500 ms later the label shows 04:55.
        play(4500);
        assertEquals("--:04:55", text(activity));
    }

    @Test
    public void portraitSetsVolumeAndFullscreenAndMinimizesToLandscapeAtThePosition() {
        Yt_MainActivity activity = start(Yt_MainActivity.class, "0");
        AudioManager audio = activity.getSystemService(AudioManager.class);
        SeekBar volume = activity.findViewById(R.id.seekbar);
        // The volume bar's range is the device's music stream range, and moving the bar sets that
        // stream's volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The flag is masked so that other window flags don't affect the comparison.
        assertEquals(0, activity.getWindow().getAttributes().flags & fullscreen);
        activity.findViewById(R.id.maximize).performClick();
        assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);

        play(2000);
        activity.findViewById(R.id.minimize).performClick();
        assertOpened(activity, Yt_MainActivityLandScpe.class, 2000);
    }

    @Test
    public void landscapeSeeksOnlyToAPositivePosHidesControlsAndReturnsToPortrait() {
        // At pos 0 the landscape player shows the full 10:00 and keeps its control bar hidden.
        Yt_MainActivityLandScpe fromStart = start(Yt_MainActivityLandScpe.class, "0");
        assertEquals(View.GONE, fromStart.findViewById(R.id.video_control).getVisibility());
        assertEquals("--:10:00", text(fromStart));
        assertTrue(fromStart.findViewById(R.id.maximize).isShown());
        fromStart.findViewById(R.id.maximize).performClick();
        assertOpened(fromStart, Yt_MainActivity.class, 0);

        // create() alone stops before start and resume, so maximize is tapped before the player
        // has reached the activity.
        Yt_MainActivityLandScpe early = Robolectric.buildActivity(Yt_MainActivityLandScpe.class, new Intent(RuntimeEnvironment
                .getApplication(), Yt_MainActivityLandScpe.class).putExtra("id", "v1").putExtra("pos", "5000")).create().get();
        // Tapped before the player is handed over: the given position goes on.
        early.findViewById(R.id.maximize).performClick();
        assertOpened(early, Yt_MainActivity.class, 5000);

        Yt_MainActivityLandScpe later = start(Yt_MainActivityLandScpe.class, "5000");
        // A positive pos is applied: 5000 ms in shows 09:55, and 2000 ms more of play makes the
        // hand-off carry 7000.
        assertEquals("--:09:55", text(later));
        play(2000);
        assertTrue(later.findViewById(R.id.minimize).isShown());
        later.findViewById(R.id.minimize).performClick();
        assertOpened(later, Yt_MainActivity.class, 7000);
    }

    @Test
    public void exoPlayerPlaysTheVideoIdFromItsStart() {
        ExoPlayer activity = start(ExoPlayer.class, new Intent()
                .putExtra("id", "v1").putExtra("videoId", "7").putExtra("courseId", "3"));
        // The view keeps no player: hand the activity one more from its own view, and watch that.
        YouTubePlayerView view = (YouTubePlayerView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Single-slot arrays let the anonymous listener store results, since it may only capture
        // effectively final locals.
        YouTubePlayer[] player = new YouTubePlayer[1];
        String[] loaded = new String[1];
        // A second initialize on the same view gives the test a player object; forwarding success
        // to the activity lets it load and play on that player as it would on its own.
        view.initialize("key", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer p,
                    boolean wasRestored) {
                activity.onInitializationSuccess(provider, p, wasRestored);
                player[0] = p;
                p.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    public void onLoading() { }
                    public void onLoaded(String id) { loaded[0] = id; }
                    public void onAdStarted() { }
                    public void onVideoStarted() { }
                    public void onVideoEnded() { }
                    public void onError(YouTubePlayer.ErrorReason reason) { }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                    YouTubeInitializationResult result) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The loaded id is expected to be the "id" extra, not "videoId".
        assertEquals("v1", loaded[0]);
        assertTrue(player[0].isPlaying());
        // Playback starts at 0 whatever the other extras hold, and the clock moves it by exactly
        // the time played.
        assertEquals(0, player[0].getCurrentTimeMillis());
        play(3000);
        assertEquals(3000, player[0].getCurrentTimeMillis());
    }

    @Test
    public void recoveryDialogResultLoadsTheVideoAgain() {
        Yt_MainActivity activity = start(Yt_MainActivity.class, "60000");
        // 60000 + 29500 = 89500 ms; 600 s minus 89.5 s leaves 510.5 s, shown as 08:30.
        play(29500);
        assertEquals("--:08:30", text(activity));

        // A RESULT_OK for request code 1 is expected to load the video again from the "pos" it was
        // started with, so the label goes back to 09:00 instead of staying at 08:30.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("--:09:00", text(activity));
        play(4500);
        assertEquals("--:08:55", text(activity));
        // Reloading keeps the activity open instead of finishing it.
        assertFalse(activity.isFinishing());
    }
}
