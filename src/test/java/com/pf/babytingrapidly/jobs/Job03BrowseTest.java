package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: browse: an album in a home module row, or in a discover column, opens the album's page with its
 * stories from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job03BrowseTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    /** Clicks v, or the nearest parent that takes clicks. */
    static void click(View v) {
        View c = v;
        while (c != null && !c.hasOnClickListeners()) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        if (c == null) {
            throw new AssertionError("nothing takes a click on " + v);
        }
        c.performClick();
    }

    /** Finds the item of an adapter view whose view shows text and taps it as the user would. */
    static boolean clickItem(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View item = a.getView(i, null, list);
            if (!Job02MainScreenTest.textsIn(item, text).isEmpty()) {
                return list.performItemClick(item, i, a.getItemId(i));
            }
        }
        return false;
    }

    /** The views of class cls in the list's rows, as the list's adapter makes them when the user scrolls to them. */
    static <T extends View> java.util.List<T> inRows(android.widget.ListView list, Class<T> cls) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Job02MainScreenTest.collectClass(list.getAdapter().getView(i, null, list), cls, out);
        }
        return out;
    }

    /** From the home tab, taps the album named name in its module row; returns the album page's list. */
    static android.widget.ListView openAlbum(BabyTingActivity main, String name) {
        android.widget.ListView home = main.findViewById(com.pf.babytingrapidly.R.id.listview);
        boolean clicked = false;
        for (com.pf.babytingrapidly.ui.view.HorizontalListView h : inRows(home, com.pf.babytingrapidly.ui.view.HorizontalListView.class)) {
            if (!clicked && clickItem(h, name)) {
                clicked = true;
            }
        }
        assertTrue("no album row shows " + name, clicked);
        idle(3000);
        AlbumDetailFragment page = Job02MainScreenTest.fragment(main, AlbumDetailFragment.class);
        assertNotNull(page);
        return page.getView().findViewById(com.pf.babytingrapidly.R.id.listview);
    }

    /** The texts the list's rows show. */
    static java.util.List<String> rowTexts(android.widget.ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.widget.TextView t : inRows(list, android.widget.TextView.class)) {
            out.add(String.valueOf(t.getText()));
        }
        return out;
    }

    @Test
    public void albumRowOpensAlbumPageWithItsStories() {
        BabyTingActivity main = openMain();
        java.util.List<String> shown = rowTexts(openAlbum(main, "小熊的晚安故事"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("小熊的晚安故事", "共4个内容", "小熊睡不着", "月亮船", "星星的被子", "数羊")));
        assertFalse(shown.contains("小兔找家"));
    }

    @Test
    public void discoverColumnOpensItsAlbum() {
        BabyTingActivity main = openMain();
        View root = main.getWindow().getDecorView();
        texts(root, "发现").get(0).performClick();
        idle(2000);
        click(texts(root, "小熊的晚安故事").get(0));
        idle(3000);
        AlbumDetailFragment page = Job02MainScreenTest.fragment(main, AlbumDetailFragment.class);
        assertNotNull(page);
        assertTrue(rowTexts(page.getView().findViewById(com.pf.babytingrapidly.R.id.listview)).contains("数羊"));
    }
}
