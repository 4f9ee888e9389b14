package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.StoryCommentEditActivity;
import com.pf.babytingrapidly.ui.StoryCommentListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubServer;

/**
 * Job 10: a story's comment list shows the server's comments; its input bar opens the editor, a sent comment
 * lands on the server and on top of the list; an empty comment is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job10CommentsTest {

    /**
     * The stub server is started once for the whole class, so every test here shares one store and
     * its comments.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The comment list of story 1001, as the message centre opens it for a story comment. */
    static StoryCommentListActivity commentList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryCommentListActivity.class);
        // Story 1001 is the story whose comments the store is asserted on below
        // (commentsOf(1001)).
        intent.putExtra("storyId", 1001L);
        intent.putExtra("modeType", 0);
        StoryCommentListActivity list = Robolectric.buildActivity(StoryCommentListActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.listview);
        // The list counts as loaded only once it holds more than two entries. idleUntil gives up
        // silently after its rounds, so a list that never fills fails at the assertions that
        // follow.
        Job11AccountTest.idleUntil(() -> lv.getAdapter().getCount() > 2);
        return list;
    }

    static StoryCommentEditActivity editor(StoryCommentListActivity list) {
        list.findViewById(R.id.inputBar).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(StoryCommentEditActivity.class, next).setup().get();
    }

    @Test
    public void sentCommentReachesServerAndList() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000021");
        StoryCommentListActivity list = commentList();
        String shown = Job11AccountTest.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("声音好温柔"));

        StoryCommentEditActivity edit = editor(list);
        ((TextView) edit.findViewById(R.id.input)).setText("  晚安，小熊  ");
        assertEquals("9/140", ((TextView) edit.findViewById(R.id.count)).getText().toString());
        edit.findViewById(R.id.btn_send).performClick();
        Job11AccountTest.idleUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // Index 0 is the newest comment on the server.
        Store.Comment top = StubServer.get().store.commentsOf(1001).get(0);
        assertEquals("晚安，小熊", top.msg);

        ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
        // Hands the editor's result back to the list, as returning from the editor does, so the
        // list can add the new comment.
        shadowOf(list).receiveResult(sent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Job11AccountTest.idleUntil(() -> false);
        shown = Job11AccountTest.texts(list.getWindow().getDecorView());
        // texts() lists views in layout order, so a smaller index means the new comment is shown
        // above the older one.
        assertTrue(shown, shown.indexOf("晚安，小熊") >= 0 && shown.indexOf("晚安，小熊") < shown.indexOf("声音好温柔"));
    }

    @Test
    public void emptyCommentIsRefused() {
        StoryCommentListActivity list = commentList();
        int before = StubServer.get().store.commentsOf(1001).size();
        StoryCommentEditActivity edit = editor(list);
        ((TextView) edit.findViewById(R.id.input)).setText("   ");
        edit.findViewById(R.id.btn_send).performClick();
        // Runs the full wait, so a send, if one were made, would have time to reach the server
        // before the count is compared.
        Job11AccountTest.idleUntil(() -> false);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.get().store.commentsOf(1001).size());
        assertTrue(!edit.isFinishing());
    }

    /** Taps the text in the latest dialog (the view that takes the tap may be a parent of the text). */
    static void tapInDialog(String text) {
        android.view.View v = Job11AccountTest.byText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor with a click listener. The loop fails with an exception
        // if no ancestor has one.
        while (!v.hasOnClickListeners()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        Job11AccountTest.idleUntil(() -> false);
    }

    @Test
    public void reportingACommentCountsOnTheServer() {
        StoryCommentListActivity list = commentList();
        Store.Comment other = StubServer.get().store.findComment(9002);
        int before = other.reports;
        Job11AccountTest.clickRow(Job11AccountTest.byText(list.getWindow().getDecorView(), "声音好温柔"));
        tapInDialog("举报");
        tapInDialog("垃圾广告");
        assertEquals("举报成功！感谢您的支持！", ShadowToast.getTextOfLatestToast());
        // The report count on the server is polled because it changes only after the request
        // completes.
        Job11AccountTest.idleUntil(() -> other.reports > before);
        assertEquals(before + 1, other.reports);
    }
}
