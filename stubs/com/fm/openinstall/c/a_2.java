// Stand-in for the OpenInstall SDK (com.fm.openinstall), which can't be had here: there is no install or
// wake-up data, so the listeners get empty AppData. The marker the SDK puts in the text it copies to the clipboard.
package com.fm.openinstall.c;

public final class a_2 {

    public static final String d = "openinstall_clipboard_marker";

    private a_2() {
    }
}
