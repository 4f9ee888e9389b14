package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyTingStartupActivity;
import com.pf.babytingrapidly.ui.CourseDetailActivity;
import com.pf.babytingrapidly.ui.CourseUpdateListActivity;
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.ui.ExpertCourseActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.BabyShowPlayController;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment;
import com.pf.babytingrapidly.ui.fragment.CourseFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import backend.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Job 13: a course jump URL on the main screen opens the course list with the server's courses; a course
 * opens its detail page, which shows the stored course and plays its audio; the expert icon opens the expert's
 * courses; the 专家育儿 list's row opens its album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job13CoursesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Permissions are granted before the startup activity is built. Its next started intent is the
     * one the main screen is built from.
     */
    private static BabyTingActivity mainScreen() {
        SharedPreferencesUtil.putBoolean("isChecked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        BabyTingStartupActivity start = Robolectric.buildActivity(BabyTingStartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return Robolectric.buildActivity(BabyTingActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * At most 40 rounds. Each advances the main looper 250 ms and sleeps 50 ms so background
     * replies can post back: about 10 s of looper time and 2 s of wall time. It returns quietly on
     * timeout and leaves the failure to the caller's assert.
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
     * A ListView adapter with headers or footers counts them too, so they are taken off to leave
     * the data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The course list the course jump opens, once it shows the server's courses. */
    private static CourseUpdateListActivity courseList(BabyTingActivity main) {
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://course?id=7&title=" + Uri.encode("育儿课程")), main, "test"));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseUpdateListActivity.class.getName(), list.getComponent().getClassName());

        CourseUpdateListActivity activity = Robolectric.buildActivity(CourseUpdateListActivity.class, list).setup().get();
        ListView listView = activity.findViewById(R.id.listview);
        int courses = StubServer.get().store.courses.size();
        // Wait for at least as many rows, then assert equality, so extra rows still fail.
        idleUntil(() -> rows(listView) >= courses);
        assertEquals(courses, rows(listView));
        return activity;
    }

    @Test
    public void courseJumpListsCoursesAndOpensTheDetailWhichPlaysTheCourse() {
        // (the main screen as Job02 opens it: Android's part binds the audio service)
        CourseUpdateListActivity activity = courseList(Job02MainScreenTest.openMain());
        ListView listView = activity.findViewById(R.id.listview);
        // Position getHeaderViewsCount() is the first data row. It is built off-screen just to
        // click its picture.
        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        row.findViewById(R.id.course_pic).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row must open the store's first course.
        long firstId = StubServer.get().store.courses.keySet().iterator().next();
        assertEquals(firstId, detail.getLongExtra("key_course_id", -1));

        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.course_title);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals(StubServer.get().store.courses.get(firstId).name, title.getText().toString());

        // the header's play button plays the course's own audio (fetched from the server onto the card)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Job08FavouritesHistoryTest.sdCard();
        // Play is pressed only once the controller is usable.
        idleUntil(() -> BabyShowPlayController.getInstance().isUseable());
        page.findViewById(R.id.play_pause_btn).performClick();
        AudioClient client = BabyShowPlayController.getInstance().getClient();
        idleUntil(() -> client.isPlaying());
        assertTrue(client.isPlaying());
        assertEquals(firstId, ((Course) client.getCurItem()).mCourseID);
        // Stopped so playback does not carry into later tests.
        client.stop(false);
    }

    @Test
    public void expertIconOpensTheExpertPageWithItsCourses() {
        CourseUpdateListActivity activity = courseList(mainScreen());
        ListView listView = activity.findViewById(R.id.listview);
        listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).findViewById(R.id.expert_icon).performClick();
        ExpertCourseActivity expert = Robolectric.buildActivity(ExpertCourseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A page that rejected its intent would already be finishing here.
        assertFalse(expert.isFinishing());
        assertTrue(Job11AccountTest.texts(expert.getWindow().getDecorView()).contains("林老师|"));
        // the expert's first course heads the page, the others are listed below it
        ListView courses = expert.findViewById(R.id.listview);
        idleUntil(() -> rows(courses) > 0);
        // rl_curPeriod is the header that holds the expert's first course.
        assertEquals(View.VISIBLE, expert.findViewById(R.id.rl_curPeriod).getVisibility());
        View first = courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses);
        assertEquals("国学小课堂", ((TextView) first.findViewById(R.id.course_title)).getText().toString());
    }

    @Test
    public void courseRowOpensItsAlbum() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://course?title=" + Uri.encode("专家育儿")), main, "test"));
        Job03BrowseTest.listOf(main, CourseFragment.class, "小月姐姐");
        assertTrue(Job03BrowseTest.clickItem(Job02MainScreenTest.fragment(main, CourseFragment.class).getView()
                .findViewById(R.id.listview), "小月姐姐"));
        assertTrue(Job03BrowseTest.listOf(main, AlbumDetailFragment.class, "小熊睡不着").contains("月亮船"));
    }

    @Test
    public void playJumpForACourseNotStoredClosesTheDetail() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://course/play?courseid=999&expertid=1"), main, "test"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(999L, detail.getLongExtra("key_course_id", -1));

        // create() alone is enough: the page for the unknown id 999 is already finishing after it.
        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).create().get();
        assertTrue(page.isFinishing());
    }
}
