/*
 * Gives a guide page a 300 ms fade-in on enter and a fade-out on exit.
 */
package com.pf.babytingrapidly.ui.guide;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.app.hubert.guide.model.GuidePage;

public class GuideHelper {

    /**
     * Changes the given page in place and returns it, so the call can be chained.
     */
    public static GuidePage setDefaultAlphaAnim(GuidePage guidePage) {
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        guidePage.setEnterAnimation(enterAnimation);
        guidePage.setExitAnimation(exitAnimation);
        return guidePage;
    }

}
