/*
 * Full-screen editor for posting a comment on a story, or a reply to an existing comment when a
 * positive replayCommentId extra is given. onCreate reads the story and reply extras, closes at
 * once without a positive storyId, and keeps a live character counter capped at 140. Send
 * validates the text and checks the network and login state; requestPostComment then builds a
 * StoryComment and posts it with RequestPost. The result defaults to RESULT_CANCELED, and only a
 * successful post returns RESULT_OK with the server's comment in the "comment" extra.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.comment.RequestPost;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

/**
 * 故事评论编辑
 */
public class StoryCommentEditActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {

    private static final String PAGE_NAME = "故事评论编辑页";
    private EditText mInput;
    private TextView mCount;
    /**
     * This cap is shared by the counter, the input truncation and send, but the counter text
     * hardcodes "/140", so both must change together.
     */
    private static final int MAX_LENGTH = 140;
    private View mSendBtn;

    // 故事ID
    private long mStoryId;
    // 故事类型
    private int mModeType;
    // 默认不是回复
    private boolean isReplay = false;
    // 评论ID
    private long mReplayCommentId;
    // 回复用户ID
    private long mReplayUserId;
    // 回复用户昵称
    private String mReplayUserName;

    /**
     * At most one post is in flight, because requestPostComment cancels any earlier request before
     * creating a new one.
     */
    private RequestPost mRequestPost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.from_buttom_in, R.anim.no_alpha);

        // Set first so that every exit except a successful post, including the early finish below,
        // reports canceled.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_story_comment_edit);

        Intent aIntent = getIntent();
        mStoryId = aIntent.getLongExtra("storyId", 0);
        mModeType = aIntent.getIntExtra("modeType", 0);
        mReplayCommentId = aIntent.getLongExtra("replayCommentId", 0);
        mReplayUserId = aIntent.getLongExtra("replayUserId", 0);
        mReplayUserName = aIntent.getStringExtra("replayUserName");

        // 评论必须带上故事ID
        if (mStoryId <= 0) {
            // Returns before any view is bound, leaving mInput null, which is why finish() checks
            // it.
            finish();
            return;
        }

        // 评论ID > 0 代表回复评论
        if (mReplayCommentId > 0) {
            isReplay = true;
        }

        mInput = (EditText) findViewById(R.id.input);

        findViewById(R.id.btn_cancle).setOnClickListener(this);
        mSendBtn = findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(this);
        mCount = (TextView) findViewById(R.id.count);

        if (isReplay) {
            setTitle("回复评论");
            mInput.setHint("回复 " + mReplayUserName + "：");
        }

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int maxLen = MAX_LENGTH;
                int len = 0;
                if (s != null) {
                    len = s.length();
                }
                // Pasting 150 characters keeps the first 140 and moves the cursor to the end;
                // setText fires this watcher again, which then sees a length of 140.
                if (len > maxLen) {
                    // 只截取最大字符
                    String aStr = s.toString().substring(0, maxLen);
                    len = aStr.length();
                    mInput.setText(aStr);
                    mInput.setSelection(maxLen);
                }

                // The counter reads like "37/140".
                StringBuilder aSB = new StringBuilder();
                aSB.append(len);
                aSB.append("/140");

                mCount.setText(aSB.toString());

                if (len > maxLen) {
                    mCount.setTextColor(Color.RED);
                } else {
                    mCount.setTextColor(getResources().getColor(R.color.text_color_C));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Blank text is rejected after trimming, the length check runs on the untrimmed text, and the
     * trimmed text is what gets posted. Without a network it stops before the login check. The
     * posting runnable is handed to checkLoginAccessTokenStateExcuteRunnable; when run, it shows
     * the loading dialog, locks the input and hides the keyboard.
     */
    private void send() {
        String msg = "";
        if (mInput.getText() != null) {
            msg = mInput.getText().toString();
        }
        if (msg.trim().length() <= 0) {
            showToast("请输入内容");
            return;
        }
        if (msg.length() > MAX_LENGTH) {
            showToast("不能超过" + MAX_LENGTH + "个字");
            return;
        }
        final String sendMsg = msg.trim();

        if (!NetUtils.isNetConnected()) {
            showToast("当前无网络，无法发表评论");
            return;
        }

        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("发送中...");
                // The input stays disabled until one of the two response callbacks re-enables it.
                mInput.setEnabled(false);
                CommonUtil.hideInputMethod(mInput);
                requestPostComment(sendMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        final int aVid = v.getId();
        if (aVid == R.id.btn_cancle) {
            finish();
        } else if (aVid == R.id.btn_send) {
            // The report event fires on every tap, before any validation.
            WSDReport.onEvent("play_review_send");
            send();
        }
    }

    /**
     * The keyboard hiding and exit animation apply on every close path: cancel, success, and the
     * early exit from onCreate.
     */
    @Override
    public void finish() {
        super.finish();

        if (mInput != null) {
            CommonUtil.hideInputMethod(mInput);
        }

        overridePendingTransition(R.anim.no_alpha, R.anim.to_buttom_out);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /** 创建评论对象 **/
    private StoryComment createComment(String content) {

        // Author fields are filled only when local user info exists, reply fields only in reply
        // mode, and the time comes from StoryCommentManager's server time.
        StoryComment aComment = new StoryComment();

        // 本地用户信息
        BabyTingLoginManager.KPUserInfo aUserInfo = BabyTingLoginManager.getInstance().getUserInfo();
        if (aUserInfo != null) {
            aComment.userId = aUserInfo.userId;
            aComment.userName = aUserInfo.userName;
            aComment.userIcon = aUserInfo.headIconUrl;
        }

        if (isReplay) {
            aComment.replyId = mReplayCommentId;
            aComment.replyUserId = mReplayUserId;
            aComment.replyUserName = mReplayUserName;
        }

        aComment.createTime = StoryCommentManager.getInstance().getServerTime();
        aComment.message = content;

        aComment.isWMUser = false;

        return aComment;
    }


    private void requestPostComment(final String aCommentContent) {
        canclePostComment();

        // 大于 10000000L 的故事ID 先减去该偏移量再提交
        long aStoryId = mStoryId;
        // IDs above 10000000 are sent with that offset removed: 10000005 becomes 5, while 10000000
        // itself is sent unchanged.
        if (mStoryId > 10000000L) {
            aStoryId = mStoryId - 10000000L;
        }

        mRequestPost = new RequestPost(aStoryId, mModeType, createComment(aCommentContent), isReplay);
        mRequestPost.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int statuscode, String statusmsg, Object aRespnoseData) {
                mInput.setEnabled(true);
                // Status 7 also opens the invalid-login dialog, 1 and 8 get their own messages,
                // and 5, 6 and any other code get a generic failure. Every error re-enables the
                // input and dismisses the loading dialog.
                if (statuscode == 5 || statuscode == 6) {
                    showToast("评论失败");
                } else if (statuscode == 7) {
                    showToast("评论失败，登录已过期，请重新登录");
                    // Session需要重新登录
                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(StoryCommentEditActivity.this, null);
                } else if (statuscode == 1) {
                    showToast("原评论已被删除，无法回复");
                } else if (statuscode == 8) {
                    showToast("该故事已被删除，无法评论");
                } else {
                    showToast("评论失败");
                }

                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Object... aRespnoseData) {
                // The first response element is cast to StoryComment and returned to the caller
                // under "comment".
                StoryComment aComment = (StoryComment) aRespnoseData[0];

                Intent aIntent = new Intent();
                aIntent.putExtra("comment", aComment);
                setResult(RESULT_OK, aIntent);

                mInput.setEnabled(true);

                ToastUtil.showToast("评论成功");

                dismissLoadingDialog();

                finish();
            }
        });
        mRequestPost.excuteAsync();
    }

    /**
     * Cancels the request and detaches its listener, so this activity's handler is no longer
     * attached to the old request.
     */
    private void canclePostComment() {
        if (mRequestPost != null) {
            mRequestPost.cancelRequest();
            mRequestPost.setOnResponseListener(null);
            mRequestPost = null;
        }
    }
}
