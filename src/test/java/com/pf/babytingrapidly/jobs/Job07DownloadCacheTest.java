package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.LocalCacheActivity;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.controller.StorySortController;
import com.pf.babytingrapidly.ui.fragment.DownloadedFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/**
 * Job 7: a story downloaded (as the player's download button does) from the server replacement shows on
 * the download page that 我的 -> 本地下载 opens; settings' "清除本地缓存" shows the cache
 * and clears it; "存储空间选择" with one card says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job07DownloadCacheTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls to the settings row whose title starts with the given text and taps its arrow. */
    static void settingsRow(SettingActivity settings, String title) {
        ListView list = settings.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.setting_title);
            if (t != null && t.getText().toString().startsWith(title)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.setting_desc).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    static SettingActivity settings() {
        BabyTingActivity main = Job08FavouritesHistoryTest.mainScreen();
        Job08FavouritesHistoryTest.sdCard();
        // the mine tab's "设置" row starts it so
        return Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup().get();
    }

    /** Downloads 星星的被子 as the player's download button does and opens 我的 -> 本地下载. */
    static DownloadedFragment downloadsPageWithAStory() {
        BabyTingActivity main = Job08FavouritesHistoryTest.mainScreen();
        Job08FavouritesHistoryTest.sdCard();
        Job08FavouritesHistoryTest.signIn("13800000007");
        Story story = new Story();
        story.storyId = 1003;
        story.albumId = 101;
        story.storyName = "星星的被子";
        story.storyHighRes = StubServer.get().base() + "res/story/1003.dat";
        story.UrlTimeStamp = System.currentTimeMillis();
        StorySql.getInstance().insert(story);

        assertTrue(StoryDownloadController.getInstance().downloadStory(story));
        Job08FavouritesHistoryTest.idleUntil(() -> {
            java.util.List<Story> done = StorySql.getInstance().findDownloadedStoryList(0);
            return done != null && done.contains(story);
        });
        assertTrue(StorySql.getInstance().findDownloadedStoryList(0).contains(story));

        Job20SettingsTest.texts(main.getWindow().getDecorView(), "我的").get(0).performClick();
        Job02MainScreenTest.idle(1000);
        ListView mine = Job20SettingsTest.listHolding(main.getWindow().getDecorView(), "我的钱包");
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if (texts(mine.getAdapter().getView(i, null, mine)).contains("本地下载|")) {
                mine.performItemClick(null, i, 0);
            }
        }
        Intent page = Job08FavouritesHistoryTest.started(main, DownloadedFragment.class);
        assertNotNull(page);
        DownloadedFragment downloads = Robolectric.buildActivity(DownloadedFragment.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return downloads;
    }

    @Test
    public void downloadedStoryShowsOnTheDownloadPage() {
        DownloadedFragment downloads = downloadsPageWithAStory();
        ExpandableListView list = downloads.findViewById(R.id.expandable);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder names = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Object child = adapter.getChild(g, c);
                if (child instanceof Story) {
                    names.append(((Story) child).storyName).append('|');
                }
            }
        }
        assertTrue(names.toString(), names.toString().contains("星星的被子"));
    }

    @Test
    public void sortButtonOffersTheOrdersAndKeepsTheChosenOne() {
        DownloadedFragment downloads = downloadsPageWithAStory();
        downloads.findViewById(R.id.sort).performClick();
        android.widget.PopupWindow orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(orders);
        assertTrue(texts(orders.getContentView()), orders.isShowing());
        withText(orders.getContentView(), "按播放次数排列(↓)").performClick();
        assertEquals(StorySortController.SortType.SORT_BY_CLICK, StorySortController.getInstance().getDownloadedStorySortType());
    }

    @Test
    public void localCacheIsShownAndCleared() {
        SettingActivity settings = settings();
        settingsRow(settings, "清除本地缓存");
        Intent next = Job08FavouritesHistoryTest.started(settings, LocalCacheActivity.class);
        assertNotNull(next);
        LocalCacheActivity cache = Robolectric.buildActivity(LocalCacheActivity.class, next).setup().get();
        Job08FavouritesHistoryTest.idleUntil(() -> ((TextView) cache.findViewById(R.id.text1)).getText().length() > 0);
        assertTrue(((TextView) cache.findViewById(R.id.text1)).getText().toString().startsWith("本地缓存数据："));

        cache.findViewById(R.id.btn_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认要清除缓存吗？"));
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        Job08FavouritesHistoryTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("清理完毕"));

        assertEquals("本地缓存数据：0.0B", ((TextView) cache.findViewById(R.id.text1)).getText().toString());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("清理完毕"));
    }

    @Test
    public void leavingWhileTheCacheIsClearedShowsNoDialogOnTheClosedPage() throws Exception {
        LocalCacheActivity cache = Robolectric.buildActivity(LocalCacheActivity.class).setup().get();
        cache.findViewById(R.id.btn_clear).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        cache.finish();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("$DeleteCacheThread")) {
                t.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("清理完毕"));
    }

    @Test
    public void storageChoiceWithOneCardSaysSo() {
        SettingActivity settings = settings();
        settingsRow(settings, "存储空间选择");
        assertEquals("您当前只有唯一可用的存储设备！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlinePackageIsImported() throws Exception {
        SettingActivity settings = settings();
        // a package copied onto the card from a computer: "<name>_<count>/" with story.xml and the audio
        Story inside = new Story();
        inside.storyId = 1004;
        java.io.File zip = new java.io.File(com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getOfflineDataPackageDir(),
                "pkg.zip");
        zip.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("睡前_1/"));
            out.putNextEntry(new java.util.zip.ZipEntry("睡前_1/story.xml"));
            out.write(("<stories><story><storyId>1004</storyId><storyName>离线的故事</storyName><albumId>101</albumId>"
                    + "</story></stories>").getBytes("UTF-8"));
            out.putNextEntry(new java.util.zip.ZipEntry("睡前_1/" + inside.getDownloadFileName("")));
            out.write(new byte[4096]);
        }
        settingsRow(settings, "离线故事包管理");
        Intent next = Job08FavouritesHistoryTest.started(settings, com.pf.babytingrapidly.ui.DataPackageListActivity.class);
        com.pf.babytingrapidly.ui.DataPackageListActivity packages =
                Robolectric.buildActivity(com.pf.babytingrapidly.ui.DataPackageListActivity.class, next).setup().get();
        Job08FavouritesHistoryTest.idleUntil(() -> ((ListView) packages.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        assertTrue(texts(packages.getWindow().getDecorView()).contains("睡前"));

        packages.findViewById(R.id.c_ImportBtn).performClick();
        assertEquals("请选择包之后再批量导入！", ShadowToast.getTextOfLatestToast());

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        Thread.sleep(300);
        packages.findViewById(R.id.c_CheckAllCB).performClick();
        Thread.sleep(300);
        packages.findViewById(R.id.c_ImportBtn).performClick();
        Job08FavouritesHistoryTest.idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("已成功导入"));

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已成功导入1个资源"));
        java.util.List<Story> local = StorySql.getInstance().findDownloadedStoryList(0);
        assertTrue(local != null && local.stream().anyMatch(st -> st.storyId == 1004 && "离线的故事".equals(st.storyName)));
        assertTrue(new java.io.File(StorySql.getInstance().findStoryById(1004).getDownloadFilePath("")).length() == 4096);
    }
}
