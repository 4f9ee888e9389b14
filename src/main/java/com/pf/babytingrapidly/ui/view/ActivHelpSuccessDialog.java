/*
 * Dialog that reports a gifted trial coupon, filling album name, cover and day count from an
 * SUseHelpCodeRsp. The close button dismisses it. The receive button checks login through
 * BabyTingLoginManager, then after a 500 ms delay on the main thread opens the album's detail
 * fragment in the host activity and dismisses itself. The response object must be non-null, with
 * sBase and sCoupRange filled, because onCreate and onClick read them directly.
 */
package com.pf.babytingrapidly.ui.view;

import KP.SUseHelpCodeRsp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.utils.KPLog;

public class ActivHelpSuccessDialog extends Dialog implements View.OnClickListener, UmengReport.UmengPage {
    private View mClose;
    private TextView mMessage;
    private TextView mReceive;
    private Activity mActivity;
    private TextView mTitle;
    private SUseHelpCodeRsp mUseHelpCode;
    private ImageView mAlbumIcon;
    private TextView mAlbumName;
    private static final String PAGE_NAME = "助力好友";

    /**
     * The Activity is kept apart from the Dialog context because onClick casts it to
     * BabyTingActivity to start a fragment.
     */
    public ActivHelpSuccessDialog(Activity context, SUseHelpCodeRsp useHelpCode) {
        super(context);
        mActivity = context;
        mUseHelpCode = useHelpCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is centred, unpadded and made full width with wrap-content height, so the
        // layout's own background forms the visible card.
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The title feature is requested before setContentView, since window features cannot
            // be requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        setContentView(R.layout.dialog_activ_help_success);
        mClose = findViewById(R.id.close);
        mMessage = (TextView) findViewById(R.id.message);
        mTitle = (TextView) findViewById(R.id.title);
        mReceive = (TextView)findViewById(R.id.receive);
        mAlbumIcon = (ImageView)findViewById(R.id.album_icon);
        mAlbumName = (TextView) findViewById(R.id.album_name);
        mAlbumName.setText(mUseHelpCode.sAlbumName);
        ImageLoader.getInstance().displayImage(mUseHelpCode.sAlbumPic,mAlbumIcon,R.drawable.local_default_story_icon);
        // The day count comes from sBase.uDays and is joined into the message text.
        mMessage.setText("您获得了好友赠送您的精品专辑" + mUseHelpCode.sBase.uDays + "天免费体验券，快去领取听听看吧～");

        mClose.setOnClickListener(this);
        mReceive.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.receive:
                //跳转专辑页面
                final long ResId = mUseHelpCode.sCoupRange.uResId;
                KPLog.i("ResId="+ResId);
                // The runnable runs only through the login check, so the album page is not opened
                // without a valid login state.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        //延迟跳转专辑详情
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The jump waits 500 ms on the main looper, so fragment work and dismiss
                        // happen on the UI thread.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KPLog.i("mUseHelpCode.sCoupRange.uResId="+ResId);
                                // The page name is passed as the source label; the cast requires
                                // the dialog's Activity to be a BabyTingActivity.
                                AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(ResId, getPageName());
                                ((BabyTingActivity) mActivity).startFragment(iFragment);
                                ActivHelpSuccessDialog.this.dismiss();
                            }
                        }, 500);

                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
