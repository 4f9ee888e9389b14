// Stand-in for AndroidUtilCode's FragmentUtils: pops the back stack of a support FragmentManager.
package com.blankj.utilcode.util;

import android.support.v4.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void pop(FragmentManager fm) {
        pop(fm, true);
    }

    public static void pop(FragmentManager fm, boolean isImmediate) {
        if (isImmediate) {
            fm.popBackStackImmediate();
        } else {
            fm.popBackStack();
        }
    }
}
