/*
 * Robolectric tests of list and page screens that need no server: five adapters' title filters,
 * two activities loading their "url" extra into a WebView, and the video lecture fragment with its
 * card adapter. The filter test builds the same three titles into each adapter's own model type
 * through models. It then drives each adapter's Filter through filter, which turns the
 * asynchronous result into a count. The card test first checks that the fragment's own list is
 * empty, then swaps in a VideoAdapter over two hand-built entries and reads the laid-out cards
 * back through text.
 */
package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.studymantra.activities.ActNotes;
import com.galvevex.studymantra.activities.ActPSet;
import com.galvevex.studymantra.adapters.AdpMyVideos;
import com.galvevex.studymantra.adapters.AdpPDF;
import com.galvevex.studymantra.adapters.AdpPSats;
import com.galvevex.studymantra.adapters.AdpPosts;
import com.galvevex.studymantra.adapters.AdpVideos;
import com.galvevex.studymantra.models.CoursesModel;
import com.galvevex.studymantra.models.PSATAppModel;
import com.galvevex.studymantra.models.PostDataModel;
import com.galvevex.studymantra.models.VideosModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Two of the three titles contain "algebra" in some letter case, so a case-blind filter keeps
     * 2, and an empty query brings back all 3.
     */
    private static final List<String> TITLES = Arrays.asList("Algebra Basics", "Organic Chemistry", "Linear ALGEBRA");

    @Test
    public void titleFiltersMatchAnyCaseAndEmptyQueryRestores() {
        Context context = RuntimeEnvironment.getApplication();
        List<RecyclerView.Adapter<?>> adapters = Arrays.asList(
                new AdpPosts(models(t -> { PostDataModel m = new PostDataModel(); m.setTitle(t); return m; }), context),
                new AdpPDF(models(t -> { CoursesModel m = new CoursesModel(); m.setTitle(t); return m; }), context),
                new AdpPSats(models(t -> { PSATAppModel m = new PSATAppModel(); m.setTitle(t); return m; }), context, null),
                new AdpVideos(models(ListsTest::video), context),
                new AdpMyVideos(models(ListsTest::video), context));
        // Each adapter is filtered twice in a row, so the second pair of checks passes only if an
        // empty query restores every row from before the narrowing.
        for (RecyclerView.Adapter<?> adapter : adapters) {
            assertEquals(2, filter(adapter, "aLgEbRa"));
            // The listener's count and the adapter's own item count are checked separately, since
            // the first alone doesn't show that the rows were swapped in.
            assertEquals(2, adapter.getItemCount());
            assertEquals(3, filter(adapter, ""));
            assertEquals(3, adapter.getItemCount());
        }
    }

    @Test
    public void notesAndPracticeSetsShowTheirUrl() {
        for (Class<? extends Activity> type : Arrays.asList(ActNotes.class, ActPSet.class)) {
            String url = "https://example.com/" + type.getSimpleName() + ".pdf";
            // setup() runs create, start and resume, so the page is built and its load requested
            // before the assertion.
            Activity activity = Robolectric.buildActivity(type, new Intent().putExtra("url", url)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The WebView is expected as the content frame's first child, and its shadow records
            // the last URL it was given.
            assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
    }

    @Test
    public void videoCardsForLecturesAndEmptyVideoLectures() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoLectures lectures = new VideoLectures();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lectures).commitNow();
        RecyclerView list = lectures.getView().findViewById(R.id.recycler_view_vidlect);
        assertEquals(0, list.getAdapter().getItemCount());

        // The first entry uses the four-argument form with an image; the second uses the
        // two-argument form, whose card is expected to have a blank subject and price and no
        // image.
        ArrayList<VideoClass> classes = new ArrayList<>(Arrays.asList(
                new VideoClass(R.drawable.ic_s_video, R.string.app_name, android.R.string.ok, android.R.string.cancel),
                new VideoClass(R.string.app_name, android.R.string.ok)));
        list.setAdapter(new VideoAdapter(activity, classes));
        // Idling the main looper lets the RecyclerView lay out its children; without it getChildAt
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup card = (ViewGroup) list.getChildAt(0);
        assertEquals("Study Mantra", text(card, R.id.subject_name));
        assertEquals(activity.getString(android.R.string.ok), text(card, R.id.lecturer_name));
        assertEquals(activity.getString(android.R.string.cancel), text(card, R.id.price_video_lecture));
        assertEquals(5f, ((RatingBar) card.findViewById(R.id.rating)).getRating(), 0f);
        ImageView thumbnail = card.findViewById(R.id.video_view_lectures);
        waitFor(() -> thumbnail.getDrawable() != null); // Glide's thumbnail from the drawable id

        ViewGroup blank = (ViewGroup) list.getChildAt(1);
        assertEquals("", text(blank, R.id.subject_name));
        assertEquals("", text(blank, R.id.price_video_lecture));
        assertNull(((ImageView) blank.findViewById(R.id.video_view_lectures)).getDrawable());
    }

    /**
     * Applies make to each title in order and returns a new list, so no two adapters share a
     * backing list.
     */
    private static <T> ArrayList<T> models(Function<String, T> make) {
        ArrayList<T> list = new ArrayList<>();
        for (String title : TITLES) list.add(make.apply(title));
        return list;
    }

    private static VideosModel video(String title) {
        VideosModel m = new VideosModel();
        m.setTitle(title);
        return m;
    }

    // Runs the adapter's filter and gives the count it published.
    private static int filter(RecyclerView.Adapter<?> adapter, String query) {
        // -1 means the filter hasn't reported yet; a real count is 0 or more, so the wait ends
        // once the listener has run.
        AtomicInteger count = new AtomicInteger(-1);
        ((Filterable) adapter).getFilter().filter(query, count::set);
        waitFor(() -> count.get() >= 0);
        return count.get();
    }

    /**
     * The view with that id must be a TextView; a missing view or one of another type throws.
     */
    private static String text(ViewGroup card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
