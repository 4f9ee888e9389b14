/*
 * Contract for containers that hand out their scrolling view.
 */
package com.pf.babytingrapidly.ui.view;

import android.view.View;

public interface ScrollableContainer
{

	public View getScrollableView();

}
