/*
 * Shows the stories of one collection in a pull-up-paged list with a header that can play all,
 * download all or add all to a playlist. onCreate wires the list, header buttons and scroll
 * listener; doInAnimation then reads cached stories, favor state and a request-throttle check, and
 * onDoInAnimationFinished fills the list and decides whether to ask the server. Server pages come
 * from requestStoryListFromServer, keyed by the last loaded story, and all of them write into the
 * shared mStoryList that the adapter renders. The bulk actions first fetch any missing pages
 * through the presenter, then act on the full list while a progress dialog tracks both phases.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCollection;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCollectionStorys;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.AlbumStoryAdapter;
import com.pf.babytingrapidly.ui.controller.CollectionStoryController;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.CollectionStoryListHeader;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage {

	private final String PAGE_NAME = "合集故事";

	private CollectionStoryListHeader mHeaderView;

	private Collection mCollection;

	private KPRefreshListView mListView;

	private CollectionStoryController mPresenter;

	private RequestGetCollectionStorys mStoryListRequest;

	private View mSensitiveView;
	/**
	 * Screen y at or above which the header's button row counts as scrolled under the title bar;
	 * set in onCreate.
	 */
	private int sensitiveY = 0;
	/**
	 * Reused by every scroll event to receive getLocationOnScreen results.
	 */
	private int[] location = new int[2];

	private RequestGetCollection mCollectionInfoRequest;

	/**
	 * Event-id prefix for item-click reports; empty when the fragment was built without one, which
	 * turns that reporting off.
	 */
	private String mUmeng = "";

	/**
	 * Stores the collection under the "collection" key that onCreate reads back; with no umeng
	 * value, mUmeng stays empty.
	 */
	public static synchronized CollectionStoryFragment newInstance(
			Collection collection) {
		CollectionStoryFragment fragment = new CollectionStoryFragment();
		Bundle params = new Bundle();
		params.putSerializable("collection", collection);
		fragment.setArguments(params);
		return fragment;
	}
	
	public static synchronized CollectionStoryFragment newInstance(
			Collection collection, String umeng) {
		CollectionStoryFragment fragment = new CollectionStoryFragment();
		Bundle params = new Bundle();
		params.putSerializable("collection", collection);
		params.putString("umeng", umeng);
		fragment.setArguments(params);
		return fragment;
	}

	/**
	 * Without a collection argument the fragment finishes at once, so every other method may
	 * assume mCollection is non-null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout_anim_navi);
		mCollection = (Collection) getSerializableExtra("collection", null);
		mUmeng = getStringExtra("umeng", "");
		if (mCollection != null) {
			// Fallback used when the window or its content view is missing.
			int contentTop = 50;
			Window win = getActivity().getWindow();
			if (win != null) {
				View content = win.findViewById(android.R.id.content);
				if (content != null) {
					contentTop = content.getTop();
				}
			} 
			// Adds the title height to the content top, e.g. a top of 75 and a title height of 144
			// give 219.
			sensitiveY = contentTop + getResources().getDimensionPixelSize(R.dimen.title_height);		
			setTitle(mCollection.collectionName);
			this.mPresenter = new CollectionStoryController(mCollection);
			mListView = (KPRefreshListView) findViewById(R.id.listview);
			mListView.setPullUpToRefreshable(true);
			mListView.setOnScrollListener(new ListViewScrollListener());

			mHeaderView = new CollectionStoryListHeader(getActivity(), mCollection);
			mHeaderView.setAllAddButtonListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addAllStoryToCustomPlaylist();
				}
			});

			mHeaderView
					.setAllDownloadButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!FileUtils.isStorageDeviceAvailable()) {
								showToast(R.string.no_sdcard);
								return;
							}
							// A false result means every story is already downloading or
							// downloaded, so there is nothing to start.
							if (!refreshDownloadAllBtn()) {
								return;
							}
							NetUtils.NetType iNetType = NetUtils.getNetType();
							// The mobile-data warning appears only when the "key_3g" preference is
							// off, the notice was not dismissed before, and the connection is 2G,
							// 3G or 4G.
							if (!SharedPreferencesUtil.getBoolean(
									"key_3g", false)
									&& !SettingController.getInstance()
											.isIgnorNetTypeNotice()
									&& (iNetType == NetUtils.NetType.NET_2G
											|| iNetType == NetUtils.NetType.NET_3G || iNetType == NetUtils.NetType.NET_4G)) {

								BTAlertDialog dialog = new BTAlertDialog(
										getActivity());
								dialog
										.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
								dialog.setPositiveButton("继续",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startAllDownloadTask();
												// Choosing to continue once also stops the warning
												// from appearing again.
												SettingController.getInstance().ignorNetTypeNotice();
											}
										});
								dialog.setNegativeButton("取消", null);
								dialog.show();
							} else {
								startAllDownloadTask();
							}
						}
					});
			
			mSensitiveView = mHeaderView.getHeaderView().findViewById(R.id.c_BtnLayout);

			View btn = mHeaderView.getHeaderView().findViewById(R.id.c_PlayAllBtn);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mStoryList.size() > 0) {
						playStory(mStoryList.get(0));
					}
				}
			});
			
			// Headers make list positions start at 1 for the first story, which the item click
			// handler relies on.
			mListView.addHeaderView(mHeaderView.getHeaderView(), null, true);

			mAdapter = new AlbumStoryAdapter(getActivity(),
					this, mStoryList);
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mListView.setAdapter(mAdapter);
			mListView.setCacheColorHint(0);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long id) {
					// HeaderViewListAdapter gives header rows an id of -1, so this skips taps on
					// the header.
					if (id >= 0) {
						Story story = (Story) adapterView
								.getItemAtPosition(pos);
						if (!mUmeng.equals("")) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("COI", String.valueOf(mCollection.collectionId));
							map.put("CON", mCollection.collectionName);
							if (story.isAudio()) {
								// Position includes the header, so only the stories shown at
								// positions 1 through 10 get a position field in the report.
								if (pos < 11) {
									map.put("AUP", String.valueOf(pos));
								}
								UmengReport.onEvent(mUmeng + "_audio", map);
							} else {
								if (pos < 11) {
									map.put("VIP", String.valueOf(pos));
								}
								UmengReport.onEvent(mUmeng + "_video",map);
							}
						} 
						playStory(story);
					}
				}
			});

			mListView
					.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {
						@Override
						public void pullUpToRefresh() {
							// Pages are keyed by the last loaded story's id and mode type; with an
							// empty list there is no key, so nothing is requested.
							if (mStoryList != null	&& mStoryList.size() != 0) {
								Story lastStory = mStoryList
										.get(mStoryList.size() - 1);
								requestStoryListFromServer(lastStory.storyId,
										lastStory.modeType);
							}
						}
					});
			
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Disables pull-up once the loaded count reaches the collection's story count,
					// e.g. 30 of 30, and refreshes the download button after every data change.
					if (mStoryList.size() >= mCollection.storyCount) {
						mListView.setPullUpToRefreshable(false);
					} else {
						mListView.setPullUpToRefreshable(true);
					}
					refreshDownloadAllBtn();
				}
			});

			setListViewVisible(false);
		} else {
			finish();
		}
	}
	
	/**
	 * Clears the story's new flag in the database, then plays the whole loaded list starting from
	 * that story.
	 */
	private void playStory(Story story) {
		if (story != null) {
			if (story.isNew > 0) {
				StorySql.getInstance().update(story.storyId, 0, "isNew", String.valueOf(0));
			}
			StoryPlayController.getInstance().playStoryList(getActivity(),
					story, mStoryList, true);
			if (mCollection != null) {
				UmengReport.onEvent("44020");
			}
		}
	}

	private boolean IsNetContinue = false;
	/**
	 * Returns false while the last recorded request for this collection is younger than the
	 * configured interval; e.g. with an interval of 60000 and 20000 elapsed, the cached list is
	 * used. A negative elapsed time also counts as stale.
	 */
	protected boolean isNetContinue(){
		JceTimeStamp ts = JceTimeStampSql.getInstance().find("story", "getCollectionStorys", String.valueOf(mCollection.collectionId));
		if(ts!=null){
			long requestInterval = RequestParamsController.getInstance().getRequestInterval();
			long currentTime = System.currentTimeMillis() - ts.requestTime;
			if( currentTime > 0 && currentTime <requestInterval){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object[] doInAnimation(Bundle params) {
		if (mCollection != null) {
			ArrayList<Story> iList = StorySql.getInstance().findByCollectionId(
					mCollection.collectionId);
			IsNetContinue = isNetContinue();
			boolean isFavor = FavorController.getInstance().isCollectionFavored(mCollection);
			return new Object[]{iList, isFavor};
		}
		return null;
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if(mCollection == null){
			return;
		}
		// Video collections are blocked while the video switch is off; audio and book collections
		// always pass.
		if(mCollection.isAudio() || VideoAntiAddictionController.getInstance().isVideoSwitchOn() || mCollection.isBook()){
			//是音频或者是打开了视频开关或者是电子书
		}else{
			//是视频，并且视频开关没有打开
			setListViewVisible(false);
			showAlertView("无法显示视频合集\n"
						+"您已经关闭了视频功能\n"
						+"可在设置中打开视频开关");
			return;
		}
		mHeaderView.invalidateData(mCollection);
		if (result != null) {
			ArrayList<Story> iList = (ArrayList<Story>) result[0];
			if (iList != null && iList.size() > 0) {
				mStoryList.clear();
				mStoryList.addAll(iList);
				setListViewVisible(true);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
			}

			boolean isFavor = (Boolean) result[1];
			mHeaderView.invalidateFavorBtn(isFavor);
		}
		
		// Within the request interval only cached data is shown; an empty cache gets a retry
		// prompt that forces a server request.
		if (!IsNetContinue) {
			dismissLoadingDialog();

			if (mStoryList.size() == 0) {
				showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								sendRequestToGetCollectionStoryList();
								if (mCollection.collectionPicUrl == null || mCollection.collectionPicUrl.equals("")) {
									requestCollectionInfoFromServer();
								}
							}
						});
				setListViewVisible(false);
			} else {
				hideAlertView();
			}
		} else {
			sendRequestToGetCollectionStoryList();
			// Collection details are fetched only when the picture URL is missing.
			if (mCollection.collectionPicUrl == null || mCollection.collectionPicUrl.equals("")) {
				requestCollectionInfoFromServer();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling both requests also detaches their listeners, so a late response no longer
		// reaches this fragment's views.
		dismissLoadingDialog();
		cancelStoryRequest();
		cancelCollectionRequest();
		super.onDestroyView();
	}

	private void sendRequestToGetCollectionStoryList() {
		// Being offline only shows a toast; the request is still sent and its error handler shows
		// the retry prompt.
		if (!NetUtils.isNetConnected()) {
			showToast(R.string.no_network);
		}
		hideAlertView();
		showLoadingDialog();
		// An id of 0 asks for the first page, which the response handler treats as a full reload.
		requestStoryListFromServer(0, 0);
	}

	/**
	 * 取消合集信息请求对象
	 */
	private void cancelCollectionRequest() {
		if (mCollectionInfoRequest != null) {
			mCollectionInfoRequest.cancelRequest();
			mCollectionInfoRequest.setOnResponseListener(null);
			mCollectionInfoRequest = null;
		}
	}
	/**
	 * 向服务器请求合集信息
	 */
	private void requestCollectionInfoFromServer() {
		// Only one collection-info request is kept; starting a new one cancels the previous.
		cancelCollectionRequest();
		mCollectionInfoRequest = new RequestGetCollection(
				mCollection.collectionId);
		mCollectionInfoRequest.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				// Error code 4 empties the list and shows a no-information message; other codes
				// are ignored.
				if (errorCode == 4) {
					mStoryList.clear();
					showAlertView("抱歉\n没有相关信息");
					setListViewVisible(false);
				}
			}

			@Override
			public void onResponse(Object... response) {
				Collection mTempCollection = (Collection) response[0];
				if (mTempCollection != null) {
					// Replaces the collection with the server copy, so later reads of story count
					// and picture URL use the new values.
					mCollection = mTempCollection;
					mHeaderView.invalidateData(mCollection);
				}
			}
		});
		mCollectionInfoRequest.excuteAsync();
	}

	private void cancelStoryRequest() {
		if (mStoryListRequest != null) {
			mStoryListRequest.cancelRequest();
			mStoryListRequest.setOnResponseListener(null);
			mStoryListRequest = null;
		}
	}

	private void requestStoryListFromServer(final long lastDataId, int lastModeType) {
		// Cancels any running page request so only the latest response updates the list.
		cancelStoryRequest();
		mStoryListRequest = new RequestGetCollectionStorys(mCollection.collectionId,
				lastDataId,lastModeType);
		mStoryListRequest.setOnResponseListener(new ResponseHandler() {
			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				// Ends the pull-up spinner on any error; the retry prompt appears only when
				// nothing is loaded yet.
				mListView.setPullUpToRefreshFinish();
				dismissLoadingDialog();

				if (mStoryList.size() == 0) {
					showAlertView("网络信息读取失败\n请点击屏幕重试\n或者去听听本地故事吧！",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									sendRequestToGetCollectionStoryList();
									if (mCollection.collectionPicUrl == null || mCollection.collectionPicUrl.equals("")) {
										requestCollectionInfoFromServer();
									}
								}
							});
					setListViewVisible(false);
				}
			}

			@Override
			public void onResponse(Object... response) {
				dismissLoadingDialog();
				if (response != null && response.length > 1) {
					ArrayList<Story> storyList = (ArrayList<Story>) response[0];
					int count = (Integer) response[1];
					// Only the first page's count updates the story count, and a zero count keeps
					// the old value.
					if (lastDataId == 0 && count > 0) {
						mCollection.storyCount = count;
					}
					// An empty page changes nothing, so a pull-up that returns no stories leaves
					// the list as it was and only ends its loading state.
					if (storyList == null || storyList.size() == 0) {
						mListView.setPullUpToRefreshFinish();
						return;
					}
					// The first page replaces the list and scrolls to the top; later pages append
					// and end the pull-up state.
					if (lastDataId == 0) {
						mStoryList.clear();
						mStoryList.addAll(storyList);
						setListViewVisible(true);
						mAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
					} else {
						mStoryList.addAll(storyList);
						mAdapter.notifyDataSetChanged();
						mListView.setPullUpToRefreshFinish();
					}
				}
			}
		});
		mStoryListRequest.excuteAsync();
	}

	/**
	 * Changes visibility only when it differs; hiding uses GONE so the list takes no space.
	 */
	private void setListViewVisible(boolean visible) {
		if (visible) {
			if (mListView.getVisibility() != View.VISIBLE) {
				mListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when something is left to download: stories not loaded yet, or any loaded story
	 * that is neither downloading nor downloaded. E.g. a count of 10 with 10 loaded stories, all
	 * in local type 1 or 2, reaches the last index, passes true to the header and returns false.
	 * An empty list with a count of 0 falls through to the final true.
	 */
	private boolean refreshDownloadAllBtn() {
		if (mCollection.storyCount > mStoryList.size()) {
			mHeaderView.invalidateDownloadBtn(false);
			return true;
		} else {
			for (int i = 0; i < mStoryList.size(); i++) {
				Story story = mStoryList.get(i);
				if (checkStoryIsDownload(story)) {
					mHeaderView.invalidateDownloadBtn(false);
					return true;
				} else if (i == mStoryList.size() - 1) {
					mHeaderView.invalidateDownloadBtn(true);
					return false;
				}
			}
		}
		mHeaderView.invalidateDownloadBtn(false);
		return true;
	}

	public void startAllDownloadTask() {
		// When pages are missing and the network is up, the full list is fetched first; otherwise
		// the loaded list is queued directly.
		if (mStoryList.size() < mCollection.storyCount && NetUtils.isNetConnected()) {
			showProgressDialog();
			setProgressDialog(0);
			mPresenter.sendRequestToGetTotalStoryList(mStoryList,
					mCollection.storyCount,
					new CollectionStoryController.OnGetTotalStoryListListener() {

						@Override
						public void onGetProgress(
								final ArrayList<Story> stories,
								final int totalSize) {
							// Later pages arrive on the request thread, so the shared list is
							// replaced inside the UI runnable, as the playlist flow does.
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(totalSize != 0){
											// Fetching fills the first half of the bar, e.g. 20 of
											// 40 stories give 25.
											setProgressDialog((stories.size() * 50 / totalSize));
										}
										mStoryList.clear();
										mStoryList.addAll(stories);
										mAdapter.notifyDataSetChanged();
									}
								});
							}
						}

						@Override
						public void onGetComplete(final ArrayList<Story> stories) {
							// Queueing the downloads is moved off the main looper; a callback
							// already on another thread runs it directly.
							if (Looper.myLooper() == Looper
									.getMainLooper()) {
								ThreadManager
										.getSubThreadHandler()
										.post(new ThreadManager.ThreadRunnable(stories) {
											@Override
											public void run() {
												Object[] iObjects = getObj();
												if (iObjects != null) {
													ArrayList<Story> stories = (ArrayList<Story>) iObjects[0];
													if (stories != null) {
														addAllDownloadList(stories);
													}
												}
											}
										});
							} else {
								addAllDownloadList(stories);
							}
						}
					});
		} else {
			// In this branch the controller reports progress values that are shown as they are.
			showProgressDialog();
			setProgressDialog(0);
			mPresenter.addAllDownloadListAsync(mStoryList,
					new CollectionStoryController.AsyncAddListener() {
						@Override
						public void onProgress(final int aProcessCount) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setProgressDialog(aProcessCount);
									}
								});
							}
						}

						@Override
						public void onComplete(final int aTotalAddCount) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("已添加到\"正在下载\"");
										// The wifi-only dialog appears only when stories were
										// added and downloading is not allowed right now.
										if (aTotalAddCount > 0&& !SettingController.getInstance().canNowDownload()) {
											showOnlyDownloadInWifiDialog();
										}
										mAdapter.notifyDataSetChanged();
										dismissProgressDialog();
										refreshDownloadAllBtn();
									}
								});
							}
						}
					});
		}
	}

	/**
	 * Runs off the main thread and posts every view update to the main handler; returns how many
	 * stories the download controller queued.
	 */
	private int addAllDownloadList(final ArrayList<Story> iList) {
		if (iList == null) {
			return 0;
		}
		int downloadingCount = StoryDownloadController
				.getInstance().downloadStoryList(iList, true);
		final int total = iList.size();
		// The midway update is posted only when the queued count is a multiple of 5, covering the
		// second half of the bar, e.g. 20 of 40 gives 75; a count of 0 also matches.
		if (downloadingCount % 5 == 0) {
			ThreadManager.getMainThreadHandler().post(
					new ThreadManager.ThreadRunnable(downloadingCount) {
						@Override
						public void run() {
							if (getObj() != null) {
								int fdownloadingCount = (Integer) getObj()[0];
								setProgressDialog((fdownloadingCount * 50 / total) + 50);
							}
						}
					});
		}
		final int fdownloadingCount = downloadingCount;
		ThreadManager.getMainThreadHandler().post(
				new ThreadManager.ThreadRunnable(downloadingCount) {
					@Override
					public void run() {
						if (getObj() != null) {
							int fdownloadedCount = (Integer) getObj()[0];
							// Puts the fetched full list into the shared list before refreshing
							// the adapter and the download button.
							mStoryList.clear();
							mStoryList.addAll(iList);
							setProgressDialog(100);
							dismissProgressDialog();
							mAdapter.notifyDataSetChanged();
							refreshDownloadAllBtn();
							// Nothing is shown when no story was queued; otherwise the wifi-only
							// dialog or a toast tells the user.
							if (fdownloadedCount > 0) {
								if (!SettingController.getInstance().canNowDownload()) {
									showOnlyDownloadInWifiDialog();
								} else {
									showToast("已添加到\"正在下载\"");
								}
							}
						}
					}
				});
		return fdownloadingCount;
	}

	/**
	 * 添加所有的story到自定义播放列表
	 */
	public void addAllStoryToCustomPlaylist() {
		
		// Missing pages are fetched first, using the whole bar; with everything loaded or no
		// network, the loaded list is added at once.
		if (mStoryList.size() < mCollection.storyCount && NetUtils.isNetConnected()) {
			showProgressDialog();
			setProgressDialog(0);
			mPresenter.sendRequestToGetTotalStoryList(mStoryList,
					mCollection.storyCount,
					new CollectionStoryController.OnGetTotalStoryListListener() {

						@Override
						public void onGetProgress(
								final ArrayList<Story> stories,
								final int totalSize) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(totalSize != 0){
											setProgressDialog((stories.size() * 100 / totalSize));
										}
										mStoryList.clear();
										mStoryList.addAll(stories);
										mAdapter.notifyDataSetChanged();
									}
								});
							}
						}

						@Override
						public void onGetComplete(final ArrayList<Story> stories) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setProgressDialog(100);
										dismissProgressDialog();
										mStoryList.clear();
										mStoryList.addAll(stories);
										mAdapter.notifyDataSetChanged();
										boolean result = FavorController
												.getInstance()
												.addCollectionStoryList2FavorList(
														mStoryList, mCollection);
										// The header favor button is updated with whatever the
										// favor controller returned.
										mHeaderView.invalidateFavorBtn(result);
									}
								});
							}
						}
					});
		} else {
			boolean result = FavorController
					.getInstance()
					.addCollectionStoryList2FavorList(
							mStoryList, mCollection);
			mHeaderView.invalidateFavorBtn(result);
		}
	}
	
    @Override
    protected void onCancelDialogListener() {
    	// Stops the presenter's full-list fetch that both bulk actions start.
    	mPresenter.cancelGetTotalStoryListRequest();
    }

	/**
	 * 故事既不在下载中也未下载完成时返回true
	 */
	public boolean checkStoryIsDownload(Story story) {
		if (story == null) {
			return false;
		}
		// Local types 1 and 2 mark a story as already handled; any other value, including an unset
		// one, returns true.
		return story.localType != 2
				&& story.localType != 1;
	}

	class ListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Runs on every scroll event, comparing the button row's screen y with sensitiveY,
			// e.g. at y 219 with a threshold of 219 the title is shown.
			mSensitiveView.getLocationOnScreen(location);
			if (location[1] <= sensitiveY) {
				showNavigationLayout();
			} else {
				hideNavigationLayout();
			}
		}
	}
	
	/**
	 * Fades the title in only when it is not already visible, so repeated scroll events do not
	 * restart the animation.
	 */
	private void showNavigationLayout() {
		if (mTitltTextView != null
				&& mTitltTextView.getVisibility() != View.VISIBLE) {
			if (getActivity() != null) {
				Animation appear = AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in);
				mTitltTextView.clearAnimation();
				mTitltTextView.startAnimation(appear);
				mTitltTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides with INVISIBLE rather than GONE, so the title keeps its space in the layout.
	 */
	private void hideNavigationLayout() {
		if (mTitltTextView != null
				&& mTitltTextView.getVisibility() == View.VISIBLE) {
			if (getActivity() != null) {
				Animation disappear = AnimationUtils.loadAnimation(
						getActivity(), android.R.anim.fade_out);
				mTitltTextView.clearAnimation();
				mTitltTextView.startAnimation(disappear);
				mTitltTextView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

}
