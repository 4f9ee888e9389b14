// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which can't be had here; the X5 WebView hands on to
// Android's android.webkit.WebView. The answer to a page's geolocation request.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
