package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.idle;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.openMain;
import static com.pf.babytingrapidly.jobs.Job02MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pf.babytingrapidly.category.CategoryAlbumFragment;
import com.pf.babytingrapidly.category.CategoryFragment;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment;
import com.pf.babytingrapidly.ui.fragment.CollectionStoryFragment;
import com.pf.babytingrapidly.ui.fragment.OperationDetailInfoFragment;
import com.pf.babytingrapidly.ui.fragment.OperationInfoFragment;
import com.pf.babytingrapidly.ui.fragment.SubjectDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: browse: an album in a home module row, or in a discover column, opens the album's page with its
 * stories from the server; a category block lists the category's albums; the collection and subject rows and
 * a notice (operation) jump open their lists.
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
        // the rows come once the server's home page is parsed
        for (long end = System.currentTimeMillis() + 20000; !clicked && System.currentTimeMillis() < end; ) {
            for (com.pf.babytingrapidly.ui.view.HorizontalListView h : inRows(home, com.pf.babytingrapidly.ui.view.HorizontalListView.class)) {
                if (!clicked && clickItem(h, name)) {
                    clicked = true;
                }
            }
            if (!clicked) {
                idle(200);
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

    /** Idles the main looper until the condition holds (at most 20 s). */
    static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        boolean met = condition.getAsBoolean();
        while (!met && System.currentTimeMillis() < end) {
            idle(200);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The home tab's list, once it shows the server's last module (专题). */
    static android.widget.ListView homeList(BabyTingActivity main) {
        android.widget.ListView home = main.findViewById(com.pf.babytingrapidly.R.id.listview);
        until(() -> rowTexts(home).contains("专题"));
        return home;
    }

    /** The rows of the list (id listview) of the shown fragment of class cls, once it shows one containing text. */
    static java.util.List<String> listOf(BabyTingActivity main, Class<? extends android.app.Fragment> cls, String text) {
        until(() -> {
            android.app.Fragment f = Job02MainScreenTest.fragment(main, cls);
            return f != null && f.getView() != null && rowTexts(f.getView().findViewById(com.pf.babytingrapidly.R.id.listview)).contains(text);
        });
        return rowTexts(Job02MainScreenTest.fragment(main, cls).getView().findViewById(com.pf.babytingrapidly.R.id.listview));
    }

    @Test
    public void categoryBlockListsItsAlbumsAndOneOpens() {
        BabyTingActivity main = openMain();
        android.widget.ListView home = homeList(main);
        // the home's category blocks are pictures in the server's category order: the first is 睡前故事
        for (com.pf.babytingrapidly.ui.view.HorizontalListView h : inRows(home, com.pf.babytingrapidly.ui.view.HorizontalListView.class)) {
            if (h.getAdapter() instanceof com.pf.babytingrapidly.ui.adapter.HomeChildBlockAdapter) {
                h.performItemClick(h.getAdapter().getView(0, null, h), 0, 0);
            }
        }
        until(() -> Job02MainScreenTest.fragment(main, CategoryAlbumFragment.class) != null
                && !texts(main.getWindow().getDecorView(), "森林里的朋友").isEmpty());
        View list = Job02MainScreenTest.fragment(main, CategoryAlbumFragment.class).getView();
        assertFalse(texts(list, "睡前故事").isEmpty());
        assertFalse(texts(list, "精品童话").isEmpty());
        assertTrue(texts(list, "快乐儿歌").isEmpty());
        click(texts(list, "森林里的朋友").get(0));
        java.util.List<String> album = listOf(main, AlbumDetailFragment.class, "小兔找家");
        assertTrue(album.contains("松鼠的松果"));
        assertFalse(album.contains("数羊"));
    }

    @Test
    public void categoryPageOpensTheAlbumsOfAChild() {
        BabyTingActivity main = openMain();
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://category", "分类"), main, "test");
        until(() -> Job02MainScreenTest.fragment(main, CategoryFragment.class) != null
                && !texts(main.getWindow().getDecorView(), "国学启蒙").isEmpty());
        // the category tree from the server: a section per category, each with its child
        java.util.List<android.widget.TextView> child = texts(Job02MainScreenTest.fragment(main, CategoryFragment.class).getView(), "睡前故事");
        click(child.get(child.size() - 1));
        until(() -> Job02MainScreenTest.fragment(main, CategoryAlbumFragment.class) != null
                && !texts(main.getWindow().getDecorView(), "精品童话").isEmpty());
        assertFalse(texts(Job02MainScreenTest.fragment(main, CategoryAlbumFragment.class).getView(), "森林里的朋友").isEmpty());
    }

    @Test
    public void collectionAndSubjectRowsOpenTheirLists() {
        BabyTingActivity main = openMain();
        android.widget.ListView home = homeList(main);
        boolean clicked = false;
        for (com.pf.babytingrapidly.ui.view.HorizontalListView h : inRows(home, com.pf.babytingrapidly.ui.view.HorizontalListView.class)) {
            clicked = clicked || clickItem(h, "宝宝英语启蒙");
        }
        assertTrue(clicked);
        java.util.List<String> stories = listOf(main, CollectionStoryFragment.class, "两只老虎");
        assertTrue(stories.contains("小星星"));
        assertFalse(stories.contains("人之初"));

        main = openMain();
        home = homeList(main);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            View row = home.getAdapter().getView(i, null, home);
            View subject = row.findViewById(com.pf.babytingrapidly.R.id.subject);
            if (subject != null && subject.getVisibility() == View.VISIBLE) {
                row.performClick();
                break;
            }
        }
        java.util.List<String> albums = listOf(main, SubjectDetailFragment.class, "森林里的朋友");
        assertTrue(albums.contains("小熊的晚安故事"));
        assertFalse(albums.contains("快乐儿歌"));
    }

    @Test
    public void aPullUpThatBringsNoStoriesEndsItsLoading() {
        // the server counts a story its pages don't hold: the list asks for more and gets none
        java.util.List<Long> course = backend.StubServer.get().store.courses.get(301L).stories;
        course.add(99999L);
        try {
            BabyTingActivity main = openMain();
            for (com.pf.babytingrapidly.ui.view.HorizontalListView h : inRows(homeList(main), com.pf.babytingrapidly.ui.view.HorizontalListView.class)) {
                clickItem(h, "宝宝英语启蒙");
            }
            listOf(main, CollectionStoryFragment.class, "两只老虎");
            com.pf.babytingrapidly.ui.view.KPRefreshListView list = Job02MainScreenTest.fragment(main, CollectionStoryFragment.class)
                    .getView().findViewById(com.pf.babytingrapidly.R.id.listview);
            // scrolled to the end, the list asks for the next page
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            idle(500);
            list.scrollListBy(list.getHeight());
            idle(2000);
            assertFalse(list.isLoadingMore());
        } finally {
            course.remove(99999L);
        }
    }

    @Test
    public void subjectWithAnIdPastTheIntRangeListsItsAlbums() {
        BabyTingActivity main = openMain();
        // the server knows 睡前故事's subject by a long id too
        long id = 3000000001L;
        backend.StubServer.get().store.categories.put(id, backend.StubServer.get().store.categories.get(1L));
        try {
            main.startFragment(SubjectDetailFragment.newInstance(id, "睡前故事", "首页"));
            assertTrue(listOf(main, SubjectDetailFragment.class, "森林里的朋友").contains("小熊的晚安故事"));
        } finally {
            backend.StubServer.get().store.categories.remove(id);
        }
    }

    @Test
    public void noticeJumpOpensItsDetailAndItsAlbum() {
        BabyTingActivity main = openMain();
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://operation?title=小喇叭", "小喇叭"), main, "test");
        listOf(main, OperationInfoFragment.class, "三字经");
        android.widget.ListView notices = Job02MainScreenTest.fragment(main, OperationInfoFragment.class).getView()
                .findViewById(com.pf.babytingrapidly.R.id.listview);
        assertTrue(clickItem(notices, "森林里的朋友"));
        until(() -> Job02MainScreenTest.fragment(main, OperationDetailInfoFragment.class) != null
                && !texts(main.getWindow().getDecorView(), "森林里的朋友 >>").isEmpty());
        // the notice's link goes to its album
        click(texts(main.getWindow().getDecorView(), "森林里的朋友 >>").get(0));
        assertTrue(listOf(main, AlbumDetailFragment.class, "小兔找家").contains("松鼠的松果"));
    }

    @Test
    public void anUnknownAlbumSaysSoAfterTheOfflineAlertsRetry() {
        BabyTingActivity main = openMain();
        View root = main.getWindow().getDecorView();
        // back online, a tap on the alert asks the server again, which knows no album 99999
        openOfflineThenRetry(main, () -> com.pf.babytingrapidly.ui.controller.BabytingAction.onAction(android.net.Uri.parse("babytingrapidly://category/albumstory?type=0&id=99999&title=x"), main, "test"),
                "当前无网络\n请连接网络后重试");
        until(() -> !texts(root, "抱歉\n没有相关信息").isEmpty());
        assertNotNull(Job02MainScreenTest.fragment(main, com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment.class));
    }

    @Test
    public void albumRowOpensAlbumPageWithItsStories() {
        BabyTingActivity main = openMain();
        java.util.List<String> shown = rowTexts(openAlbum(main, "小熊的晚安故事"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("小熊的晚安故事", "共4个内容", "小熊睡不着", "月亮船", "星星的被子", "数羊")));
        assertFalse(shown.contains("小兔找家"));
        // a free album: no buy bar
        assertTrue(texts(main.getWindow().getDecorView(), "购买").isEmpty());
    }

    @Test
    public void scrollingHomeToItsEndLoadsTheGuessYouLikeRow() {
        BabyTingActivity main = openMain();
        android.widget.ListView home = homeList(main);
        // the user scrolls down to the list's end
        for (int i = 0; i < 50 && home.getLastVisiblePosition() < home.getAdapter().getCount() - 1; i++) {
            home.scrollListBy(home.getHeight());
            idle(100);
        }
        until(() -> rowTexts(home).contains("猜你喜欢"));
        View row = null;
        for (int i = home.getAdapter().getCount() - 1; row == null; i--) {
            View v = home.getAdapter().getView(i, null, home);
            row = v.findViewById(com.pf.babytingrapidly.R.id.item1) != null ? v : null;
        }
        // each album of the row in its own cell, with its title
        String first = backend.StubServer.get().store.albums.values().stream()
                .max(java.util.Comparator.comparingLong(a -> a.hits)).get().name;
        assertEquals(first, ((android.widget.TextView) row.findViewById(com.pf.babytingrapidly.R.id.item1)
                .findViewById(com.pf.babytingrapidly.R.id.title)).getText().toString());
    }

    @Test
    public void liveRadioRowOpensTheRadioAndItPlays() {
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the we-media home asks the server at most every 30 minutes (a static time another test may have set)
        com.pf.babytingrapidly.ui.fragment.WMHomePageFragment.mLastRequestTime = 0L;
        BabyTingActivity main = openMain();
        long opened = backend.StubServer.get().store.radio(801).optLong("clients");
        com.pf.babytingrapidly.ui.controller.BabytingAction.onAction(android.net.Uri.parse("babytingrapidly://radio/homepage?title=电台"), main, "test");
        // the we-media home's radio row (its picture opens the radio)
        java.util.List<View> pics = new java.util.ArrayList<>();
        until(() -> {
            com.pf.babytingrapidly.ui.fragment.WMHomePageFragment home = Job02MainScreenTest.fragment(main, com.pf.babytingrapidly.ui.fragment.WMHomePageFragment.class);
            if (home == null || home.getView() == null) {
                return false;
            }
            android.widget.ListView list = home.getView().findViewById(com.pf.babytingrapidly.R.id.listview);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() && pics.isEmpty(); i++) {
                View pic = list.getAdapter().getView(i, null, list).findViewById(com.pf.babytingrapidly.R.id.radio_pic);
                if (pic != null) {
                    pics.add(pic);
                }
            }
            return !pics.isEmpty();
        });
        pics.get(0).performClick();
        // the radio's page lists its programmes (the albums of its category, an hour each) and the radio plays
        com.pf.babytingrapidly.player.audio.AudioClient radio = com.pf.babytingrapidly.ui.controller.RadioController.getInstance().getClient();
        try {
            java.util.List<String> programmes = listOf(main, com.pf.babytingrapidly.ui.fragment.WMRadioFragment.class, "森林里的朋友");
            assertTrue(programmes.contains("小熊的晚安故事"));
            assertFalse(programmes.contains("快乐儿歌"));
            until(() -> radio.isPlaying() && !radio.isLoading() && players.stream().anyMatch(android.media.MediaPlayer::isPlaying));
            assertTrue(((com.pf.babytingrapidly.player.audio.radio.LiveRadio) radio.getCurItem()).radioId == 801);
            until(() -> backend.StubServer.get().store.radio(801).optLong("clients") == opened + 1);
        } finally {
            radio.stop(false);
            idle(200);
        }
        assertFalse(players.stream().anyMatch(android.media.MediaPlayer::isPlaying));
    }

    @Test
    public void everyLiveRadioOfTheListKeepsItsProgrammes() throws Exception {
        openMain();
        // a second radio in 801's list: each radio's programmes come in their own answer
        backend.Store store = backend.StubServer.get().store;
        org.json.JSONObject second = new org.json.JSONObject("{\"id\": 802, \"name\": \"早安电台\", \"mainlist\": 1, \"category\": 1, \"clients\": 0}");
        synchronized (store) {
            store.radios.add(second);
        }
        try {
            com.pf.babytingrapidly.ui.controller.BabyLiveRadioDatas radios = new com.pf.babytingrapidly.ui.controller.BabyLiveRadioDatas(1);
            java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
            radios.prepareData(answered::incrementAndGet);
            until(() -> answered.get() == 2);
            assertNotNull(radios.getLiveRadioPrograms(801));
            assertNotNull(radios.getLiveRadioPrograms(802));
        } finally {
            synchronized (store) {
                store.radios.remove(second);
            }
        }
    }

    /** A home 大咖 module (type 18) with a title row, holding albums of these names. */
    private static com.pf.babytingrapidly.database.entity.HomeItem bigShots(long id, String... names) {
        com.pf.babytingrapidly.database.entity.HomeItem item = new com.pf.babytingrapidly.database.entity.HomeItem();
        item.id = id;
        item.type = 18;
        item.title = "大咖" + id;
        item.titleOpen = 1;
        item.mSubItems = new java.util.ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            com.pf.babytingrapidly.database.entity.HomeItemRelation r = new com.pf.babytingrapidly.database.entity.HomeItemRelation();
            r.homeId = id;
            r.dataId = id * 100 + i;
            r.str1 = names[i];
            item.mSubItems.add(r);
        }
        return item;
    }

    @Test
    public void aRecycledBigShotRowShowsItsOwnModulesAlbums() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.ArrayList<com.pf.babytingrapidly.database.entity.HomeItem> modules = new java.util.ArrayList<>();
        modules.add(bigShots(181, "甲", "乙", "丙"));
        modules.add(bigShots(182, "子", "丑", "寅"));
        com.pf.babytingrapidly.ui.adapter.HomeAdapter adapter =
                new com.pf.babytingrapidly.ui.adapter.HomeAdapter(activity, modules, "首页");
        android.widget.ListView list = new android.widget.ListView(activity);
        View row = adapter.getView(1, null, list);
        // scrolling down, the list hands the first module's row to the second module's
        row = adapter.getView(3, row, list);
        assertEquals("子", ((android.widget.TextView) row.findViewById(com.pf.babytingrapidly.R.id.item1)
                .findViewById(com.pf.babytingrapidly.R.id.item_title)).getText().toString());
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

    @Test
    public void anEmptyCollectionAnswerEndsTheLoading() {
        BabyTingActivity main = openMain();
        homeList(main);
        java.util.Map<Long, backend.Store.Course> courses = new java.util.LinkedHashMap<>(backend.StubServer.get().store.courses);
        backend.StubServer.get().store.courses.clear();
        try {
            BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://homepage/collection?id=3&title=合集", "合集"), main, "test");
            until(() -> Job02MainScreenTest.fragment(main, com.pf.babytingrapidly.ui.fragment.HomeCollectionFragment.class) != null
                    && !texts(main.getWindow().getDecorView(), "宝宝英语启蒙").isEmpty());
            idle(3000);
            // the server's answer holds no collection: the page stops loading and keeps the rows it has
            assertTrue(texts(main.getWindow().getDecorView(), "加载中...").isEmpty());
            assertFalse(texts(main.getWindow().getDecorView(), "宝宝英语启蒙").isEmpty());
        } finally {
            backend.StubServer.get().store.courses.putAll(courses);
        }
    }

    @Test
    public void aNoticePageGoButtonOpensItsAlbum() {
        BabyTingActivity main = openMain();
        BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://operation/info?id=102&title=森林里的朋友", "森林里的朋友"), main, "test");
        until(() -> Job02MainScreenTest.fragment(main, OperationDetailInfoFragment.class) != null);
        // the server's page comes as html, shown with its go button
        idle(3000);
        // the page's go button follows the notice's link
        Job02MainScreenTest.fragment(main, OperationDetailInfoFragment.class).getView().findViewById(com.pf.babytingrapidly.R.id.btn_go).performClick();
        assertTrue(listOf(main, AlbumDetailFragment.class, "小兔找家").contains("松鼠的松果"));
    }

    @Test
    public void theNoticeListShowsAfterTheOfflineAlertsRetry() {
        BabyTingActivity main = openMain();
        // back online, a tap on the alert loads the notices and the list shows them
        openOfflineThenRetry(main, () -> BannerSkipController.babytingAction(new BannerSkipController.JumpAction("babytingrapidly://operation?title=小喇叭", "小喇叭"), main, "test"),
                "当前无网络\n请点击屏幕重试");
        assertTrue(listOf(main, OperationInfoFragment.class, "三字经").contains("森林里的朋友"));
        assertEquals(View.VISIBLE, Job02MainScreenTest.fragment(main, OperationInfoFragment.class).getView()
                .findViewById(com.pf.babytingrapidly.R.id.listview).getVisibility());
    }

    /** With the network off, open shows the page's alert; back online, a tap on the alert retries. */
    private static void openOfflineThenRetry(BabyTingActivity main, Runnable open, String alert) {
        android.net.ConnectivityManager cm = main.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        open.run();
        View root = main.getWindow().getDecorView();
        until(() -> !texts(root, alert).isEmpty());
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        click(texts(root, alert).get(0));
    }
}
