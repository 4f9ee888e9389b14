// Stand-in for the uni-app (DCloud) runtime (io.dcloud), which can't be had here: no app bundle is run; its entry
// activity shows an empty content frame. The keyboard handling of the runtime's content frame.
package io.dcloud.common.core.ui;

import android.app.Activity;

public class DCKeyboardManager {

    private static final DCKeyboardManager INSTANCE = new DCKeyboardManager();

    private DCKeyboardManager() {
    }

    public static DCKeyboardManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
    }
}
