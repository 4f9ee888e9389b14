package com.pf.babytingrapidly.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetBanner;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.GetCodeResponse;
import com.pf.babytingrapidly.net.http.volley.api.bean.LoginResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.StubServer;

/**
 * The app's own requests against the server replacement (127.0.0.1): a JCE request and a restful
 * (JSON) request reach their listeners, an HTTP error reaches the error path.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void jceBannersReachTheListenerAndTheLocalStore() throws Exception {
        // The anonymous listeners capture only effectively final locals, so results come out
        // through one-element arrays.
        final Object[] got = new Object[1];
        // The listener runs on another thread; the latch holds the test until either outcome
        // arrives.
        final CountDownLatch done = new CountDownLatch(1);
        RequestGetBanner request = new RequestGetBanner();
        request.setOnResponseListener(new ResponseListener() {
            @Override
            public void onResponse(Object... response) {
                got[0] = response[0];
                done.countDown();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                // An error also releases the latch, so a failed request fails on the banner list
                // instead of timing out.
                done.countDown();
            }
        });
        request.excuteAsync();
        assertTrue(done.await(20, TimeUnit.SECONDS));

        @SuppressWarnings("unchecked")
        ArrayList<Banner> banners = (ArrayList<Banner>) got[0];
        Set<String> albumNames = new HashSet<String>();
        for (backend.Store.Album album : StubServer.get().store.albums.values()) {
            albumNames.add(album.name);
        }
        assertFalse(banners.isEmpty());
        for (Banner banner : banners) {
            // Each banner must carry the name of an album the server holds; the message names any
            // banner that does not.
            assertTrue(banner.bannerName, albumNames.contains(banner.bannerName));
        }
        // The request also saves the banners locally, one row for each banner received.
        assertEquals(banners.size(), com.pf.babytingrapidly.database.sql.BannerSql.getInstance().findAll().size());
    }

    @Test
    public void anHttpErrorReachesTheErrorPath() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", ex -> {
            // Status 500 with length -1 sends no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            final int[] code = {0};
            final CountDownLatch done = new CountDownLatch(1);
            RequestGetBanner request = new RequestGetBanner();
            request.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponse(Object... response) {
                    done.countDown();
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object data) {
                    code[0] = errorCode;
                    done.countDown();
                }
            });
            // The explicit URL sends this request to the failing server instead of the usual one.
            request.excuteAsync(0, "http://127.0.0.1:" + failing.getAddress().getPort() + "/jce");
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // The HTTP status arrives as the error code.
            assertEquals(500, code[0]);
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void aPhoneLoginOverJsonReachesTheCallbackWithTheUser() throws Exception {
        final String phone = "13900000461";
        final Object[] got = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        VolleyHttpTask.getInstance().postGetCode(phone, new NetCallback<GetCodeResponse>() {
            @Override
            public void OnSuccess(GetCodeResponse result) {
                // The code the server issued for this phone is read from its store, as the SMS
                // would give it.
                String code = StubServer.get().store.smsCodes.get(phone);
                // Login is sent only after the code request succeeds, from inside its callback.
                VolleyHttpTask.getInstance().postPhoneLogin(phone, code, new NetCallback<LoginResponse>() {
                    @Override
                    public void OnSuccess(LoginResponse result) {
                        got[0] = result.getData();
                        done.countDown();
                    }

                    @Override
                    public void OnError(RestfulError error) {
                        got[0] = error;
                        done.countDown();
                    }
                });
            }

            @Override
            public void OnError(RestfulError error) {
                got[0] = error;
                done.countDown();
            }
        });
        // Volley delivers on the main thread
        long end = System.currentTimeMillis() + 20000;
        // The callbacks run only while the main looper is idled, so it is idled every 50 ms until
        // they finish or 20 s pass.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        // When the result is not the user, the message shows what arrived instead, such as an
        // error or null.
        assertTrue(String.valueOf(got[0]), got[0] instanceof LoginResponse.ResultBean);
        LoginResponse.ResultBean user = (LoginResponse.ResultBean) got[0];
        assertEquals(phone, user.getTel());
        assertFalse(user.getToken() == null || user.getToken().isEmpty());
    }
}
