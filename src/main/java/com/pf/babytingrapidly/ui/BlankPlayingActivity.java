package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

/**
 * 还没有播放过任何故事时点播放按钮打开的空播放页：提示去挑故事，点按钮或返回回到主界面首页。
 */
public class BlankPlayingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);

        TextView hint = new TextView(this);
        hint.setText("还没有正在播放的故事哦");
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setTextColor(0xff666666);
        root.addView(hint);

        TextView button = new TextView(this);
        button.setText("去听故事");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xffff8a00);
        // 16dp converted to pixels. At density 2.0 this is 32px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the main screen instance is gone, the button only closes this page.
                if (BabyTingActivity.instance != null) {
                    BabyTingActivity.instance.changeTab(BabyTingActivity.Tab.TAB_HOME);
                }
                finish();
            }
        });
        root.addView(button);
        setContentView(root);
    }

    @Override
    public void finish() {
        // Set after every finish, including the one from the back key, so each exit uses the same
        // fade and slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.to_buttom_out);
    }
}
