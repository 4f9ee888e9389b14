/*
 * Lets the user name a freshly recorded UserStory, then save it locally or publish it, optionally
 * entering it in a running game picked from a list. Both paths submit a PcmToMp3Task to
 * PcmToMp3Limiter with this activity as listener. onEncodeEnd reads the story's shareType to
 * choose the next step: -1 (set by saveUserStory) posts MSG_EncodeSuccess, while any other value,
 * such as the -999 set by doUpload, starts a Weiyun upload reported through UploadListener.
 * Progress and outcomes reach mHandler as messages, and handleCurMessage updates the progress
 * dialogs and navigates on the main thread. The flags canUpload and isJumpBack are shared by the
 * dialogs, listeners and handler.
 */
package com.pf.babytingrapidly.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameList;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.AbsUploadInFormTask;
import com.pf.babytingrapidly.net.upload.UploadAndInGameTask;
import com.pf.babytingrapidly.net.upload.UploadManager;
import com.pf.babytingrapidly.recorder.PcmToMp3Limiter;
import com.pf.babytingrapidly.recorder.PcmToMp3Task;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceRankChildAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.WeiyunController;
import com.pf.babytingrapidly.ui.evevt.CloseActEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.CompetitionHasUserDataDialog;
import com.pf.babytingrapidly.ui.view.CompetitionUserDataDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TitleBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The starting intent must carry a UserStory under UserStoryKey, and KEY_FROM_WHAT decides where a
 * successful upload leads; Personal_HomePage_Activity only finishes this page.
 */
public class UserStorySaveSuccessActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage,AdapterView.OnItemClickListener, PcmToMp3Task.PcmToMp3TaskListener {
	public static final String KEY_FROM_WHAT = "key_from_what";
	public static final int Local_Record_Activity = 1;
	public static final int Personal_HomePage_Activity = 2;
	public static final String UserStoryKey = "key_user_story";
	private EditText babyshow_edit;
	private Button btn_send;
	private FlagAdapter flagAdapter;
	private GridView flag_gv;
	private ImageView img_back;
	/**
	 * introGame and introGameId hold the game the send button will enter, and isIntroGame becomes
	 * true once a game row has been tapped, which stops btn_send from falling back to the first
	 * game.
	 */
	private Game introGame;
	private int introGameId;
	private boolean isIntroGame;
	private List<String> list;
	private RelativeLayout top_navigation;
	private TextView tv_save;
	/**
	 * Draws the rows of the outer gameList; a row tap changes the selection through isSelect, and
	 * the join text uploads straight into that row's game.
	 */
	class GameAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public GameAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return gameList.size();
		}

		@Override
		public Game getItem(int position) {
			if (position >= 0 && position < gameList.size()) {
				return gameList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder iHolder;
			if (convertView == null) {
				iHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.save_success_game_item, null);
				iHolder.gameName = (TextView)convertView.findViewById(R.id.game_name);
				iHolder.gameIntro = (TextView)convertView.findViewById(R.id.game_introduction);
				iHolder.joinGame = (TextView) convertView.findViewById(R.id.join_game);
				iHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
				iHolder.item_game = (RelativeLayout) convertView.findViewById(R.id.item_game);
				iHolder.rl_toDetail = (RelativeLayout) convertView.findViewById(R.id.rl_todetail);
				convertView.setTag(iHolder);
			} else {
				iHolder = (ViewHolder) convertView.getTag();
			}

			Game game = getItem(position);
			// The selected look comes from the Game's isSelect flag, which localRequest,
			// serverRequest and isSelect keep up to date.
			if (! gameList.get(position).isSelect) {
				iHolder.img_select.setImageResource(R.drawable.noselectgame);
				iHolder.item_game.setBackgroundColor(Color.parseColor("#ffffff"));

			} else {
				iHolder.img_select.setImageResource(R.drawable.selectgame);
				iHolder.item_game.setBackgroundColor(Color.parseColor("#fef9e8"));
			}
			// Marks that the user chose explicitly, so btn_send keeps the choice even if it is "no
			// game".
			iHolder.item_game.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isIntroGame = true;
					isSelect(position);
				}
			});
			// Reports the game id and name, then opens the detail page with the game's msgid and
			// the Game itself.
			iHolder.rl_toDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Game iData = gameList.get(position);
					HashMap<String,String> map = new HashMap<String,String>();
					// 比赛id
					map.put("MAI",String.valueOf(iData.id));
					// 比赛名称
					map.put("MAN",String.valueOf(iData.name));
					//详情按钮
					UmengReport.onEvent("babyshow_completepage_matchbtn",map);
					if (iData != null) {
						Intent intent = new Intent(UserStorySaveSuccessActivity.this, GameDetailInfoActivity.class);
						intent.putExtra("key_operation_id", iData.msgid);
						intent.putExtra("key_game_info", iData);
						startActivity(intent);
					}
				}
			});
			if(game != null) {
				iHolder.mData = game;
				iHolder.gameName.setText(game.name);
				iHolder.gameIntro.setText(game.desc);
				// The holder is the listener, so a recycled row uploads whatever Game was bound to
				// it last.
				iHolder.joinGame.setOnClickListener(iHolder);

			} else {
				iHolder.joinGame.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * Toggles one selection. The loop stops at the first selected row and clears the rows
		 * before it. Example: with row 2 selected, tapping row 2 clears it and nulls introGame,
		 * and tapping row 4 moves the mark to 4.
		 */
		public void isSelect(int select) {
			int index = -1;
			for (int i = 0; i < gameList.size(); i++) {
				if (gameList.get(i).isSelect  ) {
					index  = i;
					break;
				} else {
					gameList.get(i).setSelect(false);
				}
			}

			// Deselecting leaves introGameId set but nulls introGame, and btn_send then publishes
			// with no game.
			if (index!=-1 && index==select) {
				gameList.get(index).setSelect(false);
				introGameId = gameList.get(select).id;
				introGame  = null;
			} else if (index!=-1) {
				gameList.get(index).setSelect(false);
				gameList.get(select).setSelect(true);
				introGameId = gameList.get(select).id;
				introGame  = gameList.get(select);
			} else  {
				gameList.get(select).setSelect(true);
				introGameId = gameList.get(select).id;
				introGame  = gameList.get(select);
			}
			notifyDataSetChanged();
		}

		class ViewHolder implements View.OnClickListener {
			public TextView gameName;
			public TextView gameIntro;
			public TextView joinGame;
			public ImageView img_select;
			public Game mData;
			public RelativeLayout item_game;
			public RelativeLayout rl_toDetail;

			@Override
			public void onClick(View v) {
				// The canUpload check keeps a join tap from starting an upload while one is
				// blocked.
				if (v.getId() == R.id.join_game) {
					 if(mData != null) {
						 if(canUpload)
						     upload(mData, mData.id);
					 }
				}
			}

		}
	}
	/**
	 * Filled by localRequest and serverRequest with the running games; both preselect index 0,
	 * which matches btn_send's default.
	 */
	private ArrayList<Game> gameList = new ArrayList<Game>();
	private UserStory userStory = null;
	private View mJoinGameTipView = null;
	private View mListView = null;
	private ListView gameListView = null;
	private GameAdapter gameListAdapter = null;
	private BabyVoiceRankChildAdapter mShareAdapter = null;
	private Handler mHandler = null;
	/**
	 * Upload message codes are positive and encoder codes negative, so one handler can tell them
	 * apart.
	 */
	private final int MSG_UploadSuccess = 101;
	private final int MSG_UploadErr = 102;
	private final int MSG_Uploading = 103;
	private final static int MSG_EncodeErr = -108;
	private final static int MSG_EncodeSuccess = -107;
	private final static int MSG_Encoding = -106;
	private int from = -1;
	/**
	 * Cleared only when a cancelled upload is already waiting for its response code; set again by
	 * UploadListener's success and error callbacks.
	 */
	private boolean canUpload = true;
	private ImageView mCover = null;
	private ProgressBarDialog uploadingDialog;
	private ProgressBarDialog savingDialog = null;
	private String dataPath = null;
	private long totalTime = 1;
    /**
     * Time of the last encode progress message; onEncodeStart resets it so the first callback of a
     * new task always gets through.
     */
    private long lastRefreshTime = 0;
    private final int Refresh_Interval = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without a story nothing on the page can work, so the activity closes at once.
		if (intent == null || (userStory = (UserStory) intent.getSerializableExtra(UserStoryKey)) == null) {
			finish();
			return;
		}
		from = intent.getIntExtra(KEY_FROM_WHAT, -1);
		setContentView(R.layout.activity_user_story_save_success);
		mJoinGameTipView = findViewById(R.id.join_game_tip);
		mListView = findViewById(R.id.rl_list);
		mCover = (ImageView)findViewById(R.id.cover_photo);
		gameListView = (ListView)findViewById(R.id.gameList);
		TextView shareBtn = (TextView)findViewById(R.id.share_btn);
		shareBtn.setVisibility(View.GONE);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("babyshow_completepage_share");
				ShareController.shareLocalRecord(userStory, UserStorySaveSuccessActivity.this, "babyshow_completepage_share");
			}
		});
		TextView uploadBtn = (TextView)findViewById(R.id.upload_btn);
		uploadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canUpload) {
					UmengReport.onEvent("babyshow_completepage_publish");
					upload(null, 0);
				}
			}
		});
		TextView recordAgainBtn = (TextView)findViewById(R.id.recordnext_btn);
		recordAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserStorySaveSuccessActivity activity = UserStorySaveSuccessActivity.this;
				// Re-recording throws away the current recording file before opening
				// RecordActivity.
				if(activity != null) {
					String audioFname = activity.userStory.audioFname;
					File pcmF = new File(audioFname);
					if (pcmF.exists()) {
						pcmF.delete();
					}
				}

				NewPointController.MY_RECORD.addNewCount(1);
				if(FileUtils.isStorageDeviceAvailable()) {
					// 至少需要30MB可用空间
					if(FileUtils.getDeviceStorage().getAvailableStorageInByte() < 31457280L) {
						new InfoDialog(UserStorySaveSuccessActivity.this).setInfo("SD卡空间不足，请删除一些再录音！").show();
					} else {
						Intent recordIntent = new Intent(UserStorySaveSuccessActivity.this, RecordActivity.class);
						// Passes the origin along so the next save page behaves the same.
						recordIntent.putExtra(KEY_FROM_WHAT, from);
						UserStorySaveSuccessActivity.this.startActivity(recordIntent);
						UserStorySaveSuccessActivity.this.finish();
						UmengReport.onEvent("44044");
					}
				} else {
					new InfoDialog(UserStorySaveSuccessActivity.this).setInfo("录音需要SD卡支持，请插入SD卡！").show();
				}
			}
		});
		View completeBtn = findViewById(R.id.complete);
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveComplete();
			}
		});
		gameListAdapter = new GameAdapter(this);
		gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gameListView.setAdapter(gameListAdapter);
		// Created on the main thread, so handleCurMessage runs there even when encoder or upload
		// callbacks post from other threads.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handleCurMessage(msg);
			}
		};
		Glide.with(this).load(userStory.getPicFid())
				.placeholder(R.drawable.ic_babyvoice480x480).into(mCover);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				localSave();
			}
		});
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If no row was ever tapped, sends into the first running game, which is also the
				// one shown selected.
				if (!isIntroGame && gameList.size() != 0) {
					introGame = gameList.get(0);
					introGameId = gameList.get(0).id;
				}
				if (introGame  == null) {
					if (canUpload) {
						UmengReport.onEvent("babyshow_completepage_publish");
						upload(null, 0);
					}
				} else {
					if (canUpload) {
						upload(introGame, introGameId);
					}
				}
			}
		});
		// 返回
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 宝贝秀名称输入
		babyshow_edit = (EditText) findViewById(R.id.babyshow_edit);
		babyshow_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Cleans the name as it is typed: characters outside stringFilter's set are
				// removed and the cursor goes to the end. The setText call runs this watcher
				// again, but the text is already clean then, so it does not loop.
				Editable editable = babyshow_edit.getText();
				String ed = babyshow_edit.getText().toString();
				String str1 =  stringFilter(editable.toString());
				if(!ed.equals(str1)) {
					babyshow_edit.setText(str1);
					babyshow_edit.setSelection(str1.length());
					showToast("只能输入英文、汉字或数字");
				}
				// Cuts the name to 20 characters and keeps the cursor where it was, clamped to the
				// new end. A cursor at 23 in a 23-character text ends at 20.
				if (editable.length() > 20){
					showToast("最多输入20个英文、汉字或数字");
					// 光标停留的位置
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, 20);
					babyshow_edit.setText(newStr);
					editable = babyshow_edit.getText();

					// 新字符串的长度
					int newLen = editable.length();
					if (selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// Also drops a typed single space before the watcher sees it.
		setEditTextInhibitInputSpeChat(babyshow_edit);
		// 加载进行中的比赛
		requestGaming();
		top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
		TitleBarUtils.getBarHeight(this, top_navigation);

		flag_gv = (GridView) findViewById(R.id.flag_gv);
		flagAdapter = new FlagAdapter();
		list = new ArrayList<>();
		// Five placeholder entries, "0" to "4"; FlagAdapter only uses how many there are.
		for (int i = 0; i < 5; i++) {
			list.add(i + "");
		}
		flag_gv.setAdapter(flagAdapter);
	}

    private void showListView() {
		if (mJoinGameTipView != null && mListView != null) {
			mJoinGameTipView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finishing without upload deletes the recording file and asks the personal home page to
	 * refresh.
	 */
	private void onSaveComplete() {
		File pcmF = new File(userStory.audioFname);
		if (pcmF.exists())
			pcmF.delete();
		NewPersonalHomePageActivity.needRefresh = true;
		finish();
		 UmengReport.onEvent("babyshow_completepage_finish");
		NewPointController.MY_RECORD.addNewCount(1);
	}

	private void hideListView() {
		if (mJoinGameTipView != null && mListView != null) {
			mJoinGameTipView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs on the main thread; msg.arg1 carries a 0–100 percentage for the two progress cases.
	 */
	private void handleCurMessage(Message msg) {
		switch (msg.what) {
		case MSG_Encoding: {
			setSavingDialog(msg.arg1);
		}
			break;
		case MSG_EncodeErr: {
			dismissSavingDialog();
			showToast("保存失败啦~");
		}
			break;
		case MSG_EncodeSuccess: {
			dismissSavingDialog();
            // After a failed upload, the fallback local save in UploadListener.onError ends here
            // too, and the page must stay open to show the failure.
            if(isJumpBack)  // 已经因为失败跳回
                return;
			NewPersonalHomePageActivity.changeFlg = true;
			Intent intent = new Intent(this, NewPersonalHomePageActivity.class);
            intent.putExtra("tab", 1);
			startActivity(intent);
	        CloseActEvent closeActEvent = new CloseActEvent();
        	closeActEvent.setFlag(1);
	        EventBus.getDefault().post(closeActEvent);
			finish();
			UmengReport.onEvent("44048");
		}
			break;
		case MSG_Uploading: {
			setUploadingDialog(msg.arg1);
		}
			break;
		case MSG_UploadSuccess: {
			dismissUploadingDialog();
			// When opened from the personal home page, that page is flagged for refresh and only
			// this page closes.
			if (from == Personal_HomePage_Activity) {
				NewPersonalHomePageActivity.needRefresh = true;
				finish();
			} else {
				// The navigation runs only once the login token check runs the Runnable: recording
				// file deleted, home page opened with CLEAR_TOP on tab 0, and a CloseActEvent with
				// flag 1 posted.
				BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
					@Override
					public void run() {
						String audioFname = userStory.audioFname;
						File pcmF = new File(audioFname);
						if (pcmF.exists()) {
							pcmF.delete();
						}
						finish();
						NewPersonalHomePageActivity.changeFlg = true;
						Intent intent = new Intent(UserStorySaveSuccessActivity.this, NewPersonalHomePageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("tab", 0);
                        intent.putExtra("status", 1);
						CloseActEvent closeActEvent = new CloseActEvent();
						closeActEvent.setFlag(1);
						EventBus.getDefault().post(closeActEvent);
						startActivity(intent);
					}
				});
			}
		}
			break;
		case MSG_UploadErr: {
			dismissUploadingDialog();
			showToast("上传失败");
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses cached running games first and asks the server only when the cache is empty and the
	 * network is up; the list stays hidden until games exist.
	 */
	private void requestGaming() {
		localRequest();	//简单的本地缓存

		Log.e("sjl", "本地没活动时:" + gameList.size());

		if (gameList.size() > 0) {
			showListView();
			gameListAdapter.notifyDataSetChanged();
		} else {
			hideListView();
			if (NetUtils.isNetConnected()) {
				serverRequest();
			}
		}
	}

	/**
	 * Rebuilds gameList from the database and preselects the first game.
	 */
	private void localRequest() {
		gameList.clear();
		ArrayList<Game> listData = new ArrayList<Game>();
		listData = GameSql.getInstance().findGameing();

		if (listData != null && listData.size() > 0) {
			gameList.addAll(listData);
			gameList.get(0).setSelect(true);
		}
	}

	private void serverRequest() {
		// After a response, running games are read again from GameSql rather than from the
		// response arguments. Errors are ignored, so the list simply stays hidden.
		RequestGameList request = new RequestGameList(0, 10000);
		request.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponseError(int aErrorCode, String aErrorMsg, Object aRespnoseData) {

			}

			@Override
			public void onResponse(Object... aResp) {

				ArrayList<Game> iList = GameSql.getInstance().findGameing();
				if (iList != null && iList.size() > 0)
					if (gameList != null && gameListAdapter != null) {
						showListView();
						gameList.addAll(iList);
						gameList.get(0).setSelect(true);
						gameListAdapter.notifyDataSetChanged();
					}
			}
		});
		request.execute();
	}

	/**
	 * Returns false when command 514 was last requested less than 30 minutes (1,800,000 ms) ago. A
	 * request 10 minutes ago gives false, while a missing record or a future timestamp gives true.
	 */
	private boolean checkRequestTime() {
		TimeStamp timeStamp = TimeStampSql.getInstance().findByCMDId(514);
		if (timeStamp != null) {
			long interval = System.currentTimeMillis() - timeStamp.requestTime;
			if (interval > 0 && interval < 30 * 60 * 1000)
				return false;
		}
		return true;
	}

	/**
	 * gameid 0 means publish without a game. A game entry first needs a login check and, unless
	 * game.aFill is "0", the contact-details dialog, whose onSuccess calls doUpload.
	 */
	private void upload(final Game game, final int gameid) {
		Log.e("sjl","game:"+game+"---gameid:"+gameid);

		// Game entries need at least 10 seconds; the dialog offers the same call with gameid 0, a
		// plain upload.
		if (gameid != 0 && userStory.seconds < 10) {
			BTAlertDialog dialog;
			dialog = new BTAlertDialog(this);
			dialog.setTitle("录音少于10秒，无法参加比赛。\n但可以上传至“我的企鹅秀”。");
			dialog.setPositiveButton("上传", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					upload(game, 0);
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();
			return;
		} else {

			BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
				@Override
				public void run() {
					if(gameid == 0) {
						doUpload(gameid);
					} else {
						if (game != null && game.aFill.equals("0")) {
							doUpload(gameid);
						} else {
							CompetitionUserDataDialog.JoinGameListener listener = new CompetitionUserDataDialog.JoinGameListener() {
								@Override
								public void onSuccess() {
									doUpload(gameid);
								}
							};
							BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
							// Missing name, phone or address opens the form dialog; otherwise a
							// dialog for existing details is shown.
							if (TextUtils.isEmpty(userInfo.userRealName) || TextUtils.isEmpty(userInfo.strTel) || TextUtils.isEmpty(userInfo.userAddress)) {
								CompetitionUserDataDialog dialog = new CompetitionUserDataDialog(UserStorySaveSuccessActivity.this, listener);
								dialog.show();
							} else {
								CompetitionHasUserDataDialog dialog = new CompetitionHasUserDataDialog(UserStorySaveSuccessActivity.this, listener);
								dialog.show();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Encodes and then uploads the story; the upload itself starts in onEncodeEnd.
	 */
	private void doUpload(int gameid) {
		// A story that already has a non-local share type is not sent twice.
		if (userStory.isShareTypeNotLocal()) {
			showToast("该故事已经上传");
			return;
		}
		showUploadingDialog();

		// -999 tells onEncodeEnd this encode is for upload and not for a local save.
		userStory.shareType = -999;
		userStory.gameid = gameid;
		userStory.name = babyshow_edit.getText().toString();
		PcmToMp3Limiter.getInstance().setPcmToMp3TaskListener(this);
		PcmToMp3Limiter.getInstance().submit(new PcmToMp3Task(userStory, userStory.bgID));
		// Reports the length in bands. Example: 75 s is under 120, giving "1m-2m"; 300 s or more
		// keeps "0".
		long duration = userStory.seconds;
		String perfect = "0";
		// 统计
		if (duration < 30) {
			perfect = "0-30s";
		} else if (duration < 60) {
			perfect = "30s-1m";
		} else if (duration < 120) {
			perfect = "1m-2m";
		} else if (duration < 180) {
			perfect = "2m-3m";
		} else if (duration < 240) {
			perfect = "3m-4m";
		} else if (duration < 300) {
			perfect = "4m-5m";
		}
		UmengReport.onEvent("44120", perfect);
		UmengReport.onEventWithNumber("44120", duration);
	}

    /**
     * The dialog is built once and reused; each show resets max to 100 and progress to 0.
     */
    private void showUploadingDialog() {
		if (uploadingDialog == null) {
			uploadingDialog = new ProgressBarDialog(this,R.style.dialog);
			uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			uploadingDialog.setIndeterminate(false);
			uploadingDialog.setMessage("正在上传...");
			uploadingDialog.setCancelable(false);
			uploadingDialog.setCanceledOnTouchOutside(false);
			uploadingDialog.setCancelBtnVisible(true);
			uploadingDialog.setSecondaryProgress(0);
			// Cancelling stops the running UploadAndInGameTask. If it is already reading the
			// response code, the server may have received the story, so further uploads are
			// blocked; otherwise the stored record goes back to local.
			uploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AbsUploadInFormTask task = UploadManager.getInstance().getTaskByKey(userStory.localId);
					if(task != null && task instanceof UploadAndInGameTask) {
						task.cancelRequest();
						if(task.isGettingResponseCode()) {
							canUpload = false;
						} else {
							canUpload = true;
							UserStory s = UserStorySql.getInstance().findByLocalId(userStory.localId);
							// Share types 1 and 0 are left alone; any other value is reset to -1
							// with id and gameid -1, and the home page is flagged to reload.
							if(s != null && s.shareType != 1 && s.shareType != 0)	{
								s.id = -1;
								s.gameid = -1;
								s.shareType = -1;
								UserStorySql.getInstance().update(s);
								NewPersonalHomePageActivity.changeFlg = true;
							}
						}
					}
				}
			});
		}
		uploadingDialog.setMax(100);
		uploadingDialog.show();
		uploadingDialog.setProgress(0);
	}

	private void dismissUploadingDialog() {
		if (uploadingDialog != null && uploadingDialog.isShowing())
			uploadingDialog.dismiss();
	}

	private void setUploadingDialog(int value) {
		if (uploadingDialog != null && uploadingDialog.isShowing())
			uploadingDialog.setProgress(value);
	}

	@Override
	public void onEncodeStart(PcmToMp3Task task) {
		Log.e("UserStory", "onEncodeStart");
        lastRefreshTime = 0;
	}

	@Override
	public void onEncode(long curSize, long totalSize) {
		Log.e("UserStory", "onEncode");
        // Sends a progress message at most every 300 ms, and removeMessages drops a pending older
        // one.
        long now = System.currentTimeMillis();
        if(now - lastRefreshTime > Refresh_Interval) {
            lastRefreshTime = now;
            mHandler.removeMessages(MSG_Encoding);
            // Percentage of bytes encoded; 512 of 2048 gives 25.
            mHandler.obtainMessage(MSG_Encoding, (int) (curSize * 100.0F / totalSize), 0).sendToTarget();
        }
	}

	@Override
	public void onEncodeEnd(PcmToMp3Task task) {
		Log.e("UserStory", "onEncodeEnd:" + task.getUserStory().shareType);
		// Only a story marked -1 by saveUserStory counts as a finished local save; anything else
		// goes on to the Weiyun upload with a listener holding the task's story.
		if (task.getUserStory().shareType == -1)
			mHandler.sendEmptyMessage(MSG_EncodeSuccess);
		else
			WeiyunController.getInstance().doUpload(userStory, new UploadListener(task.getUserStory()));

	}

	@Override
	public void onEncodeErr(PcmToMp3Task task) {
		Log.e("UserStory", "onEncodeErr");
		mHandler.sendEmptyMessage(MSG_EncodeErr);
	}

	@Override
	public String  getPageName() {
		return "录音保存成功页";
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}
	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Saves locally and reports the length in the same bands as doUpload.
	 */
	private void localSave() {
		if(userStory != null) {
			saveUserStory();
			long duration = userStory.seconds;
			String perfect = "0";
			// 统计
			if (duration < 30) {
				perfect = "0-30s";
			} else if (duration < 60) {
				perfect = "30s-1m";
			} else if (duration < 120) {
				perfect = "1m-2m";
			} else if (duration < 180) {
				perfect = "2m-3m";
			} else if (duration < 240) {
				perfect = "3m-4m";
			} else if (duration < 300) {
				perfect = "4m-5m";
			}
			UmengReport.onEvent("44120", perfect);
			UmengReport.onEventWithNumber("44120", duration);
		}
	}
	/**
	 * Marks the story as a local save (-1), writes it to the database, then encodes it with the
	 * saving dialog shown.
	 */
	private void saveUserStory() {
		userStory.name = babyshow_edit.getText().toString();
		userStory.shareType = -1;
		// localId -1 means the story has no row yet; insert returns the new id, which later
		// lookups such as the cancel handler depend on.
		if(userStory.localId == -1)
			userStory.localId = UserStorySql.getInstance().insert(userStory);
		else
			UserStorySql.getInstance().update(userStory);
		PcmToMp3Limiter.getInstance().setPcmToMp3TaskListener(this);
		PcmToMp3Limiter.getInstance().submit(new PcmToMp3Task(userStory, userStory.bgID));
		showSavingDialog();
	}

	/**
	 * Same reuse pattern as the upload dialog, but with no cancel button, so a save runs until the
	 * encoder reports back.
	 */
	private void showSavingDialog() {
		if(savingDialog == null) {
			savingDialog = new ProgressBarDialog(this, R.style.dialog);
			savingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			savingDialog.setIndeterminate(false);
			savingDialog.setMessage("正在保存...");
			savingDialog.setCancelable(false);
			savingDialog.setCanceledOnTouchOutside(false);
			savingDialog.setSecondaryProgress(0);
		}
		savingDialog.setMax(100);
		savingDialog.show();
		savingDialog.setProgress(0);
	}

	protected void setSavingDialog(int value) {
		if(savingDialog != null && savingDialog.isShowing())
			savingDialog.setProgress(value);
	}

	private void dismissSavingDialog() {
		if(savingDialog != null && savingDialog.isShowing())
			savingDialog.dismiss();
	}

	//过滤特殊字符，只保留英文、汉字和数字
	public static String stringFilter(String str)throws PatternSyntaxException{
		// Keeps ASCII letters, digits and CJK ideographs U+4E00–U+9FA5, then trims. "ab c!1"
		// becomes "abc1".
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		String strs =  m.replaceAll("").trim();

		return strs;

	}

	private void setEditTextInhibitInputSpeChat(EditText et_names) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				 // Only a source that is exactly one space is dropped with a hint; returning null
				 // keeps any other input unchanged.
				 if (source.equals(" ")) {
					showToast("请输入正确内容");
				    return "";
				}
				return null;
			}
		};
		et_names.setFilters(new InputFilter[]{filter});
	}
	class FlagAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Inflates a fresh view for every position and ignores the recycled one.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_babyshow_flag, null);

			return v;
		}
	}
	/**
	 * Holds the story being uploaded, so the success message can depend on whether it entered a
	 * game.
	 */
	private class UploadListener implements AbsUploadBaseTask.OnResultListener {

		private UserStory userStory;

		public UploadListener(UserStory s) {
			this.userStory = s;
		}

		@Override
		public void onSucess(JSONObject aResp) {
			canUpload = true;
			String msg = "您已经成功参加比赛！感谢您的参与！";
			// gameid 0 is a plain upload and gets its own message and report event.
			if(userStory.gameid == 0) {
				msg = "您已上传成功！";
				UmengReport.onEvent("44052");
			} else {
				UmengReport.onEvent("44051");
			}
			showToast(msg);
			mHandler.removeMessages(MSG_UploadSuccess);
			mHandler.sendEmptyMessage(MSG_UploadSuccess);
		}

		@Override
		public void onProcess(long aCurPosition, long aTotal) {
			// Values past the total are skipped so the percentage never goes over 100.
			if (aCurPosition <= aTotal) {
				mHandler.removeMessages(MSG_Uploading);
				mHandler.obtainMessage(MSG_Uploading, (int) (aCurPosition * 100.0F / aTotal), 0).sendToTarget();
			}
		}

		@Override
		public void onError(final String aErrorMsg, Throwable aEX) {
			Log.e("sjl", "错误信息：" + aErrorMsg + "---" + aEX);
			canUpload = true;
			mHandler.removeMessages(MSG_UploadErr);
			mHandler.sendEmptyMessage(MSG_UploadErr);
            // Set before the fallback save so the resulting MSG_EncodeSuccess does not leave the
            // page.
            isJumpBack = true;
			ThreadManager.getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(aErrorMsg);
                    // Runs on the main thread because localSave touches the EditText and shows the
                    // saving dialog.
                    localSave();
				}
			});
		}
	}
    /**
     * Set only by UploadListener.onError; handleCurMessage checks it after a local save finishes
     * encoding.
     */
    private boolean isJumpBack = false;
}
