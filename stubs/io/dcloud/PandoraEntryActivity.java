// Stand-in for the uni-app (DCloud) runtime (io.dcloud), which can't be had here: no app bundle is run; its entry
// activity shows an empty content frame. The runtime's entry activity.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PandoraEntryActivity extends Activity {

    private FrameLayout mContentFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        setViewAsContentView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewAsContentView(View view, FrameLayout.LayoutParams params) {
        if (params != null) {
            view.setLayoutParams(params);
        }
        setContentView(view);
        if (view instanceof FrameLayout) {
            mContentFrame = (FrameLayout) view;
        }
    }

    public FrameLayout obtainActivityContentView() {
        return mContentFrame;
    }
}
