package com.pf.babytingrapidly.jobs;

import static com.pf.babytingrapidly.jobs.Job07DownloadCacheTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyTingStartupActivity;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.fragment.BabyShowHotFragment;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.OtherPersonalStoryFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 15: the baby-show tab of the main screen builds its tabs from the server's config, opens on the hot
 * tab with the users' stories from the server, and a story opens the player of that user's stories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job15BabyShowTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        BabyTingStartupActivity start = Robolectric.buildActivity(BabyTingStartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main = Robolectric.buildActivity(BabyTingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        return main.get();
    }

    private static ActivityController<BabyTingActivity> main;

    /** The baby show's tabs and its hot list are kept in statics (one of each): another test class may leave them on its main screen. */
    @Before
    public void freshBabyShow() throws Exception {
        for (Class<?> c : new Class<?>[]{BabyVoiceFragment.class, BabyShowHotFragment.class,
                com.pf.babytingrapidly.babyshow.cutebaby.BabyShowCuteBabyFragment.class,
                com.pf.babytingrapidly.ui.fragment.BabyShowFollowFragment.class,
                com.pf.babytingrapidly.ui.fragment.BabyShowActFragment.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field list = BabyShowHotFragment.class.getDeclaredField("listData");
        list.setAccessible(true);
        list.set(null, null);
        // EventBus is kept in a static too. A reply that an earlier case or test class left on its way was queued for the
        // main looper, which Robolectric clears between cases; EventBus then takes its main-thread poster for busy and
        // delivers nothing more on it, so the pages here would never hear their counts.
        Object poster = org.robolectric.util.ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        org.robolectric.util.ReflectionHelpers.setField(poster, "handlerActive", false);
    }

    /** The baby show's tabs are kept in statics (one of each): the main screen is closed after each test, as the user leaves it. */
    @After
    public void leaveMainScreen() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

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

    /** The next activity the screen started (the permission requests the screens make on start are passed over). */
    private static Intent started(android.app.Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    private static BabyVoiceFragment babyShowTab(BabyTingActivity main) {
        withText(main.getWindow().getDecorView(), "宝宝秀").performClick();
        idleUntil(() -> main.getFragments().stream().anyMatch(f -> f instanceof BabyVoiceFragment && f.getView() != null));
        BabyVoiceFragment tab = (BabyVoiceFragment) main.getFragments().stream().filter(f -> f instanceof BabyVoiceFragment).findFirst().get();
        ViewPager pager = tab.getView().findViewById(R.id.babyshow_vp);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return tab;
    }

    @Test
    public void tabShowsHotStoriesAndAStoryOpensThePlayer() {
        BabyTingActivity main = mainScreen();
        BabyVoiceFragment tab = babyShowTab(main);
        ViewPager pager = tab.getView().findViewById(R.id.babyshow_vp);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("热门", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        idleUntil(() -> BabyShowHotFragment.newInstance().getView() != null);
        RecyclerView list = BabyShowHotFragment.newInstance().getView().findViewById(R.id.babyshow_hot_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        idleUntil(() -> adapter.getItemCount() > 1);

        // 第一个故事: 名字是服务器上的用户故事, 点它播放
        View story = null;
        for (int position = 0; position < adapter.getItemCount() && story == null; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            story = holder.itemView.findViewById(R.id.ll_item) == null ? null : holder.itemView;
        }
        assertNotNull(story);
        View shown = story;
        assertTrue(StubServer.get().store.usStories.values().stream().anyMatch(s -> withText(shown, s.name) != null));
        story.findViewById(R.id.ll_item).performClick();
        Intent play = started(main);
        if (play == null) {
            // 移动网络: 先确认流量提示
            Dialog notice = ShadowDialog.getLatestDialog();
            assertNotNull(notice);
            withText(notice.getWindow().getDecorView(), "继续").performClick();
            play = started(main);
        }
        assertEquals(RecordPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aHotReplyWithGamesButNoStoriesStillReachesTheList() throws Exception {
        java.util.List<Object> got = new java.util.ArrayList<>();
        com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowHot hot = new com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowHot();
        hot.setOnResponseListener(new com.pf.babytingrapidly.net.http.base.util.ResponseListener() {
            public void onResponse(Object... response) { got.add(response[0]); }
            public void onResponseError(int code, String message, Object data) { got.add(message); }
        });
        hot.onSuccess(new org.json.JSONObject().put("game", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("id", 1).put("name", "模仿动物叫声"))));
        assertEquals(1, got.size());
        assertEquals(1, ((java.util.List<?>) ((java.util.Map<?, ?>) got.get(0)).get("list")).size());
    }

    @Test
    public void aClosedModuleGetsNoTab() {
        java.util.List<org.json.JSONObject> games = new java.util.ArrayList<>(StubServer.get().store.games);
        StubServer.get().store.games.clear();
        try {
            BabyTingActivity main = mainScreen();
            ViewPager pager = babyShowTab(main).getView().findViewById(R.id.babyshow_vp);
            assertEquals(3, pager.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                assertFalse("活动".equals(pager.getAdapter().getPageTitle(i).toString()));
            }
        } finally {
            StubServer.get().store.games.addAll(games);
        }
    }

    @Test
    public void anotherUsersPageShowsTheirPhotos() {
        BabyTingActivity main = mainScreen();
        babyShowTab(main);
        idleUntil(() -> BabyShowHotFragment.newInstance().getView() != null);
        RecyclerView list = BabyShowHotFragment.newInstance().getView().findViewById(R.id.babyshow_hot_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        idleUntil(() -> adapter.getItemCount() > 1);
        // a story of 乐乐爸爸 (5002, two photos on the server): its user line opens his page
        String name = StubServer.get().store.usStoriesOf(5002, -1).get(0).name;
        View story = null;
        for (int position = 0; position < adapter.getItemCount() && story == null; position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            story = withText(holder.itemView, name) == null ? null : holder.itemView;
        }
        assertNotNull(story);
        story.findViewById(R.id.ll_info).performClick();
        android.app.Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity.class,
                started(main)).setup().get();
        idleUntil(() -> home.findViewById(R.id.no_photos_tip).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_photos).getVisibility());

        home.findViewById(R.id.photos_more).performClick();
        android.app.Activity wall = Robolectric.buildActivity(com.pf.babytingrapidly.ui.PhotoWallActivity.class,
                started(home)).setup().get();
        assertFalse(wall.isFinishing());
        assertEquals(2, ((android.widget.GridView) wall.findViewById(R.id.photos_grid)).getAdapter().getCount());
    }

    private static ActivityController<NewOnLinePersonalHomePageActivity> usersPage(long user) {
        return Robolectric.buildActivity(NewOnLinePersonalHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOnLinePersonalHomePageActivity.class)
                        .putExtra(NewOnLinePersonalHomePageActivity.KEY_USER_ID, user)).setup();
    }

    @Test
    public void anotherUsersPageKeepsTheirWorksWhenTurned() {
        ActivityController<NewOnLinePersonalHomePageActivity> page = usersPage(5002).recreate();
        OtherPersonalStoryFragment works = (OtherPersonalStoryFragment) page.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof OtherPersonalStoryFragment).findFirst().get();
        RecyclerView list = works.getView().findViewById(R.id.rv_story);
        int count = StubServer.get().store.usStoriesOf(5002, -1).size();
        idleUntil(() -> ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount() == count);
        assertEquals(count, ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount());
    }

    @Test
    public void leavingAPageWhoseWorksAreStillLoading() {
        // 小月姐姐 (5003) has no works; the page's requests wait for the network until the user has left it
        synchronized (com.pf.babytingrapidly.net.http.base.HttpManager.getInstance()) {
            usersPage(5003).pause().stop().destroy();
        }
        // the replies come in after the page is gone; the test ends once they are handled
        java.util.concurrent.ThreadPoolExecutor requests = org.robolectric.util.ReflectionHelpers.getField(
                com.pf.babytingrapidly.net.http.base.HttpManager.getInstance(), "mHttpTaskThreadPool");
        idleUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherUsersPageCountsTheirWorks() {
        android.app.Activity home = usersPage(5002).get();
        String works = "作品 " + StubServer.get().store.usStoriesOf(5002, -1).size() + "|";
        idleUntil(() -> Job11AccountTest.texts(home.getWindow().getDecorView()).contains(works));
        String shown = Job11AccountTest.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains(works) && shown.contains("喜欢 0|"));
    }
}
