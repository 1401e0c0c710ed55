/*
 * Robolectric tests of Container's start-up against the server at Utility.BASE_URL. One runs with
 * nothing listening and checks the four fixed tabs, their titles, the Home label's colour and the
 * toast shown when the request fails. The other destroys Container and ActProfile while their
 * requests hang on a held port, then lets the requests fail and expects exactly one toast.
 */
package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvevex.studymantra.activities.ActProfile;
import com.galvevex.studymantra.controllers.Utility;
import com.google.android.material.tabs.TabLayout;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    @Test
    public void opensWithItsFourTabsWhenNoServerAnswers() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);

        assertEquals(4, tabs.getTabCount());
        String[] titles = {"POST", "LiveClasses", "VideoCourses", "P.Sat"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        int selected = activity.getResources().getColor(R.color.colorSelected);
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tvHome)).getCurrentTextColor());
        assertTrue(selected != ((TextView) activity.findViewById(R.id.tvPosts)).getCurrentTextColor());

        // The request fails asynchronously, so the test waits for the "Please Try Later" toast
        // before counting the tabs again.
        waitFor(() -> ShadowToast.showedToast("Please Try Later"));
        assertEquals(4, tabs.getTabCount());
        // The Test item's fifth tab comes only from the server.
        activity.findViewById(R.id.lltest).performClick();
        // Clicking the Test item with no fifth tab leaves tab 0 selected.
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void screensLeftBeforeTheirRequestsFailShowNothing() throws Exception {
        // The port takes the requests and answers none; closing it fails them once the screens are gone.
        try (ServerSocket held = new ServerSocket(new URL(Utility.BASE_URL).getPort())) {
            // Each screen goes through its whole lifecycle to destroy before any reply can arrive.
            Robolectric.buildActivity(Container.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(ActProfile.class).setup().pause().stop().destroy();
        }
        waitFor(() -> ShadowToast.showedToast("Failed"));
        // After the first toast, a further 500 ms lets any late failure callbacks post their
        // toasts before the count.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Only the menu's own "Failed": no page of the pager or the profile shows its toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
