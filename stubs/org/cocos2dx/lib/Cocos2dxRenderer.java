// Stand-in for the cocos2d-x engine (org.cocos2dx.lib) as this app built it, which can't be had here (its native
// engine can't run): the renderer of the interactive-play scene. No scene runs, so no action is ever under way,
// a scene change has nothing to show, and ending the director finishes the activity at once, as the engine does
// once its director has ended.
package org.cocos2dx.lib;

import com.pf.babytingrapidly.miaomiao.MiaoMiaoActivity;

public class Cocos2dxRenderer {

    private MiaoMiaoActivity mActivity;
    private volatile boolean mDirectorEnd;

    public void setMiaoMiaoActivity(MiaoMiaoActivity activity) {
        mActivity = activity;
    }

    public boolean getCCDirectorEndFlg() {
        return mDirectorEnd;
    }

    public void ccDirectorEnd() {
        if (mDirectorEnd) {
            return;
        }
        mDirectorEnd = true;
        if (mActivity != null) {
            mActivity.finishMiaoMiaoActivity();
        }
    }

    public boolean getCCFinishFlg() {
        return true;
    }

    public void stopMiaoMiaoAction() {
    }

    public void changeScene() {
    }

    /** The render height; 0: unknown (no surface is rendered). */
    public int getScreenHeight() {
        return 0;
    }
}
