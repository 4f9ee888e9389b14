package com.pf.babytingrapidly.ui.app;

import android.os.Bundle;

/**
 * 普通界面的基类（Fragment栈使用android.app.Fragment）：不建主界面框架，由子类自己setContentView。
 */
public abstract class KPAbstractActivityNormal extends KPAbstractActivity {

    /**
     * Left empty, so mContentView stays null until a FrameLayout content view is set.
     */
    @Override
    protected void initFrame(Bundle savedInstanceState) {
    }
}
