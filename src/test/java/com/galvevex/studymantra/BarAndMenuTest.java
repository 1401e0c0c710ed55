/*
 * Robolectric tests for Container's bottom bar and options menu. They click bar items and move the
 * pager, then check the current tab, that only the chosen label takes colorSelected, and that the
 * chosen icon shows its selected drawable. They drive the options popup to share, dial, open the
 * profile and purchases, and log out through a confirm dialog. The helpers idle the main looper
 * after each click so that posted work runs before the assertions.
 */
package com.galvevex.studymantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvevex.studymantra.activities.ActMyCourses;
import com.galvevex.studymantra.activities.ActProfile;
import com.galvevex.studymantra.controllers.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BarAndMenuTest {

    // Indexed by tab position.
    private static final int[] LABELS = {R.id.tvHome, R.id.tvLClasses, R.id.tvVCourses, R.id.tvMCourses};

    @Test
    public void barItemsAndPagerSelectTabsAndStyleTheBar() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // These are parallel arrays: entry i pairs a bar item with its icon, its selected drawable
        // and the tab it should select. Home comes last, so the loop ends back at tab 0.
        int[] items = {R.id.llLClasses, R.id.llVCourses, R.id.llMCourses, R.id.llHome};
        int[] icons = {R.id.ivLClasses, R.id.ivVCourses, R.id.ivMCourses, R.id.ivHome};
        int[] drawables = {R.drawable.ic_s_live, R.drawable.ic_s_video, R.drawable.ic_s_ebook, R.drawable.ic_home_s};
        int[] tabs = {1, 2, 3, 0};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(tabs[i], pager.getCurrentItem());
            assertBar(activity, tabs[i], icons[i], drawables[i]);
        }

        // Moving to tab 2 through the pager rather than the bar must restyle the bar the same way,
        // and Home's icon must return to its unselected drawable.
        pager.setCurrentItem(2);
        assertBar(activity, 2, R.id.ivVCourses, R.drawable.ic_s_video);
        assertEquals(R.drawable.ic_home, iconOf(activity, R.id.ivHome));
    }

    @Test
    public void logoutAsksAndYesEndsTheSession() {
        // TestSupport.signIn returns the session prefs holding TestSupport.MOBILE, so the test can
        // watch that key stay or be cleared.
        SharedPreferences prefs = TestSupport.signIn();
        Container activity = Robolectric.buildActivity(Container.class).setup().get();

        activity.findViewById(R.id.ivLogout).performClick();
        // Answering No keeps both the stored number and the activity.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(TestSupport.MOBILE, prefs.getString(LoginSession.KEY_MOBILE, null));
        assertFalse(activity.isFinishing());

        // The second way to log out is the popup's "Logout" row; answering Yes there clears the
        // number and finishes the activity.
        clickMenuItem(activity, "Logout");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs.getString(LoginSession.KEY_MOBILE, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsShareCallAndOpenScreens() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();

        clickMenuItem(activity, "Share App");
        // getNextStartedActivity takes the recorded intents in order, so each check reads the
        // intent its own click started.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Study Mantra"));

        clickMenuItem(activity, "Call Us/Helpline");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, so the test checks the
        // number rather than any call.
        assertEquals("tel:0000000000", call.getDataString());

        clickMenuItem(activity, "My Profile");
        assertEquals(ActProfile.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickMenuItem(activity, "My Purchases");
        assertEquals(ActMyCourses.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks one selected state: the label at selectedLabel has colorSelected, the others have
     * colorMoreOffWhite, and the given icon shows the given drawable.
     */
    private static void assertBar(Container activity, int selectedLabel, int icon, int drawable) {
        int on = activity.getResources().getColor(R.color.colorSelected);
        int off = activity.getResources().getColor(R.color.colorMoreOffWhite);
        for (int i = 0; i < LABELS.length; i++) {
            int color = ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor();
            assertEquals(i == selectedLabel ? on : off, color);
        }
        // tvPosts sits outside LABELS and stays off whichever tab is chosen.
        assertEquals(off, ((TextView) activity.findViewById(R.id.tvPosts)).getCurrentTextColor());
        assertEquals(drawable, iconOf(activity, icon));
    }

    private static int iconOf(Container activity, int id) {
        // Compares by the resource id the drawable was created from, since two Drawable objects
        // made from one resource are distinct objects.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // Opens the options popup and clicks the row with the given title in its list.
    private static void clickMenuItem(Container activity, String title) {
        activity.findViewById(R.id.ivOptions).performClick();
        // Idling lets the popup show before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                // performItemClick with a null view still calls the list's item click listener
                // with this position and id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the title when no row matches, rather than passing silently.
        throw new AssertionError("no menu item " + title);
    }

    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Each call first checks that the dialog is the logout prompt before pressing the button.
        assertEquals("Want to logout ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
