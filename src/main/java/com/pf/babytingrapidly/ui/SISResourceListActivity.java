/*
 * Activity listing stored scene and backdrop resources, each shown by its own fragment, which is
 * found or created by a tab tag and placed in R.id.content. The right navigation button steps
 * through two levels. Normal mode comes first; management mode (SMODE_EDIT) hides the tab switch
 * and retitles the page; inside it, an editing state shows the select-all and delete bar. Deleting
 * clears the chosen resources on a background thread inside one database writer transaction, then
 * notifies the fragment and sends a permission-restricted broadcast, and until that finishes
 * clicks and key presses are refused. Fragments report back through the public selection and
 * data-state methods.
 */
package com.pf.babytingrapidly.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.fragment.SResourceBackdropFragment;
import com.pf.babytingrapidly.ui.fragment.SResourceBaseFragment;
import com.pf.babytingrapidly.ui.fragment.SResourceSceneFragment;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;

import java.util.ArrayList;

public class SISResourceListActivity extends KPAbstractCompatActivity
        implements View.OnClickListener, UmengReport.UmengPage {
    public final static String PARAMS_DATA_ID = "params_data";
    public final static String PARAMS_TYPE = "params_type";

    public final static String ACTION_SRESOURCE_ADDED = "action_sresource_added";
    public final static String ACTION_SRESOURCE_DELETED = "action_sresource_deleted";
    /**
     * These strings serve both as fragment tags and as the value saved under "tab", so renaming
     * one breaks lookup of fragments restored from saved state.
     */
    private final String Tab_Backdrop = "tab_backdrop";
    private final String Tab_Scene = "tab_scene";

    private String mCurTab = Tab_Scene;

    private View mEditView;

    private CheckBox mSelectAll;

    /**
     * Mode values are handed to fragments through onModeChanged and returned by getCurSMode.
     * SMODE_EDIT means management mode, not the editing state, which mIsEditting tracks
     * separately.
     */
    public final static int SMODE_NORMAL = 1;
    public final static int SMODE_EDIT = 2;

    private int mCurMode = SMODE_NORMAL;

    private KPShadeButton mNavigationRight;

    /**
     * Second level inside SMODE_EDIT, true while the select-all and delete bar is shown.
     */
    private boolean mIsEditting = false;

    /**
     * Set on the UI thread before the delete thread starts and cleared on the UI thread after it
     * ends; while it is true, onClick and onKeyDown refuse input.
     */
    private boolean mIsDeleting = false;

    private View mRadioView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sis_resource_list);

        findViewById(R.id.btn_backdrop).setOnClickListener(this);
        findViewById(R.id.btn_scene).setOnClickListener(this);
        mNavigationRight = (KPShadeButton) findViewById(R.id.navigation_right);
        mNavigationRight.setOnClickListener(this);
        View iView = findViewById(R.id.navigation_back);
        iView.setOnClickListener(this);

        mRadioView = findViewById(R.id.radio_group);
        mEditView = findViewById(R.id.c_FixTitleLayout);
        mSelectAll = (CheckBox) findViewById(R.id.c_CheckAllCB);
        mSelectAll.setOnClickListener(this);
        findViewById(R.id.c_DeleteBtn).setOnClickListener(this);

        // On a fresh start the scene tab is added unless a fragment with that tag already exists;
        // after recreation the saved tab is added again by tag unless it was already restored.
        if (savedInstanceState == null) {
            KPAbstractFragment fragment = (KPAbstractFragment) getFragmentManager()
                    .findFragmentByTag(Tab_Scene);
            if (fragment == null) {
                init(Tab_Scene);
            }
        } else {
            // This key is the one written by onSaveInstanceState.
            String curTag = savedInstanceState.getString("tab");
            if (curTag != null) {
                if (getFragmentManager().findFragmentByTag(curTag) != null)
                    mCurTab = curTag;
                else
                    init(curTag);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", mCurTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds rather than replaces the fragment for the tab. An unknown tag adds nothing but still
     * becomes mCurTab. commitAllowingStateLoss lets the commit run even after state has been
     * saved, at the cost that the change may be missing after recreation.
     */
    private void init(String iTab) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (iTab.equals(Tab_Backdrop)) {
            SResourceBackdropFragment bg = new SResourceBackdropFragment();
            transaction.add(R.id.content, bg, Tab_Backdrop);
        } else if (iTab.equals(Tab_Scene)) {
            SResourceSceneFragment bg = new SResourceSceneFragment();
            transaction.add(R.id.content, bg, Tab_Scene);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
        mCurTab = iTab;
    }

    /**
     * Switches tabs by replacing whatever is in R.id.content. It reuses a fragment the manager
     * still holds under the tag, and otherwise creates a new one.
     */
    private void placeFragment(String iTab) {
        KPAbstractFragment fragment = (KPAbstractFragment) getFragmentManager()
                .findFragmentByTag(iTab);
        if (fragment == null) {
            if (Tab_Backdrop.equals(iTab)) {
                fragment = new SResourceBackdropFragment();
            } else if (Tab_Scene.equals(iTab)) {
                fragment = new SResourceSceneFragment();
            }
        }

        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.content, fragment, iTab);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commitAllowingStateLoss();
        }
        // mCurTab is updated even when no fragment matched the tag.
        mCurTab = iTab;

        // 切换标签后重置编辑栏
        if (mCurMode == SMODE_EDIT) {
            mEditView.setVisibility(View.GONE);
            mNavigationRight.setText("编辑");
            mSelectAll.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, the back button included, is dropped with a toast while a delete is
        // running.
        if (isDeleting()) {
            return;
        }

        switch (v.getId()) {
        case R.id.btn_scene:
            if (!mCurTab.equals(Tab_Scene)) {
                placeFragment(Tab_Scene);
            }
            break;
        case R.id.btn_backdrop:
            if (!mCurTab.equals(Tab_Backdrop)) {
                placeFragment(Tab_Backdrop);
            }
            break;
        // Forwards the new checked state of the select-all box to the fragment of the current tab.
        case R.id.c_CheckAllCB: {
            final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                    .findFragmentByTag(mCurTab);
            if (fragment != null) {
                fragment.onSelectAllChanged(mSelectAll.isChecked());
            }
        }
            break;
        // The taps walk the states. In normal mode, the first tap enters management mode and
        // leaves the label "编辑". The second, with mIsEditting false, enters editing and shows
        // "完成". The third leaves editing but stays in management mode, and every later tap toggles
        // editing.
        case R.id.navigation_right: {
            if (mCurMode == SMODE_NORMAL) {
                findViewById(R.id.navigation_back)
                        .setBackgroundResource(
                                R.drawable.top_navigation_back_black);
                enterHandleState();
            } else if (!mIsEditting) {
                final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                        .findFragmentByTag(mCurTab);
                enterEdittingState(fragment);
            } else {
                final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                        .findFragmentByTag(mCurTab);
                exitEdittingState(fragment);
            }
            break;
        }
        case R.id.c_DeleteBtn: {

            final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                    .findFragmentByTag(mCurTab);
            if (fragment != null) {
                final ArrayList<SResource> iList = fragment
                        .getDeleteSResources();
                // A null or empty selection starts nothing, so neither the flag nor the dialog is
                // set.
                if (iList != null && iList.size() > 0) {
                    mIsDeleting = true;
                    showLoadingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // All directory clears share one writer transaction. If any of them
                            // throws, the exception is swallowed and setTransactionSuccessful is
                            // skipped, so endTransaction closes a transaction that was never
                            // marked successful.
                            EntityManager.getInstance().getWriter()
                                    .beginTransaction();
                            try {
                                for (SResource iResource : iList) {
                                    iResource.clearSrcDirectory();
                                }

                                EntityManager.getInstance().getWriter()
                                        .setTransactionSuccessful();
                            } catch (Exception e) {
                            } finally {
                                EntityManager.getInstance().getWriter()
                                        .endTransaction();
                            }

                            // Runs whether or not the clears succeeded. The fragment is only told
                            // when the activity is still in management mode, while the broadcast
                            // is always sent.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCurMode == SMODE_EDIT) {
                                        fragment.onDeleted();
                                    }

                                    Intent iIntent = new Intent(
                                            ACTION_SRESOURCE_DELETED);
                                    iIntent.putExtra(PARAMS_TYPE, 1);
                                    // Only receivers holding this permission get the broadcast.
                                    sendBroadcast(
                                            iIntent,
                                            "com.pf.babytingrapidly.permission.MIAOMIAO");

                                    // The flag is cleared after the broadcast, just before the
                                    // dialog is dismissed, so input stays blocked until the whole
                                    // result has been handled.
                                    mIsDeleting = false;
                                    dismissLoadingDialog();
                                }
                            });

                        }
                    }).start();

                }
            }

        }
            break;
        case R.id.navigation_back:
            // In management mode, the back button leaves that mode instead of closing the
            // activity, and its icon is switched from the one set when entering.
            if (mCurMode == SMODE_EDIT) {
                exitHandleState();
                findViewById(R.id.navigation_back)
                        .setBackgroundResource(
                                R.drawable.top_navigation_back_black_rotate);
            } else {
                finish();
            }
            break;
        }
    }

    /**
     * Showing the toast is a side effect, so every blocked click or key press produces one.
     */
    private boolean isDeleting() {
        if (mIsDeleting) {
            showToast("正在删除...");
        }
        return mIsDeleting;
    }

    /**
     * Resets the select-all box and hides the bar, so the next entry into editing starts with
     * nothing selected.
     */
    private void exitEdittingState(SResourceBaseFragment fragment) {
        mIsEditting = false;
        if (fragment != null) {
            fragment.onEdittingStateChanged(mIsEditting);
        }
        mNavigationRight.setText("编辑");
        mSelectAll.setChecked(false);
        mEditView.setVisibility(View.GONE);
    }

    private void enterEdittingState(SResourceBaseFragment fragment) {
        mIsEditting = true;
        mEditView.setVisibility(View.VISIBLE);
        mSelectAll.setChecked(false);
        mNavigationRight.setText("完成");
        if (fragment != null) {
            fragment.onEdittingStateChanged(mIsEditting);
        }
    }

    /**
     * mCurMode is set to normal first, so exitEdittingState and onModeChanged both run after the
     * switch and the fragment sees SMODE_NORMAL. The right button is made visible again in case
     * onNoEditDataState had hidden it.
     */
    private void exitHandleState() {
        mCurMode = SMODE_NORMAL;
        mRadioView.setVisibility(View.VISIBLE);
        final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                .findFragmentByTag(mCurTab);
        exitEdittingState(fragment);
        if (fragment != null) {
            fragment.onModeChanged(mCurMode);
        }
        setTitle("背景及动画");
        mNavigationRight.setText("管理");
        mNavigationRight.setVisibility(View.VISIBLE);
    };

    /**
     * Does not touch mIsEditting or the edit bar; the label "编辑" makes the next right-button tap
     * enter editing. The title follows the tab that is active on entry.
     */
    private void enterHandleState() {
        mCurMode = SMODE_EDIT;
        mRadioView.setVisibility(View.GONE);
        final SResourceBaseFragment fragment = (SResourceBaseFragment) getFragmentManager()
                .findFragmentByTag(mCurTab);
        if (fragment != null) {
            fragment.onModeChanged(mCurMode);
        }
        mNavigationRight.setText("编辑");
        if (Tab_Backdrop.equals(mCurTab)) {
            setTitle("背景管理");
        } else if (Tab_Scene.equals(mCurTab)) {
            setTitle("动画管理");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, is swallowed during a delete, and in management mode any key
        // leaves that mode.
        if (isDeleting()) {
            return true;
        }

        if (mCurMode == SMODE_EDIT) {
            exitHandleState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.to_buttom_out);
    }

    public void onItemNotSelected() {
        // Only unchecks select-all while management mode is on and the edit bar is showing; in any
        // other state the call is ignored.
        if (mCurMode == SMODE_EDIT && mEditView.getVisibility() == View.VISIBLE) {
            mSelectAll.setChecked(false);
        }
    }

    public void onAllItemSelected() {
        if (mCurMode == SMODE_EDIT && mEditView.getVisibility() == View.VISIBLE) {
            mSelectAll.setChecked(true);
        }
    }

    public int getCurSMode() {
        return mCurMode;
    }

    /**
     * Hides both the edit bar and the right button. onHasEditDataState only restores the button
     * and leaves the bar as it is.
     */
    public void onNoEditDataState() {
        mEditView.setVisibility(View.GONE);
        mNavigationRight.setVisibility(View.GONE);
    }

    public void onHasEditDataState() {
        mNavigationRight.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        // Page name reported through the UmengPage interface.
        return "场景动画列表";
    }
}
