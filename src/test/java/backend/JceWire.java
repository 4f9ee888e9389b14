package backend;

import com.pf.babytingrapidly.utils.TeaCryptUtil;
import com.qq.jce.wup.UniPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Sends one JCE packet in the wire form of HttpJceTask (gzip, then TEA) and unpacks the answer. */
final class JceWire {

    private JceWire() {
    }

    /**
     * Outgoing order is encode, gzip, then TEA-encrypt. The answer is undone in reverse: decrypt,
     * gunzip, decode. Swapping gzip and encryption on either side leaves bytes the other side
     * cannot read.
     */
    static UniPacket call(String servant, String func, Map<String, Object> params) throws Exception {
        UniPacket req = new UniPacket();
        req.setEncodeName("UTF-8");
        // The request id is derived from servant plus function name, so the same call always
        // carries the same id.
        req.setRequestId((servant + func).hashCode());
        req.setServantName(servant);
        req.setFuncName(func);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            req.put(e.getKey(), e.getValue());
        }
        byte[] body = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getJceKey(), JceGateway.gzip(req.encode()));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.SERVER_PROPERTY) + "/jce").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // These two headers announce the gzip and encryption steps applied to the body.
        c.setRequestProperty("QQ-S-ZIP", "gzip");
        c.setRequestProperty("QQ-S-Encrypt", "mttecr2");
        OutputStream os = c.getOutputStream();
        os.write(body);
        os.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        byte[] data = JceGateway.gunzip(TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getJceKey(), out.toByteArray()));
        // The response packet is created from the request and then filled from the decrypted
        // bytes.
        UniPacket rsp = req.createResponse();
        rsp.decode(data);
        return rsp;
    }
}
