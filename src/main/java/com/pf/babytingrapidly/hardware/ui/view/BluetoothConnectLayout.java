/*
 * Home-screen panel that mirrors BtConnectController's connection state as one of four scenes: not
 * connected, connecting, connected and failed. onFinishInflate picks the first scene from the
 * controller's current state. After that, controller callbacks switch scenes, and taps on the
 * central area start or cancel a connection depending on the current scene. onSceneChange always
 * exits the old scene before entering the new one. separate and aggregate move the two images
 * apart or together only when isAggregated says the layout is in the other position.
 */
package com.pf.babytingrapidly.hardware.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;

/**
 * 主页蓝牙连接块
 */

public class BluetoothConnectLayout  extends RelativeLayout implements BtConnectController.Callback{

    /**
     * Phone and device images; their slide animations depend on isAggregated.
     */
    private View mPhone , mMiao;

    private Drawable mMiaoDrawable ;

    /**
     * Built on the first touch from the view's size and reused after that.
     */
    private Rect mTouchRegion;

    /**
     * Tracks whether the images are together, so that repeated aggregate or separate calls do not
     * replay the slide.
     */
    private boolean isAggregated = false;

    private View mConnectArrow;

    private View mConnectPrompt;

    private Animation mAnimPhoneTransLeft , mAnimPhoneTransRight;

    private Animation mAnimMiaoTransRight;

    private AnimationSet mAnimSetMiaoLeftToShine;

    private Animation mAnimMiaoShine;

    private Animation mAnimArrowLeft , mAnimArrowRight;

    private Animation mAnimAlphaEnter , mAnimUp , mAnimDown;


    private View mConnectingLine, mConnectingCircle,mConnectingPrompt;

    private Animatable mAnimCircle;

    private View mConnectFailed , mConnectSuccess;

    private View mSuccessIcon, mFailedIcon;

    private View mArrowLeft , mArrowRight;

    private Scene mCurrScene;


    private BtConnectController btConnController;

    public BluetoothConnectLayout(Context context) {
        super(context);
        init();
    }

    public BluetoothConnectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        mAnimPhoneTransLeft = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_phone_left);
        mAnimPhoneTransRight = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_phone_right);

        mAnimSetMiaoLeftToShine = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_miao_left_shine);
        // The third animation in the loaded set is kept separately so stopShine can reset and
        // cancel it alone.
        mAnimMiaoShine = mAnimSetMiaoLeftToShine.getAnimations().get(2);

        mAnimMiaoTransRight = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_miao_right);

        mAnimAlphaEnter = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_alpha_enter);
        mAnimUp = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_up);
        mAnimDown = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_down);
        mAnimArrowLeft = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_arrow_left);
        mAnimArrowRight = AnimationUtils.loadAnimation(getContext(), R.anim.hardware_conn_arrow_right);

        setClickable(true);

        btConnController = BtConnectController.getInstance();
        // Registering here means the controller keeps calling this view until release() is called.
        btConnController.addCallback(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPhone = findViewById(R.id.phone);
        mMiao = findViewById(R.id.miaomiao);
        mMiaoDrawable = mMiao.getBackground();

        mConnectArrow = findViewById(R.id.connect_arrow);
        mConnectPrompt = findViewById(R.id.connect_prompt);

        mConnectingLine = findViewById(R.id.connecting_line);

        mConnectingCircle = findViewById(R.id.connecting_circle);
        mAnimCircle = (Animatable) mConnectingCircle.getBackground();
        mConnectingPrompt = findViewById(R.id.connecting_prompt);

        mConnectFailed = findViewById(R.id.connect_failed);
        mConnectSuccess = findViewById(R.id.connect_success);
        mSuccessIcon = findViewById(R.id.connect_success_icon);
        mFailedIcon = findViewById(R.id.connect_failed_icon);


        mArrowLeft = findViewById(R.id.arrow_left);
        mArrowRight = findViewById(R.id.arrow_right);

        // Sets the initial scene. mCurrScene is still null here, so no onExit runs.
        if(btConnController.isConnected()){
            onSceneChange(mSceneConnected);
        }else if(btConnController.isConnecting()){
            onSceneChange(mSceneConnecting);
        }else{
            onSceneChange(mSceneNoConnect);
        }
    }

    /**
     * Only the middle half of the view in each direction responds to touches. For example, a
     * 400x200 view gives Rect(100, 50, 300, 150). Any touch inside returns true, so the view
     * receives the rest of the gesture, but only ACTION_UP counts as a click. Touches outside
     * return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        if (mTouchRegion == null) {
            int w = getWidth();
            int h = getHeight();

            int l = w / 4;
            int t = h / 4;
            int r = w * 3 / 4;
            int b = h * 3 / 4;

            mTouchRegion = new Rect(l, t, r, b);
        }

        if (mTouchRegion.contains((int) event.getX(), (int) event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClick();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * In the idle and failed scenes a tap starts a connection tagged "home"; in the connecting and
     * connected scenes a tap cancels it.
     */
    public void onClick() {

        if(mCurrScene == mSceneNoConnect){
            btConnController.connect(null,null,"home");
        }else if(mCurrScene == mSceneConnecting){
            btConnController.cancle();
        }else if(mCurrScene == mSceneConnected){
            btConnController.cancle();
        }else if(mCurrScene == mSceneConnectFailed){
            btConnController.connect(null,null,"home");
        }
    }

    @Override
    public void onConnectProgress(int progress) {

    }

    @Override
    public void onConnectStart() {
        onSceneChange(mSceneConnecting);

    }

    @Override
    public void onConnectFailed(BluetoothState state) {
        onSceneChange(mSceneConnectFailed);
    }

    @Override
    public void onConnectSuccess() {
        onSceneChange(mSceneConnected);
    }

    @Override
    public void onConnectCancle() {
        onSceneChange(mSceneNoConnect);
    }

    /**
     * onEnter shows a scene's views and starts their animations; onExit hides them. Every change
     * goes through onSceneChange, so only one scene's views are shown at a time.
     */
    private abstract class Scene{
        public abstract void onEnter();
        public abstract void onExit();
    }

    private Scene mSceneNoConnect = new Scene(){
        @Override
        public void onEnter() {
            separate();

            mConnectArrow.setVisibility(VISIBLE);
            mConnectPrompt.setVisibility(VISIBLE);

            // 76 of 255 is about 30% opacity, which dims the device image while it is not
            // connected.
            mMiaoDrawable.setAlpha(76);
        }

        @Override
        public void onExit() {
            mConnectArrow.setVisibility(GONE);
            mConnectPrompt.setVisibility(GONE);
        }
    };

    private Scene mSceneConnecting = new Scene() {
        @Override
        public void onEnter() {
            aggregate();

            mConnectingLine.setVisibility(VISIBLE);
            mConnectingLine.startAnimation(mAnimAlphaEnter);

            mConnectingCircle.setVisibility(VISIBLE);
            mAnimCircle.start();

            mConnectingPrompt.setVisibility(VISIBLE);
            mConnectingPrompt.startAnimation(mAnimUp);

            mMiaoDrawable.setAlpha(255);
        }
        @Override
        public void onExit() {
            mConnectingLine.setVisibility(GONE);
            mConnectingCircle.setVisibility(GONE);
            mAnimCircle.stop();

            mConnectingPrompt.setVisibility(GONE);
            // The down animation is started on a view that was just set to GONE.
            mConnectingPrompt.startAnimation(mAnimDown);
        }
    };

    private Scene mSceneConnected = new Scene() {
        @Override
        public void onEnter() {
            aggregate();
            // Stops the shine that aggregate may have started, so a connected device does not keep
            // flashing.
            stopShine();

            mConnectSuccess.setVisibility(VISIBLE);
            mConnectSuccess.startAnimation(mAnimUp);

            mArrowLeft.setVisibility(VISIBLE);
            mArrowRight.setVisibility(VISIBLE);
            mArrowLeft.startAnimation(mAnimArrowLeft);
            mArrowRight.startAnimation(mAnimArrowRight);

            mSuccessIcon.setVisibility(VISIBLE);
            mMiaoDrawable.setAlpha(255);
        }
        @Override
        public void onExit() {
            mConnectSuccess.setVisibility(GONE);

            mArrowLeft.setVisibility(GONE);
            mArrowRight.setVisibility(GONE);

            mSuccessIcon.setVisibility(View.GONE);
        }
    };

    private Scene mSceneConnectFailed = new Scene() {
        @Override
        public void onEnter() {
            separate();
            mConnectingLine.setVisibility(VISIBLE);
            mConnectFailed.setVisibility(VISIBLE);
            mConnectFailed.startAnimation(mAnimUp);

            mFailedIcon.setVisibility(VISIBLE);

            mMiaoDrawable.setAlpha(76);
        }
        @Override
        public void onExit() {
            mConnectingLine.setVisibility(GONE);
            mConnectFailed.setVisibility(GONE);

            mFailedIcon.setVisibility(View.GONE);
        }
    };


    /**
     * Undoes the addCallback in init. Owners should call it when this view is discarded.
     */
    public void release(){
        btConnController.removeCallback(this);
    }



    private void separate(){

        if(isAggregated){
            mPhone.startAnimation(mAnimPhoneTransLeft);
            mMiao.startAnimation(mAnimMiaoTransRight);

            isAggregated = false;
        }
    }

    private void aggregate(){

        if(!isAggregated){
            mPhone.startAnimation(mAnimPhoneTransRight);
            mMiao.startAnimation(mAnimSetMiaoLeftToShine);

            isAggregated = true;
        }
    }


    private void stopShine(){
        mAnimMiaoShine.reset();
        mAnimMiaoShine.cancel();
    }


    /**
     * The old scene's onExit runs before the new scene's onEnter, so the new scene's views are the
     * ones left visible. Entering the same scene again runs its exit and enter once more.
     */
    private void onSceneChange(Scene newScene){

        if(mCurrScene != null){
            mCurrScene.onExit();
        }

        mCurrScene = newScene;

        newScene.onEnter();
    }
}
