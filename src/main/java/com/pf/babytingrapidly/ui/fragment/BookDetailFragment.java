/*
 * Shows the detail screen for one picture-book story: it fills the header views from mBookStory,
 * loads the cover and a blurred copy for the background, lists the album's stories in a horizontal
 * list, and drives the download and read buttons. The story list comes from newInstance, from the
 * database during the enter animation, or from a network request that falls back to the database.
 * Download state is read from StoryDownloadController and also pushed through onDownloadListener,
 * which is registered in onCreate and removed in onDestroyView. Both paths redraw through
 * updateDownloadStatus(TaskStatus, int). Reading launches an activity by action string and sets
 * the static isBookOpen flag, which onResume checks to reopen the book.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StoryClickDataSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.imageFilter.FeatherFilter;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbumStorys;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask.FailStatusCode;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask.TaskStatus;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengReport.UmengPage;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.CircleProgress;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetUtils.NetType;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BookDetailFragment extends KPAbstractFragment implements
		OnClickListener, OnItemClickListener, UmengPage {

	private static final String TAG = "BookDetailFragment";

	/**
	 * Static, so it is shared by every instance. openBook sets it true and only setIsBookOpen
	 * clears it, so it stays true across onResume calls until a caller resets it.
	 */
	private static boolean isBookOpen = false;

	/**
	 * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000. checkRequestTime compares
	 * against it.
	 */
	public static final long MAX_CACHE_TIME = 30 * 60 * 1000;

	/**
	 * Keyed by album id and holding a millisecond timestamp per album. It is static, so every
	 * instance reads the same entries.
	 */
	public static final ConcurrentHashMap<Long, Long> mLastRequestTimeMap = new ConcurrentHashMap<Long, Long>();

	private TextView mTextTitle;
	private ImageView mImageIcon;
	private ImageView mBlurPic;
	private TextView mTextDesc;
	private ImageView mExpand;
	private TextView mTextReadNum;
	private TextView mTextAge;
	private TextView mBookSize;
	private TextView mTextCopr;
	private HorizontalListView mListView;
	/**
	 * Wraps the same ArrayList object as mStories, so every list update must change mStories in
	 * place and then call notifyDataSetChanged.
	 */
	private BookAlbumAdapter mAdapter;

    private TextView mTextProgress;

	private TextView mBtnDownload;

    private TextView mBtnDownloading;

	private TextView mBtnRead;

	private RelativeLayout mRlDownload;

    private CircleProgress mDownloadProgress;

    private ImageView mImgPause;

    private ImageView mImgFail;

    private ImageView mImgWait;

	private ImageView mImgUnzip;

	private Animation mAniUnzip;

	private Animation mAniWait;

	/**
	 * Number of description lines shown while collapsed. refresh, textDescAni and onClick all
	 * compare the description's line count against it.
	 */
	private int mMaxDescripLine = 4;

	private boolean mIsExpand = false;

    /**
     * The story being shown. It is replaced when a list item is clicked, or when loaded data holds
     * an entry with the same storyId; refresh must follow each replacement.
     */
    private Story mBookStory;

	private ArrayList<Story> mStories = new ArrayList<Story>();

	private RequestGetAlbumStorys mStorysRequest = null;

	/**
	 * Makes the first doInAnimation call return null, so the first entry keeps the list handed to
	 * newInstance instead of reloading it from the database.
	 */
	private boolean mFirstEnter = true;

	public static void setIsBookOpen(boolean isBookOpen) {
		BookDetailFragment.isBookOpen = isBookOpen;
	}

	public static boolean isBookOpen() {
		return isBookOpen;
	}

	/**
	 * Reports a book_click event with the story's id and name before building the fragment.
	 * bookStory must be non-null because its fields are read at once.
	 */
	public static synchronized BookDetailFragment newInstance(Story bookStory) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("COI", String.valueOf(bookStory.storyId));
		map.put("CON", bookStory.storyName);
		UmengReport.onEvent("book_click", map);
		BookDetailFragment iFragment = new BookDetailFragment();
		iFragment.mBookStory = bookStory;
		return iFragment;
	}

    /**
     * The given list is stored by reference and later becomes the adapter's data. The clear and
     * addAll calls made here therefore also change the caller's list.
     */
    public static synchronized BookDetailFragment newInstance(Story bookStory, ArrayList<Story> stories) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("COI", String.valueOf(bookStory.storyId));
        map.put("CON", bookStory.storyName);
        UmengReport.onEvent("book_click", map);
        BookDetailFragment iFragment = new BookDetailFragment();
        iFragment.mBookStory = bookStory;
        iFragment.mStories = stories;
        return iFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KPLog.i(TAG, System.currentTimeMillis() + "");
		setContentView(R.layout.fragment_book_detail);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mImageIcon = (ImageView) findViewById(R.id.img_icon);
		mBlurPic = (ImageView) findViewById(R.id.album_pic);
		mTextDesc = (TextView) findViewById(R.id.text_desc);
		mTextDesc.setOnClickListener(this);
		mExpand = (ImageView) findViewById(R.id.expand);
		mExpand.setOnClickListener(this);
		mTextReadNum = (TextView) findViewById(R.id.text_readNum);
		mTextAge = (TextView) findViewById(R.id.text_age);
		mBookSize = (TextView) findViewById(R.id.text_size);
		mTextCopr = (TextView) findViewById(R.id.text_copr);
		mListView = (HorizontalListView) findViewById(R.id.listview);
		mBtnDownload = (TextView) findViewById(R.id.btn_download);
        mBtnDownloading = (TextView) findViewById(R.id.btn_downloading);
		mBtnRead = (TextView) findViewById(R.id.btn_read);
		mRlDownload = (RelativeLayout) findViewById(R.id.rl_download);
        mDownloadProgress = (CircleProgress) findViewById(R.id.download_progressbar);
        mTextProgress = (TextView) findViewById(R.id.text_progress);
        mImgUnzip = (ImageView) findViewById(R.id.img_unzip);
        mImgPause = (ImageView) findViewById(R.id.img_pause);
        mImgFail = (ImageView) findViewById(R.id.img_fail);
        mImgWait = (ImageView) findViewById(R.id.img_wait);
        mBtnDownload.setOnClickListener(this);
        mBtnDownloading.setOnClickListener(this);
		mBtnRead.setOnClickListener(this);
		mDownloadProgress.setOnClickListener(this);
        mImgPause.setOnClickListener(this);
        mImgFail.setOnClickListener(this);
        mImgWait.setOnClickListener(this);
		mAniUnzip = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_anim);
		mAniWait = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_wait_anim);
		KPLog.i(TAG, System.currentTimeMillis() + "");
		KPLog.i(TAG, System.currentTimeMillis() + "");
		// Runs only after every view field is bound, because refresh writes to those views and
		// draws the download area.
		refresh();
		// Paired with removeDownloadListener in onDestroyView. Until then, progress events for the
		// current story redraw the download area.
		StoryDownloadController.getInstance().addDownloadListener(onDownloadListener);
        // Creates the adapter over mStories. onResume and onDoInAnimationFinished call
        // mAdapter.notifyDataSetChanged, so this must happen in onCreate before either runs.
        setListView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public Object[] doInAnimation(Bundle extras) {
		Object[] result = null;
		if (!mFirstEnter) {
			Album album = AlbumSql.getInstance().findById(mBookStory.albumId, 0);
			if (album != null) {
				if (album != null) {
					WMUserSql.getInstance().findByUnique(album.uid);
				}
				ArrayList<Story> list = StorySql.getInstance()
						.findByAlbumId(mBookStory.albumId, 0);
				result = new Object[] { album, list };
			}
		} else
			mFirstEnter = false;
		return result;
	}

	@Override
	public void onDoInAnimationFinished(Object[] result) {
		if (result != null) {
			ArrayList<Story> list = (ArrayList<Story>) result[1];
			if (list != null && list.size() > 0) {
				mStories.clear();
				mStories.addAll(list);
                mAdapter.notifyDataSetChanged();
			}
		}
		if (mStories == null || mStories.size() == 0) {
			requestStorys();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the listener and cancelling the request stops download events and a late story
		// response from reaching this fragment's views after they are torn down.
		StoryDownloadController.getInstance().removeDownloadListener(onDownloadListener);
		cancelStoriesRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the flag is set, the book is reopened with refreshView false, so the hit count and
		// reports are not repeated. Otherwise only the list rows are redrawn.
		if (isBookOpen) {
			openBook(false);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void refresh() {
		mTextTitle.setText(mBookStory.storyName);
		// The icon loads through ImageLoader. On success the loaded bitmap is blurred; on failure
		// the default icon drawable is decoded and blurred instead, so the background is set in
		// both cases.
		ImageLoader.getInstance().displayImage(mBookStory.storyLogoUrl, mImageIcon,
                R.drawable.local_default_story_icon, new UIImageLoadListener() {
					@Override
					public void onImageLoadComplete(Bitmap bitmap) {
						setBlur(bitmap);
					}

					@Override
					public void onImageLoadFailed() {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getActivity().getResources(), R.drawable.local_default_story_icon);
						setBlur(bitmap);
						KPLog.i("imageLoad failed");

					}

				});

			mTextReadNum.setText(CommonUtil.getCount(mBookStory.hitCount));
			mTextAge.setText("年龄：" + mBookStory.ageBegin
					+ "～" + mBookStory.ageEnd);
			mBookSize.setText("大小：" + FileUtils.getPrintSize(mBookStory.storyLowResSize));
			mTextCopr.setText("版权：" + mBookStory.storyAnc);
			// storyDesc must be non-null, because equals is called on it directly. An empty
			// description shows a placeholder text.
			if (mBookStory.storyDesc.equals("")) {
				mTextDesc.setText("暂无简介");
			} else {
				mTextDesc.setText(mBookStory.storyDesc);
			}
		// Resets to the collapsed state on every refresh, so mIsExpand and the arrow rotation of
		// 90 match the height set in the posted runnable.
		mIsExpand = false;
		mExpand.setRotation(90);
		// Collapse the description to mMaxDescripLine lines once it has been laid out
		mTextDesc.post(new Runnable() {
			@Override
			public void run() {
				// Line counts exist only after layout, which is why this runs in a posted
				// runnable. Example with a line height of 40: six lines give a height of 4 × 40 =
				// 160 and a visible arrow; three lines give 3 × 40 = 120 and a hidden arrow.
				if (mTextDesc.getLineCount() > mMaxDescripLine) {
					mTextDesc.setHeight(mTextDesc.getLineHeight()
							* mMaxDescripLine);
					mExpand.setVisibility(View.VISIBLE);
				} else {
					mExpand.setVisibility(View.INVISIBLE);
					mTextDesc.setHeight(mTextDesc.getLineHeight()
							* mTextDesc.getLineCount());
				}
			}
		});
        // Also redraws the download area, so switching to another story shows that story's task
        // state.
        updateDownloadStatus();
	}

	private void setBlur(Bitmap bitmap) {
		// The feathered bitmap from FeatherFilter is passed through ImageUtil.BoxBlurFilter, and
		// only that result is shown in the background view.
		FeatherFilter filter = new FeatherFilter(bitmap);
		bitmap = filter.imageProcess().getDstBitmap();

		final Bitmap iBlurBg = ImageUtil.BoxBlurFilter(bitmap, 3, 5, 5);
		mBlurPic.setImageBitmap(iBlurBg);
	}

	private void setListView() {
		// The adapter gets the mStories reference itself, not a copy.
		mAdapter = new BookAlbumAdapter(getActivity(), mStories);
		mListView.setAdapter(mAdapter);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setOnItemClickListener(this);
	}

	private void getStoryList() {
		// Cancels and detaches any earlier request first, so only the newest request's listener
		// can change mStories.
		cancelStoriesRequest();
		mStorysRequest = new RequestGetAlbumStorys(
				mBookStory.albumId, mBookStory.storyAlbum,
				0L, mBookStory.albumModeType);
		mStorysRequest.setOnResponseListener(new ResponseListener() {
			@Override
			public void onResponse(Object... respnoseData) {
				// A null payload, or a null first element, leaves mStories and the loading dialog
				// unchanged. An empty list clears mStories.
				if (respnoseData != null && respnoseData[0] != null) {
					mStories.clear();
					@SuppressWarnings("unchecked")
					ArrayList<Story> list = (ArrayList<Story>) respnoseData[0];
					if (list != null && list.size() > 0) {
						mStories.addAll(list);
					}
					// mStories is filled before this runnable is posted. The adapter notification,
					// and the search that swaps mBookStory for the loaded copy with the same
					// storyId and refreshes it, run through runOnUiThread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								mAdapter.notifyDataSetChanged();
								for (Story story : mStories) {
									if (story.storyId == mBookStory.storyId) {
										mBookStory = story;
										refresh();
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
                    dismissLoadingDialog();
				}
			}

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				ArrayList<Story> list = StorySql.getInstance()
						.findByAlbumId(mBookStory.albumId, 1);
				if (list != null && list.size() > 0) {
					mStories.clear();
					mStories.addAll(list);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
							for (Story story : mStories) {
								if (story.storyId == mBookStory.storyId) {
									mBookStory = story;
									refresh();
									break;
								}
							}
						}
					});
				}
			}
		});
		mStorysRequest.excuteAsync();
	}

	private void requestStorys() {
		// Online, a request is sent when the list is empty or checkRequestTime allows it. Offline,
		// stories come from the database with flag 0, and mBookStory is swapped for the matching
		// database entry.
		if (NetUtils.isNetConnected()) {
			if (mStories.size() == 0 || checkRequestTime()) {
                showLoadingDialog();
				getStoryList();
			}
		} else {
			ArrayList<Story> list = StorySql.getInstance()
					.findByAlbumId(mBookStory.albumId, 0);
			if (list != null && list.size() > 0) {
				mStories.clear();
				mStories.addAll(list);
				mAdapter.notifyDataSetChanged();
                for (Story story : mStories) {
                    if (story.storyId == mBookStory.storyId) {
                        mBookStory = story;
                        refresh();
                        break;
                    }
                }
			}
		}
	}

	/**
	 * Returns true when a new request is due. If the album has no entry, lastRequestTime is 0 and
	 * the difference exceeds 1,800,000, so the result is true. With a last request ten minutes
	 * ago, 600,000 < 1,800,000 gives false; forty minutes ago gives true. A stored time later than
	 * now also gives true.
	 */
	private boolean checkRequestTime() {
		long currentTime = System.currentTimeMillis(), lastRequestTime;
		if (mLastRequestTimeMap.containsKey(mBookStory.albumId)) {
			lastRequestTime = mLastRequestTimeMap.get(mBookStory.albumId);
		} else {
			lastRequestTime = 0;
		}
		if (currentTime < lastRequestTime) {
			return true;
		} else {
			return currentTime - lastRequestTime < MAX_CACHE_TIME ? false
					: true;
		}
	}

	/**
	 * Does nothing when no request is pending. Clearing the listener drops any response that
	 * arrives after cancelling.
	 */
	private void cancelStoriesRequest() {
		if (mStorysRequest != null) {
			mStorysRequest.cancelRequest();
			mStorysRequest.setOnResponseListener(null);
			mStorysRequest = null;
		}
	}

    /**
     * 更新下载状态，普通下载，下载中，下载失败，已下载，暂停下载，数据解压中
     */
    private StoryDownloadTask updateDownloadStatus() {
        // No task means no download activity, so a null status is passed and the read or download
        // button is chosen by localType. The task is returned so onClick can tell when the
        // controller has no task yet.
        StoryDownloadTask task = StoryDownloadController.getInstance().getStoryDownloadTask(mBookStory);
        if (task == null) {
            updateDownloadStatus(null, 0);
        } else {
            updateDownloadStatus(task.getTaskStatus(), task.getDownloadProcess());
        }
        return task;
    }

    /**
     * 更新下载状态，普通下载，下载中，下载失败，已下载，暂停下载，数据解压中
     */
    private void updateDownloadStatus(final TaskStatus downloadStatus, final int progress) {
        // Every child is hidden first, then the status makes only its own views visible, so no
        // view from the previous state stays on screen.
        getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stops a running rotation before the state changes. Called on the UI thread,
				// runOnUiThread runs these at once, before the switch below can start a new
				// animation.
				clearUnzipAni();
				clearWaitAni();
                mDownloadProgress.setVisibility(View.GONE);
                mImgPause.setVisibility(View.GONE);
                mImgFail.setVisibility(View.GONE);
                mTextProgress.setVisibility(View.GONE);
                mImgWait.setVisibility(View.GONE);
                mImgUnzip.setVisibility(View.GONE);
                mBtnRead.setVisibility(View.GONE);
				mBtnDownload.setVisibility(View.GONE);
				mBtnDownloading.setVisibility(View.GONE);
				// The status is stored as the button's tag, and onClick reads it back to decide
				// whether a tap pauses or resumes.
				mBtnDownloading.setTag(downloadStatus);
                mDownloadProgress.setProgress(progress);
                mTextProgress.setText(progress + "%");

				// With no task, localType 1 marks the book as present on the device and shows the
				// read button; any other value shows the download button.
				if (downloadStatus == null) {
					mRlDownload.setVisibility(View.GONE);
					if (mBookStory.localType == 1) {
						mBtnRead.setVisibility(View.VISIBLE);
					} else {
						mBtnDownload.setVisibility(View.VISIBLE);
					}
				} else {
					mRlDownload.setVisibility(View.VISIBLE);
					// UNZIPFAIL and any other value reach default, which leaves the container
					// visible with all its children hidden and the downloading button showing no
					// status text.
					switch (downloadStatus) {
						case PAUSE:
							mImgPause.setVisibility(View.VISIBLE);
							mDownloadProgress.setVisibility(View.VISIBLE);
							mBtnDownloading.setVisibility(View.VISIBLE);
							mBtnDownloading.setText("暂停下载");
							break;
						case NORMAL:
							mBtnDownloading.setVisibility(View.VISIBLE);
							mBtnDownloading.setText("等待中");
							mImgWait.setVisibility(View.VISIBLE);
							startWaitAni();
							break;
						case FAIL:
							mImgFail.setVisibility(View.VISIBLE);
							mBtnDownloading.setVisibility(View.VISIBLE);
							mBtnDownloading.setText("继续下载");
							break;
						case DOWNLOADING:
                            mDownloadProgress.setVisibility(View.VISIBLE);
                            mTextProgress.setVisibility(View.VISIBLE);
                            mBtnDownloading.setVisibility(View.VISIBLE);
							mBtnDownloading.setText("下载中");
							break;
						case UNZIPING:
							mBtnDownloading.setVisibility(View.VISIBLE);
							mBtnDownloading.setText("解压中");
							mImgUnzip.setVisibility(View.VISIBLE);
							startUnzipAni();
							break;
						default:
							break;
					}
				}
			}
		});

    }

	/**
	 * Animates the description height between the collapsed and full heights, and flips the
	 * arrow's rotation between 90 and 270. Example with a line height of 40, six lines and a
	 * collapsed height of 160: expanding gives deltaValue = 240 − 160 = 80, so halfway through the
	 * height is 160 + 80 × 0.5 = 200.
	 */
	private void textDescAni() {
		mTextDesc.clearAnimation();
		final int startValue = mTextDesc.getHeight();
		final int durationMillis = 350;
		int deltaValue;
		RotateAnimation animation;
		if (mIsExpand) {
			deltaValue = mTextDesc.getLineHeight() * mMaxDescripLine
					- startValue;
			animation = new RotateAnimation(180f, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mExpand.setRotation(90);
		} else {
			deltaValue = mTextDesc.getLineHeight() * mTextDesc.getLineCount()
					- startValue;
			animation = new RotateAnimation(0f, 180f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mExpand.setRotation(270);
		}
		animation.setDuration(durationMillis);
		animation.setFillAfter(true);
		// Changes the real height on each frame, instead of a drawing transform, so the views
		// below the text move with it.
		Animation textAni = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				mTextDesc.setHeight((int) (startValue + deltaValue
						* interpolatedTime));
			}
		};
		textAni.setDuration(durationMillis);
		mTextDesc.startAnimation(textAni);
		// The flag flips right after the animation starts, so the next tap runs the opposite
		// direction.
		mIsExpand = !mIsExpand;
	}

	private void startUnzipAni() {
		// Hides the progress ring and percentage while the unzip icon spins. Nothing runs if the
		// animation failed to load.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAniUnzip != null) {
					mImgUnzip.setVisibility(View.VISIBLE);
                    mDownloadProgress.setVisibility(View.GONE);
                    mTextProgress.setVisibility(View.GONE);
					mImgUnzip.startAnimation(mAniUnzip);
				}
			}
		});
	}

	private void clearUnzipAni() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAniUnzip != null) {
					mImgUnzip.clearAnimation();
					mImgUnzip.setVisibility(View.GONE);
				}
			}
		});
	}

    private void startWaitAni() {
        // Clearing before starting makes a repeated call restart the rotation instead of keeping
        // the old one.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAniWait != null) {
                    mImgWait.clearAnimation();
                    mImgWait.setVisibility(View.VISIBLE);
                    mTextProgress.setVisibility(View.VISIBLE);
                    mImgWait.startAnimation(mAniWait);
                }
            }
        });
    }

    private void clearWaitAni() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAniWait != null) {
                    mImgWait.clearAnimation();
                    mImgWait.setVisibility(View.GONE);
                }
            }
        });
    }

	@Override
	public void onClick(View v) {
		// The description and arrow toggle only when the text is longer than mMaxDescripLine
		// lines.
		switch (v.getId()) {
		case R.id.text_desc:
		case R.id.expand:
			if (mTextDesc.getLineCount() > mMaxDescripLine) {
				textDescAni();
			}
			break;
		case R.id.btn_download:
			downloadBook();
			break;
        case R.id.btn_downloading:
            // The tag was set by updateDownloadStatus. Waiting and downloading taps pause the task
            // and show PAUSE with 0 progress.
            if (v.getTag() == TaskStatus.NORMAL) {
                StoryDownloadController.getInstance().pause(mBookStory);
                updateDownloadStatus(TaskStatus.PAUSE, 0);
            } else if (v.getTag() == TaskStatus.DOWNLOADING) {
                StoryDownloadController.getInstance().pause(mBookStory);
                updateDownloadStatus(TaskStatus.PAUSE, 0);
            } else if (v.getTag() == TaskStatus.FAIL) {
                // Resuming first checks the download setting. After restarting, the state is read
                // again, and if the controller has no task yet, the waiting state is shown
                // instead.
                if (!SettingController.getInstance().canNowDownload()) {
                    showOnlyDownloadInWifiDialog();
                    return;
                }
                StoryDownloadController.getInstance().restartFailTask(mBookStory);
                if (updateDownloadStatus() == null) {
                    updateDownloadStatus(TaskStatus.NORMAL, 0);
                }
            } else if (v.getTag() == TaskStatus.PAUSE) {
                if (!SettingController.getInstance().canNowDownload()) {
                    showOnlyDownloadInWifiDialog();
                    return;
                }
                StoryDownloadController.getInstance().restartPauseTask(mBookStory);
                if (updateDownloadStatus() == null) {
                    updateDownloadStatus(TaskStatus.NORMAL, 0);
                }
            }
            break;
		case R.id.btn_read:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("COI", String.valueOf(mBookStory.storyId));
			map.put("CON", mBookStory.storyName);
			UmengReport.onEvent("book_read", map);
			openBook(true);
			break;
        case R.id.download_progressbar:
            StoryDownloadController.getInstance().pause(mBookStory);
            updateDownloadStatus(TaskStatus.PAUSE, 0);
            break;
        case R.id.img_pause:
            if (!SettingController.getInstance().canNowDownload()) {
                showOnlyDownloadInWifiDialog();
                return;
            }
            StoryDownloadController.getInstance().restartPauseTask(mBookStory);
            if (updateDownloadStatus() == null) {
                updateDownloadStatus(TaskStatus.NORMAL, 0);
            }
            break;
        case R.id.img_fail:
            if (!SettingController.getInstance().canNowDownload()) {
                showOnlyDownloadInWifiDialog();
                return;
            }
            // Unlike the other restart branches, no waiting-state fallback follows. If the
            // controller has no task, the read or download button appears.
            StoryDownloadController.getInstance().restartFailTask(mBookStory);
            updateDownloadStatus();
            break;
        case R.id.img_wait:
            StoryDownloadController.getInstance().pause(mBookStory);
            updateDownloadStatus(TaskStatus.PAUSE, 0);
            break;
		default:
			break;
		}
	}

    private void openBook(boolean refreshView) {
        // Audio playback is paused even when the path is empty. The book opens only for a
        // non-empty path.
        String bookPath = mBookStory.getBookPath();
        KPLog.i(TAG, "bookPath =" + bookPath);
        pause();
        if (bookPath != null && !bookPath.equals("")) {
            // Only an explicit read tap bumps the hit count. The new count is shown, written to
            // the database and reported, and a play history record is added.
            if (refreshView) {
                mBookStory.hitCount += 1L;
                mTextReadNum.setText(CommonUtil.getCount(mBookStory.hitCount));
                StorySql.getInstance().update(mBookStory.storyId, mBookStory.modeType,
                        "hitCount", String.valueOf(mBookStory.hitCount));
                KPReport.onMediaAction(mBookStory.storyId, 8, mBookStory.modeType);
                KPReport.onTJAction(1, 2,
                        mBookStory.storyId, mBookStory.modeType, false);
                StoryClickDataSql.getInstance().updateStoryClickData(mBookStory);
                StoryPlayHistoryController.getInstance().addNewHistoryRecord(mBookStory);
            }
            // The activity is started by action string with FLAG_ACTIVITY_NEW_TASK, and gets the
            // book path and the story id as a string.
            Intent iIntent = new Intent("com.pf.babytingrapidly.kbs.kbsactivity");
            iIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iIntent.putExtra("isKBSLoading", false);
            iIntent.putExtra("path", bookPath);
            iIntent.putExtra("bookid", mBookStory.storyId + "");
            startActivity(iIntent);
            isBookOpen = true;
        }
    }

    private void pause() {
        // The focus wrapper and the audio client are each paused only when present.
        if (StoryPlayController.getInstance().getClientWraper() != null) {
            StoryPlayController.getInstance().getClientWraper().pauseFocus();
        }
        AudioClient client = StoryPlayController.getInstance().getClient();
        if (client != null) {
            client.pause();
        }
    }

    /**
     * 下载故事书
     */
    public void downloadBook() {
        // The book_download event is reported before any check, so it is counted even when the
        // download is refused.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("COI", String.valueOf(mBookStory.storyId));
        map.put("CON", mBookStory.storyName);
        UmengReport.onEvent("book_download", map);
        if (!SettingController.getInstance().canNowDownload()) {
            showOnlyDownloadInWifiDialog();
            return;
        }
        NetType netType = NetUtils.getNetType();
        // With no network, only a toast is shown. On a mobile network, a confirmation dialog
        // appears unless the key_3g preference is true or the network-type notice is set to be
        // ignored.
        if (netType == NetType.NET_NONE) {
            ToastUtil.showToast("当前没有可用的网络，请先连接网络再试！");
        } else if (!SharedPreferencesUtil.getBoolean("key_3g", false) &&
        		!SettingController.getInstance().isIgnorNetTypeNotice() &&
                (netType == NetType.NET_2G || netType == NetType.NET_3G || netType == NetType.NET_4G)) {
            BTAlertDialog dialog = new BTAlertDialog(getActivity());
            dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
            dialog.setPositiveButton("继续", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryDownloadController.getInstance().downloadStory(mBookStory);
                    updateDownloadStatus();
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        } else {
            StoryDownloadController.getInstance().downloadStory(mBookStory);
            updateDownloadStatus();
        }
    }

    public void showOnlyDownloadInWifiDialog() {
		// The dialog cannot be cancelled by back or outside taps. Its positive button opens
		// SettingActivity.
		BTAlertDialog dialog = new BTAlertDialog(getActivity());
		dialog.setTitle("仅在wifi网络下才能开始下载！");
		dialog.setPositiveButton("设置", new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(),
						SettingActivity.class));
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Story iCommon = mStories.get(position);
		if (mBookStory.storyId != iCommon.storyId) {
			mBookStory = iCommon;
			refresh();
		}
	}

	@Override
	public String getPageName() {
		return "图书详情";
	}

	/**
	 * Builds the rows of the horizontal list. createNewsConvertView inflates a row and stores a
	 * ViewHolder in its tag, and configValue reads that holder back to bind the title and icon.
	 */
	class BookAlbumAdapter extends AbsListViewAdapter {

		private LayoutInflater mInflater;
		private ArrayList<Story> mItemData;

		public BookAlbumAdapter(Activity aActivity, ArrayList aDataList) {
			super(aActivity, aDataList);
			mInflater = aActivity.getLayoutInflater();
			mItemData = aDataList;
		}

		@Override
		public View createNewsConvertView(int aPosition, ViewGroup aParentView) {
			View iView = mInflater.inflate(
					R.layout.book_detail_list_item, null);
			// createNewsConvertView fills mView, mIcon and mTitle; configValue reads mTitle and
			// mIcon.
			ViewHolder iHolder = new ViewHolder();
			iHolder.mView = iView.findViewById(R.id.rl);
			iHolder.mIcon = (ImageView) iView.findViewById(R.id.img_icon);
			iHolder.mTitle = (TextView) iView.findViewById(R.id.title);
			iView.setTag(iHolder);
			return iView;
		}

		@Override
		public void configValue(int aPosition, View aConvertView) {
			// The row's Story is read from mDataList at aPosition, and its icon is loaded with the
			// default story icon as the placeholder.
			final Story iCommon = (Story) mDataList.get(aPosition);
			ViewHolder iHolder = (ViewHolder) aConvertView.getTag();
			iHolder.mTitle.setText(iCommon.storyName);
			ImageLoader.getInstance().displayImage(iCommon.storyLogoUrl,
					iHolder.mIcon, R.drawable.local_default_story_icon);
		}

		class ViewHolder {
			public HomeItemRelation mData;
			public ImageView mIcon;
			public int mPosition;
			public TextView mTitle;
			public TextView mDesc;
			public View mView;
		}
	}

	/** 下载监听器 */
	OnDownloadListener onDownloadListener = new OnDownloadListener() {

		// Each callback compares storyIds with mBookStory, so events for other stories do not
		// change the download area.
		@Override
		public void onDownloadStart(Story story) {

			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.DOWNLOADING, 0);
			}
		}

		@Override
		public void onDownloadPause(final StoryDownloadTask aStoryDownloadTask) {
			// Reads the controller's current task state, instead of assuming PAUSE.
			if (aStoryDownloadTask.getData().storyId == mBookStory.storyId) {
				updateDownloadStatus();
			}
		}

		@Override
		public void onDownloadStop(Story story) {
		}

		@Override
		public void onDownloadProcess(Story story, int aPercentage) {
			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.DOWNLOADING, aPercentage);
			}
		}

		@Override
		public void onDownloadFail(FailStatusCode aErrorCode, Story story) {
			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.FAIL, 0);
			}
		}

		@Override
		public void onDownloadFinish(Story story) {
			// Finishing the download shows the DOWNLOADING layout at 100%. The unzip events that
			// follow change it.
			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.DOWNLOADING, 100);
			}
		}

		@Override
		public void onUnZipStart(Story story) {
			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.UNZIPING, 0);
			}
		}

		@Override
		public void onUnZipFinish(Story story) {
            // The matching list entry is marked local even when it is not the current story.
            // Selecting it later through onItemClick then shows the read button when no task
            // exists.
            for (Story audio : mStories) {
                if (audio.storyId == story.storyId) {
                    audio.localType = 1;
                    break;
                }
            }

			if (story.storyId == mBookStory.storyId) {
				// Setting localType before updateDownloadStatus lets a null task result show the
				// read button instead of the download button.
				mBookStory.localType = 1;
                updateDownloadStatus();
			}
		}

		@Override
		public void onUnZipFail(Story story) {
			if (story.storyId == mBookStory.storyId) {
				updateDownloadStatus(TaskStatus.UNZIPFAIL, 0);
			}
		}
	};

}
