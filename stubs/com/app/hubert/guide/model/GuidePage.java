// Stand-in for NewbieGuide (com.app.hubert.guide), which the registry doesn't serve: a small working replacement. One page of a guide: the highlights, the layout shown over the dimmed screen, the animations.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int layoutResId;
    private int[] clickToDismissIds;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private int backgroundColor = 0xb2000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        if (view != null) {
            highLights.add(new HighLight(view, shape));
        }
        return this;
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE);
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... idsToDismiss) {
        layoutResId = resId;
        clickToDismissIds = idsToDismiss;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
