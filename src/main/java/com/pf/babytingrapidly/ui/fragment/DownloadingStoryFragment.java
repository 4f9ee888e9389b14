/*
 * Lists the stories that are still downloading and lets the user pause, resume, retry or start
 * each one, or start, pause or delete all of them at once. The list is read from StorySql in
 * doInAnimation and copied into the inherited mStoryList in onDoInAnimationFinished. The adapter
 * then drops stories that have finished. The adapter receives download events only between
 * onResume and onPause, and every change to its data re-runs showNoStoryLayout. Deleting
 * everything stops the tasks through StoryDownloadController, then clears the files and the stored
 * local type on a worker thread while a progress dialog is shown.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.DownloadingStoryAdapter;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class DownloadingStoryFragment extends AbsRefreshPlayingFragment implements View.OnClickListener, UmengReport.UmengPage {
	/**
	 * Minimum gap in milliseconds between two accepted taps.
	 */
	private static final long TouchInterval = 500L;
	private KPRefreshListView mListView;
	private View mOperateLayout;

	private final String PAGE_NAME="正在下载"; 
	/**
	 * Time of the last accepted tap, shared by list item taps and the start-all and pause-all
	 * buttons. A tap on any of them therefore blocks the others for TouchInterval.
	 */
	private long lastTouchTime = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_downloadingstory);
		setTitle("正在下载");
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		// mAdapter and mStoryList are inherited. The adapter shows mStoryList, so the list has to
		// be changed in place and not replaced.
		mAdapter = new DownloadingStoryAdapter(getActivity(), mStoryList);
		mOperateLayout = findViewById(R.id.downloadingstory_operate_layout);

		findViewById(R.id.btn_startall).setOnClickListener(this);
		findViewById(R.id.btn_pauseall).setOnClickListener(this);
		findViewById(R.id.btn_deleteall).setOnClickListener(this);
		
		// The buttons stay hidden until showNoStoryLayout finds at least one row.
		mOperateLayout.setVisibility(View.INVISIBLE);

		// disable overscrolling effect
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mListView.setAdapter(mAdapter);
		
		// Each notifyDataSetChanged switches between the empty-state alert and the list with its
		// buttons, based on the adapter's row count.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showNoStoryLayout();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long nowT=System.currentTimeMillis();
				// With lastTouchTime at 1000 ms, a tap at 1300 ms gives 300, which is under 500,
				// so it is ignored. A tap at 1600 ms is accepted and becomes the new reference.
				if (nowT-lastTouchTime<TouchInterval){
					return;
				}
				lastTouchTime=nowT;
				final Story iStory = (Story)parent.getItemAtPosition(position);
				if (iStory != null) {
					// The controller is checked in a fixed order: active task, then paused, then
					// failed, then no task. A story found in an earlier state never reaches the
					// later branches, so an active download is only ever paused here.
					if (StoryDownloadController.getInstance().getDownloadTask(iStory) != null) {
						StoryDownloadController.getInstance().pauseTask(iStory);
					} else if (StoryDownloadController.getInstance().getPausedTask(iStory) != null) {
						if (SettingController.getInstance().canNowDownload()) {
							StoryDownloadController.getInstance().restartPauseTask(iStory);
						} else {
							showOnlyDownloadInWifiDialog();
						}
					} else if (StoryDownloadController.getInstance().getFailedTask(iStory) != null) {
						if (SettingController.getInstance().canNowDownload()) {
							StoryDownloadController.getInstance().restartFailTask(iStory);
						} else {
							showOnlyDownloadInWifiDialog();
						}
					} else {
						if (SettingController.getInstance().canNowDownload()) {
							NetUtils.NetType iNetType=NetUtils.getNetType();
							boolean allow3GDownload = SharedPreferencesUtil.getBoolean("key_3g", false);
							// The mobile-data warning appears only when the "key_3g" preference is
							// off, the notice has not been dismissed, and the network is 2G, 3G or
							// 4G. On any other network type the download starts at once.
							if (!allow3GDownload&&!SettingController.getInstance().isIgnorNetTypeNotice()&& 
									(iNetType==NetUtils.NetType.NET_2G||
									iNetType==NetUtils.NetType.NET_3G||
									iNetType==NetUtils.NetType.NET_4G)) {
								BTAlertDialog dialog = new BTAlertDialog(getActivity());
								dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
								dialog.setPositiveButton("继续", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										StoryDownloadController.getInstance().downloadStory(iStory);
										// Accepting the dialog once suppresses the warning for
										// later downloads through isIgnorNetTypeNotice.
										SettingController.getInstance().ignorNetTypeNotice();
									}
								});
								dialog.setNegativeButton("取消", null);
								dialog.show();
							} else {
								StoryDownloadController.getInstance().downloadStory(iStory);
							}
						} else {
							showOnlyDownloadInWifiDialog();
						}
					}
					// Runs in every branch for a non-null story, even when a dialog is still open,
					// so each row redraws its current task state.
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public Object[] doInAnimation(Bundle params) {
		ArrayList<Story> iList = StorySql.getInstance().findDownloadingStoryList();
		return new Object[]{iList};
	}
	
	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if (result != null) {
			// result[0] is the list built in doInAnimation. A null list just leaves mStoryList
			// empty.
			ArrayList<Story> iList = (ArrayList<Story>) result[0];
			if (mAdapter != null) {
				mStoryList.clear();
				if (iList != null) {
					mStoryList.addAll(iList);
				}
				// The adapter removes stories that are already downloaded from mStoryList, before
				// the refresh redraws the rows.
				if (mAdapter instanceof DownloadingStoryAdapter) {
					((DownloadingStoryAdapter)mAdapter).removeFinishedStory(mStoryList);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cast requires mAdapter to be the DownloadingStoryAdapter made in onCreate. onPause
		// removes this same listener, so the controller keeps no reference to a paused fragment.
		StoryDownloadController.getInstance().addDownloadListener((DownloadingStoryAdapter)mAdapter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StoryDownloadController.getInstance().removeDownloadListener((DownloadingStoryAdapter)mAdapter);
	}
	
	public void showNoStoryLayout() {
		if (mAdapter.getCount() == 0) {
			showAlertView("没有正在下载的故事哦~\n快去下载好听的故事吧！", R.drawable.alert_empty);
			mListView.setVisibility(View.INVISIBLE);
			mOperateLayout.setVisibility(View.INVISIBLE);
		} else {
			hideAlertView();
			mListView.setVisibility(View.VISIBLE);
			mOperateLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id_ = v.getId();
		if (id_ == R.id.btn_startall) {
			long nowT=System.currentTimeMillis();
			if (nowT-lastTouchTime<TouchInterval){
				return;
			}
			lastTouchTime=nowT;
			
			if (SettingController.getInstance().canNowDownload()) {
				StoryDownloadController.getInstance().startAll();
				mAdapter.notifyDataSetChanged();
			} else {
				showOnlyDownloadInWifiDialog();
			}
			
		} else if (id_ == R.id.btn_pauseall) {
			long nowT=System.currentTimeMillis();
			if (nowT-lastTouchTime<TouchInterval){
				return;
			}
			lastTouchTime=nowT;
			StoryDownloadController.getInstance().pauseAll();
			mAdapter.notifyDataSetChanged();
			
		} else if (id_ == R.id.btn_deleteall) {
			// Delete-all asks for confirmation and is not subject to the tap debounce.
			BTAlertDialog dialog = new BTAlertDialog(getActivity());
			dialog.setTitle("是否删除全部正在下载的故事？");
			dialog.setPositiveButton("删除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAllDownloadingStory();
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();
		}
	}
	
	private void deleteAllDownloadingStory() {
		// The tasks are stopped before their files are removed. The list is copied so the worker
		// thread does not iterate mStoryList while the main thread may change it.
		StoryDownloadController.getInstance().deleteAll();
		
		final ArrayList<Story> stories = new ArrayList<Story>(mStoryList);
		showProgressDialog("删除正在下载的故事...");
		
		new Thread() {
			@Override
			public void run() {
				try {
					int total=stories.size();
					int count=0;
					
					// Stories may also sit in the player's list. Matches found with indexOf, which
					// uses equals, get their localType reset too, so the player does not see them
					// as downloaded.
					ArrayList<Story> iPlayList=StoryPlayController.getInstance().getListLogic().getStoryList();
					
					for (Story iItem : stories) {
						count++;
						FileUtils.deleteDownloadStoryFile(iItem);
						iItem.localType=0;
						StorySql.getInstance().setStoryLocalType(iItem, 0);
						
						int index=iPlayList.indexOf(iItem);
						if (index>-1) {
							iPlayList.get(index).localType=0;
						}
						
						// With 4 stories, the second pass gives (int)(2 * 100f / 4) = 50. An empty
						// list skips the loop, so the division never runs with total at 0.
						final int progress=(int)(count*100f/total);
						
						ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(progress){
							@Override
							public void run() {
								if(getObj()!=null){
									int progress =(Integer)getObj()[0];
									
									setProgressDialog(progress);
								}
							}
						});
					}
					
					// Posted after all progress updates, so the dialog closes and the list clears
					// only after every file has been handled.
					ThreadManager.getMainThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							mStoryList.clear();
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
	
	}
