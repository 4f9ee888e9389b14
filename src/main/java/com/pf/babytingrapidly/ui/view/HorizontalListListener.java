/*
 * Callback interface reporting a horizontal scroll to the given integer position.
 */
package com.pf.babytingrapidly.ui.view;

public interface HorizontalListListener {
    public void onScroll(int position);

}
