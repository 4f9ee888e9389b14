package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 项目里的网页View：默认打开JavaScript和DOM存储，页面里的链接在本View内打开。
 */
public class KPWebView extends WebView {

    public KPWebView(Context context) {
        super(context);
        init();
    }

    public KPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from every constructor, so each instance has JavaScript and DOM storage on before the
     * caller loads a page.
     */
    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
    }
}
