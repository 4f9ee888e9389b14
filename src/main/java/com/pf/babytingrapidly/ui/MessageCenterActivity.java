/*
 * Shows the user's messages as four swipeable tabs: a feedback page hosted by the feedback SDK,
 * and three cursor-backed lists for comment, system and baby-show messages read through
 * MessageProvider. Each tab is a frame that also implements MessageController. The activity keeps
 * the visible frame in mCurrentController, so the clear button, its visibility and read-marking
 * all act on that tab. Tab badges come from NewPointController counters and are refreshed on tab
 * change, after clearing, and when MessageProvider reports a new message. Tapping a comment or
 * baby-show row looks the story up in the local database first, falls back to a network request,
 * and then offers play, comment-list or reply actions.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.database.entity.MessageFromServer;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.provider.MessageProvider;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestUsStoryByStoryIDAndGameID;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.AbsListViewCursorAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.frame.KPBaseFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFrame;
import com.pf.babytingrapidly.ui.view.frame.KPFramePager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage, KPFramePager.Listener, MessageProvider.MessageObserver
{
	/////////////////////////////NOTE////////////////////////////////////////////////////////////////////////////////////
	// PLEASE KEEP ORDER OF THESE MESSAGE_* CONSTANTS UNCHANGED!!! THEY ARE USED AS FRAME INDEXES.
	public static final int MESSAGE_FEEDBACK = 0;
	public static final int MESSAGE_COMMENT = 1;
	public static final int MESSAGE_SYSTEM = 2;
	public static final int MESSAGE_BABYSHOW = 3;
	/////////////////////////////NOTE////////////////////////////////////////////////////////////////////////////////////

	private MessageController mCurrentController;

	private View mClearBtn = null;
	private FrameLayout mTabFeedBack = null;
	private KPFramePager mFramePager;

	/**
	 * Operations the activity delegates to the visible tab; a getCount of zero hides the clear
	 * button.
	 */
	public interface MessageController
	{
		void clearNewPoint();

		void clearMessage();

		int getCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_center);

		setTitle("消息中心");

		// A missing extra falls back to the feedback tab (0). A value outside the four constants
		// finishes the activity below, before any frame is added or the observer is registered.
		final int messageType = getIntent().getExtras().getInt("MESSAGE_TYPE", MESSAGE_FEEDBACK);

		mClearBtn = findViewById(R.id.c_ClearMessages);
		mClearBtn.setOnClickListener(this);

		mTabFeedBack = (FrameLayout) findViewById(R.id.feedback_container);

		mFramePager = (KPFramePager) findViewById(R.id.frame_pager);
		final BaichuanFeedbackFrame fbMsgFrame = new BaichuanFeedbackFrame(this);
		final MessageListFrame sysMsgFrame = new MessageListFrame(this, MESSAGE_SYSTEM);
		final MessageListFrame babyMsgFrame = new MessageListFrame(this, MESSAGE_BABYSHOW);
		final MessageListFrame commentMsgFrame = new MessageListFrame(this, MESSAGE_COMMENT);

		// The initial controller is chosen here because the steps right after setCurrentFrame read
		// it immediately.
		if(messageType == MESSAGE_FEEDBACK)
			mCurrentController = fbMsgFrame;
		else
			if(messageType == MESSAGE_SYSTEM)
				mCurrentController = sysMsgFrame;
			else
				if(messageType == MESSAGE_BABYSHOW)
					mCurrentController = babyMsgFrame;
				else
					if(messageType == MESSAGE_COMMENT)
						mCurrentController = commentMsgFrame;
					else
					{
						finish();
						return;
					}

		// The add order fixes each tab's index: feedback 0, comment 1, system 2, baby show 3,
		// matching MESSAGE_*. setCurrentFrame(messageType) and the badge calls in
		// refreshNewMessageCount pass those constants as indexes, so MESSAGE_TYPE 2 opens the
		// system tab.
		mFramePager.addFrame(fbMsgFrame, "意见反馈");
		mFramePager.addFrame(commentMsgFrame, "评论");
		mFramePager.addFrame(sysMsgFrame, "系统");
		mFramePager.addFrame(babyMsgFrame, "企鹅秀");
		mFramePager.setListener(this);
		mFramePager.setCurrentFrame(messageType);

		// Opening on a list tab marks that tab's messages read and zeroes its counter before the
		// badges are recomputed, so the opened tab starts without a badge.
		mCurrentController.clearNewPoint();

		refreshNewMessageCount();

		updateClearBtnVisiable();

		UmengReport.onEvent("44063");

		// onReceiveMessage only refreshes badges on the pager filled above; this is undone at the
		// start of onDestroy.
		MessageProvider.registerMessageObserver(this);
	}

	/**
	 * Only defers to super, so a new launch intent does not switch the tab.
	 */
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	public void onFrameChanged(int index, KPFrame frame)
	{
		mCurrentController = (MessageController) frame;
		// Only index 0 (feedback) shows the activity-level container that holds the feedback
		// fragment; INVISIBLE rather than GONE keeps its layout space on the other tabs.
		if(index == 0)
			mTabFeedBack.setVisibility(View.VISIBLE);
		else
			mTabFeedBack.setVisibility(View.INVISIBLE);

		// Order matters: the controller is updated before the clear button reads its count, and
		// clearNewPoint runs before refreshNewMessageCount so the newly shown tab loses its badge.
		updateClearBtnVisiable();

		mCurrentController.clearNewPoint();
		refreshNewMessageCount();
	}

	/**
	 * The feedback frame always reports 0, so the button is hidden on that tab; list tabs show it
	 * while their adapter has at least one row.
	 */
	public void updateClearBtnVisiable()
	{
		if(mCurrentController.getCount() == 0)
			mClearBtn.setVisibility(View.GONE);
		else
			mClearBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTabModeChanged(boolean simpleMode)
	{

	}

	@Override
	public void onHeaderScroll(int scrollY)
	{

	}

	/**
	 * Sets a badge on each list tab whose counter is positive; the feedback tab (index 0) never
	 * gets one here. Each MESSAGE_* constant is used as its tab's pager index.
	 */
	private void refreshNewMessageCount()
	{
		if(NewPointController.MY_MESSAGE_SYSTEM.getNewCount() > 0)
			mFramePager.setNewPointVisiable(true, MESSAGE_SYSTEM);
		else
			mFramePager.setNewPointVisiable(false, MESSAGE_SYSTEM);


		if(NewPointController.MY_MESSAGE_SHOW.getNewCount() > 0)
			mFramePager.setNewPointVisiable(true, MESSAGE_BABYSHOW);
		else
			mFramePager.setNewPointVisiable(false, MESSAGE_BABYSHOW);

		if(NewPointController.MY_MESSAGE_COMMENT.getNewCount() > 0)
			mFramePager.setNewPointVisiable(true, MESSAGE_COMMENT);
		else
			mFramePager.setNewPointVisiable(false, MESSAGE_COMMENT);
	}

	@Override
	public void onClick(View v)
	{
		// Clearing goes to whichever tab is visible; list tabs ask for confirmation first.
		if(v.getId() == R.id.c_ClearMessages)
			mCurrentController.clearMessage();
	}

	@Override
	public void onDestroy()
	{
		// Unregisters before the pager and its frames are destroyed, undoing the registration at
		// the end of onCreate.
		MessageProvider.unregisterMessageObserver(this);

		mFramePager.destory();

		super.onDestroy();
	}

	/**
	 * One list tab. mType chooses the cursor query, the row adapter, the confirmation text, and
	 * which read flag and counter get cleared; any type other than baby show or comment gets the
	 * system query and adapter.
	 */
	private class MessageListFrame extends KPBaseFrame implements MessageController
	{
		private int mType;
		private KPRefreshListView mListView;
		private MessageAdapter mMessageAdapter = null;

		public MessageListFrame(Context context, int type)
		{
			super(context);
			mType = type;
		}

		@Override
		public void onCreate()
		{
			super.onCreate();

			setContentView(R.layout.fragment_message);

			mListView = (KPRefreshListView) findViewById(android.R.id.list);

			if(mType == MESSAGE_BABYSHOW)
			{
				// Each branch's cursor is owned by its adapter and closed in releaseCursor when
				// the frame is destroyed.
				Cursor cursor = MessageProvider.findBabyShowMessage(getContext());
				mMessageAdapter = new BabyShowMessageAdapter(MessageCenterActivity.this, cursor);
			}
			else
				if(mType == MESSAGE_COMMENT)
				{
					Cursor cursor = MessageProvider.findCommentMessage(getContext());
					mMessageAdapter = new CommentMessageAdapter(MessageCenterActivity.this, cursor);
				}
				else
				{
					Cursor cursor = MessageProvider.findSystemMessage(getContext());
					mMessageAdapter = new SystemMessageAdapter(MessageCenterActivity.this, cursor);
				}

			// Re-evaluates the empty state after every data change, such as a clear. It calls
			// clearNewPoint on the activity's current controller, not necessarily this frame, so a
			// change in a hidden tab marks the visible tab read.
			mMessageAdapter.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					if(mMessageAdapter.getCount() == 0)
					{
						showAlertView("暂时没有新消息了\n等等再试试吧！", R.drawable.alert_empty);
					}
					else
					{
						hideAlertView();
					}
					updateClearBtnVisiable();
					mCurrentController.clearNewPoint();
				}
			});

			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mListView.setAdapter(mMessageAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					try
					{
						// Rebuilds the tapped row with the same columns parseData reads.
						Cursor cursor = (Cursor) parent.getItemAtPosition(position);
						MessageFromServer iMessage = new MessageFromServer();
						iMessage._id = cursor.getInt(cursor.getColumnIndex("_id"));
						iMessage.Type = cursor.getString(cursor.getColumnIndex("Type"));
						iMessage.Title = cursor.getString(cursor.getColumnIndex("Title"));
						iMessage.Text = cursor.getString(cursor.getColumnIndex("Text"));
						iMessage.IconUrl = cursor.getString(cursor.getColumnIndex("IconUrl"));
						iMessage.CTime = cursor.getLong(cursor.getColumnIndex("CTime"));
						iMessage.StoryID = cursor.getLong(cursor.getColumnIndex("StoryID"));
						iMessage.CommentId = cursor.getLong(cursor.getColumnIndex("CommentId"));
						iMessage.ReplyId = cursor.getLong(cursor.getColumnIndex("ReplyId"));
						iMessage.CommentUserID = cursor.getLong(cursor.getColumnIndex("CommentUserID"));
						iMessage.IsReaded = cursor.getInt(cursor.getColumnIndex("IsReaded"));
						iMessage.modeType = cursor.getInt(cursor.getColumnIndex("modeType"));

						Log.e(">>>", "modeType:" + iMessage.modeType);

						// Type is compared as a string: "2" rows open the baby-show flow and "1"
						// rows the comment flow; rows of any other type do nothing on tap.
						if(iMessage.Type.equals("2"))
						{
							babyshowItemClick(iMessage.StoryID);
						}
						else
							if(iMessage.Type.equals("1"))
								commentItemClick(iMessage.StoryID, iMessage.modeType, iMessage);
					}
					catch(Exception e)
					{

					}
				}
			});

			// The observer only reacts to later changes, so the initial empty state and clear
			// button are set here once the adapter exists.
			if(mMessageAdapter.getCount() == 0)
				showAlertView("暂时没有新消息了\n等等再试试吧！", R.drawable.alert_empty);
			else
				hideAlertView();

			updateClearBtnVisiable();
		}

		/**
		 * 企鹅秀收听
		 *
		 * @param storyId
		 */
		private void babyshowItemClick(final long storyId)
		{
			// Non-positive ids are ignored. A story already stored locally plays at once;
			// otherwise it is fetched by id with -1 as the second request argument, with a loading
			// dialog shown before execute and dismissed in both callbacks.
			if(storyId > 0)
			{
				USStoryAndUserInfo iStory = getUSStoryAndUserInfoByStoryID(storyId);
				if(iStory != null && iStory.usStory != null)
				{
					// The play list is seeded with the story's row id before playback of that
					// user's recordings starts.
					BabyShowListController.getInstance().setPlayList(iStory.usStory._id);
					RecordPlayActivity.playRecord(MessageCenterActivity.this, iStory.userInfo.userid);
				}
				else
				{
					RequestUsStoryByStoryIDAndGameID iRequest = new RequestUsStoryByStoryIDAndGameID(storyId, -1);
					iRequest.setOnResponseListener(new ResponseHandler()
					{
						@Override
						public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
						{
							dismissLoadingDialog();
							// Error codes -3421 and 5 each get their own toast; any other code
							// shows the generic network-failure toast.
							if(errorCode == -3421)
								showToast("没有这个故事哦！~");
							else
								if(errorCode == 5)
								{
									showToast("这个故事已经被用户删除了!");
								}
								else
								{

									showToast("请求失败，请检查网络状况!");
								}
						}

						@Override
						public void onResponse(Object... response)
						{
							dismissLoadingDialog();
							// Only a first response element of type USStoryAndUserInfo is used;
							// such a result whose usStory is null is dropped without a toast.
							if(response != null && response.length > 0 && response[0] != null && response[0] instanceof USStoryAndUserInfo)
							{
								USStoryAndUserInfo iStory = (USStoryAndUserInfo) response[0];
								if(iStory.usStory != null)
								{
									BabyShowListController.getInstance().setPlayList(iStory.usStory._id);
									RecordPlayActivity.playRecord(MessageCenterActivity.this, iStory.userInfo.userid);
								}
							}
							else
							{
								showToast("请求失败，请检查网络状况!");
							}
						}
					});
					showLoadingDialog();
					iRequest.execute();
				}
			}
		}

		/**
		 * 收听和评论点击
		 *
		 * @param storyId
		 * @param modeType
		 */
		private void commentItemClick(final long storyId, final int modeType, final MessageFromServer message)
		{
			// Records with modeType 4 go through the baby-show dialog, which needs the story and
			// user row, fetched locally or from the network as in babyshowItemClick. Other modes
			// need only storyId and modeType, so they open the story dialog directly.
			if(storyId > 0)
			{
				if(modeType == 4)
				{
					USStoryAndUserInfo iStory = getUSStoryAndUserInfoByStoryID(storyId);
					if(iStory != null && iStory.usStory != null)
					{
						showBabyShowStoryOperateDialog(iStory, message);
					}
					else
					{
						RequestUsStoryByStoryIDAndGameID iRequest = new RequestUsStoryByStoryIDAndGameID(storyId, -1);
						iRequest.setOnResponseListener(new ResponseHandler()
						{
							@Override
							public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
							{
								dismissLoadingDialog();
								if(errorCode == -3421)
									showToast("没有这个故事哦！~");
								else
									if(errorCode == 5)
									{
										showToast("这个故事已经被用户删除了!");
									}
									else
									{

										showToast("请求失败，请检查网络状况!");
									}
							}

							@Override
							public void onResponse(Object... response)
							{
								dismissLoadingDialog();
								if(response != null && response.length > 0 && response[0] != null && response[0] instanceof USStoryAndUserInfo)
								{
									USStoryAndUserInfo iStory = (USStoryAndUserInfo) response[0];
									showBabyShowStoryOperateDialog(iStory, message);
								}
								else
								{
									showToast("请求失败，请检查网络状况!");
								}
							}
						});
						showLoadingDialog();
						iRequest.execute();
					}
				}
				else
				{
					showStoryOperateDialog(storyId, modeType, message);
				}
			}
		}

		/**
		 * 企鹅秀相关操作
		 */
		private void showBabyShowStoryOperateDialog(final USStoryAndUserInfo story, final MessageFromServer message)
		{
			// Item positions 0, 1 and 2 map to playing the work, opening its comment list, and
			// replying to the comment this message came from.
			KPOperateDialog dialog = new KPOperateDialog(MessageCenterActivity.this, 1);
			dialog.setOperateItems(null, new String[] { "查看作品", "查看评论", "回复评论" });
			dialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener()
			{
				@Override
				public void onItemClick(View v, int position)
				{
					if(position == 0)
					{
						BabyShowListController.getInstance().setPlayList(story.usStory._id);
						RecordPlayActivity.playRecord(MessageCenterActivity.this, story.userInfo.userid);
					}
					else
						if(position == 1)
						{
							Intent intent = new Intent(MessageCenterActivity.this, CommentListActivity.class);
							intent.putExtra("story", story.usStory);
							MessageCenterActivity.this.startActivity(intent);
						}
						else
							if(position == 2)
							{
								// The reply target is rebuilt from the message: Title serves as
								// the commenter's name, and CommentUserID and CommentId identify
								// the user and the comment.
								Comment comment = new Comment();
								comment.userName = message.Title;
								comment.userId = message.CommentUserID;
								comment.commentId = message.CommentId;

								Intent intent = new Intent(MessageCenterActivity.this, CommentEditActivity.class);
								intent.putExtra("story", story.usStory);
								intent.putExtra("comment", comment);
								MessageCenterActivity.this.startActivity(intent);
								// Passing 0 for both animations opens the editor with no
								// transition.
								MessageCenterActivity.this.overridePendingTransition(0, 0);
							}
				}
			});
			dialog.show();
		}

		private void showStoryOperateDialog(final long storyId, final int modeType, final MessageFromServer message)
		{
			KPOperateDialog dialog = new KPOperateDialog(MessageCenterActivity.this, 1);
			dialog.setOperateItems(null, new String[] { "查看故事", "查看评论", "回复评论" });
			dialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener()
			{
				@Override
				public void onItemClick(View v, int position)
				{
					if(position == 0)
					{
						BabytingAction.onAction(Uri.parse("babytingrapidly://play/story?id=" + storyId + "&type=" + modeType), MessageCenterActivity.this, MessageCenterActivity.this.getPageName());
					}
					else
						if(position == 1)
						{
							Intent intent = new Intent(MessageCenterActivity.this, StoryCommentListActivity.class);
							intent.putExtra("storyId", storyId);
							intent.putExtra("modeType", modeType);
							MessageCenterActivity.this.startActivity(intent);
						}
						else
							if(position == 2)
							{
								// The reply extras are sent as separate fields: CommentId,
								// CommentUserID, and Title as the replied user's name. The editor
								// is started for a result with request code 0.
								Intent intent = new Intent(MessageCenterActivity.this, StoryCommentEditActivity.class);
								intent.putExtra("storyId", storyId);
								intent.putExtra("modeType", modeType);
								intent.putExtra("replayCommentId", message.CommentId);
								intent.putExtra("replayUserId", message.CommentUserID);
								intent.putExtra("replayUserName", message.Title);
								MessageCenterActivity.this.startActivityForResult(intent, 0);
							}
				}
			});
			dialog.show();
		}

		@Override
		public void clearNewPoint()
		{
			// Marks every row of this tab's category read in the provider and zeroes the matching
			// badge counter; the type values are distinct, so at most one branch runs.
			if(mType == MESSAGE_SYSTEM)
			{
				MessageProvider.setSystemMessageReaded(MessageCenterActivity.this);
				NewPointController.MY_MESSAGE_SYSTEM.clearNewCount();

			}
			else
				if(mType == MESSAGE_BABYSHOW)
				{
					MessageProvider.setBabyShowMessageReaded(MessageCenterActivity.this);
					NewPointController.MY_MESSAGE_SHOW.clearNewCount();
				}
				else
					if(mType == MESSAGE_COMMENT)
					{
						MessageProvider.setCommentMessageReaded(MessageCenterActivity.this);
						NewPointController.MY_MESSAGE_COMMENT.clearNewCount();
					}
		}

		@Override
		public int getCount()
		{
			// Until onCreate builds the adapter the frame reports 0, which keeps the clear button
			// hidden.
			if(mMessageAdapter != null)
				return mMessageAdapter.getCount();
			else
				return 0;
		}

		@Override
		public void clearMessage()
		{
			// With no rows, only a toast is shown. Otherwise the confirmation text is specialised
			// per type, and the generic text remains only if mType matches none.
			if(mMessageAdapter.getCount() != 0)
			{
				String alertText = "确认要清空所有消息吗？";
				if(mType == MESSAGE_BABYSHOW)
				{
					alertText = "确认要清空企鹅秀消息吗？";
				}
				else
					if(mType == MESSAGE_SYSTEM)
					{
						alertText = "确认要清空系统消息吗？";
					}
					else
						if(mType == MESSAGE_COMMENT)
						{
							alertText = "确认要清空评论消息吗？";
						}
				BTAlertDialog dialog = new BTAlertDialog(MessageCenterActivity.this);
				dialog.setTitle(alertText);
				dialog.setPositiveButton("清空", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Deletes the category's rows, then refresh re-runs the adapter's
						// content-changed handling; badges are recomputed from the counters
						// afterwards.
						if(mType == MESSAGE_BABYSHOW)
						{
							MessageProvider.deleteBabyShowMessage(MessageCenterActivity.this);
							mMessageAdapter.refresh();
						}
						else
							if(mType == MESSAGE_SYSTEM)
							{
								MessageProvider.deleteSystemMessage(MessageCenterActivity.this);
								mMessageAdapter.refresh();
							}
							else
								if(mType == MESSAGE_COMMENT)
								{
									MessageProvider.deleteCommentMessage(MessageCenterActivity.this);
									mMessageAdapter.refresh();
								}

						refreshNewMessageCount();
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
			}
			else
			{
				showToast("消息已经清空！~");
			}
		}

		/**
		 * Closes the adapter's current cursor; exceptions while closing are caught so destruction
		 * continues.
		 */
		private void releaseCursor()
		{
			try
			{
				if(mMessageAdapter != null)
				{
					Cursor iCursor = mMessageAdapter.getCursor();

					if(iCursor != null)
						iCursor.close();
				}
			}
			catch(Exception e)
			{

			}
		}

		@Override
		protected void onDestory()
		{
			super.onDestory();
			releaseCursor();
		}
	}

	/**
	 * Joins the stored story with its author row. It returns a result only when the join yields
	 * exactly one row, and null otherwise, including when the story is not stored locally.
	 */
	public USStoryAndUserInfo getUSStoryAndUserInfoByStoryID(long aStoryID)
	{
		// Column positions in this SELECT are the indexes read below (0 to 20 story, 21 to 26
		// user), so adding or reordering columns means renumbering the reads. For aStoryID 42 the
		// filter reads WHERE USStory._id = 42 AND USStory.userId = UserInfo.userid.
		String sql = "SELECT " + "USStory._id," + "USStory.name," + "USStory.seconds," + "USStory.gameid," + "USStory.praise," + "USStory.count," + "USStory.audurl," + "USStory.state," + "USStory.note," + "USStory.picurl," + "USStory.zoompicurl," + "USStory.ctime," + "USStory.stamp," + "USStory.intro," + "USStory.online," + "USStory.gpraise," + "USStory.gcount," + "USStory.sharecount," + "USStory.shareurl," + "USStory.userId," + "USStory.lastPraiseTimestamp,"
				+ "UserInfo.userid," + "UserInfo.author," + "UserInfo.gender," + "UserInfo.birthday," + "UserInfo.district," + "UserInfo.figure" + " FROM USStory,UserInfo" + " WHERE USStory._id = " + aStoryID + " AND USStory.userId = UserInfo.userid";
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sql, null);
		if(cursor != null)
		{
			try
			{
				if(cursor.moveToFirst())
				{
					if(cursor.getCount() == 1)
					{
						USStoryAndUserInfo usStoryAndUserInfo = new USStoryAndUserInfo();
						USStory usStory = new USStory();
						UserInfo userInfo = new UserInfo();
						usStory._id = cursor.getLong(0);
						usStory.name = cursor.getString(1);
						usStory.seconds = cursor.getInt(2);
						usStory.gameid = cursor.getInt(3);
						usStory.setPraise(cursor.getInt(4));
						usStory.count = cursor.getInt(5);
						usStory.audurl = cursor.getString(6);
						usStory.state = cursor.getInt(7);
						usStory.note = cursor.getString(8);
						usStory.picurl = cursor.getString(9);
						usStory.zoompicurl = cursor.getString(10);
						usStory.ctime = cursor.getLong(11);
						usStory.stamp = cursor.getLong(12);
						usStory.intro = cursor.getString(13);
						usStory.online = cursor.getLong(14);
						usStory.gpraise = cursor.getInt(15);
						usStory.gcount = cursor.getInt(16);
						usStory.setSharecount(cursor.getInt(17));
						usStory.shareurl = cursor.getString(18);
						usStory.userId = cursor.getInt(19);
						usStory.lastPraiseTimestamp = cursor.getLong(20);
						userInfo.userid = cursor.getInt(21);
						userInfo.author = cursor.getString(22);
						userInfo.gender = cursor.getInt(23);
						userInfo.birthday = cursor.getLong(24);
						userInfo.district = cursor.getInt(25);
						userInfo.figure = cursor.getString(26);
						usStoryAndUserInfo._order = 0;
						usStoryAndUserInfo.usStory = usStory;
						usStoryAndUserInfo.userInfo = userInfo;
						return usStoryAndUserInfo;
					}
				}
			}
			catch(Exception e)
			{
				// Read errors are logged and the method falls through to return null; the finally
				// block closes the cursor on every path, including the early return.
				KPLog.w(e);
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		return null;
	}

	@Override
	public String getPageName()
	{
		return "消息中心";
	}

	@Override
	public void onReceiveMessage()
	{
		// MessageProvider callback on a new message; only the tab badges are refreshed here.
		refreshNewMessageCount();
	}

	/**
	 * Rows for baby-show messages: Title, relative time and Text, with an avatar when the URL is
	 * usable.
	 */
	private class BabyShowMessageAdapter extends MessageAdapter
	{
		public BabyShowMessageAdapter(Activity activity, Cursor cursor)
		{
			super(activity, cursor);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent)
		{
			ItemHolder iHolder = new ItemHolder();
			// The holder is stored in the tag so configValue can fill recycled rows without
			// further lookups.
			View convertView = MessageCenterActivity.this.getLayoutInflater().inflate(R.layout.story_comment_list_item, null);
			iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			iHolder.ItemTitle = (TextView) convertView.findViewById(R.id.item_name);
			iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_desc);
			iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(iHolder);
			return convertView;
		}

		@Override
		public void configValue(int position, Object aData, View convertView)
		{
			ItemHolder iHolder = (ItemHolder) convertView.getTag();
			MessageFromServer iMsg = (MessageFromServer) aData;

			iHolder.ItemTitle.setText(iMsg.Title);
			// Message age is measured against the server time from StoryCommentManager, not the
			// device clock, and formatted by TimeUtil.
			long nowTime = StoryCommentManager.getInstance().getServerTime();
			String timeStr = TimeUtil.getCommentTimeString(iMsg.CTime, nowTime);
			iHolder.ItemTime.setText(timeStr);
			iHolder.ItemText.setText(iMsg.Text);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iHolder.ItemText.getLayoutParams();

			// Only URLs beginning with "http" load an icon. The text's left margin widens to
			// px_120 to clear the icon and narrows to px_20 without it; setting it in both
			// branches resets recycled rows.
			if(iMsg.IconUrl != null && iMsg.IconUrl.length() > 0 && iMsg.IconUrl.startsWith("http"))
			{
				iHolder.ItemIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(iMsg.IconUrl, iHolder.ItemIcon, R.drawable.default_touxiang);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.px_120);
			}
			else
			{
				iHolder.ItemIcon.setVisibility(View.GONE);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.px_20);
			}
		}

		public class ItemHolder
		{
			public ImageView ItemIcon;
			public TextView ItemTitle;
			public TextView ItemTime;
			public TextView ItemText;
		}
	}

	private class CommentMessageAdapter extends MessageAdapter
	{
		public CommentMessageAdapter(Activity activity, Cursor cursor)
		{
			super(activity, cursor);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent)
		{
			ItemHolder iHolder = new ItemHolder();
			View convertView = MessageCenterActivity.this.getLayoutInflater().inflate(R.layout.story_comment_list_item, null);
			iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			iHolder.ItemTitle = (TextView) convertView.findViewById(R.id.item_name);
			iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_desc);
			iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(iHolder);
			return convertView;
		}

		@Override
		public void configValue(int position, Object aData, View convertView)
		{
			ItemHolder iHolder = (ItemHolder) convertView.getTag();
			MessageFromServer iMsg = (MessageFromServer) aData;

			iHolder.ItemTitle.setText(iMsg.Title);
			long nowTime = StoryCommentManager.getInstance().getServerTime();
			String timeStr = TimeUtil.getCommentTimeString(iMsg.CTime, nowTime);
			iHolder.ItemTime.setText(timeStr);

			// A ReplyId above zero labels the text as a reply to the user; zero or below labels it
			// as a comment on them.
			if(iMsg.ReplyId > 0)
				iHolder.ItemText.setText("回复了你:" + iMsg.Text);
			else
				iHolder.ItemText.setText("评论了你:" + iMsg.Text);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iHolder.ItemText.getLayoutParams();

			if(iMsg.IconUrl != null && iMsg.IconUrl.length() > 0 && iMsg.IconUrl.startsWith("http"))
			{
				iHolder.ItemIcon.setVisibility(View.VISIBLE);
				// Loads the picture as the view's background, unlike the other two adapters, with
				// its own placeholder.
				ImageLoader.getInstance().displayBackground(iMsg.IconUrl, iHolder.ItemIcon, R.drawable.home_common_default_icon);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.px_120);
			}
			else
			{
				iHolder.ItemIcon.setVisibility(View.GONE);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.px_20);
			}
		}

		public class ItemHolder
		{
			public ImageView ItemIcon;
			public TextView ItemTitle;
			public TextView ItemTime;
			public TextView ItemText;
		}
	}

	private class SystemMessageAdapter extends MessageAdapter
	{
		public SystemMessageAdapter(Activity activity, Cursor cursor)
		{
			super(activity, cursor);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent)
		{
			ItemHolder iHolder = new ItemHolder();
			View convertView = MessageCenterActivity.this.getLayoutInflater().inflate(R.layout.item_system_message, null);
			iHolder.ItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			iHolder.ItemTitle = (TextView) convertView.findViewById(R.id.item_name);
			iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_desc);
			convertView.setTag(iHolder);
			return convertView;
		}

		@Override
		public void configValue(int position, Object aData, View convertView)
		{
			ItemHolder iHolder = (ItemHolder) convertView.getTag();
			MessageFromServer iMsg = (MessageFromServer) aData;

			// System rows put Text in the name view and the relative time in the description view;
			// Title is not shown and the margin is left unchanged.
			iHolder.ItemTitle.setText(iMsg.Text);
			long nowTime = StoryCommentManager.getInstance().getServerTime();
			String timeStr = TimeUtil.getCommentTimeString(iMsg.CTime, nowTime);
			iHolder.ItemText.setText(timeStr);

			if(iMsg.IconUrl != null && iMsg.IconUrl.length() > 0 && iMsg.IconUrl.startsWith("http"))
			{
				iHolder.ItemIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(iMsg.IconUrl, iHolder.ItemIcon, R.drawable.ic_babyvoice100x100);
			}
			else
			{
				iHolder.ItemIcon.setVisibility(View.GONE);
			}
		}

		public class ItemHolder
		{
			public ImageView ItemIcon;
			public TextView ItemTitle;
			public TextView ItemText;
		}
	}

	/**
	 * Shared base that turns each cursor row into a MessageFromServer for configValue; refresh
	 * lets the clear dialog trigger a content reload.
	 */
	private abstract class MessageAdapter extends AbsListViewCursorAdapter
	{
		public MessageAdapter(Activity activity, Cursor cursor)
		{
			super(activity, cursor, true);
		}

		@Override
		protected Object parseData(View aCurView, Cursor aDataSource)
		{
			// An IllegalArgumentException stops filling midway, and the partly filled message is
			// still returned with later fields left at their defaults.
			MessageFromServer iMessage = null;
			try
			{
				iMessage = new MessageFromServer();
				iMessage._id = aDataSource.getInt(aDataSource.getColumnIndex("_id"));
				iMessage.Type = aDataSource.getString(aDataSource.getColumnIndex("Type"));
				iMessage.Title = aDataSource.getString(aDataSource.getColumnIndex("Title"));
				iMessage.Text = aDataSource.getString(aDataSource.getColumnIndex("Text"));
				iMessage.IconUrl = aDataSource.getString(aDataSource.getColumnIndex("IconUrl"));
				iMessage.CTime = aDataSource.getLong(aDataSource.getColumnIndex("CTime"));
				iMessage.StoryID = aDataSource.getLong(aDataSource.getColumnIndex("StoryID"));
				iMessage.CommentId = aDataSource.getLong(aDataSource.getColumnIndex("CommentId"));
				iMessage.ReplyId = aDataSource.getLong(aDataSource.getColumnIndex("ReplyId"));
				iMessage.CommentUserID = aDataSource.getLong(aDataSource.getColumnIndex("CommentUserID"));
				iMessage.IsReaded = aDataSource.getInt(aDataSource.getColumnIndex("IsReaded"));
				iMessage.modeType = aDataSource.getInt(aDataSource.getColumnIndex("modeType"));
			}
			catch(IllegalArgumentException e)
			{

			}

			return iMessage;
		}

		public void refresh()
		{
			onContentChanged();
		}
	}

	/**
	 * Tab 0 hosts the feedback SDK's fragment in the activity's feedback container instead of a
	 * list. Its MessageController methods do nothing, and its count is always 0.
	 */
	public static class BaichuanFeedbackFrame extends KPBaseFrame implements MessageController
	{
		private static final String PAGE_NAME = "意见反馈";

		public BaichuanFeedbackFrame(Context context)
		{
			super(context);
		}

		@Override
		public void onCreate()
		{
			super.onCreate();

			setContentView(R.layout.frame_baichuan_feedback);

			// 获取Activity的FragmentManager。注意是v4包下面的FragmentManager。
			FragmentManager fm = ((KPAbstractCompatActivity) getContext()).getSupportFragmentManager();
			// 开启Fragment事务
			final FragmentTransaction transaction = fm.beginTransaction();

			// 获取用于反馈的Fragment
			final Fragment feedback = FeedbackAPI.getFeedbackFragment();
			// 设置Fragment初始化的回调接口
			FeedbackAPI.setFeedbackFragment(new Callable()
			{
				public Object call() throws Exception
				{
					transaction.replace(R.id.feedback_container, feedback);
					transaction.commit();
					return null;
				}
			}, null);


			// For a signed-in user, the user id and phone number are handed to the SDK as JSON app
			// extra info.
			if(BabyTingLoginManager.getInstance().isLogin())
			{
				BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();

				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("userId", userInfo.userId);
					jsonObject.put("userPhone", userInfo.strTel);
					FeedbackAPI.setAppExtInfo(jsonObject);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onDestory()
		{
			super.onDestory();
			// Releases the SDK's fragment after the base frame teardown.
			FeedbackAPI.cleanFeedbackFragment();
		}

		@Override
		public void clearNewPoint()
		{

		}

		@Override
		public int getCount()
		{
			return 0;
		}

		@Override
		public void clearMessage()
		{

		}
	}
}
