package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHome;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetStory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The app's own request classes against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestsTest {

    /**
     * Runs once per class. Every request below goes to this local server, so it must be up before
     * the first test runs.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theHomePageShowsTheSeededCategoriesAndTheirAlbums() {
        @SuppressWarnings("unchecked")
        ArrayList<HomeItem> items = (ArrayList<HomeItem>) new RequestGetHome().excuteSync()[0];
        Set<String> titles = new HashSet<String>();
        Set<String> blocks = new HashSet<String>();
        for (HomeItem item : items) {
            titles.add(item.title);
            // Only type 5 rows carry HomeBlock entries in mSubItems. Casting the sub-items of any
            // other type could throw.
            if (item.type == 5) {
                for (Object block : item.mSubItems) {
                    blocks.add(((HomeBlock) block).title);
                }
            }
        }
        // Each seeded category must appear both as a row title and as a block title. The sets make
        // order and duplicates irrelevant.
        for (Store.Category category : StubServer.get().store.categories.values()) {
            assertTrue(category.name, titles.contains(category.name));
            assertTrue(category.name, blocks.contains(category.name));
        }
    }

    @Test
    public void anUnknownStoryReachesTheListenerAsIdNotFound() {
        // An array, so the anonymous listener can write to it. Index 0 holds the code and index 1
        // the message. The asserts read it right after excuteSync, so the error has to reach the
        // listener before that call returns.
        final Object[] error = new Object[2];
        RequestGetStory request = new RequestGetStory(424242);
        request.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponse(Object... response) {
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                error[0] = errorCode;
                error[1] = errorMessage;
            }
        });
        request.excuteSync();
        // The literal 4 boxes to Integer, matching the boxed errorCode. A long literal would not
        // compare equal.
        assertEquals(4, error[0]);
        assertEquals("ID未找到", error[1]);
    }
}
