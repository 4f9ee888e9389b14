// Stand-in for the cocos2d-x engine (org.cocos2dx.libkbs), which can't be had here (its native engine can't run):
// the Java-to-JavaScript bridge; with no script engine, nothing is evaluated.
package org.cocos2dx.libkbs;

public class Cocos2dxJavascriptJavaBridge {

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String value) {
        return 0;
    }
}
