/*
 * Shows one subject's albums in a list whose header image stretches when pulled down and springs
 * back on release. onCreate reads the subject id from the extras, wires the list and its
 * listeners, and starts an async request. The response appends albums to the list shared with the
 * adapter and builds the header from the subject's picture and intro. Touch events call setZoom
 * while the list sits at its top, and replyView animates the header back. The scroll listener
 * fades the navigation title bar in or out through alphaAni.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SSubject;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSubjectAlbums;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.SubjectDetailAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.view.CustomHWRateImageView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Implements UmengPage, so getPageName supplies the page label that is also appended to the visit
 * path when an album is opened.
 */
public class SubjectDetailFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private KPRefreshListView mListView;
    private SubjectDetailAdapter mAdapter;
    /**
     * The adapter holds this same list instance. The response appends to it in place, which is why
     * notifyDataSetChanged alone refreshes the rows.
     */
    private ArrayList<Album> mListData = new ArrayList<Album>();

    private RequestGetSubjectAlbums mRequestGetSubjectAlbums;

    private long mSubjectId;
    private SSubject mSubjectData;

    private View mHeaderView;
    private CustomHWRateImageView mHeaderIcon;
    private TextView mHeaderDesc;

    /**
     * 0 only when the first row is at index 0 with a top offset of 0, and 1 otherwise.
     * touchListener zooms only while this is 0.
     */
    private int mScrollY = 0;

    /**
     * True once startY has been captured for the current gesture. ACTION_UP clears it.
     */
    private boolean isRecored;
    // header最大拉伸倍数
    private float mScaleTimes = 2.3f;
    /**
     * Fraction of the finger distance added to the header width. For example, a 100px drag widens
     * the image by 40px.
     */
    private float mScaleRatio = 0.4f;
    /**
     * Milliseconds of spring-back per pixel of extra width. For example, 50px extra gives a 30ms
     * animation.
     */
    private float mReplyRatio = 0.6f;
    // header宽
    private int mHeaderIconWidth = 0;
    // header高
    private int mHeaderIconHeight = 0;

    /**
     * A value of 0 means no start point has been recorded, and setZoom is skipped while it is 0.
     */
    private float startY;

    private float alphaScale = 1.f;

    /**
     * Records whether the title bar was last asked to show. It starts true, so the first hide
     * request actually runs.
     */
    private boolean isShowSearchBgAni = true;
    private View mBack;

    /**
     * The extra keys must match those read back in onCreate.
     */
    public static SubjectDetailFragment newInstance(long id, String title, String visitPath) {
        SubjectDetailFragment fragment = new SubjectDetailFragment();
        fragment.putExtra("subjectId", id);
        fragment.putExtra("title", title);
        fragment.putExtra("visitPath", visitPath);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subject_detail);

        // Falls back to -1 when the extra is missing, and that value is passed to the request
        // unchanged.
        mSubjectId = getLongExtra("subjectId", -1);
        String title = getStringExtra("title", "专题");
        setTitle(title);

        mBack = findViewById(R.id.navigation_btn_back);
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        mAdapter = new SubjectDetailAdapter(getActivity(), mListData);
        mListView.setAdapter(mAdapter);
        // The request starts before any header exists. The header is added only when the response
        // arrives.
        requestAlbumList();
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchListener(v,event);
                // Returning false leaves the touch to the list, so it still scrolls while the
                // header zooms.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 are never treated as albums. Only later rows are cast to Album and
                // opened.
                if(position>1) {
                    final Album album = (Album)mListView.getItemAtPosition(position);
                    StringBuilder builder = new StringBuilder();

                    // modeType 0 builds a category album URI with story type, id, name and a fixed
                    // age of 99. Any other mode opens a radio album by id only.
                    if (album.modeType == 0) {
                        builder.append("babytingrapidly://category/albumstory?");
                        builder.append("type=");
                        builder.append(album.storyType);
                        builder.append("&id=");
                        builder.append(album.albumId);
                        builder.append("&title=");
                        builder.append(album.albumName);
                        builder.append("&age=");
                        builder.append(99);
                    } else {
                        builder.append("babytingrapidly://radio/album/story?id=");
                        builder.append(album.albumId);
                    }
                    // The visit path gets this page's name appended, so the target screen knows
                    // where it was opened from.
                    BabytingAction.onAction(Uri.parse(builder.toString()),getActivity(),mVisitPath + "-" + getPageName());
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible child's top is 0 or negative as it scrolls off the screen.
                View firstView = absListView.getChildAt(0);
                int scrollY = firstView.getTop();
                mScrollY = (firstVisibleItem == 0 && scrollY == 0) ? 0 : 1;
                int firstViewHeight = firstView.getHeight();
                if(firstVisibleItem < 1) {//第一个header
                    alphaAni(false);
                }else if(firstVisibleItem == 1) {//title栏
                    // Distance row 1 must scroll up before the bar shows. For example, a 300px row
                    // and an 80px bar show the bar once the row's top reaches -220.
                    int factH = firstViewHeight - findViewById(R.id.navigation_title).getMeasuredHeight();
                    if(-scrollY >= factH) {
                        alphaAni(true);
                    }else {
                        alphaAni(false);
                    }
                }else {
                    alphaAni(true);
                }
            }
        });

    }

    /**
     * Runs from the response handler after the adapter is set, so the header is added to an
     * already populated list. The intro view is hidden when the intro is empty.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_header, null);
        mListView.addHeaderView(mHeaderView);
        mHeaderIcon = (CustomHWRateImageView) mHeaderView.findViewById(R.id.header_icon);
        mHeaderDesc = (TextView) mHeaderView.findViewById(R.id.header_desc);
        if (mSubjectData != null) {
            ImageLoader.getInstance().displayImage(mSubjectData.sPic.strUrl, mHeaderIcon, R.drawable.album_story_default_bg);
            mHeaderDesc.setText(Html.fromHtml(mSubjectData.getSIntro()));

            if(mSubjectData.getSIntro().equals("")) {
                mHeaderDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels any earlier request so that only one response updates the list. The loading dialog
     * stays up until the success or error callback. An error shows a toast and closes the
     * fragment.
     */
    private void requestAlbumList() {
        if (mRequestGetSubjectAlbums != null) {
            mRequestGetSubjectAlbums.cancelRequest();
            mRequestGetSubjectAlbums = null;
        }
        showLoadingDialog();
        mRequestGetSubjectAlbums = new RequestGetSubjectAlbums(mSubjectId);
        mRequestGetSubjectAlbums.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... objectArr) {
                dismissLoadingDialog();
                if (objectArr != null) {
                    // Index 0 carries the album list and index 1 the subject. Albums are appended
                    // rather than replacing existing ones.
                    mListData.addAll((ArrayList<Album>) objectArr[0]);
                    mSubjectData = (SSubject) objectArr[1];

                    initHeader();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(int errocode, String errorMsg, Object aRespnoseData) {
                dismissLoadingDialog();
                ToastUtil.showToast(errorMsg);
                finish();
            }
        });
        mRequestGetSubjectAlbums.excuteAsync();

    }

    /**
     * Showing fades the bar from 0 to 1 over 500ms when it was hidden or not fully opaque. Hiding
     * fades from the current alpha over 500ms times that alpha, so alpha 0.5 takes 250ms. Each end
     * callback sets the real alpha so later checks read the final value. The back icon switches
     * between its black and white drawables to match.
     */
    private void alphaAni(boolean show) {
        final View searchBg = findViewById(R.id.navigation_title);
        if(show) {
            if(!isShowSearchBgAni || searchBg.getAlpha() < 1f) {
                isShowSearchBgAni = true;

                mBack.setBackground(getResources().getDrawable(
                        R.drawable.top_navigation_back_black));

                AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        searchBg.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Cancels any fade still running before the new one starts.
                searchBg.clearAnimation();
                searchBg.startAnimation(alphaAnimation);
            }
        }else {
            if(isShowSearchBgAni) {
                mBack.setBackground(getResources().getDrawable(
                        R.drawable.top_navigation_back_white));
                isShowSearchBgAni = false;
                AlphaAnimation alphaAnimation = new AlphaAnimation(searchBg.getAlpha(),0f);
                alphaAnimation.setDuration((int)(500 * searchBg.getAlpha()));
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        searchBg.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                searchBg.clearAnimation();
                searchBg.startAnimation(alphaAnimation);
            }
        }

    }

    /**
     * The header's measured size is read lazily, because it is 0 before layout. The check repeats
     * until both values are nonzero.
     */
    private void touchListener(View v, MotionEvent event) {
        if(mHeaderIconWidth == 0 || mHeaderIconHeight == 0) {
            mHeaderIconWidth = mHeaderIcon.getMeasuredWidth();
            mHeaderIconHeight = mHeaderIcon.getMeasuredHeight();
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float tempY = event.getY();
                // Only a downward drag that starts while the list is at its top zooms. The start Y
                // is taken from the first move event seen at the top.
                if(mScrollY == 0) {
                    if(!isRecored) {
                        startY = tempY;
                        isRecored = true;
                    }
                    if(startY != 0 && tempY > startY) {
                        setZoom(tempY - startY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 回弹
                if(isRecored) {
                    replyView();
                }
                // Clears the gesture state so the next pull records a fresh start point.
                startY = 0;
                isRecored = false;
                break;
        }
    }

    // 放大header
    private void setZoom(float move) {
        // 当前拉伸宽度与header宽度比值
        float mRatio = (float) ((mHeaderIconWidth + move * 1.0) / (mHeaderIconWidth * 1.0));
        // The cap uses the raw drag distance, while the size uses 0.4 of it. With a 1000px width,
        // any drag over 1300px returns, so the image tops out near 1520px wide.
        if (mRatio > mScaleTimes) {
            return;
        }

        // 拉伸后ImageView的宽高
        ViewGroup.LayoutParams layoutParams = mHeaderIcon.getLayoutParams();
        layoutParams.width = (int) (mHeaderIconWidth + move * mScaleRatio);
        // Height scales by the same factor as width to keep the aspect ratio. For example,
        // 1000x500 dragged 200px becomes 1080x540.
        layoutParams.height = (int) (mHeaderIconHeight * ((mHeaderIconWidth + move
                * mScaleRatio)/  (mHeaderIconWidth)));
        ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(-(layoutParams.width - mHeaderIconWidth)/2,0,
                -(layoutParams.width - mHeaderIconWidth)/2,0);
        // Negative side margins of half the extra width keep the image centred. For example, 80px
        // extra gives -40 on each side.
        mHeaderIcon.setLayoutParams(layoutParams);
    }

    // 回弹
    private void replyView() {
        // 拉伸后ImageView增加的宽度
        final float header_W = mHeaderIcon.getMeasuredWidth()
                - mHeaderIconWidth;

        // Animates the extra width down to 0. Each value is divided by mScaleRatio to turn it back
        // into a drag distance for setZoom, so the width returns to its original size. For
        // example, 80px extra takes 48ms.
        ValueAnimator anim = ObjectAnimator.ofFloat(header_W, 0).setDuration(
                (long) (header_W * mReplyRatio));
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float moveDis = (float) valueAnimator.getAnimatedValue();
                setZoom(moveDis / mScaleRatio);
            }
        });
        anim.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops a late response from touching views that have been destroyed.
        if (mRequestGetSubjectAlbums != null) {
            mRequestGetSubjectAlbums.cancelRequest();
            mRequestGetSubjectAlbums = null;
        }
    }

    @Override
    public String getPageName() {
        // Used as the Umeng page name and as the suffix on the visit path.
        return "专题详情";
    }
}
