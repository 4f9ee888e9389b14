/*
 * Adapts the DCloud entry activity that hosts the uni-app web app. Subclasses may take over any
 * view passed to setContentView, and once the platform places its view the content frame is cached
 * and the keyboard manager is started for this activity.
 */
package com.pf.babytingrapidly.webapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.common.core.ui.DCKeyboardManager;

public class BabyTingWebAppBaseActivity extends PandoraEntryActivity {

    private FrameLayout mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            setIntent(intent);
            intent = new Intent();
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Final so subclasses cannot bypass the hook; the platform's own handling runs only when
     * onSetWebAppViewContent returns false.
     */
    @Override
    public final void setContentView(View view) {
        if (!onSetWebAppViewContent(view)) {
            super.setContentView(view);
        }
    }

    /**
     * Default declines every view, keeping the platform behaviour.
     */
    protected boolean onSetWebAppViewContent(View view) {
        return false;
    }

    @Override
    public void setViewAsContentView(View view, FrameLayout.LayoutParams params) {
        super.setViewAsContentView(view, params);
        mContentView = super.obtainActivityContentView();
        if (mContentView != null) {
            DCKeyboardManager.getInstance().onCreate(this);
        }
    }

    /**
     * Falls back to the window's decor view when the platform has no content frame yet; that
     * fallback is not cached in mContentView.
     */
    @Override
    public FrameLayout obtainActivityContentView() {
        FrameLayout lOut = super.obtainActivityContentView();
        if (lOut == null) {
            return (FrameLayout) getWindow().getDecorView();
        } else {
            mContentView = lOut;
        }
        return mContentView;
    }
}
