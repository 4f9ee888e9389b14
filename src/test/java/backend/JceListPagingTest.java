package backend;

import static org.junit.Assert.assertEquals;

import KP.SComm;
import KP.SGetAlbumStorysReq;
import KP.SGetAlbumStorysResp;
import com.qq.jce.wup.UniPacket;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

public class JceListPagingTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Asks album 101 for at most 3 stories after lastId, where 0 means from the start. Any
     * non-zero return code fails here, before the body is read.
     */
    private static SGetAlbumStorysResp page(long lastId) throws Exception {
        SComm comm = new SComm();
        comm.uLastID = lastId;
        comm.uCount = 3;
        UniPacket rsp = JceWire.call("story", "getAlbumStorys",
                Collections.<String, Object>singletonMap("req", new SGetAlbumStorysReq(101, comm)));
        assertEquals(0, ((Integer) rsp.get("")).intValue());
        return (SGetAlbumStorysResp) rsp.get("resp");
    }

    @Test
    public void albumStoriesComeInPagesOfTheAskedSize() throws Exception {
        int seeded = StubServer.get().store.storiesOfAlbum(101).size();
        SGetAlbumStorysResp first = page(0);
        assertEquals(seeded, first.uTotal);
        assertEquals(3, first.vecStorys.size());
        // The second page continues after the id of the first page's third story. With 5 seeded
        // stories it holds 5 - 3 = 2, so album 101 must hold between 3 and 6 stories for both
        // asserts to hold.
        SGetAlbumStorysResp next = page(first.vecStorys.get(2).uID);
        assertEquals(seeded - 3, next.vecStorys.size());
    }
}
