package com.pf.babytingrapidly.ui.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;
import com.pf.babytingrapidly.ui.fragment.SplashFragment;
import com.pf.babytingrapidly.ui.view.BTLoadingDialog;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;
import com.pf.babytingrapidly.webapp.TingMainPluginHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类。
 * <p>
 * 本类本身是主界面（承载KPAbstractFragment的Fragment栈、启动页、底部播放按钮和页面插件）的基类；
 * 普通界面请继承KPAbstractCompatActivity或KPAbstractActivityNormal，它们只使用通用部分：
 * 标题栏、加载与警告布局、Toast、Intent参数读取、软键盘处理和Fragment栈。
 */
public abstract class KPAbstractActivity extends AppCompatActivity {

    private static final String TAG_SPLASH = "splash";

    /**
     * 主界面的根布局（Fragment容器、播放按钮都在里面）；普通界面为setContentView的根View
     */
    protected FrameLayout mContentView = null;

    protected TextView mTitltTextView = null;

    protected View mButtonBack = null;

    private FrameLayout mNativePageView = null;

    private FrameLayout mSplashView = null;

    private View mBottomBar = null;

    private View mWebAppView = null;

    private LoadingAlertLayout mLoadingAlertLayout = null;

    private BTLoadingDialog mLoadingDialog = null;

    /**
     * 点击输入框以外的区域时是否自动隐藏软键盘
     */
    private boolean mEnableAutoHideEditText = false;

    private boolean mSplashShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFrame runs before doOnCreate, so subclasses find the frame, the fragment container
        // and the plugin handler already in place.
        initFrame(savedInstanceState);
        doOnCreate(savedInstanceState);
    }

    /**
     * 主界面的框架：Fragment容器 + 底部播放按钮 + 启动页，页面插件把原生页面交给这里显示。
     * 普通界面（KPAbstractCompatActivity、KPAbstractActivityNormal）不需要，覆盖为空。
     */
    protected void initFrame(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        mContentView = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mNativePageView = new FrameLayout(this);
        // startFragment without an explicit container, and onBackPressed, look the page up by this
        // id.
        mNativePageView.setId(R.id.fragment_container);
        // Height 0 with weight 1 lets the page area take whatever height the bottom bar leaves.
        column.addView(mNativePageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 底部标签栏，中间是播放按钮（SmartBarController在里面放旋转的故事封面）
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(Color.WHITE);
        // 56 dp in pixels. At density 3.0 this is 168 px, and the play button is a square of that
        // size.
        int barHeight = (int) (56 * density);
        column.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        mBottomBar = bottomBar;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // The play button goes in before the tab at index length / 2. With four titles that is
            // before the third tab, so it sits two and two between them.
            if (i == TAB_TITLES.length / 2) {
                RelativeLayout midBtn = new RelativeLayout(this);
                midBtn.setId(R.id.midBTN);
                ImageView bgImg = new ImageView(this);
                bgImg.setId(R.id.bgImg);
                midBtn.addView(bgImg, new RelativeLayout.LayoutParams(barHeight, barHeight));
                bottomBar.addView(midBtn, new LinearLayout.LayoutParams(0, barHeight, 1));
            }
            bottomBar.addView(createTabView(i), new LinearLayout.LayoutParams(0, barHeight, 1));
        }

        // 启动页盖在整个主界面上
        mSplashView = new FrameLayout(this);
        // The splash fragment needs a container id, and this view comes from no layout, so it gets
        // a generated one.
        mSplashView.setId(View.generateViewId());
        mContentView.addView(mSplashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Calling super skips this class's setContentView override, so the title, back button and
        // loading layout lookup in onContentViewSet never runs on this frame.
        super.setContentView(mContentView);

        PluginManager.get().setHandler(new TingMainPluginHandler(this));

        // The splash is shown only on a fresh start. After recreation it stays hidden and
        // mSplashShowing stays false, so finishSplash does nothing.
        if (savedInstanceState == null) {
            mSplashShowing = true;
            getFragmentManager().beginTransaction()
                    .add(mSplashView.getId(), new SplashFragment(), TAG_SPLASH)
                    .commitAllowingStateLoss();
        } else {
            mSplashView.setVisibility(View.GONE);
        }
        // A null view adds nothing. A subclass overriding this hook still gets a first call once
        // the frame exists.
        onSetWebAppViewContent(null);
    }

    /**
     * TAB_TITLES and TABS are paired by index and must keep the same length and order.
     */
    private static final String[] TAB_TITLES = {"首页", "宝宝秀", "发现", "我的"};
    private static final BabyTingActivity.Tab[] TABS = {BabyTingActivity.Tab.TAB_HOME,
            BabyTingActivity.Tab.TAB_CATEGORY, BabyTingActivity.Tab.TAB_MIAOMIAO, BabyTingActivity.Tab.TAB_MYSTORY};

    private View createTabView(final int index) {
        TextView tab = new TextView(this);
        tab.setText(TAB_TITLES[index]);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(0xff666666);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks only take effect in BabyTingActivity; in other subclasses they do
                // nothing.
                if (KPAbstractActivity.this instanceof BabyTingActivity) {
                    ((BabyTingActivity) KPAbstractActivity.this).changeTab(TABS[index]);
                }
            }
        });
        return tab;
    }

    /**
     * 子类在这里完成自己的初始化（在框架建好之后调用）
     */
    public void doOnCreate(Bundle savedInstanceState) {
    }

    /**
     * 页面插件的界面交给主界面时调用：放在原生页面之下，返回true表示已经放好。
     */
    protected boolean onSetWebAppViewContent(View webAppView) {
        // This returns false only when neither initFrame nor a FrameLayout content view has set
        // mContentView.
        if (mContentView == null) {
            return false;
        }
        // If null or the current view is passed, nothing changes and it still returns true.
        if (webAppView != null && webAppView != mWebAppView) {
            if (mWebAppView != null) {
                mContentView.removeView(mWebAppView);
            }
            mWebAppView = webAppView;
            // A view can have only one parent. Without detaching it first, addView would throw
            // IllegalStateException.
            if (webAppView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webAppView.getParent()).removeView(webAppView);
            }
            // Index 0 puts the plugin view beneath the native column and the splash. It shows
            // through once showNativePage(false) hides the page area.
            mContentView.addView(webAppView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return true;
    }

    /**
     * 显示或隐藏原生页面（隐藏时露出页面插件的界面）
     */
    public void showNativePage(boolean show) {
        if (mNativePageView != null) {
            mNativePageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示或隐藏主界面底部的标签栏（含播放按钮）
     */
    public void setBottomBarVisible(boolean visible) {
        if (mBottomBar != null) {
            mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 结束启动页，之后进入首页
     */
    public void finishSplash() {
        // Repeat calls do nothing, so the home tab is switched to at most once.
        if (!mSplashShowing) {
            return;
        }
        mSplashShowing = false;
        FragmentManager fm = getFragmentManager();
        Fragment splash = fm.findFragmentByTag(TAG_SPLASH);
        if (splash != null) {
            fm.beginTransaction().remove(splash).commitAllowingStateLoss();
        }
        if (mSplashView != null) {
            mSplashView.setVisibility(View.GONE);
        }
        if (this instanceof BabyTingActivity) {
            ((BabyTingActivity) this).changeTab(BabyTingActivity.Tab.TAB_HOME);
        }
    }

    public boolean isSplashShowing() {
        return mSplashShowing;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentImpl(intent);
    }

    public void onNewIntentImpl(Intent aNewIntent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPush.onResume(this);
    }

    @Override
    protected void onPause() {
        XGPush.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The plugin manager is destroyed only by the main frame, and only while its handler is
        // still a TingMainPluginHandler. Normal screens leave it alone.
        if (mNativePageView != null && PluginManager.get().getHandler() instanceof TingMainPluginHandler) {
            PluginManager.get().destroy();
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- 布局与标题栏

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's layout_* attributes. The call is routed
        // through setContentView(View) so that onContentViewSet runs.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentViewSet(view);
    }

    private void onContentViewSet(View view) {
        // Only a FrameLayout root replaces mContentView; any other root leaves the previous value.
        if (view instanceof FrameLayout) {
            mContentView = (FrameLayout) view;
        }
        initNavigationLayout(view);
        // This may be null. getLoadingAlertLayout then searches the whole activity on each call.
        mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(view);
    }

    private void initNavigationLayout(View root) {
        if (root == null) {
            return;
        }
        mTitltTextView = (TextView) root.findViewById(R.id.navigation_title);
        mButtonBack = root.findViewById(R.id.navigation_btn_back);
        if (mTitltTextView != null) {
            // 标题本身消费点击，不传给后面的内容
            mTitltTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            CharSequence title = getTitle();
            // The activity title fills the title view only when the layout gave it no text.
            if (title != null && title.length() > 0 && mTitltTextView.getText().length() == 0) {
                mTitltTextView.setText(title);
            }
        }
        if (mButtonBack != null) {
            mButtonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (mTitltTextView != null) {
            mTitltTextView.setText(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitltTextView != null) {
            mTitltTextView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitleVisibility(int visibility) {
        if (mTitltTextView != null && mTitltTextView.getVisibility() != visibility) {
            mTitltTextView.setVisibility(visibility);
        }
    }

    public void setBackButtonVisibility(int visibility) {
        if (mButtonBack != null && mButtonBack.getVisibility() != visibility) {
            mButtonBack.setVisibility(visibility);
        }
    }

    /**
     * This is an unchecked cast. A wrong T fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T findViewByIdGeneric(int id) {
        return (T) findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    // ---------------------------------------------------------------- Fragment栈

    /**
     * 当前加入FragmentManager的全部Fragment
     */
    public List<Fragment> getFragments() {
        List<Fragment> list = getFragmentManager().getFragments();
        // A copy is returned, so callers can change it without touching FragmentManager's own
        // list. It is an empty list rather than null.
        return list == null ? new ArrayList<Fragment>() : new ArrayList<Fragment>(list);
    }

    /**
     * Framework fragment transactions take animator resources, hence R.animator here and R.anim in
     * KPAbstractCompatActivity.
     */
    private static KPUIAnimations defaultAnimations() {
        return new KPUIAnimations(R.animator.slide_left_in, R.animator.slide_left_out,
                R.animator.slide_right_in, R.animator.slide_right_out);
    }

    public void startFragment(Fragment fragment) {
        startFragment(R.id.fragment_container, fragment, defaultAnimations(), true);
    }

    public void startFragment(Fragment fragment, KPUIAnimations animation) {
        startFragment(R.id.fragment_container, fragment, animation, true);
    }

    public void startFragment(int containerViewId, Fragment fragment) {
        startFragment(containerViewId, fragment, defaultAnimations(), true);
    }

    public void startFragment(Class<? extends Fragment> cls, Bundle bundle) {
        startFragment(R.id.fragment_container, newFragment(cls, bundle), defaultAnimations(), true);
    }

    /**
     * 不带动画、不入返回栈地显示一个页面（页面插件加载主页面用）
     */
    public void startFragmentNoAnim(Class<? extends Fragment> cls) {
        Fragment fragment = newFragment(cls, null);
        if (fragment != null) {
            startFragment(R.id.fragment_container, fragment, null, false);
        }
    }

    /**
     * A null class throws. A class that cannot be instantiated returns null after printing the
     * trace. startFragment(Class, Bundle) then throws on that null, while startFragmentNoAnim
     * skips it.
     */
    private static Fragment newFragment(Class<? extends Fragment> cls, Bundle bundle) {
        if (cls == null) {
            throw new RuntimeException("Fragment类型不能为空");
        }
        try {
            Fragment fragment = cls.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在containerViewId里替换为fragment；addToBackStack时返回键回到上一个页面。
     * isSingleTask的页面入栈前先把栈里同类的页面及其之上的全部出栈。
     */
    public void startFragment(int containerViewId, Fragment fragment, KPUIAnimations animation,
                              boolean addToBackStack) {
        if (fragment == null) {
            throw new RuntimeException("Fragment不能为空");
        }
        try {
            hideSoftInputWindow();
            FragmentManager fm = getFragmentManager();
            String tag = null;
            // Single-task handling applies only when the page goes on the back stack. Classes are
            // matched by simple name only.
            if (fragment instanceof KPAbstractFragment && ((KPAbstractFragment) fragment).isSingleTask()
                    && addToBackStack) {
                tag = fragment.getClass().getSimpleName();
                // POP_BACK_STACK_INCLUSIVE removes the newest entry with this name and everything
                // above it; nothing is popped if no entry matches. The pop is queued before the
                // commit below, so it runs first.
                fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (animation != null) {
                ft.setCustomAnimations(animation.mEnterAnim, animation.mExitAnim,
                        animation.mPopEnterAnim, animation.mPopExitAnim);
            }
            // Any page already in the container is removed.
            ft.replace(containerViewId, fragment);
            if (addToBackStack) {
                ft.addToBackStack(tag);
            }
            // Exceptions are printed and swallowed, so a failed start leaves the stack as it was.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // 当前页面可以先处理返回键
        FragmentManager fm = getFragmentManager();
        // Only the main frame asks the top page first; normal screens skip straight to the back
        // stack.
        Fragment top = mNativePageView != null ? fm.findFragmentById(R.id.fragment_container) : null;
        if (top instanceof KPAbstractFragment && ((KPAbstractFragment) top).onBackPressed()) {
            return;
        }
        // One entry is popped per press before the activity itself is closed.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            // 状态保存之后不能再出栈
            finish();
        }
    }

    // ---------------------------------------------------------------- 提示

    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    public void showToastCenter(String message) {
        ToastUtil.showToast(message, Gravity.CENTER);
    }

    private LoadingAlertLayout getLoadingAlertLayout() {
        // The layout is searched across the whole activity only when no content view provided one.
        if (mLoadingAlertLayout == null) {
            mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(this);
        }
        return mLoadingAlertLayout;
    }

    /**
     * 布局里有加载布局时在布局里显示，否则弹出一个加载对话框
     */
    public void showLoadingDialog() {
        // A loading layout in the page takes precedence over the dialog window.
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showLoadingDialog();
        } else {
            showLoadingDialogWindow(null);
        }
    }

    public void showLoadingDialog(String text) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showLoadingDialog(text);
        } else {
            showLoadingDialogWindow(text);
        }
    }

    private void showLoadingDialogWindow(String text) {
        // No dialog is shown for an activity whose window is going away.
        if (isFinishing()) {
            return;
        }
        // There is at most one dialog window. A second call while it is showing keeps the first
        // text.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = text == null ? new BTLoadingDialog(this) : new BTLoadingDialog(this, text);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Both the layout and the dialog are dismissed, because showLoadingDialog may have used
        // either one.
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.dismissLoadingDialog();
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * The alert methods do nothing when no LoadingAlertLayout is found; there is no dialog
     * fallback.
     */
    public void showAlertView(String msg) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showAlertView(msg);
        }
    }

    public void showAlertView(String msg, int imgResId) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showAlertView(msg, imgResId);
        }
    }

    public void showAlertView(String msg, View.OnClickListener event) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showAlertView(msg, event);
        }
    }

    public void showAlertView(String msg, View.OnClickListener event, int imgResId) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showAlertView(msg, event, imgResId);
        }
    }

    public void showAlertView(String msg, int imgResId, String text, View.OnClickListener event) {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.showAlertView(msg, imgResId, text, event);
        }
    }

    public void showAlertEmptyView(String msg) {
        showAlertView(msg, R.drawable.alert_empty);
    }

    public void hideAlertView() {
        LoadingAlertLayout layout = getLoadingAlertLayout();
        if (layout != null) {
            layout.dismissAlertView();
        }
    }

    // ---------------------------------------------------------------- 软键盘

    public void setEnableAutoHideEditText(boolean enable) {
        mEnableAutoHideEditText = enable;
    }

    public void hideSoftInputWindow() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * 触摸点不在当前输入框里时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // Window coordinates are compared with the event's coordinates, which share that
            // origin in the activity's dispatchTouchEvent. The comparisons are strict: for an
            // EditText at left 100 with width 200, x = 100 and x = 300 both count as outside. A
            // null or non-EditText focus returns false.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This acts only on ACTION_DOWN. The event is still passed on, so the touched view
        // receives it as well.
        if (mEnableAutoHideEditText && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInputWindow();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---------------------------------------------------------------- Intent参数

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        Intent intent = getIntent();
        // Unlike the int and long getters below, there is no conversion here.
        return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
    }

    public int getIntExtra(String name, int defaultValue) {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return defaultValue;
        }
        Object object = intent.getExtras().get(name);
        if (object == null) {
            return defaultValue;
        }
        try {
            // The value is parsed from its string form. Integer 5 and String "5" both give 5,
            // while "5.0", an out-of-range Long or non-numeric text give defaultValue.
            return Integer.parseInt(String.valueOf(object));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long getLongExtra(String name, long defaultValue) {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return defaultValue;
        }
        Object object = intent.getExtras().get(name);
        if (object == null) {
            return defaultValue;
        }
        try {
            // Same rule as getIntExtra but for the long range. For example, the String
            // "12345678901" gives 12345678901.
            return Long.parseLong(String.valueOf(object));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getStringExtra(String name, String defaultValue) {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return defaultValue;
        }
        Object object = intent.getExtras().get(name);
        // Any non-null value is turned into text; for example, Integer 7 gives "7".
        return object == null ? defaultValue : String.valueOf(object);
    }

    public <T extends Parcelable> T getParcelableExtra(String name, T defaultValue) {
        Intent intent = getIntent();
        // Once the key exists the default is not used, even if the stored value is null or of
        // another type.
        if (intent != null && intent.hasExtra(name)) {
            return intent.getParcelableExtra(name);
        }
        return defaultValue;
    }

    public Serializable getSerializableExtra(String name, Serializable defaultValue) {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(name)) {
            return intent.getSerializableExtra(name);
        }
        return defaultValue;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name, ArrayList<T> defaultValue) {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(name)) {
            return intent.getParcelableArrayListExtra(name);
        }
        return defaultValue;
    }

    public ArrayList<String> getStringArrayListExtra(String name, ArrayList<String> defaultValue) {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(name)) {
            return intent.getStringArrayListExtra(name);
        }
        return defaultValue;
    }
}
