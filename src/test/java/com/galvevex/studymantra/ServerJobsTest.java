/*
 * Screens that read and write through the API server: the tab list, posts, each platform's
 * courses, a course's videos and purchase state, the bought-course list, the profile address, and
 * the behaviour with no session. A test opens an activity, gets a filled RecyclerView through list
 * and finds rows by their text with row. It then clicks and checks the started intent or the
 * server's data. tapCourse is shared with the purchase tests: it leaves ActVideoTab's static
 * course fields filled and returns the intent used to build the course screen.
 */
package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.list;
import static com.galvevex.studymantra.TestSupport.row;
import static com.galvevex.studymantra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.galvevex.studymantra.Video.ExoPlayer;
import com.galvevex.studymantra.activities.ActMyCourses;
import com.galvevex.studymantra.activities.ActNotes;
import com.galvevex.studymantra.activities.ActProfile;
import com.galvevex.studymantra.activities.ActVideoTab;
import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs that read and write through the API server, with its seeded user signed in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Rule
    public final TestSupport.SignedInServer server = new TestSupport.SignedInServer();

    // Opens Container, taps the course on that platform's tab and returns the intent it started.
    static Intent tapCourse(String platform, String courseName) {
        // A new Container is built for each tap, and the caller gets only the started intent, not
        // the activity.
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        row(list(activity, platform, 2), courseName).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsComeFromTheServerAndTheTestPlaceSelectsTheFifth() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The fifth tab comes from the server's answer, so the count is waited for instead of read
        // at once.
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("MyCourses", tabs.getTabAt(4).getText().toString());

        // The lltest row is expected to select tab index 4 and color its own label with
        // colorSelected.
        activity.findViewById(R.id.lltest).performClick();
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals(activity.getResources().getColor(R.color.colorSelected),
                ((TextView) activity.findViewById(R.id.tvtest)).getCurrentTextColor());
    }

    @Test
    public void postsShowAndOpenTheirUrl() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        RecyclerView posts = list(activity, "POST", 3);
        assertEquals(3, posts.getChildCount());
        // Looked up without a click, to check that this post's body text is shown.
        row(posts, "Start learning today.");

        row(posts, "Exam Schedule Announced").performClick();
        // This post opens nothing, while the welcome post opens an ACTION_VIEW intent for its
        // https link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(posts, "Welcome to StudyMantra").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("https://"));
    }

    @Test
    public void eachPlatformListsItsReleasedCoursesAndATapOpensTheCourse() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        RecyclerView live = list(activity, "LiveClasses", 2);
        RecyclerView videos = list(activity, "VideoCourses", 2);
        assertEquals(2, live.getChildCount());
        assertEquals(2, videos.getChildCount());
        row(videos, "NEET Biology Videos");

        row(live, "JEE Physics Live").performClick();
        // The tap fills ActVideoTab's static fields before any ActVideoTab exists, so they are
        // read straight after the click.
        assertEquals(ActVideoTab.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c101", ActVideoTab.coursesId);
        assertEquals("Paid", ActVideoTab.fee);
        assertEquals("Notassign", ActVideoTab.assignNotassign);
        assertEquals("Admission-Open", ActVideoTab.admissionStatus);
        // c101 has two videos, matching the two rows the course screen lists in the next test.
        assertEquals(2, ActVideoTab.videosModelArrayList.size());
    }

    @Test
    public void aPaidCourseNotBoughtHidesItsPaidVideosAndOffersToBuy() {
        ActVideoTab course = Robolectric.buildActivity(ActVideoTab.class, tapCourse("LiveClasses", "JEE Physics Live")).setup().get();
        RecyclerView videos = list(course, null, 2);
        // c101 is paid and not assigned, so the paid video's row is hidden while the free one and
        // the buy button stay visible.
        assertEquals(View.GONE, row(videos, "Kinematics Live").getVisibility());
        assertEquals(View.VISIBLE, row(videos, "Units Intro").getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.rg_button).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.tvBatchFull).getVisibility());
        // isShown is false if the view or any parent is hidden, so this holds once loading has
        // ended.
        assertFalse(course.findViewById(R.id.llLoading).isShown());

        // The click goes to the row's llVideo view, which starts the player.
        row(videos, "Units Intro").findViewById(R.id.llVideo).performClick();
        Intent player = shadowOf(course).getNextStartedActivity();
        assertEquals(ExoPlayer.class.getName(), player.getComponent().getClassName());
        // ExoPlayer gets three extras: the video's id, the server's video id and the course id.
        assertEquals("lcPhyRec001", player.getStringExtra("id"));
        assertEquals("v1012", player.getStringExtra("videoId"));
        assertEquals("c101", player.getStringExtra("courseId"));
    }

    @Test
    public void aLiveVideoOpensThePlayerAndAClosedBatchSaysSo() {
        // In a free live course, a video opens Yt_MainActivity from the start, with "pos" set to
        // "0".
        ActVideoTab free = Robolectric.buildActivity(ActVideoTab.class, tapCourse("LiveClasses", "Chemistry Basics Live")).setup().get();
        row(list(free, null, 1), "Atoms").findViewById(R.id.llVideo).performClick();
        Intent player = shadowOf(free).getNextStartedActivity();
        assertEquals(Yt_MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("0", player.getStringExtra("pos"));
        assertEquals("lcChemRec01", player.getStringExtra("id"));

        // A closed batch shows tvBatchFull and no buy button.
        ActVideoTab closed = Robolectric.buildActivity(ActVideoTab.class, tapCourse("VideoCourses", "NEET Biology Videos")).setup().get();
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tvBatchFull).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.rg_button).getVisibility());
    }

    @Test
    public void myPurchasesListsBoughtCoursesWithTheirVideosAndPdfs() throws Exception {
        // c101 is bought on the server before the screen opens, so exactly one course is listed.
        TestSupport.buy(Utility.CHKSUM, Utility.checkoutCourseByMobile, "c101");
        ActMyCourses activity = Robolectric.buildActivity(ActMyCourses.class).setup().get();
        RecyclerView courses = list(activity, "MyCourses", 1);
        assertEquals(1, courses.getChildCount());
        View course = row(courses, "JEE Physics Live");
        // Each bought-course row holds its own video and PDF lists, with two of each for c101.
        assertEquals(2, ((RecyclerView) course.findViewById(R.id.rvVideos)).getChildCount());
        RecyclerView pdfs = course.findViewById(R.id.rvPDF);
        assertEquals(2, pdfs.getChildCount());

        row(pdfs, "Formula Sheet").performClick();
        Intent notes = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActNotes.class.getName(), notes.getComponent().getClassName());
        // A PDF row opens ActNotes with that file's address in the "url" extra.
        assertEquals("https://media-storage.example/pdf/formulas.pdf", notes.getStringExtra("url"));
    }

    @Test
    public void theProfileShowsTheAddressAndSavesOnlyAFullOne() throws Exception {
        ActProfile activity = Robolectric.buildActivity(ActProfile.class).setup().get();
        EditText city = activity.findViewById(R.id.tvCity);
        // The city comes from the server after setup, so the test waits for it.
        waitFor(() -> city.getText().toString().equals("Pune"));
        assertEquals("Maharashtra", ((EditText) activity.findViewById(R.id.tvState)).getText().toString());

        // A city of one space counts as empty and blocks the save with a toast.
        city.setText(" ");
        activity.findViewById(R.id.rg_button).performClick();
        assertEquals("Please enter city", ShadowToast.getTextOfLatestToast());

        city.setText("Nashik");
        ((EditText) activity.findViewById(R.id.tvPincode)).setText("422001");
        activity.findViewById(R.id.rg_button).performClick();
        waitFor(() -> ShadowToast.showedToast("Address updated successfully"));
        // Reading the profile back from the server shows that the save went through, not just that
        // the toast appeared.
        JSONObject address = TestSupport.call("GET", Utility.profiles, null).getJSONObject("data").getJSONObject("addressInfo");
        assertEquals("Nashik", address.getString("city"));
        assertEquals("422001", address.getString("pincode"));
    }

    @Test
    public void withoutASessionTheServerRefusesAndTheListsSaySo() {
        // The rule has already signed in, so its saved session is cleared before Container is
        // built; commit writes the change at once.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginSession.PREF_NAME, 0).edit().clear().commit();
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Please Try Later") && ShadowToast.showedToast("Failed"));
        // Without a session, only 4 tabs appear instead of the 5 seen when signed in.
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }
}
