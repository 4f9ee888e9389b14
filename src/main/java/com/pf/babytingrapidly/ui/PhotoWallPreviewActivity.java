/*
 * Shows photo-wall pictures full screen in a swipeable pager. In personal mode it also lets the
 * user delete the current picture or make it the cover. onCreate picks the mode and start index
 * from the intent, and init loads the list from the local database into PageAdapter. PageAdapter
 * supplies the pages and writes the selected page into mCurIndex, which every action reads. The
 * edit button opens PhotoEditDialog; its actions start network requests whose callbacks change the
 * list and then reload it from the server through requestNewestPhotoList. onStop cancels all three
 * requests.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoDelete;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoList;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoSetToCorver;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.BaseViewPager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONObject;

public class PhotoWallPreviewActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage
{
    /**
     * Intent extra keys: CurIndex is the page to open first, and a non-zero KEY_OTHER_USERID
     * switches the screen to another user's read-only wall.
     */
    public static final String CurIndex = "CurIndex", KEY_OTHER_USERID = "key_other_userid";
    private final String PAGE_NAME = "照片墙大图浏览";
    /**
     * Passed to PhotoAdapter's constructor; nothing in this class assigns it, so it stays null.
     */
    private Activity mContext = null;
    private BaseViewPager mPhotoView = null;
    private LayoutInflater mLayoutInflater = null;
    private View topNavigationView = null;
    private Animation navigationAppearAnimation = null, navigationDisappearAnimation = null;
    /**
     * Shared by the show and hide animations; the photo tap handler ignores taps while it is true
     * so the bar is not toggled mid-animation.
     */
    private boolean isAnimating = false;
    private PageAdapter mPageAdapter = null;
    private PhotoEditDialog mPicEditDialog = null;
    /**
     * Index of the page on screen, shared by the pager callback, the title, and the delete and
     * set-cover actions; kept within 0..size-1 whenever the list is non-empty.
     */
    private int mCurIndex = 0;
    /**
     * Side length of the square photo view, computed once from the pager's measured size; 0 means
     * not yet computed.
     */
    private int mImageSize = 0;
    /**
     * Stays 0 in personal mode; any non-zero value from the intent selects Mode.Others.
     */
    private long userid = 0l;

    private Mode curMode = Mode.Personal;

    /**
     * At most one request of each kind is in flight: each is cancelled, with its listener
     * detached, before a new one replaces it.
     */
    private RequestUserPhotoList mRequestRefresh = null;
    private RequestUserPhotoSetToCorver mRequestSetCover = null;
    private RequestUserPhotoDelete mRequestDelete = null;

    /**
     * Personal shows the edit button and reads the local album table; Others hides editing and
     * reads the pictures stored with the other user's info.
     */
    public enum Mode
    {
        Personal, Others
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The mode has to be fixed before init runs, because init uses it to choose the data
        // source and the edit button's visibility.
        if (getIntent() != null)
        {
            userid = getIntent().getLongExtra(KEY_OTHER_USERID, 0);
            if (userid != 0)
            {
                curMode = Mode.Others;
            }
        }
        setContentView(R.layout.activity_photo_wall_preview);
        // A missing or negative extra becomes page 0; init clamps an index past the end.
        int iCurIndex = getIntent().getIntExtra(CurIndex, -1);
        if (iCurIndex < 0)
        {
            iCurIndex = 0;

        }
        mCurIndex = iCurIndex;
        init();
    }

    /**
     * Builds the pager from the locally stored list. With no pictures it shows a toast and
     * finishes the activity without touching any views. An index past the end is clamped, e.g.
     * CurIndex 5 with 3 pictures opens page 2.
     */
    private void init()
    {
        ArrayList<UserPictureAlbum> iList;
        if (curMode == Mode.Personal)
        {
            iList = UserPictureAlbumSql.getInstance().findAll();
        }
        else
        {
            iList = UserInfoSql.getInstance().getUserPictureAlbums(userid);
        }

        if (iList == null || iList.size() == 0)
        {
            showToast("没有可以显示的照片！");
            finish();
            return;
        }
        else
        {
            if (mCurIndex >= iList.size())
            {
                mCurIndex = iList.size() - 1;
            }
        }
        mLayoutInflater = LayoutInflater.from(this);
        // The adapter copies the list, so later changes go through mPageAdapter.mDataList rather
        // than iList.
        mPageAdapter = new PageAdapter(iList);
        topNavigationView = findViewById(R.id.top_navigation);
        View edit = findViewById(R.id.photo_edit);
        if (curMode == Mode.Personal)
        {
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showEditDialog();
                }
            });
        }
        else
        {
            edit.setVisibility(View.GONE);
        }
        mPhotoView = (BaseViewPager) findViewById(R.id.c_PhotoView);
        // The adapter doubles as the page listener, so swiping updates mCurIndex and the title.
        mPhotoView.setOnPageChangeListener(mPageAdapter);
        mPhotoView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPhotoView.setAdapter(mPageAdapter);
        mPhotoView.setCurrentItem(mCurIndex,false);// 不平滑滚动到指定的位置
        // Pass true so a violating picture opened directly still pops its warning dialog;
        // setCurrentItem without smooth scroll may not report a page selection for the start page.
        mPageAdapter.fixBtnState(true);
    }

    /**
     * Lazily loads the appear animation and hooks it to isAnimating. clearAnimation cancels any
     * bar animation still running before the bar is made visible and the new one starts.
     */
    private void showNavigationView()
    {
        if (navigationAppearAnimation == null)
        {
            navigationAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_edit_top_appear);
            navigationAppearAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    isAnimating = false;
                }
            });
        }
        topNavigationView.clearAnimation();
        topNavigationView.setVisibility(View.VISIBLE);
        topNavigationView.startAnimation(navigationAppearAnimation);
    }

    /**
     * Mirror of showNavigationView: the bar is set to GONE before the disappear animation starts,
     * so the tap handler's visibility check already sees the new state.
     */
    private void hideNavigationView()
    {
        if (navigationDisappearAnimation == null)
        {
            navigationDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_edit_top_disappear);
            navigationDisappearAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    isAnimating = false;
                }
            });
        }
        topNavigationView.clearAnimation();
        topNavigationView.setVisibility(View.GONE);
        topNavigationView.startAnimation(navigationDisappearAnimation);
    }

    @Override
    public String getPageName()
    {
        return PAGE_NAME;
    }

    private AskInfoDialog mDeleteAlertDialog = null;

    /**
     * 二次确认删除对话框
     */
    private void showDeleteConfirm()
    {
        // The dialog and its OK listener are built once; the listener reads mCurIndex when
        // clicked, so it always deletes the picture on screen at that moment.
        if (mDeleteAlertDialog == null)
        {
            mDeleteAlertDialog = new AskInfoDialog(this);
            mDeleteAlertDialog.setInfo("确认删除这张图片吗？").setOKListener(new AskInfoDialog.AskInfoDialogListener()
            {

                @Override
                public void onOkClick(Object ex)
                {
                    // 点击确认删除处理
                    if (mCurIndex < 0 || mCurIndex >= mPageAdapter.mDataList.size())
                    {
                        return;
                    }
                    showLoadingDialog();
                    final UserPictureAlbum iData = mPageAdapter.mDataList.get(mCurIndex);
                    // Drops any earlier delete still in flight so its callback cannot remove a
                    // second entry at the same index.
                    cacelRequestDelete();
                    mRequestDelete = new RequestUserPhotoDelete(iData.PicID);
                    if (mRequestDelete != null)
                    {
                        mRequestDelete.setOnResponseListener(new ResponseHandler()
                        {

                            @Override
                            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
                            {
                                dismissLoadingDialog();
                                // Error codes 11 and 12 take the login-expired path: after the
                                // login dialog its runnable reopens this confirm dialog so the
                                // user can retry. Other positive codes show the server's message,
                                // and non-positive ones a generic toast.
                                if (errorCode > 0)
                                {
                                    if (errorCode == 11 || errorCode == 12)
                                    {
                                        showToast("删除照片失败,登录已过期，请重新登录");
                                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(PhotoWallPreviewActivity.this, new Runnable()
                                        {

                                            @Override
                                            public void run()
                                            {
                                                showDeleteConfirm();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        showToast(errorMessage);
                                    }

                                }
                                else
                                {
                                    showToast("删除照片失败");
                                }
                                // Reloads from the server on failure as well, so the pager matches
                                // the server's list.
                                requestNewestPhotoList(false);
                            }

                            @Override
                            public void onResponse(Object... response)
                            {
                                // The entry is removed only when the first response value is a
                                // JSONObject; any other success payload just triggers the reload
                                // below.
                                if (response != null && response.length > 0 && response[0] instanceof JSONObject)
                                {
                                    // 1.删除 dataList里面的字段
                                    UserPictureAlbum iDeleteEntry = mPageAdapter.mDataList.remove(mCurIndex);
                                    if (iDeleteEntry != null)
                                    {
                                        // 2.数据库删除
                                        UserPictureAlbumSql.getInstance().delete(iDeleteEntry);
                                    }

                                    // 3,刷新
                                    mPageAdapter.refresh(mCurIndex > 0 ? mCurIndex - 1 : mCurIndex);
                                }
                                dismissLoadingDialog();
                                requestNewestPhotoList(false);
                            }
                        });
                        mRequestDelete.execute();
                    }

                }
            });
        }
        mDeleteAlertDialog.show();
    }

    /**
     * 编辑对话框
     */
    private void showEditDialog()
    {
        // Built once and reused; its views are only created on the first show, which is why
        // set-cover visibility is stored on the dialog as well.
        if (mPicEditDialog == null)
        {
            mPicEditDialog = new PhotoEditDialog(this, R.style.dialog);
        }

        if (mPageAdapter != null)
        {
            // Updates the set-cover row for the current picture; false keeps the violation warning
            // from popping over the edit sheet.
            mPageAdapter.fixBtnState(false);
        }

        mPicEditDialog.show();
    }

    /**
     * 取消删除网络数据请求
     */
    private void cacelRequestDelete()
    {
        if (mRequestDelete != null)
        {
            // Clearing the listener before cancelling ensures no callback from the old request
            // reaches the activity. Each cacelRequest method uses the same cancel sequence for its
            // own request.
            mRequestDelete.setOnResponseListener(null);
            mRequestDelete.cancelRequest();
            mRequestDelete = null;
        }
    }

    /**
     * 取消设置封面网络数据请求
     */
    private void cacelRequestSetCover()
    {
        if (mRequestSetCover != null)
        {
            mRequestSetCover.setOnResponseListener(null);
            mRequestSetCover.cancelRequest();
            mRequestSetCover = null;
        }
    }

    /**
     * 取消更新网络数据请求
     */
    private void cacelRequestRefresh()
    {
        if (mRequestRefresh != null)
        {
            mRequestRefresh.setOnResponseListener(null);
            mRequestRefresh.cancelRequest();
            mRequestRefresh = null;
        }
    }

    /**
     * 更新照片
     *
     * @param isShowLastItem 是否需要跳到最后位置
     */
    private void requestNewestPhotoList(final boolean isShowLastItem)
    {
        // A newer refresh supersedes an older one; the stale callback is detached so two responses
        // cannot overwrite the list out of order.
        cacelRequestRefresh();

        mRequestRefresh = new RequestUserPhotoList();
        mRequestRefresh.setOnResponseListener(new ResponseHandler()
        {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
            {
                dismissLoadingDialog();
                // On login expiry the runnable retries this refresh after the login dialog; other
                // errors only show a toast and keep the current list.
                if (errorCode == 11 || errorCode == 12)
                {
                    showToast("刷新照片墙失败,登录已过期，请重新登录");
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(PhotoWallPreviewActivity.this, new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            requestNewestPhotoList(false);
                        }
                    });
                }
                else
                {
                    showToast("刷新照片墙失败");
                }
            }

            @Override
            public void onResponse(Object... response)
            {
                if (response != null && response.length > 0 && response[0] != null)
                {
                    try
                    {
                        // The first response value is taken as the new list. A failing cast or
                        // pager update is logged and the old pager state is left as it was.
                        ArrayList<UserPictureAlbum> iList = (ArrayList<UserPictureAlbum>) response[0];
                        mPageAdapter.mDataList.clear();
                        mPageAdapter.mDataList.addAll(iList);
                        // 更新索引
                        if (isShowLastItem)
                        { // 需要跳到最后一项
                            // E.g. 6 pictures gives index 5; with an empty list this gives -1,
                            // which fixBtnState's bounds check then ignores.
                            mCurIndex = iList.size() - 1;
                        }
                        else
                        { // 不需要跳到最后一项
                            if (mCurIndex > iList.size() - 1)
                            { // 已被删除的项是最后一项
                                // Clamps after a delete at the end: index 3 with a new list of 3
                                // becomes 2.
                                mCurIndex = iList.size() - 1;
                            }
                        }
                        mPhotoView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        // Re-setting the adapter makes the pager rebuild its pages. This adapter
                        // doesn't override getItemPosition, so notifyDataSetChanged alone would
                        // leave pages already created showing old data.
                        mPhotoView.setAdapter(mPageAdapter);
                        mPageAdapter.notifyDataSetChanged();
                        mPhotoView.setCurrentItem(mCurIndex);

                        // True here, so if the page now on screen is a violating picture its
                        // warning dialog shows.
                        mPageAdapter.fixBtnState(true);
                    }
                    catch (Exception e)
                    {
                        KPLog.w(e);
                    }

                }
                dismissLoadingDialog();

            }
        });
        // The loading dialog shows after execute; every callback path, including failures,
        // dismisses it.
        mRequestRefresh.execute();
        showLoadingDialog();
    }

    @Override
    protected void onStop()
    {
        // Detaches and cancels all requests so no callback updates views or dialogs of a stopped
        // activity.
        cacelRequestDelete();
        cacelRequestRefresh();
        cacelRequestSetCover();
        super.onStop();
    }

    /**
     * Pager adapter that also listens for page changes. It holds the data list that all actions
     * edit, recycles page views through a stack, and sets the set-cover row, violation dialog and
     * title for the current page.
     */
    private class PageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
    {
        /**
         * The only live copy of the pictures; remove, clear and addAll on it must be followed by
         * refresh or a re-set adapter for the pager to show the change.
         */
        private ArrayList<UserPictureAlbum> mDataList = new ArrayList<UserPictureAlbum>();
        /**
         * Page views removed by destroyItem wait here and are rebound by instantiateItem, so
         * scrolling reuses a few inflated views instead of inflating one per page.
         */
        private Stack<View> mViewStackUnuse = new Stack<View>();
        private PhotoAdapter mPhotoAdapter = null;
        private Dialog mInfoDialog = null;

        public PageAdapter(ArrayList<UserPictureAlbum> aDataList)
        {
            mDataList.clear();
            mDataList.addAll(aDataList);
            // 等价于ListView的Adapter
            mPhotoAdapter = new PhotoAdapter(mContext, mDataList);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // 等价于ListView的 getView
            View iViewReturn;
            // A fresh view is inflated only when no recycled view is waiting; otherwise the popped
            // view is passed to getView to be rebound to this position.
            if (mViewStackUnuse.isEmpty())
            {
                iViewReturn = mPhotoAdapter.getView(position, null, container);
            }
            else
            {
                iViewReturn = mPhotoAdapter.getView(position, mViewStackUnuse.pop(), container);
            }
            container.addView(iViewReturn, 0);
            // The view itself is the page key, matching the identity test in isViewFromObject.
            return iViewReturn;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            if (object != null && object instanceof View)
            {
                View iChild = (View) object;
                container.removeView(iChild);
                // The view must be removed from the container before being reused, since a view
                // can have only one parent.
                mViewStackUnuse.push(iChild);
            }
        }

        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int aState)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Tracks the page for the delete and set-cover actions, and refreshes the title,
            // set-cover row and violation warning.
            mCurIndex = position;

            fixBtnState(true);
        }

        @Override
        public void startUpdate(View container)
        {
        }

        /**
         * Rebuilds the pager on the UI thread and moves to aCurIndex. mCurIndex is assigned before
         * setCurrentItem, so fixBtnState reads the new index.
         */
        public void refresh(final int aCurIndex)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mPhotoView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    mPhotoView.setAdapter(mPageAdapter);
                    mPageAdapter.notifyDataSetChanged();
                    mPhotoView.setCurrentItem(mCurIndex = aCurIndex);
                    mPageAdapter.fixBtnState(true);
                }
            });
        }

        /**
         * Does nothing when the index is out of range, e.g. after the last picture was deleted. It
         * hides the set-cover row for the current cover or a violating picture, since neither can
         * be made the cover. The flag controls whether the violation dialog is shown or dismissed
         * to match, and the title becomes one-based, e.g. index 1 of 5 reads "2 / 5".
         */
        private void fixBtnState(boolean showVolationDialog)
        {
            int iCount = getCount();
            if (mCurIndex < 0 || mCurIndex >= iCount)
            { // 没有可显示的图片
                return;
            }
            UserPictureAlbum iData = mDataList.get(mCurIndex);
            if (iData.isCorver == 1 || iData.state == 1)
            { // 当前图片是封面（或是违规图片），则隐藏设置封面按钮
                // The row's visibility is only pushed once the edit dialog exists; before that,
                // the dialog's own onCreate sets the row.
                if (mPicEditDialog != null)
                {
                    mPicEditDialog.setSetCoverVisible(false);
                }
            }
            else
            {
                if (mPicEditDialog != null)
                {
                    mPicEditDialog.setSetCoverVisible(true);
                }
            }
            if (showVolationDialog)
            { // 违规提示对话框弹或收起处理
                if (iData.state == 1)
                { // 当前图片是违规图片，则显示违规提示对话框
                    showVolationDialog();
                }
                else
                {
                    dismissVolationDialog();
                }
            }
            if (mCurIndex < iCount)
            {
                setTitle((mCurIndex + 1) + " / " + iCount);
            }
        }

        private void dismissVolationDialog()
        {
            if (mInfoDialog != null)
            {
                mInfoDialog.dismiss();
            }
        }

        /**
         * Builds the warning dialog once and reuses it for every violating picture; its OK button
         * only dismisses it.
         */
        private void showVolationDialog()
        {
            if (mInfoDialog == null)
            {
                mInfoDialog = new Dialog(PhotoWallPreviewActivity.this, R.style.dialog);
                mInfoDialog.setContentView(R.layout.dialog_info);
                ((TextView) mInfoDialog.findViewById(R.id.info)).setText("您的照片含有不良内容，不适合展示出来，请更换！");
                mInfoDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Dismissal is skipped when the dialog has no window.
                        if (mInfoDialog.getWindow() != null)
                        {
                            mInfoDialog.dismiss();
                        }
                    }
                });
            }
            mInfoDialog.show();
        }

        /**
         * 等价于适配器，针对于一个holder，服务于ViewPager的单一item
         */
        private class PhotoAdapter extends AbsListViewAdapter
        {
            public PhotoAdapter(Activity activity, ArrayList<UserPictureAlbum> aDataList)
            {
                super(activity, aDataList);
            }

            @Override
            public View createNewsConvertView(int position, ViewGroup parent)
            {
                ViewHolder iHolder = new ViewHolder();
                View iConvertView = mLayoutInflater.inflate(R.layout.photo_wall_preview_item, null);
                iHolder.UserPhoto = (ImageView) iConvertView.findViewById(R.id.c_Photo);
                iHolder.CoverTag = iConvertView.findViewById(R.id.c_CoverTag);
                iHolder.ViolationTag = iConvertView.findViewById(R.id.c_ViolationTag);

                // 注意：手动setLayoutParams
                if (mImageSize == 0)
                {
                    // Dimensions are rounded to whole pixels with +0.5 before truncation.
                    int iTopSize = (int) (getResources().getDimension(R.dimen.back_btn_size) + 0.5f);
                    int iBottomSize = (int) (getResources().getDimension(R.dimen.photowall_operate_btn_size) + 0.5f);
                    // The side is the smaller of the pager width and the height left after the top
                    // and bottom button sizes. E.g. 1080x1800 with 144 and 200 gives min(1080,
                    // 1456) = 1080. It relies on the pager already being measured.
                    mImageSize = Math.min(mPhotoView.getMeasuredWidth(), mPhotoView.getMeasuredHeight() - iBottomSize - iTopSize);
                }

                ViewGroup.LayoutParams iParam = iHolder.UserPhoto.getLayoutParams();
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are non-positive, so only a layout with
                // fixed pixel sizes keeps its own size.
                if (iParam.height <= 0 || iParam.width <= 0)
                {
                    iParam.height = mImageSize;
                    iParam.width = mImageSize;
                    iHolder.UserPhoto.setLayoutParams(iParam);
                    KPLog.i("Tobin", "Reset Param");
                }

                iConvertView.setTag(iHolder);
                return iConvertView;
            }

            @Override
            public void configValue(int position, View convertView)
            {
                ViewHolder iHolder = (ViewHolder) convertView.getTag();
                UserPictureAlbum iUserPictureAlbum = (UserPictureAlbum) getItem(position);
                ImageLoader.getInstance().displayImage(iUserPictureAlbum.getOriPicUrl(), iHolder.UserPhoto, R.drawable.ic_babyvoice480x480);
                if (iUserPictureAlbum.isCorver == 1)
                {
                    iHolder.CoverTag.setVisibility(View.VISIBLE);
                }
                else
                {
                    iHolder.CoverTag.setVisibility(View.GONE);
                }
                if (iUserPictureAlbum.state == 1)
                {
                    iHolder.ViolationTag.setVisibility(View.VISIBLE);
                }
                else
                {
                    iHolder.ViolationTag.setVisibility(View.GONE);
                }
                // The holder itself handles photo taps, so each recycled view keeps a single
                // listener.
                iHolder.UserPhoto.setOnClickListener(iHolder);
            }

            private class ViewHolder implements View.OnClickListener
            {
                public ImageView UserPhoto;
                public View CoverTag;
                public View ViolationTag;

                @Override
                public void onClick(View v)
                {
                    // Taps during an animation are dropped; otherwise the top bar toggles based on
                    // its current visibility.
                    if (!isAnimating)
                    {
                        if (topNavigationView.getVisibility() == View.GONE)
                        {
                            showNavigationView();
                        }
                        else
                        {
                            hideNavigationView();
                        }
                    }
                }
            }
        }

    }

    /**
     * Bottom sheet with cancel, delete and set-cover actions, each acting on the picture at
     * mCurIndex when tapped.
     */
    class PhotoEditDialog extends Dialog
    {
        private View mSetCover = null;

        /**
         * Remembers the set-cover row state requested before the dialog's views exist; onCreate
         * applies it on the first show.
         */
        private boolean setCoverVisible = true;

        public PhotoEditDialog(Context context, int theme)
        {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null)
            {
                // Anchors the sheet to the bottom with a bottom-up animation; the full-width size
                // is applied at the end of onCreate, after the content is set.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.photo_edit_dialog);
            findViewById(R.id.c_Cancel).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
            findViewById(R.id.c_Delete).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The sheet closes before the confirm dialog opens, so the two never stack.
                    dismiss();
                    showDeleteConfirm();
                }
            });
            mSetCover = findViewById(R.id.ll_setCover);
            if (setCoverVisible)
            {
                mSetCover.setVisibility(View.VISIBLE);
            }
            else
            {
                mSetCover.setVisibility(View.GONE);
            }

            findViewById(R.id.c_SetCover).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dismiss();

                    // Same bounds guard as delete; on an empty list it returns before any loading
                    // dialog is shown.
                    if (mCurIndex < 0 || mCurIndex >= mPageAdapter.mDataList.size())
                    {
                        return;
                    }
                    cacelRequestSetCover();
                    // Cancels any earlier set-cover request so only the newest choice gets a
                    // callback.
                    mRequestSetCover = new RequestUserPhotoSetToCorver(mPageAdapter.mDataList.get(mCurIndex).PicID);
                    if (mRequestSetCover != null)
                    {
                        mRequestSetCover.setOnResponseListener(new ResponseHandler()
                        {

                            @Override
                            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
                            {
                                // Both outcomes reload the list from the server, which brings in
                                // the new cover flag; the login-expired path passes no runnable,
                                // so the action is not retried.
                                requestNewestPhotoList(false);
                                dismissLoadingDialog();
                                if (errorCode == 11 || errorCode == 12)
                                {
                                    showToast("设置失败,登录已过期，请重新登录");
                                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(PhotoWallPreviewActivity.this, null);
                                }
                                else
                                {
                                    showToast("设置失败");
                                }

                            }

                            @Override
                            public void onResponse(Object... response)
                            {
                                requestNewestPhotoList(false);
                                dismissLoadingDialog();
                                showToast("设置成功");
                            }
                        });
                        mRequestSetCover.execute();
                    }
                    // Shown after execute; each callback path dismisses it.
                    showLoadingDialog();
                }
            });

            if (window != null)
            {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();// 宽度全屏
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Override
        public void dismiss()
        {
            // Dismissal is skipped when the dialog has no window.
            if (getWindow() != null)
            {
                super.dismiss();
            }
        }

        /**
         * Records the state for a later onCreate and, once the views exist, applies it at once, so
         * it can be called before or after the first show.
         */
        public void setSetCoverVisible(boolean visible)
        {
            setCoverVisible = visible;
            if (mSetCover != null)
            {
                if (visible)
                {
                    mSetCover.setVisibility(View.VISIBLE);
                }
                else
                {
                    mSetCover.setVisibility(View.GONE);
                }
            }
        }
    }

}
