/*
 * Callback that receives a BindViewHolder to bind view contents.
 */
package com.pf.babytingrapidly.ui.view.tddialog.listener;

import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder holder);
}
