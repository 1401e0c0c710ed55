package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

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

        waitFor(() -> ShadowToast.showedToast("Please Try Later"));
        assertEquals(4, tabs.getTabCount());
    }
}
