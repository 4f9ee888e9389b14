package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.comment.RequestGet;
import com.pf.babytingrapidly.net.http.jce.comment.RequestPost;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Log-in with a phone code, then a comment posted through the app is first in its next list. */
@RunWith(RobolectricTestRunner.class)
public class AppCommentTest {

    @BeforeClass
    public static void server() {
        // One stub server serves every test in this class.
        StubServer.start();
    }

    /** Idles the main looper until the flag is set (Volley answers on the main thread). */
    private static void await(boolean[] flag) throws Exception {
        // The wait is at most 200 rounds of 50ms, about 10 seconds, idling the main looper so
        // queued callbacks run. The test fails if the flag is still false.
        for (int i = 0; i < 200 && !flag[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(flag[0]);
    }

    private static Object[] answer(com.pf.babytingrapidly.net.http.jce.JceHttpRequest request) {
        final Object[] got = new Object[2];
        request.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponse(Object... response) {
                // got[0] holds the response array and got[1] the error code. Only one of them is
                // expected to be set per request.
                got[0] = response;
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                got[1] = errorCode;
            }
        });
        request.excuteSync();
        return got;
    }

    @Test
    public void aPostedCommentIsFirstInTheNextList() throws Exception {
        String phone = "13900000099";
        com.pf.babytingrapidly.net.http.volley.VolleyHttpTask.getInstance().postGetCode(phone, null);
        // This waits up to 5 seconds for the stub to record the SMS code before it is used to log
        // in.
        for (int i = 0; i < 100 && !StubServer.get().store.smsCodes.containsKey(phone); i++) {
            Thread.sleep(50);
        }
        final boolean[] loggedIn = {false};
        BabyTingLoginManager.getInstance().phoneLogin(RuntimeEnvironment.getApplication(),
                new BabyTingLoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess(BabyTingLoginManager.KPUserInfo userInfo) {
                        loggedIn[0] = true;
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                    }

                    @Override
                    public void onLoginCancel() {
                    }
                }, phone, StubServer.get().store.smsCodes.get(phone));
        await(loggedIn);

        StoryComment comment = new StoryComment();
        comment.userId = BabyTingLoginManager.getInstance().getUserID();
        comment.message = "宝宝听了三遍";
        // The post is expected to fill comment.commentId, which is compared with the listed
        // comment below.
        answer(new RequestPost(1003, 0, comment, false));

        Object[] got = answer(new RequestGet(1003, 0, 0));
        Object[] response = (Object[]) got[0];
        @SuppressWarnings("unchecked")
        ArrayList<StoryComment> list = (ArrayList<StoryComment>) response[1];
        // 1L is a Long, so the first response element must also be a Long; an Integer 1 would not
        // match.
        assertEquals(1L, response[0]);
        assertEquals("宝宝听了三遍", list.get(0).message);
        assertEquals(comment.commentId, list.get(0).commentId);
    }
}
