/*
 * Reports an app bar layout status as an int code.
 */
package com.pf.babytingrapidly.ui.view;

public interface AppBarLayoutObserved {
    int getAppBarLayoutStatus();
}
