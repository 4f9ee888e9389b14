/*
 * Builds and shows a share picker. initView fills a layout with rows of up to four share buttons
 * from mTypes, and setItemValue labels each button and tags it with its Share_Type. A click
 * dismisses the dialog and passes that type, with the stored share object, to the
 * OnShareClickListener. The dialog is built lazily by the first show call, either sliding up from
 * the bottom or zooming in at the centre, and later calls only show it again. The background id,
 * and in subclasses the share object, are read while building, so they must be set before the
 * first show; titles can still be changed afterwards through the setters.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class ShareDialog implements View.OnClickListener {
    /**
     * Each constant carries a string key, and parseType maps a string back to a constant by that
     * key.
     */
    public enum Share_Type {
        Share_QQ("qq"),

        Share_Weixin("weixin"),

        Share_WxCircle("wx_circle"),

        Share_Sina("sina"),

        Share_QZone("qzone"),

        Share_Tencent("tencent"),

        Share_Message("short_msg"),

        Share_TwoDimension_Code("bar_code");

        private String StrValue;

        private Share_Type(String t) {
            StrValue = t;
        }

        public String val() {
            return StrValue;
        }

        /**
         * Matches by suffix and returns the first hit, so "share_weixin" gives Share_Weixin. A
         * string that ends in none of the keys gives null, and a null argument throws
         * NullPointerException.
         */
        public static Share_Type parseType(String aVal) {
            if (aVal.endsWith(Share_QQ.val()))
                return Share_QQ;
            else if (aVal.endsWith(Share_Weixin.val()))
                return Share_Weixin;
            else if (aVal.endsWith(Share_WxCircle.val()))
                return Share_WxCircle;
            else if (aVal.endsWith(Share_Sina.val()))
                return Share_Sina;
            else if (aVal.endsWith(Share_QZone.val()))
                return Share_QZone;
            else if (aVal.endsWith(Share_Tencent.val()))
                return Share_Tencent;
            else if (aVal.endsWith(Share_Message.val()))
                return Share_Message;
            else if (aVal.endsWith(Share_TwoDimension_Code.val()))
                return Share_TwoDimension_Code;
            return null;
        }
    }

    protected Context mContext;
    protected Dialog mDialog;
    /**
     * Views found by initView. Any of them is null if the layout lacks its id, which is why
     * initTitle and the setters check for null.
     */
    protected TextView mTitle, mSubTitle, share_tv_title;
    protected View mClose, mSubView;
    protected Share_Type[] mTypes;
    protected OnShareClickListener mListener;
    /**
     * Background resource used only by the zoom-style dialog. 0 keeps the layout's own background.
     */
    protected int mDialogBackBgId;
    /**
     * Title texts are stored so initTitle can apply them once the views exist.
     */
    protected CharSequence mTitleStr;
    protected CharSequence mSubTitleStr;
    /**
     * Object handed back to the listener on each click. Subclasses may also read it while building
     * the view.
     */
    protected Object mShareObj;
    protected DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Only when isActivity is true and desc is non-null does share_tv_title show desc; otherwise
     * it is hidden.
     */
    private boolean isActivity = false;// 是否是活动
    private String desc;

    public ShareDialog(Context activity, Share_Type[] types,
            OnShareClickListener listener) {
        mContext = activity;
        mTypes = types;
        mListener = listener;
    }

    public ShareDialog(Context activity, Share_Type[] types, boolean isActivity,
            String desc, OnShareClickListener listener) {
        mContext = activity;
        mTypes = types;
        mListener = listener;
        this.isActivity = isActivity;
        this.desc = desc;
    }

    public void setShareListener(OnShareClickListener listener) {
        mListener = listener;
    }

    public ShareDialog setShareObj(Object iShare) {
        mShareObj = iShare;
        return this;
    }

    /**
     * The dialog is built only on the first call and reused afterwards. The animation and gravity
     * chosen by whichever show method runs first therefore stay, even if the other show method is
     * called later.
     */
    public void showWithAnimationBottom2Up() {
        if (null == mDialog) {
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.getWindow().setWindowAnimations(
                    R.style.dialogBootom2UpAnimation);
            mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mDialog.setContentView(initView());
            initTitle();

            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
            p.width = mDialog.getWindow().getWindowManager().getDefaultDisplay()
                    .getWidth();
            mDialog.getWindow().setAttributes(p);

            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            // The wrapper reads mOnDismissListener when the dismiss happens, so a listener set
            // after the dialog is built still takes effect.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(dialog);
                    }
                }
            });
        }

        // Showing is posted to the context's main looper, and any exception thrown by show is
        // swallowed.
        Handler iHandler = new Handler(mContext.getMainLooper());
        iHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mDialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    public void showWithAnimationZoomIn2Out() {
        if (null == mDialog) {
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.getWindow().setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            final View iContentView = initView();

            // With a custom background, the content panel's top and right margins each grow by 8
            // times ScreenUtil.getScale() before the background is applied. For example, a scale
            // of 2 adds 16 px.
            if (mDialogBackBgId != 0) {
                final View iBackView = iContentView.findViewById(R.id.ll_content);
                if (iBackView != null) {
                    // The cast requires ll_content's layout params to be FrameLayout.LayoutParams;
                    // otherwise it throws ClassCastException.
                    final FrameLayout.LayoutParams iParams = (FrameLayout.LayoutParams) iBackView
                            .getLayoutParams();
                    iParams.setMargins(iParams.leftMargin, (int) (iParams.topMargin
                            + 8.f * ScreenUtil.getScale()), (int) (iParams.rightMargin
                            + 8.f * ScreenUtil.getScale()), iParams.bottomMargin);

                    iBackView.setLayoutParams(iParams);
                    iBackView.setBackgroundResource(mDialogBackBgId);
                }
            }

            // Only this style shows the close view and wires it to dismiss.
            if (mClose != null) {
                mClose.setVisibility(View.VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }

            initTitle();
            mDialog.setContentView(iContentView);

            WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
            // The width is share_dialog_width capped at ScreenUtil.getWidthPixels() minus 30. For
            // example, a 360 px dimension on a 320 px screen becomes 290.
            int dw = mContext.getResources().getDimensionPixelSize(R.dimen.share_dialog_width);
            int sw = ScreenUtil.getWidthPixels()-30;
            if (dw > sw) {
                dw = sw;
            }
            p.width = dw;
            mDialog.getWindow().setAttributes(p);
            mDialog.setCancelable(true);

        }

        // Unlike the bottom variant, the dialog is shown right away on the calling thread, and
        // exceptions are swallowed.
        try {
            mDialog.show();
        } catch (Exception e) {
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Stored titles are applied only when non-empty, so an empty title keeps the layout's text.
     * The subtitle row is made visible only when there is subtitle text.
     */
    private void initTitle() {
        if (mTitle != null && mTitleStr != null && mTitleStr.length() > 0) {
            mTitle.setText(mTitleStr);
        }

        if (mSubView != null && mSubTitleStr != null && mSubTitleStr.length() > 0) {
            mSubView.setVisibility(View.VISIBLE);
            if (mSubTitle != null) {
                mSubTitle.setText(mSubTitleStr);
            }
        }
        if (share_tv_title != null) {
            if (isActivity) {
                share_tv_title.setVisibility(View.VISIBLE);
                if (desc != null) {
                    share_tv_title.setText(desc);
                } else {
                    share_tv_title.setVisibility(View.GONE);
                }
            } else {
                share_tv_title.setVisibility(View.GONE);
            }
        }

    }

    public ShareDialog setDialogTitle(CharSequence text) {
        mTitleStr = text;
        if (mTitle != null) {
            mTitle.setText(text);
        }
        return this;
    }

    public ShareDialog setDialogSubTitle(CharSequence text) {
        mSubTitleStr = text;
        if (mSubTitle != null) {
            mSubTitle.setText(text);
        }
        return this;
    }

    public ShareDialog setDialogBackground(int id) {
        mDialogBackBgId = id;

        return this;
    }

    /**
     * Adds one share_dialog_item row per group of four types and makes visible only the slots that
     * have a type. For example, six types give two rows, and the second row shows slots 1 and 2.
     * An empty array adds no rows, and a null array throws NullPointerException.
     */
    protected View initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_view,
                null);
        mTitle = (TextView) v.findViewById(R.id.title);
        mSubView = v.findViewById(R.id.ll_sub_title);
        mSubTitle = (TextView) v.findViewById(R.id.sub_title);
        share_tv_title = (TextView) v.findViewById(R.id.share_tv_title);
        mClose = v.findViewById(R.id.close);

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

    /**
     * Sets the label and icon for the type, then tags the icon with the type and routes its clicks
     * to onClick. Only the icon is clickable, and a null type throws NullPointerException at the
     * switch.
     */
    protected void setItemValue(ImageView shareIcon, TextView shareText,
            Share_Type type) {
        switch (type) {
            case Share_QQ:
                shareText.setText("QQ好友");
                shareIcon.setImageResource(R.drawable.logo_qq);
                break;
            case Share_Weixin:
                shareText.setText("微信好友");
                shareIcon.setImageResource(R.drawable.logo_weixin);
                break;
            case Share_WxCircle:
                shareText.setText("朋友圈");
                shareIcon.setImageResource(R.drawable.logo_weixin_friends);
                break;
            case Share_Sina:
                shareText.setText("新浪微博");
                shareIcon.setImageResource(R.drawable.logo_sina_weibo);
                break;
            case Share_QZone:
                shareText.setText("QQ空间");
                shareIcon.setImageResource(R.drawable.logo_qzone);
                break;
            case Share_Tencent:
                shareText.setText("腾讯微博");
                shareIcon.setImageResource(R.drawable.logo_tencent_weibo);
                break;
            case Share_Message:
                shareText.setText("短信");
                shareIcon.setImageResource(R.drawable.logo_sms);
                break;
            case Share_TwoDimension_Code:
                shareText.setText("二维码");
                shareIcon.setImageResource(R.drawable.logo_qrcode);
                break;
            default:
                break;
        }

        shareIcon.setTag(type);
        shareIcon.setOnClickListener(this);
    }

    /**
     * The type comes from the tag set in setItemValue. The dialog is dismissed before the listener
     * runs.
     */
    @Override
    public void onClick(View v) {
        Share_Type type = (Share_Type) v.getTag();
        dismiss();
        if (mListener != null) {
            mListener.onShareClick(type, mShareObj);
        }
    }

    /**
     * Does nothing before the dialog is built, and exceptions from dismiss are swallowed.
     */
    public void dismiss() {
        try {
            if (mDialog != null && mDialog.getWindow() != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the chosen type and the object given to setShareObj, which is null if none was set.
     */
    public interface OnShareClickListener {
        public void onShareClick(Share_Type type, Object obj);
    }
}
