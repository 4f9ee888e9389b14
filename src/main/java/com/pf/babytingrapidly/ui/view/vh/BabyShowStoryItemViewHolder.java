/*
 * Holder for a story card with a cover, an author avatar, a title, an author name, a like count, a
 * play/pause icon and a like icon. create inflates the layout with a width that is either given or
 * computed for two columns by getDefaultItemWidth. The constructor sizes the cover from that
 * width, and bindBasicInfo fills the views from a USStoryAndUserInfo, loading images with Glide.
 */
package com.pf.babytingrapidly.ui.view.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

public class BabyShowStoryItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView hot_img, img_like, playOrPause_img, head_img;
    public TextView tv_title, tv_name, tv_likeNum;
    public View ll_info, ll_praise;
    public View ll_item;
    /**
     * Width in pixels fixed at creation. It sets both the cover layout width and the Glide
     * override size, so they match.
     */
    private int mItemWidth;

    public BabyShowStoryItemViewHolder(View itemView, int itemWidth) {
        super(itemView);
        mItemWidth = itemWidth;

        hot_img = (ImageView) itemView.findViewById(R.id.item_img);
        head_img = (ImageView) itemView.findViewById(R.id.img_head);
        tv_title = (TextView) itemView.findViewById(R.id.item_title);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_likeNum = (TextView) itemView.findViewById(R.id.tv_likenum);
        ll_item = itemView.findViewById(R.id.ll_item);
        playOrPause_img = (ImageView) itemView.findViewById(R.id.img_playorpause);
        ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
        ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
        img_like = (ImageView) itemView.findViewById(R.id.img_like);

        //设置一个宽，高是按比例计算的
        ViewGroup.LayoutParams params = hot_img.getLayoutParams();
        params.width = mItemWidth;
        // Height is 0.907 of the width. For a 500 px item the cover is 453 px tall, since 453.5 is
        // truncated.
        params.height = (int) (params.width * 0.907f);
        hot_img.setLayoutParams(params);
    }

    public void bindBasicInfo(Context context, USStoryAndUserInfo usStoryAndUserInfo) {
        // Returns without touching any view when data is missing, so a recycled holder keeps the
        // previous item's contents.
        if (usStoryAndUserInfo == null || usStoryAndUserInfo.usStory == null) {
            return;
        }
        if (!TextUtils.isEmpty(usStoryAndUserInfo.usStory.name)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(usStoryAndUserInfo.usStory.name);
        } else {
            // An empty or null name hides the title so it takes no space.
            tv_title.setVisibility(View.GONE);
        }
        // Requires userInfo to be set, because the early return checks only usStory.
        tv_name.setText(usStoryAndUserInfo.userInfo.author);
        tv_likeNum.setText(usStoryAndUserInfo.getFormattedPraiseStr());

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap()
                .load(usStoryAndUserInfo.usStory.picurl).centerCrop()).override(mItemWidth))
                .placeholder(R.drawable.ic_babyvoice480x480)).into(hot_img);
        ((RequestBuilder) Glide.with(context).load(usStoryAndUserInfo.userInfo.figure)
                .placeholder(R.drawable.comment_def_icon)).into(head_img);

        // The icon mirrors the story's isPlay flag, so it changes only when the item is bound
        // again.
        if (!usStoryAndUserInfo.usStory.isPlay) {
            playOrPause_img.setImageResource(R.drawable.btn_album_playall_normal);
        } else {
            playOrPause_img.setImageResource(R.drawable.babyshow_pauseimg);
        }

        if (!usStoryAndUserInfo.usStory.ispraised()) {
            img_like.setImageResource(R.drawable.ic_like_no);
        } else {
            img_like.setImageResource(R.drawable.ic_like_redheart);
        }
    }

    public static BabyShowStoryItemViewHolder create(ViewGroup parent) {
        return create(parent, getDefaultItemWidth(parent));
    }

    /**
     * itemWidth: 列表Item的宽度
     */
    public static BabyShowStoryItemViewHolder create(ViewGroup parent, int itemWidth) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_babyshow_hot, parent, false);
        return new BabyShowStoryItemViewHolder(itemView, itemWidth);
    }

    public static int getDefaultItemWidth(ViewGroup parent) {
        // Before layout the parent width is 0, so the screen width is used instead.
        final int recyclerWidth = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth();
        // Subtracts horizontal padding and two 8dp gaps, then halves for two columns. At width
        // 1080, padding 0 and 8dp = 24 px, this gives (1080 - 48) / 2 = 516.
        final float itemWidth = (recyclerWidth - parent.getPaddingStart() - parent.getPaddingEnd() - SizeUtils.dp2px(8f) * 2f) / 2f;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (itemWidth + 0.5f);
    }
}
