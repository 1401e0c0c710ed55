/*
 * Runs the signed-in app once for a person to look at: it opens Container, waits for the tabs and
 * the visible list, prints the tab names and each row's text, and writes the drawn screen to a PNG
 * file. visibleList finds the page on screen, and texts flattens one row's text views into one
 * line.
 */
package com.galvevex.studymantra;

import static com.galvevex.studymantra.TestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, with Robolectric as its host: the API server replacement, the seeded user
 * signed in, and Container as a person sees it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public final TestSupport.SignedInServer server = new TestSupport.SignedInServer();

    @Test
    public void start() throws Exception {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The wait needs five tabs and a visible list with rows, so the printout never shows an
        // empty page.
        waitFor(() -> tabs.getTabCount() == 5 && visibleList(pager) != null
                && visibleList(pager).getChildCount() > 0);

        StringBuilder shown = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is bracketed; with the first of tabs A, B and C selected, this
            // gives "Tabs: [A] B C".
            shown.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        RecyclerView list = visibleList(pager);
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append("\n  ").append(texts(list.getChildAt(i)).trim());
        }
        System.out.println(shown);

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels, and the size comes from the
        // w360dp-h640dp-xhdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory doesn't exist, and try-with-resources
        // closes the stream after compress.
        try (FileOutputStream out = new FileOutputStream("target/container.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/container.png");
    }

    private static RecyclerView visibleList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen, and
            // its list has the id recycler_view_classess.
            if (page.getLeft() == pager.getScrollX()) return page.findViewById(R.id.recycler_view_classess);
        }
        return null;
    }

    private static String texts(View view) {
        // Each text gets " | " after it, so a row with texts A and B gives "A | B | ", which the
        // caller trims.
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Texts are collected depth-first in child order, including those in nested groups; a
            // view that is neither a TextView nor a group adds nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
