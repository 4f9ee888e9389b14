/*
 * Lists stories that are still downloading, using a book layout or a shared audio/video layout,
 * and shows each row's progress from its download task. It also listens for download events:
 * progress, start, pause and failure each post a full refresh to the main thread, and a finished
 * download is removed from the list. If the finished story is not in the list at that moment, it
 * is kept in mFinishedStoryList until removeFinishedStory runs. Each row's delete button removes
 * its story, moves playback on if that story was playing, and deletes it through the download
 * controller.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;

import java.util.ArrayList;

/**
 * 下载中Adapter
 */
public class DownloadingStoryAdapter extends AbsRefreshPlayingAdapter
		implements OnDownloadListener {

	/**
	 * 等待标记
	 */
	private final String Word_Wait = "等待";
	/**
	 * 暂停标记
	 */
	private final String Word_Pause = "暂停";
	
	/**
	 * 失败标记
	 */
	private final String Word_Fail  = "失败";

	/**
	 * Set in the constructor to the same list object as mDataList, so a removal through either
	 * name changes what the adapter shows.
	 */
	private ArrayList<Story> mStoryDataList = null;
	private ArrayList<Story> mFinishedStoryList = new ArrayList<Story>();

	private static final int TYPE_AUDIO = 0;
	private static final int TYPE_VIDEO = 1;
	private static final int TYPE_BOOK  = 2;
	
	
	private static final int TYPE_COUNT = 3;
	
	public DownloadingStoryAdapter(Activity aActivity,ArrayList<Story> aDataList) {
		super(aActivity, aDataList);
		mStoryDataList = mDataList;
	}
	
	/**
	 * 移除下载完成的下载
	 */
	public void removeFinishedStory(ArrayList<Story> mStoryDataList) {
		if (!mFinishedStoryList.isEmpty()) {
			
			for(Story story : mFinishedStoryList) {
				mStoryDataList.remove(story);
			}
			mFinishedStoryList.clear();
		}
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Books are tested before audio, so a story for which both isBook() and isAudio() hold gets
	 * the book layout.
	 */
	@Override
	public int getItemViewType(int position) {
		Story iStory = (Story)mDataList.get(position);
		if (iStory.isBook()) {
			return TYPE_BOOK;
		} else if (iStory.isAudio()) {
			return TYPE_AUDIO;
		} else {
			return TYPE_VIDEO;
		}
	}
	
	/**
	 * Only the layout differs between types here; configValue sets the icon background and width
	 * per item and checks ItemPlayingTag for null before using it.
	 */
	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		ItemHolder iHolder = new ItemHolder();
		View convertView;
		
		if (getItemViewType(position) == TYPE_BOOK) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.downloadingbook_list_item, null);
		} else {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.downloadingstory_list_item, null);
		}
		iHolder.MyStoryItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		iHolder.ItemPlayingTag	 =		(ImageView) convertView.findViewById(R.id.item_playing_tag);
		iHolder.MyStoryName = (TextView) convertView
				.findViewById(R.id.item_name);

		iHolder.MyStoryProcess = (ProgressBar) convertView
				.findViewById(R.id.c_MyStoryProcess);

		iHolder.MyStoryProgressDesc = (TextView) convertView
				.findViewById(R.id.c_MyStoryProgressDesc);

		iHolder.MyStoryDeleteBtn = (Button) convertView
				.findViewById(R.id.item_btn_delete);

		convertView.setTag(iHolder);
		return convertView;
	}

	/**
	 * 创建子类ViewHolder
	 */
	public class ItemHolder {
		/**
		 * item对应数据
		 */
		public Story Data;

		/**
		 * 我的故事icon
		 */
		public ImageView MyStoryItemIcon;
		public ImageView ItemPlayingTag;

		/**
		 * 我的故事名称
		 */
		public TextView MyStoryName;
		
		/**
		 * 我的故事下载进度
		 */
		public ProgressBar MyStoryProcess;

		/**
		 * 我的故事下载进度描述
		 */
		public TextView MyStoryProgressDesc;
		
		/**
		 * 删除按钮
		 */
		public Button MyStoryDeleteBtn;
		
		/**
		 * 删除监听事件
		 */
		public DeleteListener DeleteListener = new DeleteListener();
		public class DeleteListener implements View.OnClickListener {
			
			/**
			 * Time of the last accepted click; it starts at 0, so the first click always passes.
			 */
			private long  lastTime = 0l;

			@Override
			public void onClick(View v) {
				
				//双击控制
				if (System.currentTimeMillis() - lastTime > 500L) {
					lastTime = System.currentTimeMillis();
					mStoryDataList.remove(Data);
					if (Data != null) {
						// Lets the player advance if this story is the one playing, before the
						// controller deletes it.
						StoryPlayController.getInstance().getListLogic().nextIfPlaying(Data);
					}
					//删除对应Story
					StoryDownloadController.getInstance().deleteStory(Data);
					notifyDataSetChanged();
				}
				
			}
			
		}
		
       /**
        * 加载对应的图片
        */
       public void loadBitmap(){
			// Thumbnail at index 2; a null or empty URL shows the local default directly, and
			// otherwise the loader fetches it with its own placeholder.
			String picUrl = Data.getStoryThumbPicUrl(2);
			if(TextUtils.isEmpty(picUrl)){
				this.MyStoryItemIcon.setImageResource(R.drawable.local_default_story_icon);
			}else{
				ImageLoader.getInstance().displayImage(picUrl, this.MyStoryItemIcon,R.drawable.home_common_default_icon);
			}
       }
		
	}

	@Override
	public void configValue(int position, View convertView) {
		ItemHolder iHolder = (ItemHolder) convertView.getTag();

		Story iItem = mStoryDataList.get(position);

		iHolder.Data = iItem;
		iHolder.MyStoryDeleteBtn.setOnClickListener(iHolder.DeleteListener);
		iHolder.MyStoryName.setText(iItem.storyName);
		if (iItem.isAudio()) {
			iHolder.MyStoryItemIcon.setBackgroundResource(R.drawable.bg_ic_audio);
			// Background and width are set again on every bind because a recycled view may come
			// from another kind of item; 61.875 dp at density 2.0 truncates to 123 px.
			iHolder.MyStoryItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());			
		} else if (iItem.isBook()){
			//对应书籍图标
			ImageLoader.getInstance().displayImage(iItem.storyLogoUrl, iHolder.MyStoryItemIcon, R.drawable.local_default_story_icon);
		} else {
			iHolder.MyStoryItemIcon.setBackgroundResource(R.drawable.bg_ic_video_item);
			iHolder.MyStoryItemIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83, mActivity.getResources().getDisplayMetrics());
		}
		
		//处理播放标记
		if (iHolder.ItemPlayingTag != null) {
			if (!iItem.equals(mPlayingStory)) {
				iHolder.ItemPlayingTag.setVisibility(View.INVISIBLE);
			} else {
				iHolder.ItemPlayingTag.setVisibility(View.VISIBLE);
			}	
		}
		
		
	    
		//下载的进度
		StoryDownloadTask sdt = StoryDownloadController.getInstance().getStoryDownloadTask(iItem);
		
		if (sdt != null) {
			
			// The percentage is written first and then replaced by the wait, pause or fail word
			// for those statuses; any other status keeps it, so 42 shows as "42%".
			int progress = sdt.getDownloadProcess();
			
			iHolder.MyStoryProcess.setProgress(progress);
			
			iHolder.MyStoryProgressDesc.setText(progress + "%");
			
			//设置文本提示
			switch (sdt.getTaskStatus()) {
			case NORMAL:
				iHolder.MyStoryProgressDesc.setText(Word_Wait);
				break;
			case PAUSE:
				iHolder.MyStoryProgressDesc.setText(Word_Pause);
				break;
			case FAIL:
				iHolder.MyStoryProgressDesc.setText(Word_Fail);
				break;
			default:
				break;
			}
			
		}
		
		//设置图标
		
		iHolder.loadBitmap();
	}

	@Override
	public void onDownloadProcess(Story iItem, int aPercentage) {
		// Whatever thread reports the event, the refresh is posted to the main handler, where
		// adapter changes must run; the whole list then rebinds and reads fresh progress from each
		// task.
		ThreadManager.getMainThreadHandler().post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story iItem) {
		ThreadManager.getMainThreadHandler().post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDownloadStart(Story iItem) {
		ThreadManager.getMainThreadHandler().post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {
		ThreadManager.getMainThreadHandler().post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	

	@Override
	public void onDownloadStop(Story iItem) {
		
	}

	@Override
	public void onDownloadFinish(Story iItem) {
		// The finished story rides in the runnable's object array and is null-checked first;
		// removal and refresh happen together on the main thread, and a story that is not found is
		// recorded for removeFinishedStory.
		ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iItem) {
			@Override
			public void run() {
				if (getObj() == null) return;
				Object removeStory = getObj()[0];
				if (removeStory == null) return;
				if (mStoryDataList.remove(removeStory)) {
					notifyDataSetChanged();
				} else {
					mFinishedStoryList.add((Story)removeStory);
				}
			}
		});
		
	}

	@Override
	public void onUnZipStart(Story story) {
		
	}

	@Override
	public void onUnZipFail(Story story) {
		
	}

	@Override
	public void onUnZipFinish(Story story) {
		
	}

	
	
	
}
