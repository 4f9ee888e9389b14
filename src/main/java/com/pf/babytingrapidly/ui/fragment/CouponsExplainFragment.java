/*
 * Shows a fixed coupon usage explanation screen with the bottom bar set to NONE before its layout
 * is inflated and its title set.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;

public class CouponsExplainFragment extends KPAbstractFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        setContentView(R.layout.fragment_coupon_explain);
        setTitle("使用说明");
    }
}
