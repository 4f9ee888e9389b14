package com.pf.babytingrapidly.net.resdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pf.babytingrapidly.database.entity.DownloadStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.util.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.StubServer;

/**
 * A story's audio is downloaded from the server replacement into the local store under one download
 * record, also after a second download; a download that can't reach its server reports its failure code.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDownloadTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static Story story(long id) {
        Story story = new Story();
        story.storyId = id;
        story.modeType = 0;
        story.storyName = "story " + id;
        // The audio URL points at the server's res/story path, so the download reaches it.
        story.storyHighRes = StubServer.get().base() + "res/story/" + id + ".dat";
        story.UrlTimeStamp = System.currentTimeMillis();
        // The story is inserted so the store queries later in the test find it.
        StorySql.getInstance().insert(story);
        return story;
    }

    /** The localType of each download record the story has. */
    private static String records(Story story) {
        // Record types are concatenated, so "1" means exactly one record of type 1, while "21"
        // would mean two records.
        String types = "";
        List<?> list = EntityManager.getInstance().findByCondition(DownloadStoryRelation.class, "storyId=? and modeType=?",
                String.valueOf(story.storyId), String.valueOf(story.modeType));
        // A null list counts as no records.
        for (int i = 0; list != null && i < list.size(); i++) {
            types += ((DownloadStoryRelation) list.get(i)).localType;
        }
        return types;
    }

    /**
     * The controller's listeners receive events for every download, so this one reacts only to its
     * own story.
     */
    private static class Events implements OnDownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These fields are written on the download thread and read by the test, hence volatile.
         */
        volatile boolean finished;
        volatile String recordsAtStart;
        volatile StoryDownloadTask.FailStatusCode failCode;
        private final Story mine;

        Events(Story mine) {
            this.mine = mine;
        }

        public void onDownloadStart(Story s) {
            if (s.equals(mine)) {
                // The records are read at start to see what the task wrote before downloading.
                recordsAtStart = records(s);
            }
        }

        public void onDownloadStop(Story s) {}
        public void onDownloadPause(StoryDownloadTask t) {}
        public void onDownloadProcess(Story s, int p) {}
        public void onUnZipStart(Story s) {}
        public void onUnZipFail(Story s) {}
        public void onUnZipFinish(Story s) {}

        public void onDownloadFinish(Story s) {
            if (s.equals(mine)) {
                finished = true;
                done.countDown();
            }
        }

        public void onDownloadFail(StoryDownloadTask.FailStatusCode code, Story s) {
            if (s.equals(mine)) {
                failCode = code;
                done.countDown();
            }
        }
    }

    @Test
    public void aDownloadedStoryIsInTheLocalStore() throws Exception {
        Story story = story(7301);
        Events events = new Events(story);
        StoryDownloadController.getInstance().addDownloadListener(events);
        try {
            assertTrue(StoryDownloadController.getInstance().downloadStory(story));
            // The 30 s bound makes a lost event fail the test instead of hanging it.
            assertTrue(events.done.await(30, TimeUnit.SECONDS));
            // On failure, the message shows the fail code.
            assertTrue(String.valueOf(events.failCode), events.finished);
            File file = new File(story.getDownloadFilePath(""));
            assertTrue(file.length() > 0);
            assertEquals(1, story.localType);
            assertTrue(StorySql.getInstance().findDownloadedStoryList(0).contains(story));
            // the task starts with the story marked downloading, and its finished mark is the last
            assertEquals("2", events.recordsAtStart);
            assertEquals("1", records(story));

            // the player's 更多 -> 下载 again, with the story as it reads it from the store
            StoryDownloadController.getInstance().downloadStory(StorySql.getInstance().findStoryById(story.storyId));
            // Waits up to 30 s (300 × 100 ms) for the task to leave the controller.
            for (int i = 0; i < 300 && StoryDownloadController.getInstance().getStoryDownloadTask(story) != null; i++) {
                Thread.sleep(100);
            }
            // Still exactly one record, marked 1, after the repeat.
            assertEquals("1", records(story));
        } finally {
            StoryDownloadController.getInstance().removeDownloadListener(events);
        }
    }

    @Test
    public void aDownloadThatCannotConnectFailsWithNetError() throws Exception {
        Story story = story(7302);
        // Binding port 0 finds a free port; closing the socket leaves nothing listening there, so
        // the connection is refused.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Only the object passed to downloadStory gets this URL; the stored row keeps the server's
        // URL.
        story.storyHighRes = "http://127.0.0.1:" + free.getLocalPort() + "/res/story/7302.dat";
        free.close();
        Events events = new Events(story);
        StoryDownloadController.getInstance().addDownloadListener(events);
        try {
            assertTrue(StoryDownloadController.getInstance().downloadStory(story));
            assertTrue(events.done.await(30, TimeUnit.SECONDS));
            assertEquals(StoryDownloadTask.FailStatusCode.NET_ERROR, events.failCode);
            // The failed task stays with the controller and is found through getFailedTask.
            assertEquals(StoryDownloadTask.TaskStatus.FAIL,
                    StoryDownloadController.getInstance().getFailedTask(story).getTaskStatus());
        } finally {
            StoryDownloadController.getInstance().removeDownloadListener(events);
        }
    }
}
