/*
 * Purchase flows run against the signed-in server rule: locked and free practice sets, buying a
 * practice set after a failed and then a paid payment, and buying a course through the fragment's
 * checksum request. They also cover the PayUMoney path that leaves a course locked and the
 * checkout endpoint refusing altered orders. Results are checked on screen and also by asking the
 * server through assigned, so each test shows whether the purchase reached the server.
 * PaytmPGService.answerNextPaymentPaid makes the next payment answer as paid; without it, the
 * tests expect the payment to fail.
 */
package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.call;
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

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.studymantra.activities.ActPSet;
import com.galvevex.studymantra.activities.ActVideoTab;
import com.galvevex.studymantra.activities.PayUMoneyActivity;
import com.galvevex.studymantra.controllers.Utility;
import com.galvevex.studymantra.fragments.FragLiveClass;
import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Practice sets and courses bought through the server's checksum, the payment stand-ins and the checkout. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Rule
    public final TestSupport.SignedInServer server = new TestSupport.SignedInServer();

    // What the server says of the item for the signed-in user: "Assign" or "Notassign".
    private static String assigned(String url, String id) throws Exception {
        // Reads the whole list from url and finds the item by "_id"; an id that isn't listed fails
        // the test instead of returning null.
        JSONArray items = call("GET", url, null).getJSONArray("data");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("_id").equals(id)) return items.getJSONObject(i).getString("assignNotassign");
        }
        throw new AssertionError(id + " not listed");
    }

    /**
     * The released live-class list, read to get c101's assignment state.
     */
    private static final String LIVE_COURSES = Utility.platForm + "LiveClasses&view=released&versionflag=version";

    @Test
    public void aPaidPracticeSetIsLockedAndAFreeOneOpens() {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        RecyclerView sets = list(activity, "P.Sat", 2);
        View paid = row(sets, "Physics Practice Set");
        // A visible buy button marks the set as paid and not yet bought.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rg_button).getVisibility());
        paid.performClick();
        assertEquals("Please buy now to access this pratice set", ShadowToast.getTextOfLatestToast());
        // A locked set only shows the toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View free = row(sets, "Maths Practice Set");
        assertEquals(View.GONE, free.findViewById(R.id.rg_button).getVisibility());
        free.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActPSet.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void aPracticeSetStaysLockedUnpaidAndIsBoughtWhenPaid() throws Exception {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        View buy = row(list(activity, "P.Sat", 2), "Physics Practice Set").findViewById(R.id.rg_button);
        buy.performClick();
        // With no paid answer set, the first payment fails, the button stays and the server still
        // reports the set unassigned.
        waitFor(() -> ShadowToast.showedToast("Payment Failed"));
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("Notassign", assigned(Utility.PSATS, "ps1"));

        PaytmPGService.answerNextPaymentPaid();
        buy.performClick();
        waitFor(() -> ShadowToast.showedToast("Payment Done Successfully"));
        assertEquals(View.GONE, buy.getVisibility());
        // The server state is polled after the toast; the checked exception from assigned is
        // rethrown as an AssertionError because the wait condition can't throw it.
        waitFor(() -> {
            try {
                return assigned(Utility.PSATS, "ps1").equals("Assign");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aCoursePaidByPaytmUnlocksItsPaidVideos() throws Exception {
        ActVideoTab course = Robolectric.buildActivity(ActVideoTab.class,
                ServerJobsTest.tapCourse("LiveClasses", "JEE Physics Live")).setup().get();
        RecyclerView videos = list(course, null, 2);
        // The course screen's first fragment is the live-class one, whose getChecksum is called
        // directly so the payment runs without the buy button, which leads to PayUMoney.
        FragLiveClass fragment = (FragLiveClass) course.getSupportFragmentManager().getFragments().get(0);

        PaytmPGService.answerNextPaymentPaid();
        fragment.getChecksum();
        // Success is checked three ways: the buy button hides, ActVideoTab's static
        // assignNotassign turns "Assign", and the paid video row becomes visible.
        waitFor(() -> course.findViewById(R.id.rg_button).getVisibility() == View.GONE);
        assertEquals("Assign", ActVideoTab.assignNotassign);
        waitFor(() -> row(videos, "Kinematics Live").getVisibility() == View.VISIBLE);
        assertEquals("Assign", assigned(LIVE_COURSES, "c101"));
        // After the purchase, c101 is the first of the user's courses.
        assertEquals("c101", call("GET", Utility.MyCourses, null).getJSONArray("data").getJSONObject(0).getString("_id"));
    }

    @Test
    public void theBuyButtonGoesToPayUMoneyWhichLeavesTheCourseLocked() throws Exception {
        ActVideoTab course = Robolectric.buildActivity(ActVideoTab.class,
                ServerJobsTest.tapCourse("LiveClasses", "JEE Physics Live")).setup().get();
        course.findViewById(R.id.rg_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(course).getNextStartedActivity()) != null);
        // The payment screen gets the course id and the signed-in user's mobile number as extras.
        assertEquals(PayUMoneyActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("c101", started[0].getStringExtra("courseId"));
        assertEquals(TestSupport.MOBILE, started[0].getStringExtra("mobile"));

        // Built from that same intent, the payment activity reports failure and closes, and the
        // server still has the course unassigned.
        PayUMoneyActivity payment = Robolectric.buildActivity(PayUMoneyActivity.class, started[0]).setup().get();
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        assertEquals("Notassign", assigned(LIVE_COURSES, "c101"));
    }

    @Test
    public void theCheckoutRefusesWhatIsNotAPaidOrderOfThisUser() throws Exception {
        // Each pair overwrites one field of an otherwise paid order: the status, the order id, the
        // amount or the checksum.
        String[][] faults = {{"STATUS", "TXN_FAILURE"}, {"ORDERID", "ORD1"}, {"TXNAMOUNT", "1"}, {"CHECKSUMHASH", "0"}};
        for (String[] fault : faults) {
            // paidOrder builds a new order for c101 on each pass, so only the one overwritten
            // field differs from a good order.
            JSONObject payment = TestSupport.paidOrder(Utility.CHKSUM, "c101").put(fault[0], fault[1]);
            assertFalse(fault[0], call("POST", Utility.checkoutCourseByMobile, payment.toString()).getBoolean("success"));
        }
        // Since every altered order is refused, the user owns no course and c101 stays unassigned.
        assertEquals(0, call("GET", Utility.MyCourses, null).getJSONArray("data").length());
        assertEquals("Notassign", assigned(LIVE_COURSES, "c101"));
    }
}
