package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.fragment;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.SearchKeySql;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.adapter.SearchResultAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.SearchFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Job 5: search from the home tab's search box: hot words, suggestions while typing, results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job05SearchTest {

    @BeforeClass
    public static void server() {
        backend.StubServer.start();
    }

    @Before
    public void noHistory() {
        // the local store outlives a test: each starts without search history
        SearchKeySql.getInstance().deleteAll();
    }

    @After
    public void stopPlaying() {
        // the player is one object for the whole run: the next test starts silent
        if (StoryPlayController.getInstance().getClient() != null && StoryPlayController.getInstance().getClient().isPlaying()) {
            StoryPlayController.getInstance().getClient().pause();
        }
    }

    /** Opens the search page from the home tab and searches key with the 搜索 button. */
    private static SearchFragment search(BabyTingActivity main, String key) {
        main.findViewById(R.id.btn_search).performClick();
        idle(2000);
        SearchFragment search = fragment(main, SearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.searchKey)).setText(key);
        idle(1500);
        search.getView().findViewById(R.id.searchButton).performClick();
        idle(3000);
        return search;
    }

    /** Taps the result tab name and returns its result list once the page has settled and loaded. */
    private static ListView showTab(SearchFragment search, String name) {
        Job03BrowseTest.click(Job02MainScreenTest.textsIn(search.getView().findViewById(R.id.tab_layout), name).get(0));
        ViewPager pager = search.getView().findViewById(R.id.viewpager);
        for (int i = 0; i < 10; i++) {
            idle(100);
            pager.computeScroll();   // the frames the screen would draw while the page slides in
        }
        idle(3000);
        return pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.listview);
    }

    @Test
    public void hotWordsSuggestionsAndResults() {
        BabyTingActivity main = openMain();
        main.findViewById(R.id.btn_search).performClick();
        idle(2000);
        SearchFragment search = fragment(main, SearchFragment.class);
        assertNotNull(search);
        View root = main.getWindow().getDecorView();
        // the server's hot words
        assertFalse(texts(root, "三字经").isEmpty());

        EditText key = search.getView().findViewById(R.id.searchKey);
        key.setText("小熊");
        idle(2000);
        // suggestions while typing: the album and its stories
        assertFalse(texts(root, "小熊睡不着").isEmpty());

        search.getView().findViewById(R.id.searchButton).performClick();
        idle(3000);
        assertFalse(texts(root, "小熊的晚安故事").isEmpty());
        assertFalse(texts(root, "共4个").isEmpty());
        // the key is kept in the search history
        boolean kept = false;
        for (SearchKey k : SearchKeySql.getInstance().findAll()) {
            kept |= "小熊".equals(k.SearchedKey);
        }
        assertTrue(kept);
    }

    @Test
    public void emptyBoxSearchesTheHintWordOrNothing() {
        // the home tab hands the search page one of the server's hot words as the box's hint once they are in
        // (which one depends on how often the home tab was shown): opened as the home tab opens it, with and without one
        BabyTingActivity main = openMain();
        main.startFragment(SearchFragment.newInstance("首页", ""));
        idle(2000);
        SearchFragment search = fragment(main, SearchFragment.class);
        search.getView().findViewById(R.id.searchButton).performClick();
        idle(2000);
        // no hint: 搜索 with an empty box searches nothing
        assertTrue(texts(main.getWindow().getDecorView(), "共4个").isEmpty());
        java.util.List<SearchKey> keys = SearchKeySql.getInstance().findAll();
        assertTrue(keys == null || keys.isEmpty());

        main.onBackPressed();
        idle(1000);
        main.startFragment(SearchFragment.newInstance("首页", "儿歌"));
        idle(2000);
        search = fragment(main, SearchFragment.class);
        EditText key = search.getView().findViewById(R.id.searchKey);
        assertEquals("儿歌", String.valueOf(key.getHint()));
        search.getView().findViewById(R.id.searchButton).performClick();
        idle(3000);
        // with a hint: the hint word is searched and kept
        assertEquals("儿歌", key.getText().toString());
        assertFalse(texts(main.getWindow().getDecorView(), "快乐儿歌").isEmpty());
        keys = SearchKeySql.getInstance().findAll();
        assertEquals(1, keys.size());
        assertEquals("儿歌", keys.get(0).SearchedKey);
    }

    @Test
    public void leavingAndComingBackWithAnEmptyBoxKeepsTheHotWords() {
        BabyTingActivity main = openMain();
        main.findViewById(R.id.btn_search).performClick();
        idle(2000);
        View root = main.getWindow().getDecorView();
        assertFalse(texts(root, "三字经").isEmpty());
        // the user leaves the app (home key) and comes back, having searched nothing
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "performPause");
        idle(500);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "test"));
        idle(3000);
        assertFalse(texts(root, "三字经").isEmpty());
        assertTrue(texts(root, "\n没有相关的记录？请告诉我们").isEmpty());
    }

    @Test
    public void resultTabsListTheirKindAndTapsOpenIt() {
        BabyTingActivity main = openMain();
        SearchFragment search = search(main, "小");
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // 故事: only the matching stories; a tap plays the story (on Wi-Fi at once)
        ListView stories = showTab(search, "故事");
        List<String> rows = Job03BrowseTest.rowTexts(stories);
        assertTrue(rows.containsAll(Arrays.asList("小熊睡不着", "小兔找家", "小星星")));
        assertFalse(rows.contains("小熊的晚安故事"));
        try {
            Thread.sleep(900);   // the app drops play taps closer than 0.8 s apart
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(Job03BrowseTest.clickItem(stories, "小兔找家"));
        idle(1000);
        assertEquals(PlayAudioStoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1005, ((Story) StoryPlayController.getInstance().getClient().getCurItem()).storyId);

        // 主播: the hosts whose names match; a tap opens the host's page
        ListView hosts = showTab(search, "主播");
        assertTrue(Job03BrowseTest.rowTexts(hosts).contains("小月姐姐"));
        assertFalse(Job03BrowseTest.rowTexts(hosts).contains("豆豆妈妈"));
        assertTrue(Job03BrowseTest.clickItem(hosts, "小月姐姐"));
        idle(2000);
        assertNotNull(fragment(main, WMUserDetailFragment.class));
        main.onBackPressed();
        idle(1000);

        // 专辑: a tap opens the album's page
        ListView albums = showTab(search, "专辑");
        assertTrue(Job03BrowseTest.clickItem(albums, "小熊的晚安故事"));
        idle(2000);
        assertNotNull(fragment(main, AlbumStoryManagerFragment.class));
    }

    @Test
    public void withVideosOffTheNextPageFollowsTheServersOwnCount() {
        // 10 video stories, then 50 audio ones, all found by "翻页": the first page of 50 shows 40 of them
        backend.Store store = backend.StubServer.get().store;
        for (int a = 0; a < 2; a++) {
            backend.Store.Album album = new backend.Store.Album();
            album.id = 190 + a;
            album.name = "翻页" + a;
            album.intro = "";
            album.category = 1;
            album.type = a == 0 ? 1 : 0;
            store.albums.put(album.id, album);
            for (int i = 0; i < (a == 0 ? 10 : 50); i++) {
                backend.Store.Story st = new backend.Store.Story();
                st.id = 19000 + a * 100 + i;
                st.name = "翻页故事" + st.id;
                st.album = album.id;
                st.seconds = 2;
                st.announcer = "";
                store.stories.put(st.id, st);
            }
        }
        VideoAntiAddictionController.getInstance().setVideoSwitchOff();
        try {
            BabyTingActivity main = openMain();
            ListView stories = showTab(search(main, "翻页"), "故事");
            assertEquals(40, stories.getAdapter().getCount() - stories.getHeaderViewsCount() - stories.getFooterViewsCount());
            // scrolled to the end, the list asks for the next page
            ((KPRefreshListView) stories).onScroll(stories, stories.getCount() - 1, 1, stories.getCount());
            idle(3000);
            java.util.Set<Long> ids = new java.util.HashSet<>();
            int rows = 0;
            for (int i = 0; i < stories.getCount(); i++) {
                if (stories.getItemAtPosition(i) instanceof SearchResultAdapter.SearchResultItem) {
                    ids.add(((Story) ((SearchResultAdapter.SearchResultItem) stories.getItemAtPosition(i)).obj).storyId);
                    rows++;
                }
            }
            // each audio story once
            assertEquals(50, rows);
            assertEquals(50, ids.size());
        } finally {
            VideoAntiAddictionController.getInstance().setVideoSwitchOn();
            for (long id = 19000; id < 19200; id++) {
                store.stories.remove(id);
            }
            store.albums.remove(190L);
            store.albums.remove(191L);
        }
    }

    @Test
    public void aStorysViewAlbumOpensAnAlbumNotStoredHere() {
        BabyTingActivity main = openMain();
        // 森林里的朋友 is not (or no longer) in the local store
        AlbumSql.getInstance().delete(AlbumSql.getInstance().findById(102));
        ListView stories = showTab(search(main, "小兔"), "故事");
        assertNull(AlbumSql.getInstance().findById(102));
        assertEquals(1, Job02MainScreenTest.textsIn(stories, "小兔找家").size());
        stories.getChildAt(stories.getHeaderViewsCount()).findViewById(R.id.item_operate).performClick();
        idle(500);
        // the story's menu: 查看专辑 opens the album's page
        View title = Job07DownloadCacheTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看专辑");
        ViewGroup item = (ViewGroup) title.getParent();
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i).hasOnClickListeners()) {
                item.getChildAt(i).performClick();
            }
        }
        idle(1000);
        assertNotNull(fragment(main, AlbumStoryManagerFragment.class));
        assertTrue(Job03BrowseTest.listOf(main, com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment.class, "小兔找家").contains("松鼠的松果"));
    }

    @Test
    public void historyIsShownReusedAndClearedAndNoResultSaysSo() {
        BabyTingActivity main = openMain();
        SearchFragment search = search(main, "小熊");
        View page = search.getView();
        EditText key = page.findViewById(R.id.searchKey);

        // emptying the box shows the history; its key searches again
        key.setText("");
        idle(1000);
        assertTrue(page.findViewById(R.id.rl_histoty).isShown());
        List<TextView> kept = Job02MainScreenTest.textsIn(page.findViewById(R.id.fluid_layout), "小熊");
        assertEquals(1, kept.size());
        kept.get(0).performClick();
        idle(3000);
        assertEquals("小熊", key.getText().toString());
        assertFalse(page.findViewById(R.id.rl_histoty).isShown());
        assertFalse(texts(page, "小熊的晚安故事").isEmpty());

        // the delete button clears it from the screen and the store
        key.setText("");
        idle(1000);
        page.findViewById(R.id.search_history_del).performClick();
        idle(500);
        assertFalse(page.findViewById(R.id.rl_histoty).isShown());
        List<SearchKey> keys = SearchKeySql.getInstance().findAll();
        assertTrue(keys == null || keys.isEmpty());

        // a key nothing matches: the all tab says so
        key.setText("没有这个");
        idle(1000);
        page.findViewById(R.id.searchButton).performClick();
        idle(3000);
        assertFalse(texts(page, "\n没有相关的记录？请告诉我们").isEmpty());
        assertTrue(texts(page, "小熊的晚安故事").isEmpty());
    }
}
