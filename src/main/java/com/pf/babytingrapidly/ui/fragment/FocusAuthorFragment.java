/*
 * Shows the signed-in user's followed anchors in a pull-to-refresh list, where each row can follow
 * or unfollow its anchor. onTabFragmentResume checks login and then calls initData. initData drops
 * unfollowed entries, binds AuthorAdapter to the static list, and fetches the first page only when
 * the cached data is older than MAX_CACHE_TIME. sendRequest fetches a page from a start index,
 * replacing the list for index 0 and appending otherwise. The static list, timestamp and new-id
 * list outlive each instance, and the row buttons reset the timestamp to force a reload on the
 * next visit.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.AttentionAnchor;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAttentions;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class FocusAuthorFragment extends KPAbstractFragment implements UmengReport.UmengPage, KPViewPagerTab.IViewPagerFragment {
    /**
     * 静态集合 ,历史数据
     */
    public static final ArrayList<AttentionAnchor> mAttentionAnchorList = new ArrayList<AttentionAnchor>();
    /**
     * 请求时间
     */
    public volatile static long mRequestTimestamp = 0;

    /**
     * Ids of anchors followed from a row button here. configValue shows the new tag for any row
     * whose id is in this list, and tapping the row removes the id.
     */
    public static final ArrayList<Long> mNewAttentionAnchorIds = new ArrayList<Long>();
    /**
     * Cache lifetime in milliseconds: 30 * 60 * 1000 = 1,800,000, i.e. 30 minutes.
     */
    public final static long MAX_CACHE_TIME = 30 * 60 * 1000;
    private final String PAGE_NAME = "我的关注";
    private KPRefreshListView mListView;
    private AuthorAdapter mAdapter;
    /**
     * The page request in flight, kept so cancelCurReq can stop it before a new one starts.
     */
    private RequestGetAttentions mRequestReq = null;
    /**
     * Guard in onTabFragmentResume so the automatic login check runs once while logged out. It is
     * set true after the check is launched and false again when the login runnable reaches
     * initData.
     */
    private boolean isLogin = false;

    /**
     * Stores the visit path as an extra. The click handlers below pass mVisitPath + "-" +
     * getPageName() on to the next fragment.
     */
    public static FocusAuthorFragment newInstance(String visitPath) {
        FocusAuthorFragment iFragment = new FocusAuthorFragment();
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can locate the list. initData relies on
        // mListView being non-null, so onCreate has to run before the tab is resumed.
        setContentView(R.layout.common_list_layout_no_navi);
        setTitle(PAGE_NAME);
        mListView = (KPRefreshListView) findViewById(R.id.listview);
    }


    /**
     * Called on each login-confirmed tab resume, so a fresh adapter and fresh listeners are
     * installed every time before deciding whether to fetch.
     */
    private void initData() {
        // Iterates over a copy because removing from the list being walked by a for-each would
        // throw ConcurrentModificationException. Anchors unfollowed with the row button (isFocus
        // 0) stay visible until this pass removes them.
        ArrayList<AttentionAnchor> copyLisst = new ArrayList<AttentionAnchor>(mAttentionAnchorList);
        for (AttentionAnchor anchor : copyLisst) {
            if (anchor.isFocus == 0) {
                mAttentionAnchorList.remove(anchor);
            }
        }
        mAdapter = new AuthorAdapter(getActivity(), mAttentionAnchorList);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        // Pull-up is re-enabled here because sendRequest turns it off when a page comes back
        // empty.
        mListView.setPullUpToRefreshable(true);
        mListView.setPullDownToRefreshable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AttentionAnchor iAuthor = (AttentionAnchor) parent.getItemAtPosition(position);
                if (iAuthor != null) {
                    // Clears the marker both on the object and in the id list; otherwise
                    // configValue would set hasnew back to true on the next bind.
                    iAuthor.hasnew = false;
                    mNewAttentionAnchorIds.remove(iAuthor.WemediaID);
                    ((BabyTingActivity) getActivity()).startFragment(WMUserDetailFragment.newInstance(iAuthor.WemediaID, mVisitPath + "-" + getPageName()));
                }
            }
        });
        mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

            @Override
            public void pullUpToRefresh() {
                // The current size is the start index of the next page, e.g. 20 loaded rows
                // request from index 20.
                sendRequest(mAttentionAnchorList.size());
            }
        });

        mListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

            @Override
            public void pullDownToRefresh() {
                // Index 0 makes the response replace the list instead of appending to it.
                sendRequest(0);
            }
        });

        // Offline: cached rows stay visible, or, if there are none, an error view lets a tap
        // retry.
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            if (mAdapter.getCount() == 0) {
                showAlertView("网络信息读取失败\n刷新重试！", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestAttentions();
                    }
                }, R.drawable.alert_error);
            }
            dismissLoadingDialog();
        } else if (System.currentTimeMillis() - mRequestTimestamp > MAX_CACHE_TIME || mRequestTimestamp > System.currentTimeMillis()) {
            requestAttentions();
        }
    }

    /**
     * Full reload behind the loading dialog; both error views use it as their retry action.
     */
    private void requestAttentions() {
        hideAlertView();
        showLoadingDialog();
        sendRequest(0);
    }

    /**
     * Cancels the request and detaches its listener, so a superseded response cannot change the
     * list after a newer request has started.
     */
    private void cancelCurReq() {
        if (mRequestReq != null) {
            mRequestReq.cancelRequest();
            mRequestReq.setOnResponseListener(null);
            mRequestReq = null;
        }
    }

    /**
     * aIndex is the start offset; 0 means a fresh first page.
     */
    private void sendRequest(int aIndex) {
        cancelCurReq();
        mRequestReq = new RequestGetAttentions(aIndex);
        mRequestReq.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                // The error view appears only when nothing is shown; with cached rows a toast
                // keeps them visible.
                if (mAdapter.getCount() <= 0) {
                    showAlertView("网络信息读取失败\n请点击屏幕重试！", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestAttentions();
                        }
                    }, R.drawable.alert_error);
                } else {
                    showToast("拉取失败!");
                }
                // Both refresh indicators are finished, because either gesture or
                // requestAttentions may have started this request.
                mListView.setPullUpToRefreshFinish();
                mListView.setPullDownToRefreshFinish();
            }

            @Override
            public void onResponse(Object... response) {


                dismissLoadingDialog();
                mListView.setPullUpToRefreshFinish();
                mListView.setPullDownToRefreshFinish();
                // The response holds the start index at [0] and the page of anchors at [1].
                // Shorter responses change nothing beyond ending the dialog and refresh
                // indicators.
                if (response.length >= 2) {
                    int iTempLastIndex = (Integer) response[0];
                    ArrayList<AttentionAnchor> iTempList = (ArrayList<AttentionAnchor>) response[1];
                    // An empty first page means the user follows nobody, so the list is cleared
                    // and an empty view offers a link to discover anchors.
                    if (iTempLastIndex == 0 && (iTempList == null || iTempList.size() == 0)) {
                        mListView.setPullUpToRefreshable(false);
                        showAlertView("暂时没有关注的主播！", R.drawable.alert_empty, "发现主播", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null && getActivity() instanceof BabyTingActivity) {
                                    ((BabyTingActivity) getActivity()).startFragment(WmUserFragment.newInstance(0, mVisitPath + "-" + getPageName()));
                                }
                                UmengReport.onEvent("71002", 2);
                            }
                        });
                        mAttentionAnchorList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else if (iTempLastIndex > 0 && (iTempList == null || iTempList.size() == 0)) {
                        mListView.setPullUpToRefreshable(false);
                    } else {
                        // Only a first page replaces the data and restarts the cache time;
                        // appended pages leave the timestamp as it was.
                        if (iTempLastIndex == 0) {
                            mAttentionAnchorList.clear();
                            mRequestTimestamp = System.currentTimeMillis();
                        }
                        mAttentionAnchorList.addAll(iTempList);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        mRequestReq.excuteAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public Object[] doInBackground() {
        return null;
    }

    @Override
    public void onPostExecute(Object[] result) {

    }

    /**
     * Views over the same list object as mAttentionAnchorList, so it sees every change without
     * copying.
     */
    private class AuthorAdapter extends AbsListViewAdapter {

        private ArrayList<AttentionAnchor> mDataList = null;

        public AuthorAdapter(Activity activity, ArrayList<AttentionAnchor> aDataList) {
            super(activity, aDataList);
            mDataList = aDataList;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            ItemHolder iHodler = new ItemHolder();
            View iLayout = mActivity.getLayoutInflater().inflate(
                    R.layout.item_user, null);
            iLayout.setTag(iHodler);
            iHodler.HeadIcon = (ImageView) iLayout.findViewById(R.id.item_icon);
            iHodler.AuthorName = (TextView) iLayout.findViewById(R.id.item_name);
            iHodler.StoryCount = (TextView) iLayout.findViewById(R.id.item_story_count);
            iHodler.FocusCount = (TextView) iLayout.findViewById(R.id.item_focus_count);
            iHodler.PlayCount = (TextView) iLayout.findViewById(R.id.item_play_count);
            iHodler.NewTag = iLayout.findViewById(R.id.new_tag);
            iHodler.FocusBtn = (ImageView) iLayout.findViewById(R.id.focus_btn);
            iHodler.FocusBtn.setOnClickListener(iHodler);
            return iLayout;
        }

        @Override
        public void configValue(int position, View convertView) {
            ItemHolder iHodler = (ItemHolder) convertView.getTag();
            iHodler.Author = mDataList.get(position);
            iHodler.AuthorName.setText(iHodler.Author.AnchorName);
            iHodler.StoryCount.setText(String.valueOf(iHodler.Author.StoryCount));
            iHodler.FocusCount.setText(CommonUtil.getCount(iHodler.Author.FocusCount));
            iHodler.PlayCount.setVisibility(View.GONE);
            if (iHodler.Author.hasnew) {
                iHodler.NewTag.setVisibility(View.VISIBLE);
            } else if(mNewAttentionAnchorIds.contains(iHodler.Author.WemediaID)){
                iHodler.Author.hasnew = true;
                iHodler.NewTag.setVisibility(View.VISIBLE);
            } else {
                iHodler.NewTag.setVisibility(View.GONE);
            }
            iHodler.loadBitmap();
            if (iHodler.Author.isFocus == 1) {
                iHodler.FocusBtn.setImageResource(R.drawable.btn_focused);
            } else {
                iHodler.FocusBtn.setImageResource(R.drawable.btn_add_focus);
            }

        }

        private class ItemHolder implements View.OnClickListener {
            ImageView HeadIcon;
            TextView AuthorName;
            TextView StoryCount;
            TextView FocusCount;
            TextView PlayCount;
            View NewTag;
            ImageView FocusBtn;
            AttentionAnchor Author;

            @Override
            public void onClick(View v) {
                // Unfollowing asks for confirmation first; following is sent at once.
                if (Author.isFocus == 1) {
                    BTAlertDialog dialog = new BTAlertDialog(getActivity());
                    dialog.setTitle("是否取消关注？");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // TTid is passed as a long, so the full id reaches the request.
                            removeFocus(Author.TTid);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                } else {
                    setFocus(Author.WemediaID, Author.TTid);
                }
            }


            /**
             * Follows only while logged in. The response must echo both ids before the row
             * changes, so a reply about another anchor is reported as a failure.
             */
            private void setFocus(final long aWemediaID, final long aTTid) {
                if (BabyTingLoginManager.getInstance().isLogin()) {
                    RequestCreateAttention iReq = new RequestCreateAttention(aWemediaID, aTTid);
                    iReq.setOnResponseListener(new ResponseHandler() {

                        @Override
                        public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                            dismissLoadingDialog();
                            showToast("关注失败!");
                        }

                        @Override
                        public void onResponse(Object... response) {
                            dismissLoadingDialog();
                            if (response.length >= 2) {
                                long iTTid = (Long) (response[0]);
                                long iWemediaID = (Long) (response[1]);
                                // Success updates only this row's button and object, without
                                // notifyDataSetChanged. The timestamp reset to 0 forces the next
                                // initData to reload, and the id is marked new.
                                if (iTTid == aTTid && iWemediaID == aWemediaID) {
                                    FocusBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_focused));
                                    Author.isFocus = 1;
                                    showToast("关注成功!");
                                    mRequestTimestamp = 0;
                                    mNewAttentionAnchorIds.add(aWemediaID);
                                } else {
                                    showToast("关注失败!-1");
                                }
                            } else {
                                showToast("关注失败!-2");
                            }

                        }
                    });
                    iReq.excuteAsync();
                    showLoadingDialog();
                } else {
                    // When logged out, the request is not sent; the fragment is closed instead.
                    showToast("登录失效，无法关注。请重新登录!");
                    finish();
                }

            }

            /**
             * Unfollows by TTid alone. Success sets isFocus to 0 but leaves the row in place until
             * initData prunes it.
             */
            private void removeFocus(final long aTTID) {
                if (BabyTingLoginManager.getInstance().isLogin()) {
                    RequestDestroyAttention iReq = new RequestDestroyAttention(aTTID);
                    iReq.setOnResponseListener(new ResponseHandler() {

                        @Override
                        public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                            dismissLoadingDialog();
                            showToast("取消关注失败!");
                        }

                        @Override
                        public void onResponse(Object... response) {
                            dismissLoadingDialog();
                            if (response.length >= 1) {
                                long iTTid = (Long) (response[0]);
                                // Only a reply carrying the same TTid counts as success; any other
                                // id shows a failure toast.
                                if (iTTid == aTTID) {
                                    FocusBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_add_focus));
                                    Author.isFocus = 0;
                                    showToast("取消关注成功!");
                                    mRequestTimestamp = 0;
                                } else {
                                    showToast("取消关注失败!-1");
                                }
                            } else {
                                showToast("取消关注失败!-2");
                            }

                        }
                    });
                    iReq.excuteAsync();
                    showLoadingDialog();
                } else {
                    showToast("登录失效，无法取消关注。请重新登录!");
                    finish();
                }

            }


            /**
             * Loads the avatar with Glide, showing a placeholder while it loads and the default
             * avatar on error. A null or empty URL skips Glide and sets the default avatar as the
             * background instead.
             */
            public void loadBitmap() {
                String iHeadIconUrl = Author.getHeadIcon();
                if (iHeadIconUrl != null && !iHeadIconUrl.equals("")) {

                    Glide.with(HeadIcon)
                            .load(iHeadIconUrl)
                            .placeholder(R.drawable.home_cell_default)
                            .error(R.drawable.default_touxiang)
                            .into(HeadIcon);
                } else {
                    HeadIcon.setBackgroundResource(R.drawable.default_touxiang);
                }

            }


        }

    }


    @Override
    public void onTabFragmentResume() {
        // When logged in, the list is set up directly; otherwise a login prompt is shown, and
        // tapping it runs the login check with initData as its follow-up.
        if (BabyTingLoginManager.getInstance().isLogin()) {
            isLogin = false;
            initData();
        } else {
            showAlertView("账号未登录\r\n请点击进行登录", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {

                        @Override
                        public void run() {
                            isLogin = false;
                            initData();
                        }
                    });
                }
            }, R.drawable.alert_empty);
            // On the first resume while logged out, the login check also starts automatically.
            // isLogin then blocks repeats on later resumes until a login reaches initData.
            if (!isLogin) {
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {

                    @Override
                    public void run() {
                        isLogin = false;
                        initData();
                    }
                });
                isLogin = true;
            }
        }

    }

}
