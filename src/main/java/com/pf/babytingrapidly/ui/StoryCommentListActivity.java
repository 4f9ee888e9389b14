/*
 * Shows the comments of one story in a pull-to-refresh list and loads them page by page from the
 * server. It lets the user delete their own comment, or reply to, copy or report someone else's.
 * onCreate reads the story and mode from the launching intent, wires the list callbacks and starts
 * the first load. Pull-down calls updateCommentList, which restarts at page 0, and pull-up calls
 * requestMoreComment, which advances lastPage; both end in requestCommentList, whose response
 * fills mCommentList, the list refreshListView hands to the adapter. New comments are written in
 * StoryCommentEditActivity and come back through onActivityResult, which puts them at the top.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.comment.RequestDel;
import com.pf.babytingrapidly.net.http.jce.comment.RequestGet;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.StoryCommentAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.ComplaintController;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

public class StoryCommentListActivity extends KPAbstractCompatActivity implements View.OnClickListener,
		UmengReport.UmengPage {

	private static final String PAGE_NAME = "故事评论列表";
	private KPRefreshListView mListView;

	/**
	 * Page index of the last page requested, where 0 is the first page; pull-down resets it,
	 * pull-up advances it, and a failed page request rolls it back.
	 */
	private int lastPage = 0;

	private StoryCommentAdapter mAdapter;
	/**
	 * Null until the first successful load, and several methods read null as nothing loaded yet:
	 * only then do they show the loading dialog or the full-screen retry alert.
	 */
	private ArrayList<StoryComment> mCommentList = null;

	private long mStoryId;
	/**
	 * Mode 2 gates replying and writing on the album: free albums pass, and paid ones pass only
	 * when isBuy or isVipSee holds.
	 */
	private int mModeType;

	private boolean isEdit;
	private Album mAlbum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStoryId = getIntent().getLongExtra("storyId", 0);
		mModeType = getIntent().getIntExtra("modeType", 0);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		mAlbum = (Album) getIntent().getSerializableExtra("mAlbum");

		// A missing storyId extra reads as 0, so the screen closes before any layout is set or
		// request is sent.
		if (mStoryId <= 0) {
			finish();
			return;
		}

		setContentView(R.layout.activity_story_comment_list);

		setTitle("评论");

		findViewById(R.id.inputBar).setOnClickListener(this);

		mListView = (KPRefreshListView) findViewById(R.id.listview);
		initListFooter();

		mAdapter = new StoryCommentAdapter(this, null);
		// Each notifyDataSetChanged from refreshListView lands here, so the empty alert follows
		// the adapter count after every load, delete or insert.
		mAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				updateEmptyListUI();
			}
		});

		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StoryComment comment = (StoryComment) parent
						.getItemAtPosition(position);
				if (comment == null) {
					return;
				}
				showOperateDialog(comment);
			}
		});

		mListView.setOnPullDownToRefreshListener(new KPRefreshListView.OnPullDownToRefreshListener() {

			@Override
			public void pullDownToRefresh() {
				updateCommentList();
			}
		});

		mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

			@Override
			public void pullUpToRefresh() {
				requestMoreComment();
			}
		});

		mListView.setDividerHeight(0);

		updateCommentList();

		// With isEdit the editor opens at once; the comment it returns is inserted only if the
		// first page has already loaded and created mCommentList.
		if (isEdit) {
			goToEditComment();
		}
	}

	private void updateEmptyListUI() {
		if (mAdapter.getCount() == 0) {
			showAlertView("暂时没有评论，快去评论吧！",R.drawable.alert_empty);
		}else {
			hideAlertView();
		}
	}

	private void initListFooter() {

	}

	/**
	 * 点击item事件
	 */
	private void showOperateDialog(final StoryComment comment) {
		// Only one operate dialog is kept, and an open one is dismissed before its replacement is
		// built.
		if (mOperateDialog != null) {
			mOperateDialog.dismiss();
		}

		mOperateDialog = new KPOperateDialog(this);
		mOperateDialog
				.setOrientation(1);

		String title = null;
		String[] operatesItems = null;
		long userId = BabyTingLoginManager.getInstance().getUserID();
		// A comment is the user's own when its userId equals the logged-in user ID. Own comments
		// get a single Delete item and others get Reply, Copy and Report, so position 0 means
		// delete in the first case and reply in the second.
		final boolean isUserComment = userId == comment.userId;
		if (isUserComment) {
			title = "请选择需要的操作";
			operatesItems = new String[] { "删除" };
		} else {
			title = "更多操作";
			operatesItems = new String[] { "回复", "复制内容", "举报" };
		}

		mOperateDialog.setOperateItems(null, operatesItems);
		mOperateDialog.setTitle(title);
		mOperateDialog
				.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int pos) {
						switch (pos) {
						case 0:
							// 回复，或自己的评论时为删除
							WSDReport.onEvent("play_review_reply");
							// In mode 2 the same delete-or-reply choice runs only for a free,
							// bought or VIP-visible album; otherwise only the controller dialog is
							// shown.
							if(mModeType == 2){
								if(!mAlbum.isMoney()){
									if(isUserComment){
										delComment(comment);
									}else{
										//点击条目事件
										jump(comment);
									}
								}else if(mAlbum.isBuy() ||
										mAlbum.isVipSee(mAlbum)){
									if(isUserComment){
										delComment(comment);
									}else{
										//点击条目事件
										jump(comment);
									}
								}else{
									BTAlertDialogController.getInstance().showBTDialog(StoryCommentListActivity.this,4,mAlbum);		
								}
							}else{
								if(isUserComment){
									delComment(comment);
								}else{
									//点击条目事件
									jump(comment);
								}
							}
							break;
						case 1:
							WSDReport.onEvent("play_review_copy");
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
							cmb.setText(comment.message);
							showToast("复制成功");
							break;
						case 2:
							WSDReport.onEvent("play_review_report");
							ComplaintController.complaintComment(StoryCommentListActivity.this,comment);
							break;
						}
						// Runs after every branch, so the dialog closes whichever item was picked.
						mOperateDialog.dismiss();
					}
				});
		mOperateDialog.show();
	}
	
	/**
	 * Opens the editor as a reply, passing the target comment's id, user id and name; request code
	 * 0 brings the saved reply back through onActivityResult.
	 */
	private void jump(StoryComment comment){
		Intent intent = new Intent(StoryCommentListActivity.this,
				StoryCommentEditActivity.class);
		intent.putExtra("storyId", mStoryId);
		intent.putExtra("modeType", mModeType);
		intent.putExtra("replayCommentId", comment.commentId);
		intent.putExtra("replayUserId", comment.userId);
		intent.putExtra("replayUserName", comment.userName);
		startActivityForResult(intent, 0);
	}

	private KPOperateDialog mOperateDialog;

	/**
	 * 删除评论
	 */
	private void delComment(StoryComment comment) {
		// The request is started before the loading dialog is shown, and both response paths
		// dismiss it.
		if (NetUtils.isNetConnected()) {
			requestDelComment(comment);
			showLoadingDialog("删除中...");
		} else {
			showToast(R.string.no_network);
		}
	}

	private RequestDel mRequestDel;

	private void requestDelComment(final StoryComment comment) {
		// Only one delete request is live: starting another cancels the last one and detaches its
		// handler, so the earlier result is never reported.
		cancleRequestDelComment();
		mRequestDel = new RequestDel(comment.commentId);
		mRequestDel.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				showToast("删除失败!");
				dismissLoadingDialog();
			}

			@Override
			public void onResponse(Object... response) {
				if (mCommentList != null) {
					// Removes the comment by equality from the shared list; if the list never
					// loaded, only the adapter refresh and the toast happen.
					mCommentList.remove(comment);
				}
				refreshListView();
				showToast("删除成功!");
				dismissLoadingDialog();
			}
		});
		mRequestDel.excuteAsync();
	}

	private void cancleRequestDelComment() {
		if (mRequestDel != null) {
			mRequestDel.cancelRequest();
			mRequestDel.setOnResponseListener(null);
			mRequestDel = null;
		}
	}

	private void refreshListView() {
		// The adapter gets the same list object rather than a copy, so later changes to
		// mCommentList appear after the next notify.
		mAdapter.mDataList = mCommentList;
		mAdapter.notifyDataSetChanged();
	}

	private void updateCommentList() {
		if (NetUtils.isNetConnected()) {
			// The alert reset and loading dialog happen only on the very first load; a pull-down
			// over an existing list relies on the list's own refresh indicator.
			if (mCommentList == null) {
				hideAlertView();
				showLoadingDialog();
			}
			// Page 0 tells the response handler to clear the list before appending.
			lastPage = 0;
			requestCommentList(lastPage);
		} else {
			showToast(R.string.no_network);
			if (mCommentList == null) {
				showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCommentList();
					}
				});
			}
		}
	}

	private void requestMoreComment() {
		if (NetUtils.isNetConnected()) {
			// The page advances only when comments are loaded; with an empty or unloaded list,
			// pull-up asks for the current page again. Example: 20 comments on page 0 set lastPage
			// to 1 and request page 1.
			if (mCommentList != null && mCommentList.size() > 0) {
				++lastPage;
			}
			requestCommentList(lastPage);
		} else {
			showToast(R.string.no_network);
			// Closes the pull-up indicator, since no request will finish it.
			mListView.setPullUpToRefreshFinish();
		}
	}

	private RequestGet mRequestGet;

	/**
	 * lastId carries the page index from lastPage, not a comment id.
	 */
	private void requestCommentList(final long lastId) {
		cancleRequestCommentList();
		long storyId = mStoryId;
		// Story ids above 10000000 are sent with that amount taken off; for example 10000123 is
		// requested as 123.
		if (mStoryId > 10000000) {
			storyId -= 10000000;
		}
		mRequestGet = new RequestGet(storyId, mModeType,
				lastId);
		mRequestGet.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				if (errorMessage != null) {
					showToast(errorMessage);
				}
				// Both refresh indicators are finished, since either pull may have started this
				// request.
				mListView.setPullUpToRefreshFinish();
				mListView.setPullDownToRefreshFinish();
				dismissLoadingDialog();
				// A failed page request gives its page index back, so the next pull-up asks for it again.
				if (lastId > 0 && lastId == lastPage) {
					lastPage--;
				}
				// With a list already shown, an error only toasts and the list stays; the
				// full-screen alert appears only when nothing has loaded.
				if (mCommentList == null) {
					
					if(errorCode == 8){//8为该故事已删除错误
						mListView.setPullDownToRefreshable(false);
						showAlertView("该故事已被删除，无法获取评论");
					}else{
						showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								updateCommentList();
							}
						});
					}
				}
			}

			@Override
			public void onResponse(Object... response) {
				// The response array holds the total count, this page's comments and the server
				// time, in that order.
				long total = (Long) response[0];
				ArrayList<StoryComment> commentList = (ArrayList<StoryComment>) response[1];
				long serverTime = (Long) response[2];
				if(serverTime > 0){
					StoryCommentManager.getInstance().setServerTime(serverTime);
				}
				mListView.setPullUpToRefreshFinish();
				mListView.setPullDownToRefreshFinish();
				dismissLoadingDialog();
				if (mCommentList == null) {
					mCommentList = new ArrayList<StoryComment>();
				}
				// Page 0 replaces the list and later pages append to it.
				if (lastId == 0) {
					mCommentList.clear();
				}
				mCommentList.addAll(commentList);
				refreshListView();
				// Pull-up turns off once the loaded count reaches the total. Example: total 45
				// with pages of 20 gives 20, then 40, then 45, and 45 >= 45 disables it.
				if (mCommentList.size() >= total) {
					mListView.setPullUpToRefreshable(false);
				} else {
					mListView.setPullUpToRefreshable(true);
				}
				// Turns pull-down back on, which an earlier deleted-story error may have turned
				// off.
				mListView.setPullDownToRefreshable(true);
			}
		});
		mRequestGet.excuteAsync();
	}

	private void cancleRequestCommentList() {
		if (mRequestGet != null) {
			mRequestGet.cancelRequest();
			mRequestGet.setOnResponseListener(null);
			mRequestGet = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling detaches the list request's handler, so a late response does not reach the
		// destroyed screen.
		cancleRequestCommentList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inputBar:
			// The same mode 2 album gate as the Reply item.
			if(mModeType == 2){
				if(!mAlbum.isMoney()){
					goToEditComment();
				}else{
					if(mAlbum.isBuy() || mAlbum.isVipSee(mAlbum) ){
						goToEditComment();
					}else{
						BTAlertDialogController.getInstance().showBTDialog(StoryCommentListActivity.this,4,mAlbum);
					}
				}
			}else{
				goToEditComment();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Offers a purchase: the positive button broadcasts a GOPAY intent and closes this screen, and
	 * the negative button shows cancleText with no listener of its own.
	 */
	private void showDialog(String msg,String cancleText){
		final BTAlertDialog dialog = new BTAlertDialog(StoryCommentListActivity.this);
		dialog.setTitle(msg);
		dialog.setPositiveButton("去购买",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent mIntent = new Intent("GOPAY");
				sendBroadcast(mIntent);
				finish();
			}
		});
		
		dialog.setNegativeButton(cancleText, null);
		dialog.show();
	}
	
	/**
	 * 跳转到评论页面
	 */
	private void goToEditComment() {
		Intent intent = new Intent(StoryCommentListActivity.this,
				StoryCommentEditActivity.class);
		intent.putExtra("storyId", mStoryId);
		intent.putExtra("modeType", mModeType);
		startActivityForResult(intent, 0);
	}

	/**
	 * 评论更新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return carries a comment. It is put at the top, the list scrolls to it,
		// and the same data becomes this screen's result; nothing is inserted if the list has not
		// loaded yet.
		if (resultCode == RESULT_OK) {
			StoryComment comment = (StoryComment)data.getParcelableExtra("comment");
			if (mCommentList != null) {
				mCommentList.add(0, comment);
				refreshListView();
				mListView.setSelection(0);
				
				Intent intent = new Intent();
				intent.putExtra("comment", comment);
				setResult(RESULT_OK, data);
			}
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
