/*
 * Click callback receiving the holder, the clicked view and the TDialog, so handlers can act on
 * the dialog.
 */
package com.pf.babytingrapidly.ui.view.tddialog.listener;

import android.view.View;

import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;

public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
