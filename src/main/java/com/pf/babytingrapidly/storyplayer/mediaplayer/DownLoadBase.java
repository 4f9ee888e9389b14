/*
 * Opens an HttpURLConnection for a URL, picking the route from the active network and the system
 * default proxy. On a mobile network with a proxy host and a positive port, plain-HTTP URLs on
 * WAP-style access points are rewritten to call the proxy directly, and other cases hand the proxy
 * to openConnection. Every other case connects directly.
 */
package com.pf.babytingrapidly.storyplayer.mediaplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.pf.babytingrapidly.BabyTingApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class DownLoadBase {
	public static final int DEFAULT_CONN_TIMEOUT = 5000;
	public static final int DEFAULT_READ_TIMEOUT = 10000;
	
	private ConnectivityManager mConnectivityManager;
	
	/**
	 * Looks the service up once from the application context and caches it in the field, so later
	 * calls reuse it.
	 */
	private ConnectivityManager getConnectivityManager(){
		if(mConnectivityManager == null){
			mConnectivityManager = (ConnectivityManager) BabyTingApplication.APPLICATION.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return mConnectivityManager;
	}
	
	public HttpURLConnection getConnection(String strUrl) throws IOException{
		final String proxyHost = Proxy.getDefaultHost();
		String tempUrl = new String(strUrl);
		final int port = Proxy.getDefaultPort();
		HttpURLConnection conn;
		ConnectivityManager connectivityManager = getConnectivityManager();
		NetworkInfo net = null;
		// A NullPointerException from the lookup is swallowed and leaves net null, so type stays
		// -1 and the request goes direct.
		try{
			if (connectivityManager != null)
				net = connectivityManager.getActiveNetworkInfo();
			}catch (NullPointerException ex) {
			 // ignored, treated as having no active network
		}
        int type = -1;
        String exrea = null;
        if (net != null) {
            type = net.getType();
            exrea = net.getExtraInfo();
        }
        // Proxy routing applies only when the active network is mobile and a default proxy host
        // and positive port are both present; otherwise the else branch opens a direct connection.
        if ((type == ConnectivityManager.TYPE_MOBILE) && (proxyHost != null) && (port > 0)) {
            // The rewrite is used only for non-https URLs whose access point extra info starts
            // with one of the three prefixes; every other mobile case goes through a
            // java.net.Proxy.
            if (exrea != null && !tempUrl.startsWith("https") && (exrea.startsWith("cmwap") || exrea.startsWith("uniwap") || exrea.startsWith("3gwap"))) {
                //对接CMWAP GPRS 用户进行特殊处理方式
                final String method = "http://";
                String host = tempUrl;
                String file = "";
                int hostOffset = method.length();
                int offset = tempUrl.indexOf('/', hostOffset);
                if (offset < 0) {
                    host = tempUrl.substring(hostOffset);
                    file = "";
                } else {
                    host = tempUrl.substring(hostOffset, offset);
                    file = tempUrl.substring(offset);
                }

                // The request line targets the proxy itself, and X-Online-Host carries the origin
                // host that was cut out of the URL.
                URL reurl = new URL(method + proxyHost + ":" + port + file);
                conn = (HttpURLConnection)reurl.openConnection();
                conn.setRequestProperty("X-Online-Host", host);

            } else {
                final java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
                URL url = new URL(tempUrl);
                conn = (HttpURLConnection) url.openConnection(p);

            }
        } else {
            URL tempurl = new URL(strUrl);

            conn = (HttpURLConnection) tempurl.openConnection();
        }
		return conn;
	}
}
