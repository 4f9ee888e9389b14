/*
 * Runs a Cocos2d-x scene for interactive story playback, with Android controls layered on top for
 * audio play and pause, backdrop choice and leaving the screen. onCreate loads the native library
 * when needed, adds asset search paths, attaches PlayUiListener to StoryPlayController so the play
 * button and spinner follow the audio client, and starts a cloud overlay in its closed state.
 * initPreData builds the action list and the current scene before calling nativeInitCCData, and
 * broadcasts about added or deleted resources later change that data on the UI thread. Every close
 * path records closeType and asks the renderer to end the director; finishMiaoMiaoActivity then
 * posts to FinishEventHandler, which saves the backdrop id and finishes, possibly opening
 * PlayAudioStoryActivity.
 */
package com.pf.babytingrapidly.miaomiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.sql.SResourceSql;
import com.pf.babytingrapidly.miaomiao.data.CCMMActionData;
import com.pf.babytingrapidly.miaomiao.data.CCMMSceneData;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.SISResourceListActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController.ListenerForUI;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class MiaoMiaoActivity extends Cocos2dxActivity
		implements MiaoMiaoLoadingView.MiaoMiaoLoadingViewListener, OnClickListener {
	
	/**
	 * Page name passed to UmengReport.onPageStart in onResume.
	 */
	public static final String PAGE_NAME = "互动播放";
	
	public static final String TAG_CC = "cocos2d-x debug info";
	
	/**
	 * Built-in scenes use negative ids, while downloaded resources are treated as positive ids:
	 * the adapter loads a remote icon only for mID > 0, and onSResourceDeleted only checks
	 * backdrops with ids above 0.
	 */
	public static final long SceneID_caodi = -10001l;
	public static final long SceneID_haitan = -10002l;
	public static final long SceneID_yuzhou = -10003l;

	/**
	 * Values for closeType, read by FinishEventHandler to choose between plain finish and
	 * switching to PlayAudioStoryActivity.
	 */
	private static final int CloseType_back = 0;
	private static final int CloseType_toNormal = 1;
	
	/**
	 * Message codes handled by FinishEventHandler.
	 */
	private static final int MSG_OpenCloud = 1;
	private static final int MSG_FinishMiaoMiaoActivity = 2;
	private static final int MSG_HideBackdropsWindow = 3;

	
	private BroadcastReceiver mReceiver;
	
	/**
	 * Four built-in actions with ids -1 to -4, then downloaded type-2 actions; onSResourceAdded
	 * appends newly downloaded ones.
	 */
	private ArrayList<CCMMActionData> mActions = new ArrayList<>();
	/**
	 * Scene used by the engine; changeBackdrop replaces it before the cloud gather that leads to a
	 * scene change.
	 */
	private CCMMSceneData mCCMMSceneData = null;
	/**
	 * Last downloaded action, exposed through getCurAddCCMMActionData just before
	 * nativeAddDownLoadAction is called.
	 */
	private CCMMActionData mCurAddCCMMActionData = null;
	private String mCCSDPath = "";
	
	private MiaoMiaoLoadingView mmLoading = null;
	
	/**
	 * openCloudExcute disperses the clouds only while this is true; within this class it is only
	 * reset to false in onCreate.
	 */
	public boolean isCCReady = false;
	public CheckBox startOrPauseBtn = null;
	
	private View previousBtn = null;
	private View nextBtn = null;
	private ImageView loadingView = null;
	
	private Animation loadingAnimation = null;
	
	private HorizontalListView mBackdrops = null;
	private BackdropAdapter mBackdropAdapter = null;
	
	/**
	 * Shared by BackdropAdapter and getSelectBackdrop; the three default backdrops always come
	 * first, downloaded ones after.
	 */
	private ArrayList<SResource> mBackdropList = new ArrayList<>();
	
	/**
	 * Id of the selected backdrop; -1 until initPreData reads the saved value, and saved back to
	 * preferences on finish.
	 */
	private long mCurBackdrop = -1;
	
	private View mNewPoint = null;
	
	private Dialog mBackdropsDialog = null;
	
	private PlayUiListener mListener = new PlayUiListener();
	
	/**
	 * Defaults to a plain back exit, so a finish with no button press behaves like the back key.
	 */
	private int closeType = CloseType_back;
	
	private FinishEventHandler finishHandler = new FinishEventHandler();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The native library is loaded from the helper's path only when the default mode flag is
    	// not set, and before any native method below is called.
    	if(!MiaoMiaoResHelper.getInstance().getMMDefaultModeLoadedFlg()) {
    		System.load(MiaoMiaoResHelper.getInstance().getLibcocos2dcppSoPath());
    	}
    	isCCReady = false;
    	// The renderer is created and linked to this activity before super.onCreate; the close
    	// buttons, onPause and onCloudGathered all go through it.
    	mCocos2dxRenderer = new Cocos2dxRenderer();
    	mCocos2dxRenderer.setMiaoMiaoActivity(this);
    	
        super.onCreate(savedInstanceState);
        mCCSDPath = FileUtils.getDeviceStorage().getActionDir() + File.separator;
        nativeAddSearchPath(mCCSDPath); // 先添加下载文件路径
        if(!MiaoMiaoResHelper.getInstance().getMMDefaultModeLoadedFlg()) {
        	nativeAddSearchPath(MiaoMiaoResHelper.getInstance().getMMResPath()); // 再添加默认文件路径
        }
        // Added here and removed on every close path, so playback callbacks stop touching the UI
        // once shutdown starts.
        StoryPlayController.getInstance().addListener(mListener);
        
        View tool = getLayoutInflater()
        		.inflate(R.layout.playmiaomiao_frame_gl, null);
        // The control layout is added over the GL view, filling the whole window.
        addContentView(tool, 
        		new FrameLayout.LayoutParams(
        				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        mmLoading = (MiaoMiaoLoadingView) tool.findViewById(R.id.mm_loading);
        mmLoading.setMiaoMiaoLoadingViewListener(this);
        // Clouds start closed; the MSG_OpenCloud sent at the end of onCreate can only open them
        // once isCCReady is true.
        showLuaLoadingView(1);
        
        startOrPauseBtn = (CheckBox)tool.findViewById(R.id.btn_play_pause);
        loadingView = (ImageView) tool.findViewById(R.id.play_loading);
        // Tapping the spinner cancels the wait: it hides the spinner and pauses the client.
        loadingView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideLoading();
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if(iClient != null) {
					iClient.pause();
				}
			}
		});
        previousBtn = tool.findViewById(R.id.btn_pre);
        nextBtn = tool.findViewById(R.id.btn_next);
        
        startOrPauseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if(iClient != null) {
					
					// The CheckBox has already toggled when this runs, so checked means the user
					// wants playback.
					if(startOrPauseBtn.isChecked()) {
						if(StoryPlayController.getInstance().isPrepare()) { // 在做暂停恢复
							if(iClient.isLoading()) {
								showLoading();
							} else if(!iClient.isPlaying()) {
								iClient.start();
								setPlayBtnState(false);
							}
						} else { // 未开始播放，直接播放当前条目
							iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
						}
						
						// Both branches fall through to this check, so after a fresh play() the
						// spinner shows if the client is still loading, or start() is called if it
						// is not yet playing.
						if(iClient.isLoading()) {
							showLoading();
						} else if(!iClient.isPlaying()) {
							iClient.start();
							setPlayBtnState(false);
						}
					} else {
						iClient.pause();
					}
				}
			}
		});
        
        previousBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if(iClient != null) {
					StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
					// Nothing happens on an empty list or when setToPre yields no item.
					if(!iListLogic.isEmpty()) {
						PlayItem iPre = iListLogic.setToPre();
						if(iPre != null) {
							iClient.play(iPre, true, true);
						}
					}
				}
			}
		});
        
        nextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioClient iClient = StoryPlayController.getInstance().getClient();
				if(iClient != null) {
					StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
					// Same as the previous button, but moves forward with setToNext.
					if(!iListLogic.isEmpty()) {
						PlayItem iPre = iListLogic.setToNext();
						if(iPre != null) {
							iClient.play(iPre, true, true);
						}
					}
				}
			}
		});
        
        Button c_ToNormalMode = (Button)tool.findViewById(R.id.c_ToNormalMode);
        c_ToNormalMode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ClickCtlUtil throttles rapid repeat taps.
				if(!ClickCtlUtil.getInstance().canClick()) {
					return;
				}
				
				// Once director end has been requested, further close requests are ignored, so
				// closeType cannot be overwritten mid-shutdown.
				if(mCocos2dxRenderer.getCCDirectorEndFlg()) {
					return;
				}
				
				StoryPlayController.getInstance().removeListener(mListener);
				closeType = CloseType_toNormal;
				// This only starts shutdown; finishing happens when finishMiaoMiaoActivity posts
				// MSG_FinishMiaoMiaoActivity, which reads the closeType set here.
				mCocos2dxRenderer.ccDirectorEnd();
			}
		});
        
        View btn_back = tool.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCocos2dxRenderer.getCCDirectorEndFlg()) {
					return;
				}
				
				StoryPlayController.getInstance().removeListener(mListener);
				closeType = CloseType_back;
				mCocos2dxRenderer.ccDirectorEnd();
			}
		});
        
        tool.findViewById(R.id.btn_backdrop).setOnClickListener(this);
        tool.findViewById(R.id.btn_set).setOnClickListener(this);
        
        mNewPoint = tool.findViewById(R.id.mm_new_point);
        
        // The new-content dot is shown when the database reports any new resources.
        if(SResourceSql.getInstance().getNewSize() > 0) {
        	mNewPoint.setVisibility(View.VISIBLE);
        } else {
        	mNewPoint.setVisibility(View.GONE);
        }
        
        // Syncs the button and spinner with whatever the shared audio client is already doing.
        resetUiPlayState();
        
        // First attempt to open the clouds; it does nothing until isCCReady is true.
        finishHandler.sendEmptyMessage(MSG_OpenCloud);
        
        initReceiver();
    }
    
    /**
     * Only senders holding the custom MIAOMIAO permission reach this receiver; onDestroy
     * unregisters it.
     */
    private void initReceiver() {
    	mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent != null) {
					doWhenReceiveMsg(intent.getAction(), intent.getExtras());
				}
			}
		};
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("action_sresource_added");
		iFilter.addAction("action_sresource_deleted");
		registerReceiver(mReceiver, iFilter, "com.pf.babytingrapidly.permission.MIAOMIAO", null);
    }
    
    /**
     * Work hops to the UI thread because it changes views, mActions and the selected backdrop. An
     * added message whose params_data is missing or 0 is ignored; a deleted message without
     * params_type counts as type 1.
     */
    private void doWhenReceiveMsg(final String iAction, final Bundle iBundle) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(iAction != null && iAction.equals("action_sresource_added")) {
					if(iBundle != null) {
						long id = iBundle.getLong("params_data", 0);
						if(id > 0) {
							onSResourceAdded(SResourceSql.getInstance().findByID(id));
						}
					}
				} else if(iAction != null && iAction.equals("action_sresource_deleted")) {
					if(iBundle != null) {
						onSResourceDeleted(iBundle.getInt("params_type", 1));
					}
				}
			}
		});
	}

    @Override
	public void onResume() {
		UmengReport.onEventBegin("44112");
		UmengReport.onPageStart(PAGE_NAME);
		UmengReport.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		UmengReport.onEventEnd("44112");
		super.onStop();
	}

	/**
	 * The animation is loaded once and restarted only when the spinner is not already visible, so
	 * repeated onLoading calls do not restart the rotation.
	 */
	private void showLoading() {
    	startOrPauseBtn.setVisibility(View.INVISIBLE);
    	if(loadingAnimation == null) {
    		loadingAnimation = AnimationUtils.loadAnimation(MiaoMiaoActivity.this, R.anim.rotate_anim);
    	}
    	if(loadingView.getVisibility() != View.VISIBLE) {
    		loadingView.clearAnimation();
    		loadingView.setVisibility(View.VISIBLE);
    		loadingView.startAnimation(loadingAnimation);
    	}
	}
	
	private void hideLoading() {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		startOrPauseBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * No client or no current item resets everything; a playing client sets the button checked and
	 * shows the spinner only while loading; a stopped client shows the unchecked button.
	 */
	public void resetUiPlayState() {
		AudioClient iClient = StoryPlayController.getInstance().getClient();
		if(iClient == null || iClient.getCurItem() == null) { // 如果播放器不存在，则按钮和loading都置于初始状态
			hideLoading();
			setPlayBtnState(false);
			return;
		}
		// 播放器存在
		if(iClient.isPlaying()) {
			if(iClient.isLoading()) {
				showLoading();
			} else {
				hideLoading();
			}
			setPlayBtnState(true);
		} else {
			hideLoading();
			setPlayBtnState(false);
		}
	}
	
	private void setPlayBtnState(boolean checked) {
		startOrPauseBtn.setChecked(checked);
	}
	
    /**
     * Rebuilds the four built-in actions with fixed rectangles, then appends every downloaded
     * type-2 action that parses.
     */
    public void initPreData() {
    	mActions.clear();
    	
    	CCMMActionData act = new CCMMActionData();
		act.id = -1;
		act.x = 171;
		act.y = 230;
		act.w = 103;
		act.h = 100;
		act.animFile = "fly.ExportJson";
		act.animName = "fly";
		act.animIndex = 0;
		
		mActions.add(act);
		
		act = new CCMMActionData();
		act.id = -2;
		act.x = 127;
		act.y = 350;
		act.w = 227;
		act.h = 168;
		act.animFile = "ej.ExportJson";
		act.animName = "ej";
		act.animIndex = 0;
		
		mActions.add(act);
		
		act = new CCMMActionData();
		act.id = -3;
		act.x = 172;
		act.y = 473;
		act.w = 126;
		act.h = 97;
		act.animFile = "ct.ExportJson";
		act.animName = "ct";
		act.animIndex = 0;
		
		mActions.add(act);
		
		act = new CCMMActionData();
		act.id = -4;
		act.x = 192;
		act.y = 650;
		act.w = 97;
		act.h = 46;
		act.animFile = "tita.ExportJson";
		act.animName = "tita";
		act.animIndex = 0;
		
		mActions.add(act);
		
		ArrayList<SResource> iList = SResourceSql.getInstance().findDownloadedByResType(2);
		if(iList != null) {
			for(SResource s : iList) {
				CCMMActionData d = s.getCCMMActionData();
				if(d != null) {
					mActions.add(d);
				}
			}
		}
		
		// The saved id defaults to the grassland scene. If it is not in the backdrop list, for
		// example after its download was removed, the cached or default scene is used and the id
		// is reset to grassland.
		mCurBackdrop = SharedPreferencesUtil.getLong("key_saved_backdrop_id", SceneID_caodi);
		SResource sResource = getSelectBackdrop();
		if(sResource != null) {
			mCCMMSceneData = sResource.getCCMMSceneData();
		} else {
			mCCMMSceneData = (CCMMSceneData) getCCMMSceneData();
			mCurBackdrop = SceneID_caodi;
		}
		
		// Called last, once mActions and mCCMMSceneData are both ready.
		nativeInitCCData();
    }
    
    public ArrayList<CCMMActionData> getActions() {
    	return mActions;
    }
    
    private native void nativeInitCCData();
    
    /**
     * Lazily creates the grassland scene from caodi.json when no scene is set; it is returned as
     * Object.
     */
    public Object getCCMMSceneData() {
		if(mCCMMSceneData == null) {
			mCCMMSceneData = new CCMMSceneData();
			mCCMMSceneData.id = SceneID_caodi;
			mCCMMSceneData.sceneFile = "caodi.json";
		}
		return mCCMMSceneData;
	}
    
    public Object getCurAddCCMMActionData() {
    	return mCurAddCCMMActionData;
    }
    
    public void openCloud() {
    	// The open is deferred 50 ms through the handler instead of running at once.
    	finishHandler.sendEmptyMessageDelayed(MSG_OpenCloud, 50);
    }
    
    public void openCloudExcute() {
    	// The dispersal runs at most once per close: it returns early if the overlay is already
    	// hidden.
    	if(mmLoading != null && isCCReady) { // CC环境准备完毕且云层仍在显示时，开始云散动画
    		if(mmLoading.getVisibility() != View.VISIBLE) {
    			return;
    		}
        	showLuaLoadingView(3);
    	}
    }
    
    /**
     * act 1 shows the clouds already closed, 2 plays the closing animation and 3 the opening one;
     * other values do nothing.
     */
    public void showLuaLoadingView(int act) {
    	switch (act) {
		case 1: // 从云合状态开始显示
			mmLoading.startWithGather();
			break;
		case 2: // 云合动画
			mmLoading.startGatherAnimation();
			break;
		case 3: // 云散动画
			mmLoading.startDisperseAnimation();
			break;
		default:
			break;
		}
    }
    
    @Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// MiaoMiaoActivity should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void onCloudGathered(final int act) {
		// changeBackdrop sets loadingAction to 1 before gathering, and only act 1 triggers the
		// scene switch.
		if(act == 1) { // 云合拢后切换场景
			mCocos2dxRenderer.changeScene();
		}
	}
	
	@Override
	public void onCloudDispersed() {
		
	}
	
	public void finishMiaoMiaoActivity() {
		// Posting to the handler, which was created with the activity, runs the finish work on the
		// main thread whatever thread calls this.
		finishHandler.sendEmptyMessage(MSG_FinishMiaoMiaoActivity);
	}
	
	/**
	 * The dialog is built once and reused; its backdrop list is reloaded from the database on
	 * every show.
	 */
	private void showBackdropsWindow() {
		if(mBackdropsDialog == null) {
			mBackdropsDialog = new Dialog(this,R.style.btn_dialog);
			mBackdropsDialog.setCancelable(true);
			mBackdropsDialog.setCanceledOnTouchOutside(true);
			Window iWindow = mBackdropsDialog.getWindow();
			if(iWindow != null) {
				iWindow.setWindowAnimations(R.style.dialogBootom2UpAnimation);
			}
			mBackdropsDialog.setContentView(R.layout.backdrops_layout);
			if(iWindow != null) {
				WindowManager.LayoutParams lp = iWindow.getAttributes();
				iWindow.setGravity(Gravity.TOP);
				lp.width = LayoutParams.MATCH_PARENT;
				// The strip is 62 scaled units tall and anchored at the top with a y offset.
				// Example: heightPixels 1920, scale 3 and render height 1800 give statusTitle 120,
				// so y = 1920 - 120 - 378 = 1422.
				lp.height = (int) (ScreenUtil.getScale() * 62);
				
				int statusTitle = (int) (ScreenUtil.getScale() * 26);
				// The render-height offset is used only when it lies strictly between 0 and the
				// screen height; otherwise the content view's top is used, or 26 scaled units if
				// that is not positive.
				if(!(mCocos2dxRenderer.getScreenHeight() > 0 
						&& 
						mCocos2dxRenderer.getScreenHeight() < ScreenUtil.getHeightPixels()
						)) { // 渲染高度不可用时，取内容区域的顶部偏移
						Window activityWindow = getWindow();
						if(activityWindow != null) {
							View content = activityWindow.findViewById(android.R.id.content);
							if(content != null) {
								if(content.getTop() > 0) {
									statusTitle = content.getTop();
								}
							}
						}
					} else {
						statusTitle = ScreenUtil.getHeightPixels() - mCocos2dxRenderer.getScreenHeight();
				}
				lp.y = (int) (ScreenUtil.getHeightPixels() 
						- statusTitle
						- ScreenUtil.getScale() * 126);
				iWindow.setAttributes(lp);
			}
			
			mBackdrops = (HorizontalListView) mBackdropsDialog.findViewById(R.id.backdrops);
			mBackdropAdapter = new BackdropAdapter(this, mBackdropList);
			mBackdrops.setAdapter(mBackdropAdapter);
			mBackdrops.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SResource iData = (SResource) parent.getItemAtPosition(position);
					// Tapping the backdrop already selected does nothing.
					if(iData != null && iData.mID != mCurBackdrop) {
						CCMMSceneData d = null;
						if(iData != null) {
							d = iData.getCCMMSceneData();
						}
						if(d != null) {
							mCurBackdrop = iData.mID;
							changeBackdrop(d);
							mBackdropAdapter.notifyDataSetChanged();
							// A 300 ms delay lets the new selection mark show before the dialog
							// closes.
							finishHandler.sendEmptyMessageDelayed(MSG_HideBackdropsWindow, 300);
						} else {
							// A backdrop whose scene config cannot be read has its files cleared
							// and is dropped from the list.
							Toast.makeText(MiaoMiaoActivity.this, "数据不合法", Toast.LENGTH_SHORT).show();
							if(iData != null) {
								iData.clearSrcDirectory();
								mBackdropList.remove(iData);
								mBackdropAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
		}
		requestBackdropFromDB();
		mBackdropsDialog.show();
	}
	
	private void hideBackdropsWindow() {
		if(mBackdropsDialog != null) {
			mBackdropsDialog.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		// Exceptions are swallowed so super.onDestroy always runs.
		try {
			if(mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
			MiaoMiaoSoundPlayer.getInstance().release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * For these entries _order holds a drawable id, which the adapter uses as the icon because
	 * their ids are not positive.
	 */
	private ArrayList<SResource> getDefaultBackdrop() {
		ArrayList<SResource> iDefaultList = new ArrayList<>();
		SResource iResource01 = new SResource();
		iResource01.mID = MiaoMiaoActivity.SceneID_caodi;
		iResource01.mTitle = "草地";
		iResource01.mType = 1;
		iResource01._order = R.drawable.miaomiao_icon_grassland;
		iResource01.mConfig = "{\"sceneFile\":\"caodi.json\"}";
		iDefaultList.add(iResource01);
		
		SResource iResource02 = new SResource();
		iResource02.mID = MiaoMiaoActivity.SceneID_haitan;
		iResource02.mTitle = "海滩";
		iResource02.mType = 1;
		iResource02._order = R.drawable.miaomiao_icon_beach;
		iResource02.mConfig = "{\"sceneFile\":\"haitan_bg.json\"}";
		iDefaultList.add(iResource02);
		
		SResource iResource03 = new SResource();
		iResource03.mID = MiaoMiaoActivity.SceneID_yuzhou;
		iResource03.mTitle = "宇宙";
		iResource03.mType = 1;
		iResource03._order = R.drawable.miaomiao_icon_space;
		iResource03.mConfig = "{\"sceneFile\":\"yuzhou_bg.json\"}";
		iDefaultList.add(iResource03);
		
		return iDefaultList;
	}
	
	/**
	 * Defaults go first, then downloaded type-1 resources, and the adapter is told to refresh.
	 */
	private void requestBackdropFromDB() {
		
		mBackdropList.clear();
		ArrayList<SResource> iList = SResourceSql.getInstance().findDownloadedByResType(1);
		mBackdropList.addAll(getDefaultBackdrop());
		if(iList != null && iList.size() > 0) {
			mBackdropList.addAll(iList);
		}
		mBackdropAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fills the list only when it is empty, and returns null when mCurBackdrop matches no entry.
	 */
	public SResource getSelectBackdrop() {
		if(mBackdropList == null) {
			mBackdropList = new ArrayList<SResource>();
		}
		
		if(mBackdropList.size() <= 0) {
			ArrayList<SResource> iList = SResourceSql.getInstance().findDownloadedByResType(1);
			mBackdropList.addAll(getDefaultBackdrop());
			if(iList != null && iList.size() > 0) {
				mBackdropList.addAll(iList);
			}
		}
		for(SResource s : mBackdropList) {
			if(s.mID == mCurBackdrop) {
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Only stores the scene and starts the gather; the actual switch happens in onCloudGathered.
	 */
	private void changeBackdrop(CCMMSceneData d) {
		if(d != null) {
			mCCMMSceneData = d;
			mmLoading.loadingAction = 1;
			showLuaLoadingView(2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backdrop:
			if(mBackdropsDialog != null && mBackdropsDialog.isShowing()) {
				hideBackdropsWindow();
			} else {
				showBackdropsWindow();
			}
			break;

		case R.id.btn_set:
			// Opening the resource list throttles repeat taps, clears the new-content dot and
			// closes the backdrop dialog.
			if(!ClickCtlUtil.getInstance().canClick()) {
				return;
			}
			mNewPoint.setVisibility(View.GONE);
			startActivity(new Intent(MiaoMiaoActivity.this, SISResourceListActivity.class));
			this.overridePendingTransition(R.anim.from_buttom_in, R.anim.alpha_out);
			
			hideBackdropsWindow();
			break;
		}
	}
	
	public native void nativeStopMiaoMiaoAction();
	public native void nativeAddDownLoadAction();
	private native void nativeAddSearchPath(String path);
	public native void nativeCCDirectorEnd();
	public native void nativeChangeScene();
	
	@Override
	public void onPause() {
		super.onPause();
		// The running action is stopped on pause unless the renderer reports that it has finished.
		if(!mCocos2dxRenderer.getCCFinishFlg()) {
			mCocos2dxRenderer.stopMiaoMiaoAction();
		}
		UmengReport.onPause(this);
	}
	
	/**
	 * A type-1 download switches the scene only when its id is already the selected one; a type-2
	 * download is appended to mActions and announced to the engine.
	 */
	private void onSResourceAdded(SResource s) {
		if(s == null) {
			return;
		}
		
		if(1 == s.mType) {
			if(mCurBackdrop == s.mID) { // 直接设置为当前背景
				CCMMSceneData d = null;
				if(s != null) {
					d = s.getCCMMSceneData();
				}
				if(d != null) {
					mCurBackdrop = s.mID;
					changeBackdrop(d);
				}
			}
		} else if(2 == s.mType) { // 下载完成的直接添加为当前动作
			mCurAddCCMMActionData = s.getCCMMActionData();
			if(mCurAddCCMMActionData != null) {
				mActions.add(mCurAddCCMMActionData);
			}
			if(getCurAddCCMMActionData() != null) {
				nativeAddDownLoadAction();
			}
		}
	}
	
	/**
	 * Only backdrop deletions (type 1) matter, and only while a downloaded backdrop (id above 0)
	 * is selected. If its record is gone or its mDownloadType is no longer 2, the scene reverts to
	 * grassland; built-in backdrops are never reset here.
	 */
	private void onSResourceDeleted(int iType) {
		if(iType == 1) {
			if(mCurBackdrop > 0) { // 检查删除的是否是当前背景，且不是默认背景
				SResource iSResource = SResourceSql.getInstance().findByID(mCurBackdrop);
				if(iSResource == null || iSResource.mDownloadType != 2) {
					mCurBackdrop = SceneID_caodi;
					CCMMSceneData d = new CCMMSceneData();
					d.id = SceneID_caodi;
					d.sceneFile = "caodi.json";
					changeBackdrop(d); // 设置为默认背景
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same path as the back button and is always consumed, so the activity
		// only finishes through the handler.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if(mCocos2dxRenderer.getCCDirectorEndFlg()) {
					return true;
				}
				
				StoryPlayController.getInstance().removeListener(mListener);
				closeType = CloseType_back;
				mCocos2dxRenderer.ccDirectorEnd();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	class BackdropAdapter extends AbsListViewAdapter {
		
		/**
		 * The first item gets extra left padding: at scale 2 that is 42 px against 10 px for the
		 * others.
		 */
		private final int FirstPaddingLeft = (int) (ScreenUtil.getScale() * 21);
		private final int PaddingLeft = (int) (ScreenUtil.getScale() * 5);

		public BackdropAdapter(Activity activity, ArrayList<SResource> aDataList) {
			super(activity, aDataList);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent) {
			View iView = mActivity.getLayoutInflater().inflate(R.layout.backdrop_item, null);
			ViewHolder iHolder = new ViewHolder();
			iHolder.mImage = (ImageView) iView.findViewById(R.id.backdrop_icon);
			iHolder.mSelectedTag = iView.findViewById(R.id.selected_tag);
			iView.setTag(iHolder);
			return iView;
		}

		@Override
		public void configValue(int position, View convertView) {
			ViewHolder iHolder = (ViewHolder) convertView.getTag();
			SResource iResource = (SResource) getItem(position);
			
			if(position == 0) {
				convertView.setPadding(FirstPaddingLeft, 0, PaddingLeft, 0);
			} else {
				convertView.setPadding(PaddingLeft, 0, PaddingLeft, 0);
			}
			
			if(iResource != null) {
				// Positive ids are downloaded backdrops with a remote icon; others show the
				// bundled drawable stored in _order.
				if(iResource.mID > 0) {
					ImageLoader.getInstance().displayBackground(iResource.mIconUrl, iHolder.mImage, R.drawable.local_default_story_icon);
				} else {
					iHolder.mImage.setBackgroundResource(iResource._order);
				}
				
				// The selection mark follows mCurBackdrop, so notifyDataSetChanged after a change
				// moves it.
				if(mCurBackdrop == iResource.mID) {
					iHolder.mSelectedTag.setVisibility(View.VISIBLE);
				} else {
					iHolder.mSelectedTag.setVisibility(View.GONE);
				}
			} else {
				iHolder.mSelectedTag.setVisibility(View.GONE);
			}
		}

		class ViewHolder {
			public ImageView mImage;
			public View mSelectedTag;
		}
	}
	
	/**
	 * Mirrors StoryPlayController callbacks on the play button and spinner; time and buffer
	 * updates are ignored.
	 */
	private class PlayUiListener implements ListenerForUI {

		@Override
		public void onStart() {
			hideLoading();
			startOrPauseBtn.setChecked(true);
		}

		@Override
		public void onPause() {
			hideLoading();
			startOrPauseBtn.setChecked(false);
		}

		@Override
		public void onLoading() {
			showLoading();
		}

		@Override
		public void onGetTotalTime(int aTotalTime) {}

		@Override
		public void onBufferUpdata(int aCurTime, int aTotalTime) {}

		@Override
		public void onComplete(boolean isPlayFinish) {}

		@Override
		public void onError(int aStatus) {
			// On error the whole control state is rebuilt from the client.
			resetUiPlayState();
		}

		@Override
		public void onChangeItem(PlayItem aItem) {
			// The button reflects whether the client is playing after the item change.
			AudioClient iClient = StoryPlayController.getInstance().getClient();
			if(iClient != null && iClient.isPlaying()) {
				setPlayBtnState(true);
			} else {
				setPlayBtnState(false);
			}
		}

		@Override
		public void onPlayTime(int aCurTime) {}
	}
	
	/**
	 * Created with the activity, so messages run on the main thread; it handles finishing, delayed
	 * cloud opening and delayed dialog closing.
	 */
	private class FinishEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FinishMiaoMiaoActivity:
				// Both exits save the selected backdrop so initPreData restores it next time; the
				// switch to normal mode also clears the exit-from-miaomiao flag and reports an
				// event first.
				if(closeType == CloseType_back) {
					SharedPreferencesUtil.putLong("key_saved_backdrop_id", mCurBackdrop);
					StoryPlayController.getInstance().removeListener(mListener);
					MiaoMiaoActivity.this.finish();
					MiaoMiaoActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.to_buttom_out);
				} else if(closeType == CloseType_toNormal) {
					SharedPreferencesUtil.putLong("key_saved_backdrop_id", mCurBackdrop);
					SharedPreferencesUtil.putBoolean("key_is_exit_from_miaomiao", false);
					UmengReport.onEvent("44105", "normal");
					StoryPlayController.getInstance().removeListener(mListener);
					MiaoMiaoActivity.this.startActivity(
							new Intent(MiaoMiaoActivity.this, PlayAudioStoryActivity.class));
					MiaoMiaoActivity.this.finish();
					MiaoMiaoActivity.this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
				}
				break;
			case MSG_OpenCloud:
				openCloudExcute();
				break;
			case MSG_HideBackdropsWindow:
				hideBackdropsWindow();
				break;
			}
		}
	}
}
