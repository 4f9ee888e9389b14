/*
 * Binds a mixed list for a video detail screen: recommended videos or ads, section titles,
 * comments and an empty-state row, each wrapped in ObjectMultiItem. The item's type key picks both
 * the layout registered in the constructor and the branch in convert, which casts getData to the
 * matching model class. A server timestamp captured through setServerTime is kept alongside the
 * local clock so getServerTime can advance it, while convert formats comment times against the
 * stored value. Any type not registered here makes convert throw.
 */
package com.pf.babytingrapidly.babyshow.cutebaby;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.model.Comment;
import com.pf.babytingrapidly.model.Empty;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.model.Title;
import com.pf.babytingrapidly.ui.common.ObjectMultiItem;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.List;

public class BabyShowCuteBabyDetailAdapter extends BaseMultiItemQuickAdapter<ObjectMultiItem, BaseViewHolder> {

    /**
     * Type keys are the model classes' hash codes, so an ObjectMultiItem must report exactly this
     * value for convert to cast its data to SPVideoInfo.
     */
    public static final int TYPE_RECOMMEND = SPVideoInfo.class.hashCode();//推荐视频

    public static final int TYPE_TITLE = Title.class.hashCode();

    public static final int TYPE_COMMENT = Comment.class.hashCode();

    public static final int TYPE_EMPTY = Empty.class.hashCode();

    private long mServerTime = 0;
    private long mLocalTime = 0;

    private Activity mActivity;

    /**
     * Each addItemType pairs one type key with its row layout; a type missing here has no layout
     * to inflate.
     */
    public BabyShowCuteBabyDetailAdapter(Activity activity, List<ObjectMultiItem> data) {
        super(data);
        mActivity = activity;

        addItemType(TYPE_RECOMMEND, R.layout.kp_item_video_reccommend);
        addItemType(TYPE_TITLE, R.layout.item_title);
        addItemType(TYPE_COMMENT, R.layout.comment_list_item);
        addItemType(TYPE_EMPTY, R.layout.empty_message);
    }


    /**
     * Stores the server time together with the local second it was received, both in seconds.
     */
    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
        mLocalTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Adds the local seconds elapsed since setServerTime to the stored value: stored 1000 at local
     * 500, read at local 530, gives 1030. Before any setServerTime both fields are 0, so the
     * result is the raw local epoch second.
     */
    public long getServerTime() {
        return mServerTime + (System.currentTimeMillis() / 1000 - mLocalTime);
    }

    @Override
    protected void convert(BaseViewHolder helper, ObjectMultiItem item) {
        int type = item.getItemType();
        if (type == TYPE_RECOMMEND) {
            SPVideoInfo spVideoInfo = (SPVideoInfo) item.getData();
            ImageView iv = helper.getView(R.id.video_rec_thumb_iv);
            // Regular videos and ads share one row layout; every view is set in both branches
            // because rows are recycled between the two kinds.
            if (!spVideoInfo.advflag) {
                Glide.with(mActivity).load(spVideoInfo.getArticlecoverpic490())
                        .placeholder(R.drawable.video_img_bg).into(iv);

                helper.setText(R.id.kp_video_info_title_tv, spVideoInfo.getArcicaletitle());
                helper.setGone(R.id.kp_video_info_tag_iv, false);
                helper.setText(R.id.kp_video_info_play_num_tv, BabyShowHelper.formatPlayNumStr(spVideoInfo.getPlaycount()));
                helper.setText(R.id.kp_video_info_author_tv, spVideoInfo.getMedianame());
            } else {
                Glide.with(mActivity).load(spVideoInfo.getAdvinfo().getPicurl())
                        .placeholder(R.drawable.video_img_bg).into(iv);
                helper.setText(R.id.kp_video_info_title_tv, spVideoInfo.getAdvinfo().getTitle());
                // The tag icon is shown only for ads.
                helper.setGone(R.id.kp_video_info_tag_iv, true);
                helper.setText(R.id.kp_video_info_author_tv, spVideoInfo.getAdvinfo().getFacname());
                // Ads have no play count; clearing it stops a recycled row from showing the
                // previous video's number.
                helper.setText(R.id.kp_video_info_play_num_tv, "");
            }
        } else if (type == TYPE_TITLE) {
            Title title = (Title) item.getData();
            helper.setText(R.id.title_tv, title.getTitle());
        } else if (type == TYPE_COMMENT) {
            Comment comment = (Comment) item.getData();
            String url = comment.getIcon();
            helper.setText(R.id.item_name, comment.getName());
            // The reply prefix is built only when reply id and reply user are both positive and a
            // reply name is present; otherwise the plain message is shown.
            if (comment.getReply_id() > 0 && comment.getReply_user() > 0 && !ObjectUtils.isEmpty(comment.getReply_name())) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("回复");
                builder.append(comment.getReply_name());
                builder.append("：");
                builder.append(comment.getMsg());
                // Bold covers the reply name right after the two-character prefix: a name of
                // length 3 spans characters 2 to 5, leaving the prefix and the message regular.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + comment
                        .getReply_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.item_desc, builder);
            } else {
                helper.setText(R.id.item_desc, comment.getMsg());
            }
            // Uses mServerTime as set, not getServerTime, so the reference point does not advance
            // with the local clock.
            helper.setText(R.id.item_time, TimeUtil.getCommentTimeString(comment.getCtime(), mServerTime));
            Glide.with(mActivity).load(url).error(R.drawable.comment_def_icon).into((ImageView) helper.getView(R.id.item_icon));
        } else if (type == TYPE_EMPTY) {
            // 空布局无需绑定数据
        } else {
            // Reached for any item whose type key is not one of the four above.
            throw new RuntimeException("不支持该类型：" + item.getItemType());
        }
    }
}
