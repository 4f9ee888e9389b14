package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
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
import com.pf.babytingrapidly.ui.controller.BabytingAction;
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
 * Job 13: a course jump URL on the main screen opens the course list with the server's courses; a course
 * opens its detail page, which shows the stored course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job13CoursesTest {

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
        return Robolectric.buildActivity(BabyTingActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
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

    @Test
    public void courseJumpListsCoursesAndOpensTheDetail() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://course?id=7&title=" + Uri.encode("育儿课程")), main, "test"));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseUpdateListActivity.class.getName(), list.getComponent().getClassName());

        CourseUpdateListActivity activity = Robolectric.buildActivity(CourseUpdateListActivity.class, list).setup().get();
        ListView listView = activity.findViewById(R.id.listview);
        int courses = StubServer.get().store.courses.size();
        idleUntil(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() >= courses);
        assertEquals(courses, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());

        View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        row.findViewById(R.id.course_pic).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        long firstId = StubServer.get().store.courses.keySet().iterator().next();
        assertEquals(firstId, detail.getLongExtra("key_course_id", -1));

        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.course_title);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals(StubServer.get().store.courses.get(firstId).name, title.getText().toString());
    }

    @Test
    public void playJumpForACourseNotStoredClosesTheDetail() {
        BabyTingActivity main = mainScreen();
        assertTrue(BabytingAction.onAction(Uri.parse("babytingrapidly://course/play?courseid=999&expertid=1"), main, "test"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(999L, detail.getLongExtra("key_course_id", -1));

        CourseDetailActivity page = Robolectric.buildActivity(CourseDetailActivity.class, detail).create().get();
        assertTrue(page.isFinishing());
    }
}
