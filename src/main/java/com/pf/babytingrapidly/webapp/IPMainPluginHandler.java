/*
 * Page requests from the web app that a native handler serves.
 */
package com.pf.babytingrapidly.webapp;

public interface IPMainPluginHandler {
    PluginResult loadPage(String name);
    PluginResult showPage(String name, boolean show);
    void destroy();
}
