/*
 * Callback interface with two no-argument methods, onClick and onCancel, both returning nothing.
 */
package com.pf.babytingrapidly.ui.view;

public interface OnConfirmClickListener {

    public void onClick();

    public void onCancel();

}
