package com.pf.babytingrapidly.ui.app;

/**
 * 一次Fragment切换使用的四个动画资源：进入、退出、返回时进入、返回时退出。
 * 资源可以是animator（android.app.Fragment）或anim（support Fragment），0表示不做动画。
 */
public class KPUIAnimations {

    public int mEnterAnim;
    public int mExitAnim;
    public int mPopEnterAnim;
    public int mPopExitAnim;

    public KPUIAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
        mPopEnterAnim = popEnterAnim;
        mPopExitAnim = popExitAnim;
    }

    public KPUIAnimations(int enterAnim, int exitAnim) {
        this(enterAnim, exitAnim, 0, 0);
    }
}
