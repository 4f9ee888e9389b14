// Stand-in for the Tencent MTA analytics SDK (com.tencent.stat), which can't be had here: events and pages are
// taken and dropped (nothing is sent). Settings.
package com.tencent.stat;

public class StatConfig {

    private StatConfig() {
    }

    /**
     * Ignored here; the SDK turns on its debug logging.
     */
    public static void setDebugEnable(boolean debug) {
    }

    public static void setSessionTimoutMillis(int millis) {
    }

    public static void setXGProMode(boolean mode) {
    }
}
