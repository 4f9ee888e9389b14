/*
 * Composes either a new comment on a story or a reply to an existing comment, depending on whether
 * a "comment" extra was supplied. Typing is capped at 140 characters with a live counter. Tapping
 * post cancels any previous request, sends a RequestCommentPost and shows a shared progress
 * dialog. On success a Comment is rebuilt locally from the typed text, the returned id and the
 * current user, and is handed back through setResult together with the story index. Every path
 * that closes the screen goes through the overridden finish, which hides the keyboard and
 * suppresses the exit animation.
 */
package com.pf.babytingrapidly.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentPost;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;

public class CommentEditActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {
	private final String PAGE_NAME = "评论编辑";
	private View mBtnPost;
	private EditText mInputEditText;
	private TextView mCountText;
	private USStory mUSStory;
	private RequestCommentPost mCommentPostRequest;
    /**
     * Null means a new top-level comment; otherwise its commentId, userId and userName fill in the
     * reply fields.
     */
    private Comment mReplyComment = null;
	private ProgressDialog mLoadingDialog;
    /**
     * Not used here except to be echoed back in the result, so the caller can tell which item in
     * its list the comment belongs to.
     */
    private int usstory_index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the bottom-to-top window animation is in place before the
		// window is shown.
		getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_comment_edit);
		// Both extras are optional; without "story" the post button does nothing.
		mReplyComment = (Comment) getSerializableExtra("comment", null);
        mUSStory = (USStory) getParcelableExtra("story", null);
        usstory_index = getIntExtra("usstory_index",0);
		
		mBtnPost = findViewById(R.id.btn_post);
		mBtnPost.setOnClickListener(this);
		
		mInputEditText = (EditText) findViewById(R.id.comment_input);
		mInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The limit applies to trimmed text, e.g. pasting 150 characters cuts to 140;
				// setText then fires this watcher again, which finds 140 and leaves the text
				// alone.
				String text = s.toString().trim();
				if (text.length() > 140) {
					
					text = text.substring(0, 140);
					mInputEditText.setText(text);
					// Puts the cursor at the end after setText has replaced the content.
					mInputEditText.setSelection(140);
				}
				
				// Counts trimmed characters, so leading and trailing spaces do not count toward
				// 140.
				mCountText.setText(text.length() + "/140");					
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Assigned after the watcher is attached, but the watcher only reads it when the text
		// changes, which happens after onCreate returns.
		mCountText = (TextView) findViewById(R.id.count);
		
		// 根据判断是否是回复评论来修改标题
		if (mReplyComment != null) {
			setTitle("回复评论");
			mInputEditText.setHint("回复 " + mReplyComment.userName + "：");
		} else {
			setTitle("写评论");
			mInputEditText.setHint("最多输入140个字符");
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_post) {
			if (mUSStory == null) {
				return;
			}
			
			final String content = mInputEditText.getText().toString().trim();
			// Whitespace-only input trims to empty and gets the prompt toast instead of a request.
			if (content.length() > 0) {
				if (mCommentPostRequest != null) {
					// Only one post is kept in flight; a new tap cancels the earlier request
					// before replacing it.
					mCommentPostRequest.cancelRequest();
				}
				
				if (mReplyComment != null) {
					mCommentPostRequest = new RequestCommentPost(mUSStory._id, mReplyComment.commentId, content);
					mCommentPostRequest
							.setOnResponseListener(new ResponseHandler() {
								@Override
								public void onResponseError(int errorCode,
										String errorMessage, Object aRespnoseData) {
								    // Code 5 closes the screen with a toast; codes 11 and 12 open
								    // the login manager's invalid-login dialog and keep the screen
								    // open; anything else just dismisses and toasts.
								    if(errorCode == 5){
										if (mLoadingDialog.getWindow() != null)
											mLoadingDialog.dismiss();
										showToast("该音频已被删除，无法回复评论！");
										finish();
									}else if(errorCode == 11 || errorCode == 12){
										// 登录验证失效
										if (mLoadingDialog.getWindow() != null)
											mLoadingDialog.dismiss();
										showToast("回复失败,登录已过期，请重新登录");
										BabyTingLoginManager.getInstance()
												.showInvalidDialogAndExcute(CommentEditActivity.this,
														null);
									} else {
										if (mLoadingDialog.getWindow() != null)
											mLoadingDialog.dismiss();
										showToast("回复失败，请检查网络后重试！");
									}
								}

								@Override
								public void onResponse(Object... aRespnoseData) {
									if (mLoadingDialog.getWindow() != null)
										mLoadingDialog.dismiss();
									showToast("回复成功");
									Comment po = new Comment();
									// The new id is taken only when the first response element is
									// a Long; otherwise commentId keeps Comment's default.
									if (aRespnoseData != null
											&& aRespnoseData.length > 0
											&& aRespnoseData[0] instanceof Long)
										po.commentId = (Long) aRespnoseData[0];
									po.message = content;
									BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance()
											.getUserInfo();
									if (userInfo != null) {
										po.userId = userInfo.userId;
										po.userName = userInfo.userName;
										po.userIcon = userInfo.headIconUrl;
									    // The reply fields are copied only when user info exists,
									    // together with the author fields.
									    po.replyId  = mReplyComment.commentId;
									    po.replyUserId    = mReplyComment.userId;
										po.replyUserName  = mReplyComment.userName;
										po.deleteTag = 0;
									}
									// The caller reads the "comment" and "usstory_index" keys from
									// this result to insert the comment without reloading.
									Intent data = new Intent();
									Bundle iBundle = new Bundle();
									iBundle.putSerializable("comment",po);
                                    iBundle.putInt("usstory_index",usstory_index);
									data.putExtras(iBundle);
									setResult(RESULT_OK,data);
									finish();
								}
							});
					mCommentPostRequest.execute();
					// The dialog is shown after execute, and both response handlers dismiss it.
					showLoadingDialog();
                    UmengReport.onEvent("44082");
				} else {
					mCommentPostRequest = new RequestCommentPost(mUSStory._id, content);
					mCommentPostRequest
							.setOnResponseListener(new ResponseHandler() {
								@Override
								public void onResponseError(int errorCode,
										String errorMessage, Object aRespnoseData) {
									if(errorCode == 5){
										if (mLoadingDialog.getWindow() != null)
											mLoadingDialog.dismiss();
										showToast("该音频已被删除，无法评论！");
										finish();
									}else{
										showToast("评论失败");
										if (mLoadingDialog.getWindow() != null)
											mLoadingDialog.dismiss();
									}


								}

								@Override
								public void onResponse(Object... aRespnoseData) {
									if (mLoadingDialog.getWindow() != null)
										mLoadingDialog.dismiss();
									showToast("评论成功");

									Comment po = new Comment();
									if (aRespnoseData != null
											&& aRespnoseData.length > 0
											&& aRespnoseData[0] instanceof Long)
										po.commentId = (Long) aRespnoseData[0];
									po.message = content;
									BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance()
											.getUserInfo();
									if (userInfo != null) {
										po.userId = userInfo.userId;
										po.userName = userInfo.userName;
										po.userIcon = userInfo.headIconUrl;
										po.deleteTag = 0;
									}
									Intent data = new Intent();
									Bundle iBundle = new Bundle();
									iBundle.putSerializable("comment", po);
                                    iBundle.putInt("usstory_index",usstory_index);
									data.putExtras(iBundle);
									setResult(RESULT_OK,data);
									finish();
								}
							});
					mCommentPostRequest.execute();
					showLoadingDialog();
				}
				
			} else {
				showToast("请输入内容！");
			}
		}
	}

	@Override
	public void showLoadingDialog() {
		// Created once and reused for later posts; touching outside does not close it.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage("发送中...");
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}

		mLoadingDialog.show();
	}

	@Override
	public String getPageName() {
		// Gives the analytics page-tracking interface this screen's name.
		return PAGE_NAME;
	}
	
	@Override
	public void finish() {
		// 收起键盘
	    InputMethodManager im = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
	    // The keyboard is hidden here rather than in each handler, because every exit path,
	    // including the error ones, calls finish.
	    im.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
		
		// overridePendingTransition must follow super.finish so that passing zero replaces the
		// default exit animation.
		super.finish();
		
		// 不使用activity的默认切换动画
		overridePendingTransition(0, 0);
	}
}
