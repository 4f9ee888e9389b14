package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 主播列表：头像、名字、作品数、粉丝数和关注按钮；已关注的主播（setAttentionIDs）显示“已关注”，
 * 点按钮关注或（确认后）取消关注。
 */
public class WmUserAdapter extends AbsListViewAdapter {

    private final KPAbstractFragment mFragment;
    /**
     * Ids of followed users, matched against WMUser.id.
     */
    private final ArrayList<Long> mAttentionIds = new ArrayList<Long>();

    public WmUserAdapter(Activity activity, KPAbstractFragment fragment, ArrayList<WMUser> dataList) {
        super(activity, dataList);
        mFragment = fragment;
    }

    public void setAttentionIDs(ArrayList<Long> ids) {
        // Copied, so later changes to the caller's list have no effect. A null list clears all
        // follows.
        mAttentionIds.clear();
        if (ids != null) {
            mAttentionIds.addAll(ids);
        }
        notifyDataSetChanged();
    }

    public boolean isAttention(WMUser user) {
        return mAttentionIds.contains(user.id);
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        View layout = mActivity.getLayoutInflater().inflate(R.layout.item_user, null);
        ItemHolder holder = new ItemHolder();
        holder.headIcon = (ImageView) layout.findViewById(R.id.item_icon);
        holder.name = (TextView) layout.findViewById(R.id.item_name);
        holder.storyCount = (TextView) layout.findViewById(R.id.item_story_count);
        holder.focusCount = (TextView) layout.findViewById(R.id.item_focus_count);
        holder.playCount = (TextView) layout.findViewById(R.id.item_play_count);
        holder.newTag = layout.findViewById(R.id.new_tag);
        holder.focusBtn = (ImageView) layout.findViewById(R.id.focus_btn);
        // Each row view owns one holder, which is also the button's click handler. configValue
        // rebinds its user, so a click acts on the user currently shown in the row.
        holder.focusBtn.setOnClickListener(holder);
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder holder = (ItemHolder) convertView.getTag();
        WMUser user = (WMUser) mDataList.get(position);
        holder.user = user;
        holder.name.setText(user.uname);
        holder.storyCount.setText(String.valueOf(user.storyCount));
        holder.focusCount.setText(CommonUtil.getCount(user.fansNum));
        holder.playCount.setText(CommonUtil.getCount(user.playCount));
        if (holder.newTag != null) {
            // The new tag is always hidden in this list.
            holder.newTag.setVisibility(View.GONE);
        }
        String url = user.getAlbumPicUrl();
        // A null or empty URL shows the default avatar without going through Glide.
        if (url != null && url.length() > 0) {
            Glide.with(holder.headIcon).load(url).placeholder(R.drawable.home_cell_default)
                    .error(R.drawable.default_touxiang).into(holder.headIcon);
        } else {
            holder.headIcon.setImageResource(R.drawable.default_touxiang);
        }
        // The button image follows mAttentionIds, so every change to that list must be followed by
        // notifyDataSetChanged.
        holder.focusBtn.setImageResource(isAttention(user) ? R.drawable.btn_focused : R.drawable.btn_add_focus);
    }

    private class ItemHolder implements View.OnClickListener {
        ImageView headIcon;
        TextView name;
        TextView storyCount;
        TextView focusCount;
        TextView playCount;
        View newTag;
        ImageView focusBtn;
        WMUser user;

        @Override
        public void onClick(View v) {
            // Captured at click time, so the confirm dialog acts on this user even if the row is
            // rebound while the dialog is open.
            final WMUser target = user;
            if (target == null) {
                return;
            }
            // Following and unfollowing both require login; without it no request is sent.
            if (!BabyTingLoginManager.getInstance().isLogin()) {
                mFragment.showToast("请先登录");
                return;
            }
            // Unfollowing needs confirmation; following is sent at once.
            if (isAttention(target)) {
                BTAlertDialog dialog = new BTAlertDialog(mActivity);
                dialog.setTitle("是否取消关注？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFocus(target);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            } else {
                setFocus(target);
            }
        }
    }

    private void setFocus(final WMUser user) {
        RequestCreateAttention request = new RequestCreateAttention(user.id, user.ttid);
        request.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                mFragment.dismissLoadingDialog();
                // Success requires at least two response values, with the second matching this
                // user's id. Anything else counts as failure.
                if (response != null && response.length >= 2 && (Long) response[1] == user.id) {
                    // Guards against adding the same id twice if the request is repeated.
                    if (!mAttentionIds.contains(user.id)) {
                        mAttentionIds.add(user.id);
                    }
                    notifyDataSetChanged();
                    mFragment.showToast("关注成功!");
                } else {
                    mFragment.showToast("关注失败!");
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                mFragment.dismissLoadingDialog();
                mFragment.showToast("关注失败!");
            }
        });
        request.excuteAsync();
        // Shown after the request is started. Both callbacks dismiss it.
        mFragment.showLoadingDialog();
    }

    private void removeFocus(final WMUser user) {
        RequestDestroyAttention request = new RequestDestroyAttention(user.ttid);
        request.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                mFragment.dismissLoadingDialog();
                // The response is matched on ttid, but the local list is keyed by id.
                if (response != null && response.length >= 1 && (Long) response[0] == user.ttid) {
                    mAttentionIds.remove(user.id);
                    notifyDataSetChanged();
                    mFragment.showToast("取消关注成功!");
                } else {
                    mFragment.showToast("取消关注失败!");
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                mFragment.dismissLoadingDialog();
                mFragment.showToast("取消关注失败!");
            }
        });
        request.excuteAsync();
        mFragment.showLoadingDialog();
    }
}
