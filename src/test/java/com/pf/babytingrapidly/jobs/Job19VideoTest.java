package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.VideoActivity;
import com.pf.babytingrapidly.ui.VideoAntiAddctionActivity;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.StubServer;

/**
 * Job 19: settings' "护眼模式" row opens the video limit page; the limit chosen there stops the video page's
 * next video and a tapped episode once today's count is used up; with videos switched off the page doesn't open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job19VideoTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** Clicks the settings row whose title starts with the given text, as the user taps its arrow. */
    static void clickSettingRow(SettingActivity settings, String title) {
        ListView list = settings.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows whose item is null are skipped before getView is asked for them.
            if (list.getAdapter().getItem(i) == null) {
                continue;
            }
            // Builds each row fresh with no recycled view, so rows below the screen's fold are
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(R.id.setting_title);
            if (t != null && t.getText().toString().startsWith(title)) {
                // The tap goes to the row's arrow (setting_desc), not the row itself.
                row.findViewById(R.id.setting_desc).performClick();
                return;
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    @Test
    public void limitChosenInSettingsStopsTheNextVideo() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        // With videos switched off the row shows a notice instead of opening the limit page (see
        // the test below).
        VideoAntiAddictionController.getInstance().setVideoSwitchOn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickSettingRow(settings, "护眼模式");
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(VideoAntiAddctionActivity.class.getName(), open.getComponent().getClassName());

        VideoAntiAddctionActivity limit = Robolectric.buildActivity(VideoAntiAddctionActivity.class, open).setup().get();
        // Choosing video_aa_3 and confirming stores 3 under "key_video_anti_addiction_count".
        limit.findViewById(R.id.video_aa_3).performClick();
        limit.findViewById(R.id.btn_ok).performClick();
        assertTrue(limit.isFinishing());
        assertEquals(3, SharedPreferencesUtil.getInt("key_video_anti_addiction_count", -1));

        ArrayList<Story> videos = new ArrayList<>();
        // Six distinct ids 8100 to 8105, so the end of a video path shows which episode played.
        for (int i = 0; i < 6; i++) {
            Story s = new Story();
            s.storyId = 8100 + i;
            s.storyName = "视频" + i;
            s.storyType = 1;
            videos.add(s);
        }
        VideoView view = open(settings, videos, 0);
        assertNotNull(view);
        // the video streams from the server replacement's resource address
        assertTrue(shadowOf(view).getVideoPath().startsWith(AppSetting.RES_DOMAIN));
        assertTrue(shadowOf(view).getVideoPath().endsWith("8100.dat"));
        // each video counts as it starts: the next after a completion, then a tapped episode use up today's three
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(shadowOf(view).getVideoPath().endsWith("8101.dat"));
        VideoView tapped = open(settings, videos, 4);
        assertTrue(shadowOf(tapped).getVideoPath().endsWith("8104.dat"));
        // No dialog has been shown in this test yet, so the limit has not been reached.
        assertNull(ShadowDialog.getLatestDialog());
        // a fourth plays neither after a completion nor when another episode is tapped
        shadowOf(tapped).getOnCompletionListener().onCompletion(null);
        // Lets any queued start of a next video run before checking that the path did not change.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(tapped).getVideoPath().endsWith("8104.dat"));
        // A page opened with today's count used up never sets a video path, so it stays null.
        assertNull(shadowOf(open(settings, videos, 2)).getVideoPath());
        Dialog rest = ShadowDialog.getLatestDialog();
        assertNotNull(rest);
        assertTrue(rest.isShowing());
        assertTrue(texts(rest.getWindow().getDecorView()).contains("该休息了啦"));
    }

    @Test
    public void videosSwitchedOffKeepTheLimitPageClosed() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        VideoAntiAddictionController.getInstance().setVideoSwitchOff();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickSettingRow(settings, "护眼模式");
        assertNull(shadowOf(settings).getNextStartedActivity());
        Dialog off = ShadowDialog.getLatestDialog();
        assertNotNull(off);
        assertTrue(texts(off.getWindow().getDecorView()).contains("视频功能已被关闭"));
        assertFalse(VideoAntiAddictionController.getInstance().isVideoSwitchOn());
    }

    /** Opens the video page on an episode of the list, as StoryPlayController does when one is tapped. */
    static VideoView open(Activity from, ArrayList<Story> videos, int position) {
        VideoActivity.playVideo(from, videos, position, false, false);
        Intent play = shadowOf(from).getNextStartedActivity();
        return find(Robolectric.buildActivity(VideoActivity.class, play).setup().get().getWindow().getDecorView(), VideoView.class);
    }

    /**
     * Depth-first in child order; returns the first match or null when the tree has none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            // The '|' separator keeps neighbouring texts from running together into a false match.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
