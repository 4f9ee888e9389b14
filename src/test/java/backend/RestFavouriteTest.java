package backend;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestFavouriteTest {

    private static final String SESSION = "/inner-bbting-session-service";

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** One call in VolleyHttpTask's form: form body, appid/uid/token headers, {code, codeStatus, data}. */
    private static JSONObject call(String method, String path, String form, JSONObject user) throws Exception {
        // getInputStream throws for HTTP error statuses. Failures such as a wrong code are
        // therefore expected as a success status with the error in the JSON "code".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.SERVER_PROPERTY) + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("appid", "1002");
        // With user null the call goes out without uid and token, as before sign-in.
        if (user != null) {
            c.setRequestProperty("uid", user.getString("id"));
            c.setRequestProperty("token", user.getString("token"));
        }
        // With form null no body is sent (the GETs). An empty string still sends an empty POST
        // body, which the SMS request uses.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = c.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new JSONObject(new String(out.toByteArray(), "UTF-8"));
    }

    /**
     * Requests an SMS code, reads that code straight from the store and logs in with it. Returns
     * the "data" object, which must hold "id" and "token" for later calls.
     */
    private static JSONObject logIn(String phone) throws Exception {
        call("POST", SESSION + "/sms/loginMsg/" + phone, "", null);
        String code = StubServer.get().store.smsCodes.get(phone);
        return call("POST", SESSION + "/session/login/phone/" + phone, "code=" + code, null).getJSONObject("data");
    }

    @Test
    public void aWrongPhoneCodeLogsNoOneIn() throws Exception {
        // A separate phone number from the other test's, so the two logins do not share a code.
        String phone = "13900000087";
        call("POST", SESSION + "/sms/loginMsg/" + phone, "", null);
        // 10063: the code BabyTingLoginManager shows as "验证码错误"
        assertEquals(10063, call("POST", SESSION + "/session/login/phone/" + phone, "code=000000", null).getInt("code"));
    }

    @Test
    public void aFavouredAlbumIsFirstInTheNextList() throws Exception {
        JSONObject user = logIn("13900000088");
        // 103 is favoured before 102. The list must have the later one first, and both must be
        // kept.
        call("POST", SESSION + "/session/favorite/album", "id=103&name=&picUrl=", user);
        call("POST", SESSION + "/session/favorite/album", "id=102&name=&picUrl=", user);
        JSONObject list = call("GET", SESSION + "/session/favorite/album", null, user);
        assertEquals(0, list.getInt("code"));
        assertEquals(2, list.getJSONArray("data").length());
        assertEquals("102", list.getJSONArray("data").getJSONObject(0).getString("id"));
        // hasFavorite answers with the string "1" in "data", not a number or boolean.
        assertEquals("1", call("GET", SESSION + "/session/hasFavorite/album/103", null, user).getString("data"));
    }
}
