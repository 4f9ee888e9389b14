/*
 * Shows a horizontal row of users, each with a follow or unfollow button and a tap that opens
 * their home page. A button click passes a runnable to the login manager's access-token check, and
 * the runnable builds and runs the request. On success the user's ispraised flag is set to 1 or 0
 * and all items are redrawn. A successful follow also posts an AddFollowEvent on the default
 * EventBus. The list given to the constructor is kept as is, so flag changes are visible to
 * whatever else holds those entries.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.event.AddFollowEvent;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyShowAddFollow;
import com.pf.babytingrapidly.net.http.weiyun.RequestCancelFollow;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BabyShowFollowAnchorAdapter extends RecyclerView.Adapter<BabyShowFollowAnchorAdapter.ViewHolder> {

    private Activity activity;
    private List<USStoryAndUserInfo> list;
    /**
     * The latest request of each kind, replaced whenever its runnable runs.
     */
    private RequestBabyShowAddFollow requestBabyShowAddFollow;
    private RequestCancelFollow requestCancelFollow;


    public BabyShowFollowAnchorAdapter(List<USStoryAndUserInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_babyshow_follow_anchor, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Captured final so the click handlers act on this position's entry.
        final USStoryAndUserInfo storyAndUserInfo = list.get(position);
        viewHolder.tv_name.setText(storyAndUserInfo.userInfo.author);
        Glide.with(activity).load(storyAndUserInfo.userInfo.figure)
                .placeholder(R.drawable.comment_def_icon)
                .into(viewHolder.img_head);
        // ispraised drives the button pair: 0 shows follow and 1 shows unfollow. Any other value
        // leaves whatever visibility the holder already had.
        if (storyAndUserInfo.userInfo.ispraised == 0) {
            viewHolder.img_addfollow.setVisibility(View.VISIBLE);
            viewHolder.img_cancelfollow.setVisibility(View.GONE);
        } else if (storyAndUserInfo.userInfo.ispraised == 1) {
            viewHolder.img_addfollow.setVisibility(View.GONE);
            viewHolder.img_cancelfollow.setVisibility(View.VISIBLE);
        }


        viewHolder.img_addfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFollow(storyAndUserInfo);
            }
        });

        viewHolder.img_cancelfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFollow(storyAndUserInfo);
            }
        });

        // Tapping the rest of the item opens that user's home page by user id.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(activity, Long.valueOf(storyAndUserInfo.userInfo.userid));
            }
        });
    }


    private void cancelFollow(final USStoryAndUserInfo storyAndUserInfo) {
        // The request is built and executed only inside the runnable handed to the login manager's
        // check.
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity, new Runnable() {
            @Override
            public void run() {
                requestCancelFollow = new RequestCancelFollow(storyAndUserInfo.userInfo.userid);
                requestCancelFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... response) {
                        // The flag is updated on the shared entry first, so the redraw binds the
                        // follow button again.
                        storyAndUserInfo.userInfo.ispraised = 0;
                        notifyDataSetChanged();
                        ToastUtil.showToast("取消关注成功");
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // One specific error code gets its own failure message, and every other
                        // error falls back to a message asking the user to check the network and
                        // retry.
                        if (errorCode == 49) {
                            ToastUtil.showToast("取消关注失败！");
                        } else {
                            ToastUtil.showToast("请检查网络连接并重试！");
                        }
                    }
                });
                requestCancelFollow.execute();
            }
        });
    }


    private void addFollow(final USStoryAndUserInfo storyAndUserInfo) {

        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity, new Runnable() {
            @Override
            public void run() {
                requestBabyShowAddFollow = new RequestBabyShowAddFollow(storyAndUserInfo.userInfo.userid);
                requestBabyShowAddFollow.setOnResponseListener(new ResponseHandler() {
                    @Override
                    public void onResponse(Object... response) {
                        ToastUtil.showToast("关注成功");
                        // The flag is set to 1 before the redraw, so binding shows the unfollow
                        // button.
                        storyAndUserInfo.userInfo.ispraised = 1;
                        notifyDataSetChanged();
                        // The event carries flag 1 and goes out on the default EventBus for any
                        // subscriber to react.
                        AddFollowEvent addFollowEvent = new AddFollowEvent();
                        addFollowEvent.setFlag(1);
                        EventBus.getDefault().post(addFollowEvent);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        // Two specific error codes get their own messages, and the rest ask the
                        // user to check the network and retry.
                        if (errorCode == 47) {
                            ToastUtil.showToast("您已经关注了该用户！");
                        } else if (errorCode == 48) {
                            ToastUtil.showToast("不能关注自己！");
                        } else {
                            ToastUtil.showToast("请检查网络连接并重试！");
                        }
                    }
                });
                requestBabyShowAddFollow.execute();
            }
        });


    }

    @Override
    public int getItemCount() {
        // One item per user in the list passed to the constructor.
        return list.size();
    }

    /**
     * Looks up the item's name, avatar, both follow buttons and the clickable container once per
     * holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView img_head;
        ImageView img_addfollow;
        ImageView img_cancelfollow;
        RelativeLayout rl_item;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            img_addfollow = (ImageView) itemView.findViewById(R.id.img_addfollow);
            img_cancelfollow = (ImageView) itemView.findViewById(R.id.img_cancelfollow);
        }
    }
}
