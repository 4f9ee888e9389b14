/*
 * Lists the followers of one user id through a cursor over a temporary FanTemp table. initCursor
 * drops and rebuilds the table before the adapter is created, and onDestroy closes the cursor and
 * drops the table again. refreshFans empties the table and sends a RequestGetFollowers from offset
 * 0; loadMore sends one from the current row count minus one. Each response gives an Integer
 * count, and updateList turns it into the paging state and an adapter refresh. Only one request
 * object is kept, and onStop cancels it.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.FanTemp;
import com.pf.babytingrapidly.database.sql.FanTempSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetFollowers;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.adapter.AbsListViewCursorAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

public class WMUserFansFragment extends KPAbstractFragment {


    private final String PAGE_NAME = "粉丝";

    private KPRefreshListView mFansListView;

    private RequestGetFollowers mGetFansRequest;

    private long mWMUserTTId;

    private WMUserFansAdapter mFansAdapter;
    private Cursor mFansCursor;

    /**
     * The id goes in as the ttid extra; onCreate reads it with a default of 0.
     */
    public static synchronized WMUserFansFragment newInstance(long wmuserttid) {
        WMUserFansFragment instance = new WMUserFansFragment();
        instance.putExtra("ttid", wmuserttid);
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        String title = getStringExtra("title", "粉丝");
        setTitle(title);
        mWMUserTTId = getLongExtra("ttid", 0);

        // Returning here leaves mFansListView and mFansAdapter null, so refreshFans is skipped
        // later.
        if(mWMUserTTId <= 0){
            return;
        }

        // The table is rebuilt before the adapter gets its cursor, so rows left over from an
        // earlier list are gone.
        mFansCursor = initCursor();


        mFansListView = (KPRefreshListView) findViewById(R.id.listview);
        mFansAdapter = new WMUserFansAdapter(getActivity(), mFansCursor);
        mFansListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFansListView.setAdapter(mFansAdapter);
        mFansListView.setPullUpToRefreshable(true);
        mFansListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
            @Override
            public void pullUpToRefresh() {
                loadMore();
            }
        });
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {
        // A null adapter means onCreate returned early for an id of 0 or below.
        if (mFansAdapter != null) {
            refreshFans();
        }
    }

    private Cursor initCursor(){
        // Dropping before building leaves the table empty and matching its current structure.
        FanTempSql.getInstance().drop();
        FanTempSql.getInstance().build();
        return FanTempSql.getInstance().getCursor();
    }

    private void releaseCursor(Cursor cursor){
        if(cursor != null){
            cursor.close();
        }
        // The table is dropped even when the cursor is null.
        FanTempSql.getInstance().drop();
    }

    /**
     * res is the count the request reports; fewer than 20 is treated as the last page. Example: 20
     * keeps pull-up enabled, 7 disables it, and 0 disables it and skips the adapter refresh.
     */
    private void updateList(int res) {
        if (res < 20) {
            mFansListView.setPullUpToRefreshable(false);
        }
        if (res > 0) {
            mFansAdapter.refresh();
        }
    }

    private void refreshFans() {
        hideAlertView();
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            showErrorAlertView();
            return;
        }

        // Clearing the rows and refreshing empties the visible list before the reload; pull-up is
        // re-enabled because an earlier short page may have turned it off.
        FanTempSql.getInstance().deleteAll();
        mFansAdapter.refresh();
        mFansListView.setPullUpToRefreshable(true);

        //刷新
        requestFans();
        showLoadingDialog();
    }

    private void requestFans() {
        if (mWMUserTTId > 0) {
            mGetFansRequest = new RequestGetFollowers(mWMUserTTId, 0);
            mGetFansRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMsg, Object respnoseData) {
                    dismissLoadingDialog();
                    showErrorAlertView();
                }

                @Override
                public void onResponse(Object... response) {
                    Integer res = (Integer) response[0];
                    updateList(res);
                    dismissLoadingDialog();
                    // No followers: the alert shown doubles as a tap-to-retry that runs the full
                    // refresh again.
                    if(res < 1){
                        showAlertView("还没有粉丝~", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshFans();
                            }
                        });
                    }
                }
            });
            mGetFansRequest.excuteAsync();
        }
    }

    private void showErrorAlertView() {
        showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFans();
            }
        });
    }

    private void loadMore() {
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            mFansListView.setPullUpToRefreshFinish();
            return;
        }
        int loadPos = 0;
        if (mFansAdapter != null && mFansAdapter.getCount() > 0) {
            // Starts from the last row's index; with 20 rows loaded, start is 19.
            loadPos = mFansAdapter.getCount() - 1;
        }
        requestMoreFans(loadPos);
    }

    private void requestMoreFans(int start) {
        // Cancelling keeps a late reply from an older request from running its handler.
        if (mGetFansRequest != null) {
            mGetFansRequest.cancelRequest();
        }
        if (mWMUserTTId > 0) {
            mGetFansRequest = new RequestGetFollowers(mWMUserTTId, start);
            mGetFansRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMsg, Object respnoseData) {
                    showToast("请求失败");
                    mFansListView.setPullUpToRefreshFinish();
                }

                @Override
                public void onResponse(Object... response) {
                    Integer res = (Integer) response[0];
                    updateList(res);
                    mFansListView.setPullUpToRefreshFinish();
                }
            });
            mGetFansRequest.excuteAsync();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled and cleared on stop so no handler runs against the stopped fragment; the
        // spinner and loading dialog are closed too, so they don't stay up after a request
        // interrupted mid-flight.
        if (mGetFansRequest != null) {
            mGetFansRequest.cancelRequest();
            mGetFansRequest = null;
        }
        if (mFansListView != null) {
            mFansListView.setPullUpToRefreshFinish();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCursor(mFansCursor);
    }


    /**
     * Binds FanTemp rows from the fragment's cursor to list items, loading each follower's picture
     * through ImageLoader.
     */
    class WMUserFansAdapter extends AbsListViewCursorAdapter {

        public WMUserFansAdapter(Context context, Cursor c) {
            super(context, c, true);
        }

        class ViewHolder {
            ImageView userIcon;
            TextView userName;
            TextView focusDate;
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wm_user_fans_list_item,
                    parent, false);
            ViewHolder holder = new ViewHolder();
            holder.userIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.item_name);
            holder.focusDate = (TextView) convertView.findViewById(R.id.item_desc);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void configValue(int position, Object data, View contentView) {
            // The holder was attached as the tag in createNewsConvertView, so every recycled row
            // carries one.
            ViewHolder holder = (ViewHolder) contentView.getTag();
            FanTemp follow = (FanTemp) data;
            // A row that could not be read resets the icon to the default and clears both texts,
            // so recycled views don't show stale data.
            if (follow == null) {
                holder.userIcon.setBackgroundResource(R.drawable.home_common_default_icon);
                holder.userName.setText("");
                holder.focusDate.setText("");
            } else {
                holder.userName.setText(follow.uname);
                holder.focusDate.setText("关注日期：" + follow.focusdate);
                String url = follow.getAlbumPicUrl();
                ImageLoader.getInstance().displayBackground(url, holder.userIcon,
                        R.drawable.home_common_default_icon);
            }
        }

        @Override
        protected Object parseData(View aCurView, Cursor aCursor) {
            FanTemp follow = null;
            if (aCursor != null) {
                follow = EntityManager.getInstance().cursorToEntity(FanTemp.class, aCursor);
            }
            return follow;
        }

        @Override
        protected void onContentChanged() {
            super.onContentChanged();
        }

        /**
         * Public wrapper so the fragment can call the protected onContentChanged after the table
         * has changed.
         */
        public void refresh() {
            onContentChanged();
        }

    }

}
