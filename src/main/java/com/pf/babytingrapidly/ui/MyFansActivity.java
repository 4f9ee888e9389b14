/*
 * Shows a list of users who are either the fans of, or the users followed by, a given user, picked
 * by a mode and a user id carried in the launching Intent. onCreate reads those extras, sets the
 * title and calls requestFanOrFollow. On a successful response that method replaces
 * fansOrFollowList and installs a new MyAdapter, and handleNoData then switches between the list,
 * an empty message and a retry view. Each row's follow and unfollow buttons call addFollow or
 * cancelFollow behind a login-token check, change that row's item in place and redraw only that
 * row. A CancelFollowEvent reloads the whole list, and onDestroy unregisters from EventBus and
 * disposes each request field that was set.
 */
package com.pf.babytingrapidly.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.MyFansOrFollow;
import com.pf.babytingrapidly.babyshow.event.CancelFollowEvent;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowAddFollow;
import com.pf.babytingrapidly.net.http.weiyun.RequestCancelFollow;
import com.pf.babytingrapidly.net.http.weiyun.RequestFansOrFollowInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.TitleBarUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的粉丝
 */

public class MyFansActivity extends KPAbstractCompatActivity implements View.OnClickListener {

    /**
     * 我的关注
     */
    public static final int MODE_FOLLOW = 0x02;
    /**
     * 我的粉丝
     */
    public static final int MODE_FAN = 0x01;
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    public static final String PARAM_UID = "uid";
    public static final String PARAM_MODE = "fanOrFollow";

    private RecyclerView fans_rv;
    /**
     * Replaced as a whole on each successful load; the adapter and the follow callbacks index into
     * it.
     */
    private List<MyFansOrFollow> fansOrFollowList;
    /**
     * Kept in fields so a reload and onDestroy can dispose them; each new follow or unfollow
     * overwrites the previous reference.
     */
    private RequestFansOrFollowInfo requestFansOrFollowInfo;
    private RequestBabyShowAddFollow requestBabyShowAddFollow;
    private RequestCancelFollow requestCancelFollow;
    /**
     * Null until the first successful response; handleNoData treats null the same as an empty
     * list.
     */
    private MyAdapter myAdapter;
    @FanActivityMode
    private int mMode;
    /**
     * Set to -1 when the Intent has no uid extra.
     */
    private long mUserId;
    /**
     * Chooses between the "mine" and "theirs" wording for the title and for the empty messages.
     */
    private boolean mIsMyself;

    /**
     * fanOrFollow is stored unchecked; for example, passing 1 opens the fans list and 2 opens the
     * follow list.
     */
    public static void start(Context context, long uid, int fanOrFollow) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra(PARAM_MODE, fanOrFollow);
        intent.putExtra(PARAM_UID, uid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);
        // Registered here and unregistered in onDestroy, so CancelFollowEvent reloads the list
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        // The default of 0 matches neither mode, so the title stays unset while requestFanOrFollow
        // still asks for follows.
        mMode = getIntent().getIntExtra(PARAM_MODE, 0);
        mUserId = getIntent().getLongExtra(PARAM_UID, -1);
        // Worked out once from the uid, so later login changes do not update the wording.
        mIsMyself = BabyTingLoginManager.getInstance().isMe(mUserId);
        RelativeLayout rltitle = findViewById(R.id.rl_title);
        fans_rv = findViewById(R.id.fans_rv);
        fans_rv = findViewById(R.id.fans_rv);
        ImageView img_back = findViewById(R.id.img_back);
        TextView tv_title = findViewById(R.id.tv_title);
        img_back.setOnClickListener(this);
        TitleBarUtils.getBarHeight(this, rltitle);
        if (mMode == MODE_FAN) {
            tv_title.setText(mIsMyself ? "我的粉丝" : "TA的粉丝");
        } else if (mMode == MODE_FOLLOW) {
            tv_title.setText(mIsMyself ? "我的关注" : "TA的关注");
        }
        // Starts the first load; the list stays empty until the response arrives.
        requestFanOrFollow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only requests that were actually created are disposed; a field is still null if its
        // action never ran.
        if (requestFansOrFollowInfo != null) requestFansOrFollowInfo.dispose();
        if (requestBabyShowAddFollow != null) requestBabyShowAddFollow.dispose();
        if (requestCancelFollow != null) requestCancelFollow.dispose();
    }

    /**
     * Any posted CancelFollowEvent triggers a full reload, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CancelFollowEvent event) {
        requestFanOrFollow();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void requestFanOrFollow() {
        // The previous load request, if any, is disposed before the field is replaced, so
        // onDestroy only has to dispose the latest one.
        if (requestFansOrFollowInfo != null) requestFansOrFollowInfo.dispose();
        showLoadingDialog();
        requestFansOrFollowInfo = new RequestFansOrFollowInfo(mUserId);
        // Mode 1 calls asFans; mode 2 or any other value falls into asFollow.
        if (mMode == MODE_FAN) {
            requestFansOrFollowInfo.asFans();
        } else {
            requestFansOrFollowInfo.asFollow();
        }
        requestFansOrFollowInfo.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... objects) {
                // objects[0] is taken as the list. Each success installs a new layout manager and
                // adapter, so the list is redrawn from the start instead of being updated in
                // place.
                if (objects != null) {
                    fansOrFollowList = (List<MyFansOrFollow>) objects[0];
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyFansActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    fans_rv.setLayoutManager(linearLayoutManager);
                    myAdapter = new MyAdapter();
                    fans_rv.setAdapter(myAdapter);
                }
                // Runs even when objects is null, in which case myAdapter keeps whatever it held
                // before.
                handleNoData(true);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                handleNoData(false);
            }
        });
        requestFansOrFollowInfo.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; row clicks have their own listeners.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 取消关注
     *
     * @param fansOrFollow 用户信息
     */
    private void cancelFollow(final MyFansOrFollow fansOrFollow) {
        // The unfollow request is built and sent only inside the Runnable given to the login
        // manager's access-token check.
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
            @Override
            public void run() {
                requestCancelFollow = new RequestCancelFollow(fansOrFollow.getUser());
                requestCancelFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... objects) {
                        // The shared item is changed in place, and only its row is redrawn, found
                        // by its position in fansOrFollowList.
                        fansOrFollow.setFollowed(false);
                        if (myAdapter != null && !isFinishing()) {
                            myAdapter.notifyItemChanged(fansOrFollowList.indexOf(fansOrFollow));
                        }
                        showToast("取消关注成功");
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // Error code 49 gets a specific failure toast; every other code is
                        // reported as a network problem.
                        if (errorCode == 49) {
                            showToast("取消关注失败！");
                        } else {
                            showToast("请检查网络连接并重试！");
                        }
                    }
                });
                requestCancelFollow.execute();
            }
        });
    }

    /**
     * 关注
     *
     * @param fansOrFollow 用户信息
     */
    private void addFollow(final MyFansOrFollow fansOrFollow) {
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
            @Override
            public void run() {
                requestBabyShowAddFollow = new RequestBabyShowAddFollow(fansOrFollow.getUser());
                requestBabyShowAddFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... objects) {
                        showToast("关注成功");
                        // Same in-place update as the unfollow path, so the row shows its new
                        // follow state without a reload.
                        fansOrFollow.setFollowed(true);
                        if (myAdapter != null) {
                            myAdapter.notifyItemChanged(fansOrFollowList.indexOf(fansOrFollow));
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // Code 47 also redraws the row; 48 only shows a toast; any other code is
                        // reported as a network problem.
                        if (errorCode == 47) {
                            showToast("您已经关注了该用户！");
                            if (myAdapter != null) {
                                myAdapter.notifyItemChanged(fansOrFollowList.indexOf(fansOrFollow));
                            }
                        } else if (errorCode == 48) {
                            showToast("不能关注自己！");
                        } else {
                            showToast("请检查网络连接并重试！");
                        }
                    }
                });
                requestBabyShowAddFollow.execute();
            }
        });
    }

    /**
     * Shows the list and returns if the adapter has items. Otherwise it hides the list and shows
     * an empty message on success or a retry view on failure. For example, a successful load with
     * zero items in MODE_FOLLOW for another user shows tip_no_follows_other.
     */
    private void handleNoData(boolean isLoadSuccess) {
        hideAlertView();
        if (myAdapter == null || myAdapter.getItemCount() == 0) {
            if (fans_rv.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the list's layout space while the alert views
                // are shown.
                fans_rv.setVisibility(View.INVISIBLE);
            }
        } else {
            if (fans_rv.getVisibility() != View.VISIBLE) {
                fans_rv.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (isLoadSuccess) {
            if (mMode == MODE_FOLLOW) {
                showAlertEmptyView(getString(mIsMyself ? R.string.tip_no_follows : R.string.tip_no_follows_other));
            } else {
                showAlertEmptyView(getString(mIsMyself ? R.string.tip_no_fans : R.string.tip_no_fans_other));
            }
        } else {
            showAlertView(getString(R.string.error_network_fail)
                    , R.drawable.alert_error
                    , "刷新重试"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the same load, using the current mode and uid.
                            requestFanOrFollow();
                        }
                    });
        }
    }


    /**
     * Holds one row's views; the three button layouts stand for mutually exclusive follow states.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_hxfollow;
        TextView tv_yfollow;
        TextView tv_follow;
        RelativeLayout rl_item, rl_addfollow, rl_hxfollow, rl_yfollow;

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hxfollow = itemView.findViewById(R.id.tv_hxfollows);
            tv_yfollow = itemView.findViewById(R.id.tv_yfollow);
            tv_follow = itemView.findViewById(R.id.tv_follow);
            rl_item = itemView.findViewById(R.id.rl_item);
            rl_addfollow = itemView.findViewById(R.id.rl_addfollow);
            rl_hxfollow = itemView.findViewById(R.id.rl_hxfollow);
            rl_yfollow = itemView.findViewById(R.id.rl_yfollow);
        }
    }


    /**
     * Reads fansOrFollowList directly with no copy, so it always reflects the field's current
     * list.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myfans, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final MyFansOrFollow fansOrFollow = fansOrFollowList.get(position);
            Glide.with(MyFansActivity.this)
                    .load(fansOrFollow.getFigure())
                    .placeholder(R.drawable.comment_def_icon)
                    .into(viewHolder.img_head);
            viewHolder.tv_name.setText(fansOrFollow.getName());
            // All three buttons are hidden first because holders are recycled; without this, a
            // reused row could keep the previous item's button.
            viewHolder.rl_addfollow.setVisibility(View.GONE);
            viewHolder.rl_hxfollow.setVisibility(View.GONE);
            viewHolder.rl_yfollow.setVisibility(View.GONE);
            // Not followed shows the add button; followed with status 1 shows rl_hxfollow, status
            // 2 shows rl_yfollow, and any other status shows no button.
            if (!fansOrFollow.isAttentioned()) {
                viewHolder.rl_addfollow.setVisibility(View.VISIBLE);
            } else {
                if (fansOrFollow.getAttStatus() == 1) {
                    viewHolder.rl_hxfollow.setVisibility(View.VISIBLE);
                } else if (fansOrFollow.getAttStatus() == 2) {
                    viewHolder.rl_yfollow.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tapped user's home page, passing getUser converted with
                    // Long.valueOf.
                    NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(MyFansActivity.this, Long.valueOf(fansOrFollow.getUser()));
                }
            });
            viewHolder.rl_addfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFollow(fansOrFollow);
                }
            });
            // One listener is shared by both followed-state buttons, since either one unfollows.
            View.OnClickListener itemCancelFollowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelFollow(fansOrFollow);
                }
            };
            viewHolder.rl_yfollow.setOnClickListener(itemCancelFollowListener);
            viewHolder.rl_hxfollow.setOnClickListener(itemCancelFollowListener);
        }

        @Override
        public int getItemCount() {
            // The count follows the list field, so swapping the list also requires installing a
            // new adapter, which requestFanOrFollow does.
            return fansOrFollowList.size();
        }
    }

    /**
     * Retained only in source, so the annotation serves lint checks on mMode and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_FOLLOW, MODE_FAN})
    public @interface FanActivityMode {
    }
}
