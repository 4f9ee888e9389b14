/*
 * Shows the comments of the story passed in as the "story" extra, fetching them from the server in
 * pages of 20 and letting the user post or reply through CommentEditActivity.
 * requestCommentsFromServer is the single fetch path: an id of 0 means a fresh load that clears
 * the list and resets the total, while a pull-up passes the id of the last loaded comment to
 * append the next page. mLastId doubles as the flag the response handlers read to tell those two
 * cases apart, so it must be set before each request. Comments returned from the editor are
 * inserted at the top and raise the total stored on the story.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentList;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.CommentAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;

import java.util.ArrayList;

public class CommentListActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage{
	
	private final String PAGE_NAME = "评论列表";
	
	private USStory mUSStory;
	private ArrayList<Comment> mCommentList = new ArrayList<Comment>();
	private CommentAdapter mAdapter;
	private RequestCommentList mCommentListRequest;
	/**
	 * Zero marks a full refresh; otherwise it is the id of the last loaded comment, and the
	 * request asks for comments after it.
	 */
	private long mLastId = 0; //最后一条数据的ID
	private KPRefreshListView mListView;//listview
	/**
	 * Stays -1 until a refresh response carries a total; pull-up is disabled once the list size
	 * reaches this value.
	 */
	private int mTotalCommentCount = -1; //服务器对应故事评论总数
	private View mPostCommentBtn; //发布评论按钮

	private final int Comment_RequestCode = 100; //发表评论的request code

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		mUSStory = getParcelableExtra("story", null);
		
		setTitle("评   论");
		mPostCommentBtn = findViewById(R.id.btn_comment);

		mPostCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor launch is handed to the login manager as a Runnable, so whether it
				// opens depends on the login check made there.
				BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(CommentListActivity.this,new Runnable(){

					@Override
					public void run() {
						Intent iComment = new Intent(CommentListActivity.this, CommentEditActivity.class);
						iComment.putExtra("story",mUSStory);
						startActivityForResult(iComment,Comment_RequestCode);
						overridePendingTransition(0, 0);
					} });
			}
		});

		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mAdapter = new CommentAdapter(this, mCommentList);
		// Hides the list whenever the data becomes empty and shows it once any comment is present,
		// so the alert view can take its place.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (mCommentList.size() == 0) {
					mListView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.VISIBLE);
				}
			}
		});
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER); //设置listview是否有滑到底部后的过度滚动效果
		mListView.setAdapter(mAdapter);
		mListView.setVisibility(View.GONE); //数据为空时，不显示listview
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the same editor as the post button, but adds the tapped comment so the
				// editor replies to it.
				final Comment comment = (Comment) parent.getItemAtPosition(position);
				BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(CommentListActivity.this,new Runnable(){

					@Override
					public void run() {
						//回复对应条目
						if (comment != null) {
							Intent iComment = new Intent(CommentListActivity.this, CommentEditActivity.class);
							iComment.putExtra("story",mUSStory);
							iComment.putExtra("comment", comment);
							startActivityForResult(iComment,Comment_RequestCode);
							overridePendingTransition(0, 0);
						}
					} });
			}
		});
		mListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
			
			@Override
			public void pullUpToRefresh() {
				// Uses the last comment's id as the cursor for the next page; e.g. a list ending
				// in id 512 requests comments after 512. With an empty list mLastId keeps its
				// previous value.
				if (mCommentList != null && mCommentList.size() != 0) {
					mLastId = mCommentList.get(mCommentList.size()-1).commentId;
				}
				requestCommentsFromServer(mLastId);
			}
		});
		
		// Without a story there is nothing to fetch or post to, so the button is hidden and no
		// request is made.
		if (mUSStory != null) {
			mLastId = 0;
			requestCommentsFromServer(0);
			mPostCommentBtn.setVisibility(View.VISIBLE);
		}else{
			mPostCommentBtn.setVisibility(View.GONE);
		}
	}
	@Override 
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		// A relaunch with a new story restarts from a fresh load; the old list is cleared only
		// when that response arrives.
		mUSStory = (USStory) getIntent().getExtras().get("story");
		
		
		if (mUSStory != null) {
			mLastId = 0;
			requestCommentsFromServer(0);
			mPostCommentBtn.setVisibility(View.VISIBLE);
		}else{
			mPostCommentBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取服务器评论列表
	 * @param lastID
	 */
	private void requestCommentsFromServer(long lastID){
		// Cancels any request still in flight so an older page cannot arrive after the new one.
		showLoadingDialog();
		if (mCommentListRequest != null) {
			mCommentListRequest.cancelRequest();
		}
		mCommentListRequest = new RequestCommentList(mUSStory._id, lastID, 20);
		mCommentListRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponse(Object... response) {
				// The response must hold three items in order: the comment list, the total as
				// Integer and the server time as Long; any that fails its type check falls back to
				// null, -1 or 0.
				if (response != null && response.length > 2) {
					ArrayList<Comment> iList = null;
					int iTotal = -1;
					long current_time = 0;
					Object iListObj = response[0];
					Object iTotalObj = response[1];
					Object iTime = response[2];
					if (iListObj != null && iListObj instanceof ArrayList<?>) {
						iList = (ArrayList<Comment>) response[0];
					}
					if (iTotalObj != null && iTotalObj instanceof Integer) {
						iTotal = (Integer) iTotalObj;
					}
					if (iTime != null && iTime instanceof Long) {
						current_time = ((Long) iTime).longValue();
					}
					
					if (mLastId == 0 && iTotal > -1) {
						//刷新操作时更新comment总数
						mTotalCommentCount = iTotal;
						mUSStory.commentCount = mTotalCommentCount;
					}
					
					// On refresh the old comments are dropped before the new page is added, so a
					// refresh never duplicates entries.
					if (mLastId == 0) {
						mCommentList.clear(); //刷新操作时 清理列表
					}
					
					if (iList != null) {
						mCommentList.addAll(iList);
					}
					if (current_time > 0) {
						mAdapter.setServerTime(current_time);
					}
					mAdapter.notifyDataSetChanged();
					
					if (mCommentList.size() == 0){
						showAlertView("当前故事没有评论");
					}
					
					// When the loaded count reaches the server total, pull-up is switched off;
					// e.g. 20 loaded of 35 keeps it on, 40 of 35 turns it off. With no total
					// received the value is -1, so any size turns it off.
					if (mCommentList.size() >= mTotalCommentCount) {
						mListView.setPullUpToRefreshable(false);
					}else{
						mListView.setPullUpToRefreshable(true);
					}
				}
				// Runs for every response, including ones too short to use, so the spinner and the
				// pull-up state always end.
				dismissLoadingDialog();
				mListView.setPullUpToRefreshFinish();
			
			
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				if (errorMessage != null) {
					showToast(errorMessage);
				}
				
				// A failed pull-up keeps the current list and only ends the loading spinners. Only
				// a failed refresh decides between the retry screen and the existing list.
				if (mLastId == 0) {
					//网络错误
					if (mCommentList.size() == 0) {
						// Tapping the retry screen repeats a fresh load from id 0.
						showAlertView("网络信息读取失败\n请点击屏幕重试", new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								mLastId = 0;
								requestCommentsFromServer(0);
							}});
					}else{
						hideAlertView();
					}
				}
				dismissLoadingDialog();
				mListView.setPullUpToRefreshFinish();
				
			}

		});
		mCommentListRequest.execute();
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Comment_RequestCode && resultCode == Activity.RESULT_OK) {
			Comment comment = (Comment) data.getExtras().get("comment");
			if (comment != null ) {
				// The new comment is stamped with the last server time the adapter knows, so its
				// age is measured on the same clock as the server's comments.
				comment.createTime = mAdapter.getServerTime();
				mCommentList.add(0, comment); //将最新发布的评论加入列表首部
				mAdapter.notifyDataSetChanged();
			}
			// The total grows on every OK result from the editor, even when no comment object
			// comes back.
			mTotalCommentCount++;
			mUSStory.commentCount = mTotalCommentCount; //更新评论总数
		}
		
		// Scrolls back to the top, where a newly posted comment appears.
		if (mCommentList.size() > 0) {
			mListView.setSelection(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
