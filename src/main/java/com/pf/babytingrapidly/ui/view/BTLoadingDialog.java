/*
 * A themed loading dialog whose content view is inflated in onCreate, optionally replacing the
 * layout's text with the message passed to the constructor.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

public class BTLoadingDialog extends Dialog {

    private String mLoadingText;

    public BTLoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    public BTLoadingDialog(Context context, String loadingText) {
        super(context, R.style.dialog);
        this.mLoadingText = loadingText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = getLayoutInflater().inflate(R.layout.request_loading_layout, null);
        TextView loadingText = (TextView) layout.findViewById(R.id.request_loading_icon);
        // The caller's text is applied only when it is non-empty and the layout contains a
        // TextView with that id; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(mLoadingText) && loadingText != null) {
            loadingText.setText(mLoadingText);
        }
        layout.setVisibility(View.VISIBLE);
        setContentView(layout);
    }
}
