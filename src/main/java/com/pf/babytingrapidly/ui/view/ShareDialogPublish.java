/*
 * Share picker whose layout also previews a published story. initView fills in an author name,
 * avatar, story title and picture from the share object, loading both images with Glide behind
 * placeholders. It then builds the same four-per-row share buttons as ShareDialog. Because
 * initView runs inside the parent's first show call, setShareObj must be given a
 * USStoryAndUserInfo before showing, or building throws. share_tv_title is never looked up here,
 * so initTitle skips it.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

public class ShareDialogPublish extends ShareDialog {

    /**
     * Only this form is offered, so isActivity stays false and desc stays null.
     */
    public ShareDialogPublish(Context activity, Share_Type[] types,
            OnShareClickListener listener) {
        super(activity, types, listener);
    }

    @Override
    protected View initView() {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.share_dialog_view_publish, null);
        mTitle = (TextView) v.findViewById(R.id.title);
        mSubView = v.findViewById(R.id.ll_sub_title);
        mSubTitle = (TextView) v.findViewById(R.id.sub_title);
        mClose = v.findViewById(R.id.close);

        ImageView imagePhoto = (ImageView) v.findViewById(R.id.img_photo);
        ImageView imgHead = (ImageView) v.findViewById(R.id.img_head);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

        // The instanceof test also rejects null, so any object other than a USStoryAndUserInfo
        // ends the build with a RuntimeException.
        if (mShareObj != null && mShareObj instanceof USStoryAndUserInfo) {
            USStoryAndUserInfo usStoryAndUserInfo = (USStoryAndUserInfo) mShareObj;

            // The nested userInfo and usStory fields are read directly, so both must be non-null.
            tv_name.setText(usStoryAndUserInfo.userInfo.author);
            tv_title.setText(usStoryAndUserInfo.usStory.name);

            // Glide loads the avatar and the picture asynchronously and shows the placeholders
            // until each one arrives.
            Glide.with(mContext).load(usStoryAndUserInfo.userInfo.figure)
                    .placeholder(R.drawable.comment_def_icon).into(imgHead);
            Glide.with(mContext).load(usStoryAndUserInfo.usStory.picurl)
                    .placeholder(R.drawable.ic_babyvoice480x480).into(imagePhoto);

        } else {
            throw new RuntimeException("需要传入USStoryAndUserInfo对象");
        }

        // The rows are built exactly as in ShareDialog.initView, with the same slot visibility
        // rule. For example, five types give a full row and a second row showing only slot 1.
        ViewGroup mainViewGroup = (ViewGroup) v.findViewById(R.id.share_content);

        int size = mTypes.length;
        int i;
        for (i = 0; i < size; i += 4) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.share_dialog_item, null);
            mainViewGroup.addView(itemView);

            if (i < size) {
                itemView.findViewById(R.id.item_01).setVisibility(View.VISIBLE);
                ImageView shareIcon01 = (ImageView) itemView
                        .findViewById(R.id.share_icon_01);
                TextView shareText01 = (TextView) itemView
                        .findViewById(R.id.share_text_01);
                this.setItemValue(shareIcon01, shareText01, mTypes[i]);
            }

            if (i + 1 < size) {
                itemView.findViewById(R.id.item_02).setVisibility(View.VISIBLE);
                ImageView shareIcon02 = (ImageView) itemView
                        .findViewById(R.id.share_icon_02);
                TextView shareText02 = (TextView) itemView
                        .findViewById(R.id.share_text_02);
                this.setItemValue(shareIcon02, shareText02, mTypes[i + 1]);
            }
            if (i + 2 < size) {
                itemView.findViewById(R.id.item_03).setVisibility(View.VISIBLE);
                ImageView shareIcon03 = (ImageView) itemView
                        .findViewById(R.id.share_icon_03);
                TextView shareText03 = (TextView) itemView
                        .findViewById(R.id.share_text_03);
                this.setItemValue(shareIcon03, shareText03, mTypes[i + 2]);
            }
            if (i + 3 < size) {
                itemView.findViewById(R.id.item_04).setVisibility(View.VISIBLE);
                ImageView shareIcon04 = (ImageView) itemView
                        .findViewById(R.id.share_icon_04);
                TextView shareText04 = (TextView) itemView
                        .findViewById(R.id.share_text_04);
                this.setItemValue(shareIcon04, shareText04, mTypes[i + 3]);
            }
        }
        return v;
    }
}
