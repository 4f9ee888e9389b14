/*
 * Base class for screens hosted as fragments. It wraps the subclass's layout in a
 * TranslateFrameLayout, fits the navigation title and back/share buttons below the status bar, and
 * returns that wrapper from a final onCreateView. On each resume it starts a background task that
 * runs doInAnimation on the arguments bundle. That result reaches onDoInAnimationFinished only
 * once both the task and the enter animation (tracked through onCreateAnimator) have finished,
 * whichever ends last. All startFragment overloads funnel into one transaction method, and typed
 * getters and putters read and write the arguments bundle.
 */
package com.pf.babytingrapidly.ui.app;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;
import com.pf.babytingrapidly.ui.view.TranslateFrameLayout;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public abstract class KPAbstractFragment extends Fragment
{
    
    /**
     * Filled in onCreate from the "visitPath" argument; any non-null stored value is turned into a
     * string, and it is empty when the key is absent.
     */
    protected String mVisitPath = null;
    
    /**
     * Width of the activity's default display in pixels, read once in onCreate.
     */
    protected int screenWidth;
    
    /**
     * Built by setContentView and returned unchanged by onCreateView, so a subclass must call
     * setContentView (for example in onCreate) before the view is created, or the fragment has no
     * view.
     */
    protected TranslateFrameLayout mContentView = null;
    
    /**
     * Looked up by id inside the content; stays null when the layout has no navigation title, and
     * every title helper checks for that.
     */
    protected TextView mTitltTextView = null;
    
    /**
     * Back button found in the content; its click calls finish().
     */
    protected View mButtonBack = null;
    
    /**
     * Kept apart from the view so getTitle answers even when the layout has no title view.
     */
    private String mTitle = "";
    
    /**
     * Obtained from the content view; every loading and alert helper below does nothing while it
     * is null.
     */
    private LoadingAlertLayout mLoadingAlertLayout = null;
    
    /**
     * Task started by the latest onResume; each resume cancels the previous one and replaces it.
     */
    private AsyncTask<Bundle, Void, Object[]> mAsyncTask;
    
    /**
     * True once the enter animation plus its 50 ms delay has ended, or at once when
     * onCreateAnimator has no enter animation to build; reset in onCreateView.
     */
    private boolean isAnimationFinish = false;
    
    /**
     * Set in onPostExecute of the background task and reset in onCreateView. Both flags are only
     * touched on the main thread, so whichever of the two events happens second delivers the
     * result.
     */
    private boolean isDoInAnimationFinish = false;
    
    /**
     * Created in onCreate on the calling thread, the main thread in the fragment lifecycle. It
     * posts the post-animation callback back onto that thread.
     */
    private Handler mHandler;
    
    /**
     * Animator id saved when this fragment starts a singleTask fragment, with 0 meaning none. The
     * next exit animation of this fragment plays it instead of the id the framework passes, and
     * then the value is cleared.
     */
    private int singleTaskChangedPopExitAnim = 0;
    
    /**
     * Pushed to the hosting activity on every onResume; a subclass sets it before resuming to
     * choose its bottom bar.
     */
    protected BabyTingActivity.BottomBarState mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
    
    /**
     * The layout is inflated with a null root, so the inflated root's own layout_* attributes are
     * not applied before it is added to the wrapper. Each call replaces any earlier wrapper.
     */
    public void setContentView(int layoutResID)
    {
        mContentView = new TranslateFrameLayout(getActivity().getBaseContext());
        View view = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
        mContentView.addView(view);
        
        // Must follow addView, because navigation lookup searches inside mContentView.
        initNavigationLayout();
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(view);
    }
    
    /**
     * The given view is added to a new wrapper; if it already has a parent, addView throws
     * IllegalStateException.
     */
    public void setContentView(View view)
    {
        mContentView = new TranslateFrameLayout(getActivity().getBaseContext());
        mContentView.addView(view);
        
        initNavigationLayout();
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(view);
    }
    
    /**
     * Fits the navigation views below the status bar. For example, with a status bar of 72 px and
     * title_height of 144 px, the title becomes 216 px tall and the back and share buttons get a
     * 72 px top margin.
     */
    private void initNavigationLayout()
    {
        if (mContentView != null)
        {
            // Asks the platform for its status bar height dimension by name.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int topSize = getResources().getDimensionPixelSize(resourceId);
            mTitltTextView = (TextView)mContentView.findViewById(R.id.navigation_title);
            mButtonBack = mContentView.findViewById(R.id.navigation_btn_back);
            if (mTitltTextView != null)
            {
                // An empty listener makes the title clickable, so touches on it are consumed
                // instead of reaching views behind it.
                mTitltTextView.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        // 不处理
                    }
                });
                // The XML width and height are overwritten: the width fills the parent and the
                // height grows by the status bar size.
                ViewGroup.LayoutParams p = mTitltTextView.getLayoutParams();
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = (int)getResources().getDimension(R.dimen.title_height) + topSize;
                mTitltTextView.requestLayout();
                
                // 返回键适配
                if (mButtonBack != null)
                {
                    // The cast requires the back button's parent to give MarginLayoutParams. Only
                    // the top margin changes, and only when a title view exists.
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)mButtonBack.getLayoutParams();
                    mp.setMargins(mp.leftMargin, topSize, mp.rightMargin, mp.bottomMargin);
                    mButtonBack.requestLayout();
                }
                
                // 分享键适配
                View share = mContentView.findViewById(R.id.share);
                // The share view is optional; when present it gets the same top offset as the back
                // button.
                if (share != null)
                {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)share.getLayoutParams();
                    mp.setMargins(mp.leftMargin, topSize, mp.rightMargin, mp.bottomMargin);
                    share.requestLayout();
                }
            }
            
            // The back listener is set even when the layout has no title view.
            if (mButtonBack != null)
            {
                mButtonBack.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        
                        finish();
                    }
                });
            }
        }
    }
    
    /**
     * 在系统的findviewById上作了封装
     */
    public View findViewById(int id)
    {
        // Searches only inside the wrapper, so it returns null before setContentView has been
        // called.
        return findViewByIdGeneric(id);
    }
    
    /**
     * The cast to T is unchecked; a wrong T only fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T> T findViewByIdGeneric(int id)
    {
        if (mContentView != null)
        {
            return (T)mContentView.findViewById(id);
        }
        
        return null;
    }
    
    /**
     * The text is stored even without a view, but initNavigationLayout never applies a stored
     * title, so call this after setContentView for the text to appear.
     */
    public void setTitle(String title)
    {
        mTitle = title;
        if (mTitltTextView != null)
        {
            mTitltTextView.setText(title);
        }
    }
    
    public String getTitle()
    {
        return mTitle;
    }
    
    /**
     * Takes View visibility constants; it does nothing when the title view is missing or already
     * in that state.
     */
    public void setTitleVisibility(int visibility)
    {
        if (mTitltTextView != null)
        {
            if (mTitltTextView.getVisibility() != visibility)
            {
                mTitltTextView.setVisibility(visibility);
            }
        }
    }
    
    /**
     * Same rule as setTitleVisibility, applied to the back button.
     */
    public void setBackButtonVisibility(int visibility)
    {
        if (mButtonBack != null)
        {
            if (mButtonBack.getVisibility() != visibility)
            {
                mButtonBack.setVisibility(visibility);
            }
        }
    }
    
    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        // A missing key or missing arguments give an empty path, never null.
        mVisitPath = getStringExtra("visitPath", "");
        
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        
        screenWidth = display.getWidth();
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
       
        // Bound to the main looper here so the delayed animation callback runs on the same thread
        // as onPostExecute. That keeps the two completion flags from being read concurrently.
        mHandler = new Handler();
        
    }
    
    /**
     * Final, so subclasses supply content only through setContentView. Resetting both flags makes
     * the result callback wait for this view's own enter animation and task.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        isDoInAnimationFinish = false;
        isAnimationFinish = false;
        if (mContentView != null)
        {
            // The same wrapper is returned again when the fragment returns from the back stack; it
            // is detached from its old parent first, because adding a view that still has a parent
            // throws.
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if (parent != null)
            {
                parent.removeView(mContentView);
            }
            // A clickable root consumes touches on empty areas so they do not fall through to a
            // fragment underneath.
            mContentView.setClickable(true);
        }
        
        return mContentView;
    }
    
    @Override
    public void onResume()
    {
        // Order on resume: bottom bar state first, then page tracking, then a fresh background
        // task.
        super.onResume();
        
        setButtomBarState(mBottomBarState);
        
        // Page tracking applies only to subclasses implementing UmengPage; the page name comes
        // from that interface.
        if (this instanceof UmengReport.UmengPage)
        {
            String pageName = ((UmengReport.UmengPage)this).getPageName();
            UmengReport.onPageStart(pageName);
        }
        
        //设置一个异步任务后台执行回调动画结束 onDoInAnimationFinished
        if (mAsyncTask != null)
        {
            // A cancelled AsyncTask never calls onPostExecute, so only the newest task can deliver
            // a result.
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new AsyncTask<Bundle, Void, Object[]>()
        {
            
            @Override
            protected Object[] doInBackground(Bundle... params)
            {
                // When the fragment has no arguments, execute receives a one-element array holding
                // null, so doInAnimation gets null. It runs on a worker thread and must not touch
                // views.
                if (params != null && params.length > 0)
                {
                    return doInAnimation(params[0]);
                }
                return doInAnimation(null);
            }
            
            @Override
            protected void onPostExecute(Object[] result)
            {
                // Runs on the main thread. If the view is not recreated between resumes,
                // isAnimationFinish stays true, so a later task's result is delivered as soon as
                // it posts.
                isDoInAnimationFinish = true;
                if (isAnimationFinish)
                {
                    onDoInAnimationFinished(result);
                }
            }
        };
        // On current platforms execute() runs tasks one at a time on a shared serial executor, so
        // a slow doInAnimation delays other tasks started the same way.
        mAsyncTask.execute(getArguments());
    }
    
    @Override
    public void onDestroyView()
    {
        // The alert lives in the reused wrapper, so it is cleared here before the view is torn
        // down.
        hideAlertView();
        super.onDestroyView();
    }
    
    /**
     * 在后台执行，结果在进入动画结束后交给onDoInAnimationFinished
     * 
     * @param params
     * @return
     */
    public Object[] doInAnimation(Bundle params)
    {
        // The default result is null, so onDoInAnimationFinished receives null unless a subclass
        // overrides this.
        return null;
    }
    
    /**
     * 进入动画和doInAnimation都完成后回调
     * 
     * @param result
     */
    public void onDoInAnimationFinished(Object[] result)
    {
    };
    
    
    /**  
     * <跳转一个Fragment>(普通左右滑动动画)  
     * @param cls  
     */  
    public void startFragment(Class<?> cls) {
        // Default slides: left-in and left-out on push, right-in and right-out on pop. This
        // overload adds no arguments and pushes onto the back stack.
        startFragment(cls, null, new KPUIAnimations(R.animator.slide_left_in,
                R.animator.slide_left_out, R.animator.slide_right_in,
                R.animator.slide_right_out));
    }

    /**
     * Same default slides as the class-only overload, with the bundle set as the new fragment's
     * arguments.
     */
    public void startFragment(Class<?> cls, Bundle bundle) {
        startFragment(cls, bundle, new KPUIAnimations(R.animator.slide_left_in,
                R.animator.slide_left_out, R.animator.slide_right_in,
                R.animator.slide_right_out), true);
    }

    public void startFragment(Class<?> cls, Bundle bundle,
            KPUIAnimations animation) {
        startFragment(cls, bundle, animation, true);
    }

    /**
     * Passes an instance rather than a class; with getId() as the container, it replaces this
     * fragment in its own parent container.
     */
    public void startFragment(Fragment fragment) {
        startFragment(fragment, new KPUIAnimations(R.animator.slide_left_in,
                R.animator.slide_left_out, R.animator.slide_right_in,
                R.animator.slide_right_out));
    }

    public void startFragment(Fragment fragment, KPUIAnimations animation) {
        // Using getId() as the container selects the parent fragment manager in the final
        // overload.
        startFragment(getId(), fragment, animation, true);
    }

    public void startFragment(Class<?> cls,Bundle bundle, KPUIAnimations animation,
            boolean addToBackStack) {
        startFragment(getId(), cls, bundle, animation, addToBackStack);
    }

    public void startFragment(Fragment fragment,KPUIAnimations animation,
            boolean addToBackStack) {
        startFragment(getId(), fragment, animation, addToBackStack);
    }

    /**
     * Needs a public no-argument constructor. A null class throws, but any failure to create or
     * commit is only printed, so the caller gets neither navigation nor an exception.
     */
    public void startFragment(int containerViewId, Class<?> cls, Bundle bundle,KPUIAnimations animation,
            boolean addToBackStack) {
        
        if(cls==null){
            throw new RuntimeException("Fragment类型不能为空");
        }
        
        try {
            Fragment fragment = (Fragment) cls.newInstance();
            if (bundle != null) {
                // Without a bundle the new fragment keeps whatever arguments its constructor set,
                // usually none.
                fragment.setArguments(bundle);
            }
            startFragment(containerViewId, fragment, animation, addToBackStack);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the container is this fragment's own container id, the parent manager replaces this
     * fragment. Any other id uses the child manager, so that container must lie inside this
     * fragment's view.
     */
    public void startFragment(int containerViewId, Fragment fragment,
            KPUIAnimations animation, boolean addToBackStack) {
        
        if(fragment==null){
            throw new RuntimeException("Fragment不能为空");
        }
        
        try {
            FragmentManager fm = null;
            if(getId()==containerViewId){
                fm = getFragmentManager();
            }else{
                fm = getChildFragmentManager();
            }
            
            // singleTask path: the pop removes the newest back-stack entry named after the
            // target's simple class name and everything above it, then the replace is pushed under
            // that name. Both are queued in this order; with no matching entry the pop does
            // nothing. Classes sharing a simple name share the key.
            if (fragment instanceof KPAbstractFragment
                    && ((KPAbstractFragment) fragment).isSingleTask()
                    && addToBackStack) {
                //如果是singletask类型且需要加入返回栈，先pop到这个fragment的位置。
                fm.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = fm.beginTransaction();
                if (animation != null) {
                    // Saved on this starting fragment and consumed by its next exit animation in
                    // onCreateAnimator.
                    singleTaskChangedPopExitAnim = animation.mExitAnim;                 //记录退出动画，满足再次进入的时候的这个fragment的返回动画的预期。
                    ft.setCustomAnimations(animation.mEnterAnim,
                    		animation.mExitAnim, animation.mPopEnterAnim,
                    		animation.mPopExitAnim);
                }else{
                    singleTaskChangedPopExitAnim = 0;
                }
                ft.replace(containerViewId, fragment);
                ft.addToBackStack(fragment.getClass().getSimpleName());
                // commitAllowingStateLoss does not throw after state is saved, but the change can
                // be lost if the activity is then recreated.
                ft.commitAllowingStateLoss();
            }else{
                FragmentTransaction ft = fm.beginTransaction();
                if (animation != null) {
                    ft.setCustomAnimations(animation.mEnterAnim,
                    		animation.mExitAnim, animation.mPopEnterAnim,
                    		animation.mPopExitAnim);
                }
                ft.replace(containerViewId, fragment);
                if (addToBackStack) {
                    // Unnamed entries cannot be targeted by the name-based pop used for singleTask
                    // fragments.
                    ft.addToBackStack(null);
                }
                
                // 状态保存后提交也不抛出IllegalStateException
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Every failure, including an unusable container id, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Goes through the activity's back handling, which decides whether to pop the stack or close;
     * does nothing when detached.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            // Does nothing while the fragment is not attached to an activity.
            getActivity().startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            // Started through the activity, so the result is delivered to the activity's
            // onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 告诉activity 改变tab
     */
    public void changeTab(BabyTingActivity.Tab targetTab) {
        // Ignored silently when the host is not a BabyTingActivity or the fragment is detached.
        if ((getActivity() != null) && (getActivity() instanceof BabyTingActivity)) {
            ((BabyTingActivity) getActivity()).changeTab(targetTab);
        }
    }
    
    /**
     * activity提供接口，回告变换底部状态
     * 
     * @param state
     */
    public void setButtomBarState(BabyTingActivity.BottomBarState state) {
        // Same host check as changeTab; onResume calls this with mBottomBarState.
        if ((getActivity() != null) && (getActivity() instanceof BabyTingActivity)) {
            ((BabyTingActivity) getActivity()).setButtomBarState(state);
        }
    }
    
    /**
     * Toasts go straight to ToastUtil and need no attached activity here.
     */
    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }
    
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }
    
    public void showToastCenter(String message) {
        // Same as showToast(String) but shown at the center of the screen.
        ToastUtil.showToast(message, Gravity.CENTER);
    }

    public void showLoadingDialog() {
        // Does nothing when setContentView found no loading layout in the content.
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.showLoadingDialog();
        }
    }
    
    public void showLoadingDialog(String text) {
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.showLoadingDialog(text);
        }
    }
    
    public void dismissLoadingDialog() {
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.dismissLoadingDialog();
        }
    }
    
    /**
     * 显示通用的错误提示界面</br>
     * 在页面执行过程中奔溃了、或异常之类的通用提示，可以复用
     * @param msg 提示信息
     */
    public void showAlertView(String msg) {
        // Shows a message with the layout's default look and no retry action.
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.showAlertView(msg);
        }
    }
    
    public void showAlertView(String msg, int imgResId, String text, View.OnClickListener event) {
        // Passes the message, image, button text and click handler through unchanged.
        if (mLoadingAlertLayout != null) {
            mLoadingAlertLayout.showAlertView(msg, imgResId, text, event);
        }
    }
    
    /**
     * 显示通用的错误提示界面</br>
     * 在页面执行过程中奔溃了、或异常之类的通用提示，可以复用
     * 此方法不添加 事件监听
     * @param msg 提示信息
     * @param imgResId 提示图片的id
     */
    public void showAlertView(String msg, int imgResId) {
        if (mLoadingAlertLayout != null) {
            // Message and image only; no click handler is attached.
            mLoadingAlertLayout.showAlertView(msg, imgResId);
        }
    }
    
    /**
     * 显示通用的错误提示界面</br>
     * 在页面执行过程中奔溃了、或异常之类的通用提示，可以复用
     * <strong>不提供事件监听</strong>
     * 
     * @param msg 提示信息
     */
    public void showAlertEmptyView(String msg) {
        if (mLoadingAlertLayout != null) {
            // Always uses the alert_empty drawable for the image.
            mLoadingAlertLayout.showAlertView(msg, R.drawable.alert_empty);
        }
    }
    
    /**
     * 显示通用的错误提示界面</br>
     * 在页面执行过程中奔溃了、或异常之类的通用提示，可以复用
     * 
     * @param msg 提示信息
     * @param event 重试事件
     */
    public void showAlertView(String msg, View.OnClickListener event) {
        if (mLoadingAlertLayout != null) {
            // The listener serves as the retry action for the shown alert.
            mLoadingAlertLayout.showAlertView(msg, event);
        }
    }
    
    /**
     * 显示通用的错误提示界面</br>
     * 在页面执行过程中奔溃了、或异常之类的通用提示，可以复用
     * @param msg 提示信息
     * @param event 重试事件
     * @param imgResId 提示图片的id
     */
    public void showAlertView(String msg, View.OnClickListener event, int imgResId) {
        if (mLoadingAlertLayout != null) {
            // Same as the message-and-listener overload, with a custom image.
            mLoadingAlertLayout.showAlertView(msg, event, imgResId);
        }
    }
    
    public void hideAlertView() {
        if (mLoadingAlertLayout != null) {
            // Also called from onDestroyView, so a stale alert does not survive view recreation.
            mLoadingAlertLayout.dismissAlertView();
        }
    }
    
    /**
     * Three cases. An entering fragment with a positive animator id loads that animator and
     * signals its end. A leaving fragment with a saved singleTask exit animation plays it once.
     * Anything else, including a failed load, marks the enter animation done at once and defers to
     * the framework.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter && getActivity() != null && nextAnim > 0) {
            try {
                // Example: a replace with no custom animations passes 0 here, skips this branch,
                // and sets isAnimationFinish immediately, so the result comes from onPostExecute.
                Animator animation = AnimatorInflater.loadAnimator(getActivity(),
                        nextAnim);
                animation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Waits 50 ms after the animator ends before running the hook and checking
                        // the task.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The hook runs before the flag is set and before the result is
                                // delivered.
                                onEnterAnimationEnd();
                                isAnimationFinish = true;
                                if(isDoInAnimationFinish){
                                    if(mAsyncTask !=null){
                                        try
                                        {
                                            // The task has already posted, so get() returns at
                                            // once. Any exception here, such as from a cancelled
                                            // task, is swallowed and no result is delivered.
                                            onDoInAnimationFinished(mAsyncTask.get());
                                        }
                                        catch (Exception e)
                                        {
                                            // ignore
                                        }
                                    }else{
                                        onDoInAnimationFinished(null);
                                    }
                                }
                            }
                        }, 50);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                return animation;
            } catch (Exception e) {
            }

        } else if (!enter && singleTaskChangedPopExitAnim>0) {
            // Cleared before loading, so the saved animation plays only once and later exits use
            // the framework's id.
            int anim = singleTaskChangedPopExitAnim;
            singleTaskChangedPopExitAnim = 0;
            return AnimatorInflater.loadAnimator(getActivity(),anim);
        }
        
        // Reached when there is no enter animation to wait for, including when loading one throws.
        isAnimationFinish = true;
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * 页面进入完成（动画结束）
     */
    public void onEnterAnimationEnd() {
    };

    public boolean isSingleTask() {
        // Subclasses return true to get pop-then-replace behavior in startFragment.
        return false;
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        // Every numeric and boolean getter below stringifies the stored value and parses it, so a
        // String "12" works as well as a stored number.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // parseBoolean never throws and is true only for "true" in any case; a stored
                    // int 1 therefore gives false, not the default.
                    return Boolean.parseBoolean(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public byte getByteExtra(String name, byte defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // Values outside the byte range fail to parse: a stored int 300 gives "300",
                    // which throws, and the default is returned.
                    return Byte.parseByte(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public short getShortExtra(String name, short defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // Same parse rule; a stored "40000" exceeds the short range and returns the
                    // default.
                    return Short.parseShort(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public char getCharExtra(String name, char defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read directly rather than through a string, so a value of another type yields the
            // default.
            return bundle.getChar(name, defaultValue);
        }
        return defaultValue;
    }

    public int getIntExtra(String name, int defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // A stored long 5000000000 or float 2.5 yields a string parseInt rejects, so
                    // the default is returned.
                    return Integer.parseInt(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long getLongExtra(String name, long defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // A stored int 7 parses to 7L; a stored "7.0" fails and returns the default.
                    return Long.parseLong(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public float getFloatExtra(String name, float defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                // A stored int 3 becomes "3" and parses to 3.0f.
                try {
                    return Float.parseFloat(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public double getDoubleExtra(String name, double defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                // Same rule as getFloatExtra, parsed at double precision.
                try {
                    return Double.parseDouble(String.valueOf(object));
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String getStringExtra(String name, String defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // Any non-null value is converted with String.valueOf; for example an int 7
                    // gives "7". A key stored with null gives the default.
                    return String.valueOf(object);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public CharSequence getCharSequenceExtra(String name, String defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object object = bundle.get(name);
            if (object != null) {
                try {
                    // The value is returned as a plain String, so spans on stored styled text are
                    // lost.
                    return String.valueOf(object);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public <T extends Parcelable> T getParcelableExtra(String name,T defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unlike the scalar getters, this one and those below test only key presence: a key
            // stored with null, or with a value of the wrong type, returns null rather than the
            // default.
            if (bundle.containsKey(name)) {
                // The cast to T is unchecked; a different Parcelable type surfaces as
                // ClassCastException where the caller uses it.
                return bundle.<T> getParcelable(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Parcelable[] getParcelableArrayExtra(String name,
            Parcelable[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getParcelableExtra.
                return bundle.getParcelableArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name,ArrayList<T> defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule; the element type T is not checked.
                return bundle.<T> getParcelableArrayList(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Serializable getSerializableExtra(String name,Serializable defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule; a present key with another type returns null.
                return bundle.getSerializable(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public ArrayList<Integer> getIntegerArrayListExtra(String name,ArrayList<Integer> defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as the other list getters.
                return bundle.getIntegerArrayList(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public ArrayList<String> getStringArrayListExtra(String name,ArrayList<String> defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule; no string conversion is applied.
                return bundle.getStringArrayList(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean[] getBooleanArrayExtra(String name, boolean[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Typed array getters apply no conversion: an int[] stored under the key does not
                // satisfy a boolean[] read.
                return bundle.getBooleanArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public byte[] getByteArrayExtra(String name, byte[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getBooleanArrayExtra.
                return bundle.getByteArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public short[] getShortArrayExtra(String name, short[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getBooleanArrayExtra.
                return bundle.getShortArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public char[] getCharArrayExtra(String name, char[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getBooleanArrayExtra.
                return bundle.getCharArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public int[] getIntArrayExtra(String name, int[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule; a key holding an int[] returns that array.
                return bundle.getIntArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public long[] getLongArrayExtra(String name, long[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getIntArrayExtra.
                return bundle.getLongArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public float[] getFloatArrayExtra(String name, float[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getIntArrayExtra.
                return bundle.getFloatArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public double[] getDoubleArrayExtra(String name, double[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getIntArrayExtra.
                return bundle.getDoubleArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String[] getStringArrayExtra(String name, String[] defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Same key-presence rule as getIntArrayExtra.
                return bundle.getStringArray(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Bundle getBundleExtra(String name, Bundle defaultValue) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(name)) {
                // Returns the nested bundle stored under the key, with the same key-presence rule.
                return bundle.getBundle(name);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public Bundle getExtras() {
        // Returns the fragment's own arguments bundle, possibly null, so changes made through it
        // show up in every getter.
        return getArguments();
    }

    public void putExtra(String name, boolean value) {
        // Only the first put on a fragment without arguments calls setArguments, which the
        // platform can reject once the fragment is active. Later puts edit the existing bundle,
        // and each put replaces any value of any type stored under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putBoolean(name, value);
    }

    public void putExtra(String name, byte value) {
        // Same lazy-bundle rule as the boolean put.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putByte(name, value);
    }

    public void putExtra(String name, char value) {
        // Same lazy-bundle rule; read back with getCharExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putChar(name, value);
    }

    public void putExtra(String name, short value) {
        // Same lazy-bundle rule; read back with getShortExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putShort(name, value);
    }

    public void putExtra(String name, int value) {
        // Same lazy-bundle rule; read back with getIntExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putInt(name, value);
    }

    public void putExtra(String name, long value) {
        // Same lazy-bundle rule; read back with getLongExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putLong(name, value);
    }

    public void putExtra(String name, float value) {
        // Same lazy-bundle rule; read back with getFloatExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putFloat(name, value);
    }

    public void putExtra(String name, double value) {
        // Same lazy-bundle rule; read back with getDoubleExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putDouble(name, value);
    }

    public void putExtra(String name, String value) {
        // A stored String can later be read by the numeric getters; for example "15" read with
        // getIntExtra gives 15.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putString(name, value);
    }

    public void putExtra(String name, CharSequence value) {
        // A String argument selects the String overload at compile time, so this one is reached
        // only for other CharSequence types.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putCharSequence(name, value);
    }

    public void putExtra(String name, Parcelable value) {
        // Read back with getParcelableExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putParcelable(name, value);
    }

    public void putExtra(String name, Parcelable[] value) {
        // Read back with getParcelableArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putParcelableArray(name, value);
    }

    public void putParcelableArrayListExtra(String name,ArrayList<? extends Parcelable> value) {
        // The list puts need their own names, because ArrayList overloads of putExtra would share
        // one erased signature and fail to compile.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putParcelableArrayList(name, value);
    }

    public void putIntegerArrayListExtra(String name,ArrayList<Integer> value) {
        // Separate name for the same erasure reason as putParcelableArrayListExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putIntegerArrayList(name, value);
    }

    public void putStringArrayListExtra(String name,ArrayList<String> value) {
        // Separate name for the same erasure reason as putParcelableArrayListExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putStringArrayList(name, value);
    }

    public void putExtra(String name, Serializable value) {
        // Arrays and Strings are Serializable too, but their more specific overloads are chosen
        // when the static type matches.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putSerializable(name, value);
    }

    public void putExtra(String name, boolean[] value) {
        // Read back with getBooleanArrayExtra, which does no conversion.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putBooleanArray(name, value);
    }

    public void putExtra(String name, byte[] value) {
        // Read back with getByteArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putByteArray(name, value);
    }

    public void putExtra(String name, short[] value) {
        // Read back with getShortArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putShortArray(name, value);
    }

    public void putExtra(String name, char[] value) {
        // Read back with getCharArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putCharArray(name, value);
    }

    public void putExtra(String name, int[] value) {
        // Read back with getIntArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putIntArray(name, value);
    }

    public void putExtra(String name, long[] value) {
        // Read back with getLongArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putLongArray(name, value);
    }

    public void putExtra(String name, float[] value) {
        // Read back with getFloatArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putFloatArray(name, value);
    }

    public void putExtra(String name, double[] value) {
        // Read back with getDoubleArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putDoubleArray(name, value);
    }

    public void putExtra(String name, String[] value) {
        // Read back with getStringArrayExtra under the same key.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putStringArray(name, value);
    }

    public void putBundleExtra(String name, Bundle value) {
        // Named separately from putExtra; read back with getBundleExtra.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putBundle(name, value);
    }

    public boolean onBackPressed(){
    	// Returns false by default; nothing in this class calls it, so its meaning rests with
    	// whichever caller does.
    	return false;
    }
}
