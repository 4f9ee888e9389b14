package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyTingStartupActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.fragment.WMHomeAlbumsFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomePageFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeStoriesFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeUsersFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import backend.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 14: the radio jump URL opens the we-media home page with the server's sections; an anchor in the
 * anchors' row opens the anchor's page, which shows the anchor from the server; a section's 更多 opens its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job14WeMediaTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Same startup path as Job13. The request time is cleared first so the home page fetches its
     * sections again.
     */
    private static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // a new install: no sections fetched yet (the pages keep their last fetch's time for the process)
        WMHomePageFragment.mLastRequestTime = 0;
        BabyTingStartupActivity start = Robolectric.buildActivity(BabyTingStartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return Robolectric.buildActivity(BabyTingActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * Same bounds as elsewhere: at most 40 rounds of 250 ms looper time plus 50 ms sleep,
     * returning quietly on timeout.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Returns null until the fragment is added, so callers poll on it.
     */
    private static <T> T fragment(BabyTingActivity main, Class<T> cls) {
        for (Fragment f : main.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void radioJumpShowsSectionsAndAnAnchorOpensTheAnchorsPage() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://radio/homepage?title=" + Uri.encode("宝贝电台")), main, "test"));
        // The jump adds the page later, and its view may not exist yet even once the fragment
        // does.
        idleUntil(() -> fragment(main, WMHomePageFragment.class) != null && fragment(main, WMHomePageFragment.class).getView() != null);
        ListView list = fragment(main, WMHomePageFragment.class).getView().findViewById(R.id.listview);
        // The list is checked for visible and non-empty before rows are read, so they come from
        // the server's sections.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);

        ListAdapter adapter = list.getAdapter();
        View anchorRow = null;
        // Rows are built off-screen one by one. The first one holding an anchor slot (left_rl) is
        // the anchors' row.
        for (int i = 0; i < adapter.getCount() && anchorRow == null; i++) {
            View row = adapter.getView(i, null, list);
            if (row.findViewById(R.id.left_rl) != null) {
                anchorRow = row;
            }
        }
        assertNotNull("a row of anchors", anchorRow);
        String name = ((TextView) anchorRow.findViewById(R.id.left_title)).getText().toString();
        // The name shown must be an anchor (host) user on the server.
        assertTrue(StubServer.get().store.users.values().stream().anyMatch(u -> u.host && u.name.equals(name)));

        anchorRow.findViewById(R.id.left_rl).performClick();
        idleUntil(() -> fragment(main, WMUserDetailFragment.class) != null && fragment(main, WMUserDetailFragment.class).getView() != null);
        TextView shown = fragment(main, WMUserDetailFragment.class).getView().findViewById(R.id.header).findViewById(R.id.user_name);
        // "名称" is the header's text before the anchor loads. The wait ends when it changes.
        idleUntil(() -> !"名称".equals(shown.getText().toString()));
        assertEquals(name, shown.getText().toString());
    }

    /** How many items of that class the list view of a shown fragment holds. */
    private static int items(android.app.Fragment f, Class<?> cls) {
        // A missing fragment or view counts as 0 so callers can poll before the page exists. Only
        // items of the given class count, so other entries in the adapter are left out.
        ListAdapter a = f == null || f.getView() == null ? null : ((ListView) f.getView().findViewById(R.id.listview)).getAdapter();
        int n = 0;
        for (int i = 0; a != null && i < a.getCount(); i++) {
            n += cls.isInstance(a.getItem(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void moreOpensTheSectionsList() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://radio/homepage"), main, "test"));
        idleUntil(() -> fragment(main, WMHomePageFragment.class) != null && fragment(main, WMHomePageFragment.class).getView() != null);
        ListView list = fragment(main, WMHomePageFragment.class).getView().findViewById(R.id.listview);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        java.util.List<View> more = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.more) != null) {
                more.add(row.findViewById(R.id.more));
            }
        }
        // 最新故事, 热门专辑, 主播: each 更多 opens the whole list from the server
        assertEquals(3, more.size());
        backend.Store store = StubServer.get().store;
        more.get(0).performClick();
        idleUntil(() -> items(Job02MainScreenTest.fragment(main, WMHomeStoriesFragment.class), com.pf.babytingrapidly.database.entity.Story.class) > 0);
        assertEquals(store.stories.size(), items(Job02MainScreenTest.fragment(main, WMHomeStoriesFragment.class), com.pf.babytingrapidly.database.entity.Story.class));
        more.get(1).performClick();
        idleUntil(() -> items(Job02MainScreenTest.fragment(main, WMHomeAlbumsFragment.class), com.pf.babytingrapidly.database.entity.Album.class) > 0);
        assertEquals(store.albums.size(), items(Job02MainScreenTest.fragment(main, WMHomeAlbumsFragment.class), com.pf.babytingrapidly.database.entity.Album.class));
        more.get(2).performClick();
        idleUntil(() -> items(Job02MainScreenTest.fragment(main, WMHomeUsersFragment.class), com.pf.babytingrapidly.database.entity.WMUser.class) > 0);
        // Only host users are anchors, so only they are counted.
        assertEquals(store.userList().stream().filter(u -> u.host).count(),
                items(Job02MainScreenTest.fragment(main, WMHomeUsersFragment.class), com.pf.babytingrapidly.database.entity.WMUser.class));
        // the anchors list gets the room under its tab strip on a phone screen
        assertTrue(Job02MainScreenTest.fragment(main, WMHomeUsersFragment.class).getView().findViewById(R.id.listview).getHeight() > 0);
    }

    @Test
    public void storiesListRetriesAfterAnEmptyReply() {
        BabyTingActivity main = mainScreen();
        backend.Store store = StubServer.get().store;
        // A copy taken before clearing. The LinkedHashMap keeps the stories' order when they are
        // put back.
        java.util.Map<Long, backend.Store.Story> stories = new java.util.LinkedHashMap<>(store.stories);
        View root = main.getWindow().getDecorView();
        try {
            // the server has no stories yet: the list says so
            store.stories.clear();
            assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://radio/homepage/story?id=2&title=" + Uri.encode("最新故事")), main, "test"));
            idleUntil(() -> !Job02MainScreenTest.texts(root, "没有故事").isEmpty());
            // Exactly one alert, not one per failed request.
            assertEquals(1, Job02MainScreenTest.texts(root, "没有故事").size());
        } finally {
            // Restored in finally so a failed assert still leaves the shared store whole. It also
            // runs before the retry tap, so the retry finds the stories.
            store.stories.putAll(stories);
        }
        // now it has them: a tap on the alert asks again and shows them
        Job03BrowseTest.click(Job02MainScreenTest.texts(root, "没有故事").get(0));
        idleUntil(() -> items(Job02MainScreenTest.fragment(main, WMHomeStoriesFragment.class), com.pf.babytingrapidly.database.entity.Story.class) > 0);
        assertEquals(store.stories.size(), items(Job02MainScreenTest.fragment(main, WMHomeStoriesFragment.class), com.pf.babytingrapidly.database.entity.Story.class));
    }
}
