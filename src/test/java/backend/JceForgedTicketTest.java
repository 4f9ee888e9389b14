package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import KP.SOurComm;
import KP.SPostCommentReq;
import com.qq.jce.wup.UniPacket;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

/**
 * A comment whose ticket the server cannot accept must come back with the login-invalid code and
 * no response object.
 */
public class JceForgedTicketTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aCommentWithAForgedTicketIsRefused() throws Exception {
        SPostCommentReq post = new SPostCommentReq();
        post.lUser = 5001;
        post.lResID = 1001;
        post.sMsg = "hello";
        post.Comm = new SOurComm(5001, 0, "forged", 0);
        UniPacket rsp = JceWire.call("comment", "Post", Collections.<String, Object>singletonMap("req", post));
        // The return code must be exactly this constant. A different refusal code fails the test
        // just as acceptance would.
        assertEquals(KP.KID_COMMENT_RET._KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE, ((Integer) rsp.get("")).intValue());
        assertNull(rsp.get("rsp"));
    }
}
