/*
 * A base fragment. It holds a content view that subclasses build themselves and sets up a title
 * bar and back button below the status bar. On every resume it runs a background task and delivers
 * the result only after the enter animation has also ended. It launches other fragments through
 * fragment transactions, with an optional single-instance mode, and reads and writes typed values
 * in the arguments bundle. Subclasses must call setContentView before onCreateView, usually in
 * onCreate, because onCreateView only returns the stored view. doInAnimation runs off the main
 * thread, and onDoInAnimationFinished receives its result on the main thread once both the task
 * and the animation have finished, whichever ends last.
 */
package com.pf.babytingrapidly.ui.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengReport.UmengPage;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public abstract class KPAbstractCompatFragment extends Fragment {

    /**
     * Width of the default display in pixels, filled in onCreate.
     */
    protected int screenWidth;
    /**
     * Taken from the "visitPath" argument in onCreate, and an empty string when the argument is
     * absent.
     */
    protected String mVisitPath = null;
    /**
     * Root view that onCreateView returns. It stays null until a setContentView overload runs, and
     * the view lookups and loading helpers act on it.
     */
    protected View mContentView = null;

    /**
     * Found by R.id.navigation_title. It is null when the layout has no such view, so every use is
     * guarded.
     */
    protected TextView mTitltTextView = null;
    protected View mButtonBack = null;
    private String mTitle = "";

    /**
     * 加载与警告布局
     */
    private LoadingAlertLayout mLoadingAlertLayout = null;

    /**
     * Task started by the latest onResume. The previous one is cancelled first, so at most one is
     * live, and the animation-end callback reads its result with get().
     */
    private AsyncTask<Bundle, Void, Object[]> mAsyncTask;

    /**
     * Set when the enter animation ends, or right away when no enter animation is used. Reset in
     * onCreateView so each new view waits for its own animation.
     */
    private boolean isAnimationFinish = false;
    /**
     * Set in onPostExecute. Together with isAnimationFinish it decides which callback delivers the
     * task result.
     */
    private boolean isDoInAnimationFinish = false;

    /**
     * Exit animation saved when this fragment launches a single-task fragment. onCreateAnimation
     * uses it for the next exit only and then resets it to 0, which means none.
     */
    private int singleTaskChangedPopExitAnim = 0;

    /**
     * Created in onCreate and used to delay the animation-end work. onCreate therefore has to run
     * before any enter animation.
     */
    private Handler mHandler;


    /**
     * Inflating with a null root means the root's layout_ attributes are not applied against a
     * parent. The navigation bar and LoadingAlertLayout lookups both need mContentView, so it is
     * assigned first.
     */
    public void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
        initNavigationLayout();
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(mContentView);
    }

    /**
     * Same steps as the resource overload but with a view built by the caller. Calling either
     * overload again replaces the view and looks up the navigation views again.
     */
    public void setContentView(View view) {
        mContentView = view;
        initNavigationLayout();
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(mContentView);
    }

    /**
     * Looks up the platform status_bar_height dimension and uses it as topSize. It grows the title
     * by that amount and pushes the back button and share views down by it, so they sit below a
     * translucent status bar.
     */
    private void initNavigationLayout() {
        if (mContentView != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int topSize = getResources().getDimensionPixelSize(resourceId);

            mTitltTextView = (TextView) mContentView.findViewById(R.id.navigation_title);
            mButtonBack = mContentView.findViewById(R.id.navigation_btn_back);
            if (mTitltTextView != null) {
                // An empty listener still makes the title clickable, so taps on the title bar are
                // consumed and do not reach views underneath.
                mTitltTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                // Height becomes title_height plus topSize. For example, a 48px title with a 24px
                // status bar gives 72px, with the extra space taken from the top for the status
                // bar.
                LayoutParams p = mTitltTextView.getLayoutParams();
                p.width = LayoutParams.MATCH_PARENT;
                p.height = (int) getResources().getDimension(
                        R.dimen.title_height)
                        + topSize;
                mTitltTextView.requestLayout();

                // The back and share margins are adjusted only when a title view exists. Their
                // layout params are cast to MarginLayoutParams, so their parents must supply
                // margin params.
                if (mButtonBack != null) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) mButtonBack.getLayoutParams();
                    mp.setMargins(mp.leftMargin, topSize, mp.rightMargin, mp.bottomMargin);
                    mButtonBack.requestLayout();
                }

                View share = mContentView.findViewById(R.id.share);
                if (share != null) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) share.getLayoutParams();
                    mp.setMargins(mp.leftMargin, topSize, mp.rightMargin, mp.bottomMargin);

                    share.requestLayout();
                }
            }

            // The back button is wired even without a title view. finish goes through the
            // activity's back handling.
            if (mButtonBack != null) {
                mButtonBack.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Searches only inside mContentView, not the activity, and returns null before setContentView.
     */
    public View findViewById(int id) {
        return findViewByIdGeneric(id);
    }

    /**
     * The cast to T is unchecked. A wrong T fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public <T> T findViewByIdGeneric(int id) {
        if (mContentView != null) {
            return (T) mContentView.findViewById(id);
        }
        return null;
    }

    /**
     * The title is stored even when there is no title view, so getTitle still returns it.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitltTextView != null) {
            mTitltTextView.setText(title);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Visibility takes View.VISIBLE, INVISIBLE or GONE, and is applied only when it differs from
     * the current value.
     */
    public void setTitleVisibility(int visibility) {
        if (mTitltTextView != null) {
            if (mTitltTextView.getVisibility() != visibility) {
                mTitltTextView.setVisibility(visibility);
            }
        }
    }

    public void setBackButtonVisibility(int visibility) {
        if (mButtonBack != null) {
            if (mButtonBack.getVisibility() != visibility) {
                mButtonBack.setVisibility(visibility);
            }
        }
    }

    /**
     * Reads the visit path from the arguments and the screen width, and creates mHandler on the
     * main thread for onCreateAnimation.
     */
    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVisitPath = getStringExtra("visitPath", "");

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        mHandler = new Handler();

    }

    /**
     * Final, so subclasses provide their view through setContentView. The same view object is
     * reused whenever the view is recreated, for example on return from the back stack, so it is
     * first removed from any old parent, because a view can have only one parent. Making it
     * clickable stops touches from passing through to a fragment underneath. Resetting both flags
     * means the result waits for the coming animation.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isDoInAnimationFinish = false;
        isAnimationFinish = false;
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }

            mContentView.setClickable(true);
        }
        return mContentView;
    }

    /**
     * Reports the page start for UmengPage subclasses. It then cancels any running task and starts
     * a new one, so doInAnimation runs again on every resume and receives the current arguments.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this instanceof UmengPage) {
            String pageName = ((UmengPage) this).getPageName();
            UmengReport.onPageStart(pageName);
        }

        if (mAsyncTask != null) {
            // cancel(true) may interrupt the old task's thread, and a cancelled AsyncTask never
            // reaches onPostExecute, so a stale result is not delivered.
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new AsyncTask<Bundle, Void, Object[]>() {

            @Override
            protected Object[] doInBackground(Bundle... params) {
                // execute passes a one-element array, so params[0] is the arguments bundle, which
                // can be null. The fallback covers an empty or null array.
                if (params != null && params.length > 0) {
                    return doInAnimation(params[0]);
                }
                return doInAnimation(null);
            }

            @Override
            protected void onPostExecute(Object[] result) {
                isDoInAnimationFinish = true;
                if (isAnimationFinish) {
                    onDoInAnimationFinished(result);
                }
            }

        };
        mAsyncTask.execute(getArguments());
    }

    @Override
    public void onDestroyView() {
        // Hides any alert overlay before the view is torn down. The view itself is kept in
        // mContentView for reuse.
        hideAlertView();

        super.onDestroyView();
    }

    /**
     * Runs on an AsyncTask background thread, so it must not touch views. The default returns
     * null.
     */
    @SuppressWarnings("unused")
    public Object[] doInAnimation(Bundle bundle) {
        return null;
    }

    /**
     * Hook on the main thread, called once per completed task after the enter animation. The
     * result may be null.
     */
    public void onDoInAnimationFinished(Object[] result) {

    }

    /**
     * Uses the slide animations and adds the transaction to the back stack. Like every overload
     * without a container id, it replaces this fragment in its own container.
     */
    public void startFragment(Class<?> activityType) {
        startFragment(activityType, null,
                new KPUIAnimations(R.anim.slide_left_in,
                        R.anim.slide_left_out, R.anim.slide_right_in,
                        R.anim.slide_right_out));
    }

    public void startFragment(Class<?> activityType, Bundle extras) {
        startFragment(activityType, extras,
                new KPUIAnimations(R.anim.slide_left_in,
                        R.anim.slide_left_out, R.anim.slide_right_in,
                        R.anim.slide_right_out), true);
    }

    public void startFragment(Class<?> activityType, Bundle extras,
                              KPUIAnimations uiAnimation) {
        startFragment(activityType, extras, uiAnimation, true);
    }

    public void startFragment(Fragment fragment) {
        startFragment(
                fragment,
                new KPUIAnimations(R.anim.slide_left_in,
                        R.anim.slide_left_out, R.anim.slide_right_in,
                        R.anim.slide_right_out));
    }

    /**
     * getId() is this fragment's container id, so the shared overload picks the parent manager and
     * the new fragment replaces this one.
     */
    public void startFragment(Fragment fragment, KPUIAnimations uiAnimation) {
        startFragment(getId(), fragment, uiAnimation, true);
    }

    public void startFragment(Class<?> activityType, Bundle extras,
                              KPUIAnimations uiAnimation, boolean addToBackStack) {
        startFragment(getId(), activityType, extras, uiAnimation, addToBackStack);
    }

    public void startFragment(Fragment fragment, KPUIAnimations uiAnimation,
                              boolean addToBackStack) {
        startFragment(getId(), fragment, uiAnimation, addToBackStack);
    }

    /**
     * newInstance needs a public no-argument constructor. Any failure is caught and printed, and
     * then nothing is launched. A null type throws before the try block. Extras become the new
     * fragment's arguments only when non-null.
     */
    public void startFragment(int containerViewId, Class<?> fragmentType, Bundle extras,
                              KPUIAnimations uiAnimation, boolean addToBackStack) {
        if (fragmentType == null) {
            throw new RuntimeException("Fragment类型不能为空");
        }

        try {
            Fragment fragment = (Fragment) fragmentType.newInstance();
            if (extras != null)
                fragment.setArguments(extras);

            startFragment(containerViewId, fragment, uiAnimation, addToBackStack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main launch path that every other overload reaches. A null fragment throws before the
     * try block, and any failure after that is caught and printed.
     */
    public void startFragment(int containerViewId, Fragment fragment, KPUIAnimations uiAnimation, boolean addToBackStack) {
        if (fragment == null) {
            throw new RuntimeException("Fragment不能为空");
        }

        try {
            FragmentManager fragmentManager = null;
            // A container id equal to this fragment's id means a sibling replacement in the parent
            // manager. Any other id is treated as a container inside this fragment's view and goes
            // through the child manager.
            if (getId() == containerViewId) {
                fragmentManager = getFragmentManager();
            } else {
                fragmentManager = getChildFragmentManager();
            }

            // Single-task mode applies only when the target says so and the launch is added to the
            // back stack. It first pops the entry tagged with the target's class simple name,
            // together with everything above it. For example, with a stack A, Detail, C, launching
            // a single-task Detail pops C and the old Detail and then adds a new Detail. If no tag
            // matches, nothing is popped.
            if ((fragment instanceof KPAbstractCompatFragment && ((KPAbstractCompatFragment) fragment).isSingleTask()) && addToBackStack) {
                fragmentManager.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (uiAnimation != null) {
                    // The launching fragment keeps the exit animation so that its own exit after
                    // the pop still plays it, through onCreateAnimation.
                    singleTaskChangedPopExitAnim = uiAnimation.mExitAnim;
                    ft.setCustomAnimations(uiAnimation.mEnterAnim,
                            uiAnimation.mExitAnim, uiAnimation.mPopEnterAnim,
                            uiAnimation.mPopExitAnim);
                } else {
                    singleTaskChangedPopExitAnim = 0;
                }

                ft.replace(containerViewId, fragment);
                // The class simple name is the tag the next single-task launch searches for.
                ft.addToBackStack(fragment.getClass().getSimpleName());
                // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change
                // can be lost if the activity is restored.
                ft.commitAllowingStateLoss();
            } else {
                FragmentTransaction ft = fragmentManager.beginTransaction();

                if (uiAnimation != null)
                    ft.setCustomAnimations(uiAnimation.mEnterAnim, uiAnimation.mExitAnim, uiAnimation.mPopEnterAnim, uiAnimation.mPopExitAnim);

                ft.replace(containerViewId, fragment);

                // Normal launches use a null back stack name, so a later single-task pop never
                // matches them.
                if (addToBackStack)
                    ft.addToBackStack(null);

                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the activity's back handling. It does nothing once the fragment is detached.
     */
    public void finish() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Starts the activity from the host activity. Any result therefore arrives at the activity,
     * not this fragment, and nothing happens when detached.
     */
    @Override
    public void startActivity(Intent intent) {
        if (getActivity() != null)
            getActivity().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code goes to the activity unchanged, and the activity's onActivityResult
        // receives the result.
        if (getActivity() != null)
            getActivity().startActivityForResult(intent, requestCode);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    public void showToastCenter(String message) {
        ToastUtil.showToast(message, Gravity.CENTER);
    }

    /**
     * Each loading and alert helper is a no-op when the content view has no LoadingAlertLayout or
     * setContentView has not run.
     */
    public void showLoadingDialog() {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showLoadingDialog();
    }

    public void showLoadingDialog(String text) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showLoadingDialog(text);
    }

    public void dismissLoadingDialog() {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.dismissLoadingDialog();
    }

    public void showAlertView(String message) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message);
    }

    public void showAlertView(String message, int operateId,
                              String operateTitle, OnClickListener operateClickListener) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message, operateId, operateTitle,
                    operateClickListener);
    }

    public void showAlertView(String message, int drawablRestId) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message, drawablRestId);
    }

    /**
     * Same as showAlertView with a drawable, fixed to R.drawable.alert_empty.
     */
    public void showAlertEmptyView(String message) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message, R.drawable.alert_empty);
    }

    public void showAlertView(String message, OnClickListener onClickListener) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message, onClickListener);
    }

    public void showAlertView(String message, OnClickListener onClickListener, int drawablRestId) {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.showAlertView(message, onClickListener, drawablRestId);
    }

    public void hideAlertView() {
        if (mLoadingAlertLayout != null)
            mLoadingAlertLayout.dismissAlertView();
    }

    /**
     * For an enter transition with an animation resource, a listener on the loaded animation
     * reports when it ends. For an exit, it uses the saved single-task exit animation once. Every
     * other case, including a load failure, marks the animation finished at once so a pending
     * result is not held back.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {

        if (enter && getActivity() != null && nextAnim > 0) {
            try {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end work is posted 50 ms later on mHandler. By then the task has
                        // already finished in the delivery branch, so get() returns without
                        // blocking, and exceptions from a cancelled task are swallowed.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // onEnterAnimationEnd runs before the flag is set and before the
                                // result is delivered.
                                onEnterAnimationEnd();
                                isAnimationFinish = true;
                                if (isDoInAnimationFinish) {
                                    if (mAsyncTask != null) {
                                        try {
                                            onDoInAnimationFinished(mAsyncTask.get());
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        onDoInAnimationFinished(null);
                                    }

                                }
                            }
                        }, 50);
                    }
                });
                return anim;
            } catch (Exception e) {
            }
        } else if (!enter && singleTaskChangedPopExitAnim > 0) {
            // Reset before loading so that only the first exit after a single-task launch uses the
            // saved animation.
            int exitAnim = singleTaskChangedPopExitAnim;
            singleTaskChangedPopExitAnim = 0;
            return AnimationUtils.loadAnimation(getActivity(), exitAnim);
        }

        isAnimationFinish = true;
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Hook on the main thread after the enter animation ends. It is not called when there is no
     * enter animation.
     */
    public void onEnterAnimationEnd() {
    }

    /**
     * 是否可以作为单例判定
     * <p/>
     * true:单例,false:多例
     */
    public boolean isSingleTask() {
        // Read by startFragment on the fragment being launched, not on the launcher.
        return false;
    }

    /**
     * 处理物理键的事件
     * <p/>
     * true:已处理,false:调用系统处理机制
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Converts any stored value through its string form, so the default is returned only when the
     * key is missing or holds null. Since parseBoolean does not throw, the string "TRUE" gives
     * true, while an int 1 gives "1" and so false, not the default.
     */
    public boolean getBooleanExtra(String key, boolean defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Boolean.parseBoolean(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * A stored int 300 becomes "300", which overflows a byte and throws NumberFormatException, so
     * the default is returned.
     */
    public byte getByteExtra(String key, byte defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Byte.parseByte(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Same conversion as the other number getters. A stored String "12" gives 12, and "70000" is
     * out of range and gives the default.
     */
    public short getShortExtra(String key, short defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Short.parseShort(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Unlike the other scalar getters, this uses Bundle.getChar directly. A value stored under
     * another type gives the default instead of being converted.
     */
    public char getCharExtra(String key, char defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.getChar(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Parses the value's string form. A String "42" gives 42, while a long 5000000000 overflows
     * and a float 3.0f becomes "3.0", so both give the default.
     */
    public int getIntExtra(String key, int defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Integer.parseInt(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * An int 7 stored under the key gives 7L. A double 7.5 becomes "7.5" and gives the default.
     */
    public long getLongExtra(String key, long defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Long.parseLong(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * An int 7 gives 7.0f, and a String "1.5" gives 1.5f.
     */
    public float getFloatExtra(String key, float defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Float.parseFloat(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Any stored number whose string form parses is accepted, for example a float 0.5f gives 0.5.
     */
    public double getDoubleExtra(String key, double defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return Double.parseDouble(String.valueOf(result));
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Any non-null value comes back as its string form, for example an int 5 gives "5". A missing
     * key or a stored null gives the default.
     */
    public String getStringExtra(String key, String defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return String.valueOf(result);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Returns a plain String built from the value, so styled text loses its spans.
     */
    public CharSequence getCharSequenceExtra(String key, String defaultValue) {
        Bundle extras = getArguments();
        Object result = null;
        if (extras != null && (result = extras.get(key)) != null) {
            try {
                return String.valueOf(result);
            } catch (Exception e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Uses containsKey, so a key stored with a null value returns null, not the default. The cast
     * to T is unchecked.
     */
    public <T extends Parcelable> T getParcelableExtra(String key, T defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? (T) extras.getParcelable(key) : defaultValue;
        }

        return defaultValue;
    }

    /**
     * This and the other array and list getters use containsKey. A present key with a value of
     * another type makes Bundle return null rather than the default.
     */
    public Parcelable[] getParcelableArrayExtra(String key, Parcelable[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getParcelableArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String key, ArrayList<T> defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? (ArrayList<T>) extras.getParcelableArrayList(key) : defaultValue;
        }

        return defaultValue;
    }

    /**
     * The value comes back exactly as Bundle returns it, with no type check against the caller's
     * expectation.
     */
    public Serializable getSerializableExtra(String key, Serializable defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getSerializable(key) : defaultValue;
        }

        return defaultValue;
    }

    public ArrayList<Integer> getIntegerArrayListExtra(String key, ArrayList<Integer> defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getIntegerArrayList(key) : defaultValue;
        }

        return defaultValue;
    }

    public ArrayList<String> getStringArrayListExtra(String key, ArrayList<String> defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getStringArrayList(key) : defaultValue;
        }

        return defaultValue;
    }

    public boolean[] getBooleanArrayExtra(String key, boolean[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getBooleanArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public byte[] getByteArrayExtra(String key, byte[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getByteArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public short[] getShortArrayExtra(String key, short[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getShortArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public char[] getCharArrayExtra(String key, char[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getCharArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public int[] getIntArrayExtra(String key, int[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getIntArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public long[] getLongArrayExtra(String key, long[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getLongArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public float[] getFloatArrayExtra(String key, float[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getFloatArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public double[] getDoubleArrayExtra(String key, double[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getDoubleArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public String[] getStringArrayExtra(String key, String[] defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getStringArray(key) : defaultValue;
        }

        return defaultValue;
    }

    public Bundle getBundleExtra(String key, Bundle defaultValue) {
        Bundle extras = getArguments();
        if (extras != null) {
            return extras.containsKey(key) ? extras.getBundle(key) : defaultValue;
        }

        return defaultValue;
    }

    /**
     * The same bundle that every get and put method here uses, and that onResume passes to
     * doInAnimation.
     */
    public Bundle getExtras() {
        return getArguments();
    }

    /**
     * Creates an arguments bundle on first write and attaches it with setArguments. Later writes
     * then change that same bundle in place, and every putExtra overload follows this pattern.
     */
    public void putExtra(String key, boolean value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putBoolean(key, value);
    }

    public void putExtra(String key, byte value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putByte(key, value);
    }

    public void putExtra(String key, char value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putChar(key, value);
    }

    public void putExtra(String key, short value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putShort(key, value);
    }

    public void putExtra(String key, int value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putInt(key, value);
    }

    public void putExtra(String key, long value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putLong(key, value);
    }

    public void putExtra(String key, float value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putFloat(key, value);
    }

    public void putExtra(String key, double value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putDouble(key, value);
    }

    public void putExtra(String key, String value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putString(key, value);
    }

    public void putExtra(String key, CharSequence value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putCharSequence(key, value);
    }

    public void putExtra(String key, Parcelable value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putParcelable(key, value);
    }

    public void putExtra(String key, Parcelable[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putParcelableArray(key, value);
    }

    /**
     * Separate name because ArrayList would otherwise also match the Serializable overload.
     */
    public void putParcelableArrayListExtra(String key, ArrayList<? extends Parcelable> value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putParcelableArrayList(key, value);
    }

    public void putIntegerArrayListExtra(String key, ArrayList<Integer> value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putIntegerArrayList(key, value);
    }

    public void putStringArrayListExtra(String key, ArrayList<String> value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putStringArrayList(key, value);
    }

    public void putExtra(String key, Serializable value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putSerializable(key, value);
    }

    public void putExtra(String key, boolean[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putBooleanArray(key, value);
    }

    public void putExtra(String key, byte[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putByteArray(key, value);
    }

    public void putExtra(String key, short[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putShortArray(key, value);
    }

    public void putExtra(String key, char[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putCharArray(key, value);
    }

    public void putExtra(String key, int[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putIntArray(key, value);
    }

    public void putExtra(String key, long[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putLongArray(key, value);
    }

    public void putExtra(String key, float[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putFloatArray(key, value);
    }

    public void putExtra(String key, double[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putDoubleArray(key, value);
    }

    public void putExtra(String key, String[] value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putStringArray(key, value);
    }

    /**
     * Separate name because Bundle is Parcelable and would otherwise match the Parcelable
     * overload.
     */
    public void putBundleExtra(String key, Bundle value) {
        Bundle extras = getArguments();
        if (extras == null) {
            extras = new Bundle();
            setArguments(extras);
        }

        extras.putBundle(key, value);
    }
}
