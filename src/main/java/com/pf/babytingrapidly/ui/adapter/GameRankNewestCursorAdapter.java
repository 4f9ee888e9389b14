/*
 * Shows a game ranking list from a database cursor, padding it with placeholder rows while the
 * game is in state 1. getView picks or recycles a row view, cancels any image tasks held by a
 * recycled row, then binds either cursor data or a "waiting" placeholder. bindView turns the
 * current cursor row into a USStoryAndUserInfo with parseData, which reads columns by fixed
 * position. A ViewHolder stored as each row's tag switches the row between its content and
 * placeholder looks.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.HashSet;

public class GameRankNewestCursorAdapter extends CursorAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private HashSet<View> mConvertViews = new HashSet<View>();
	/**
	 * Game state passed in by the constructor; only the value 1 changes behaviour, by turning on
	 * row padding in getCount.
	 */
	private int curGameState = 1;

	public GameRankNewestCursorAdapter(Context context, Cursor c,
			boolean autoRequery, int curGameState) {
		super(context, c, autoRequery);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.curGameState = curGameState;
	}

	@Override
	public int getCount() {
		// For example, a cursor with 5 rows in state 1 reports 12 rows, and positions 5 to 11
		// become placeholders. In any other state, or with 12 or more rows, the cursor's own count
		// is used.
		int count = super.getCount();
		// In game state 1 the list is padded to 12 rows with placeholder items
		if (curGameState == 1 && count < 12) {
			count = 12;
		}
		return count;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
	    ViewHolder holder = new ViewHolder();  
		// Inflated without a parent; the holder caches every child view so binding never has to
		// search the layout again.
		View convertView = mInflater.inflate(R.layout.game_hotest_rank_list_item, null);
		holder.contentView = convertView.findViewById(R.id.content);
		holder.usStoryIcon = (ImageView)convertView.findViewById(R.id.usstory_icon);  
		holder.usstoryInfo = convertView.findViewById(R.id.rl_usstory);
		holder.usStoryName = (TextView)convertView.findViewById(R.id.usstory_name);  
		holder.userName = (TextView)convertView.findViewById(R.id.user_name);  
		holder.userAge = (TextView)convertView.findViewById(R.id.user_age);  
		holder.waitImg = (ImageView)convertView.findViewById(R.id.no_story_wait);	
		holder.userPraise = (TextView)convertView.findViewById(R.id.user_praise);  
		
		convertView.setTag(holder);
		
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaces the standard cursor-backed getView so that positions beyond the cursor, which
		// exist only because of padding in getCount, get a placeholder instead of failing.
		Cursor mCursor = getCursor();
		if (mCursor == null) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}

		final View v;
		if (convertView == null) {
			v = newView(mContext, mCursor, parent);
		} else {
			v = convertView;
			// A recycled row may still have image loads running for its old item; they are stopped
			// before the row is rebound.
			cancelTask(convertView.getTag());
		}

		// moveToPosition returns false for padded positions past the last cursor row, and those
		// rows get the waiting placeholder.
		if (mCursor.moveToPosition(position)) {
			bindView(v, mContext, mCursor);
		} else {
			bindDefaultView(v, mContext, mCursor);
		}
		
		mConvertViews.add(convertView);

		return v;
	}
	
	public void bindDefaultView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.showWaitImg();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		
		// parseData returns null only when the cursor is null or past its last row; in that case
		// the row falls back to the placeholder.
		USStoryAndUserInfo iData = parseData(cursor);
		if(null != iData){
			// 获取到数据
			holder.hideWaitImg();
			
			USStory usStory = iData.usStory;
			if(null != usStory) {
				// Loads the story's zoomed thumbnail into the icon, with the default baby-voice
				// drawable used as the fallback image.
				ImageLoader.getInstance().displayImage(
						usStory.get82X82ZoomPicUrl(),
						holder.usStoryIcon,
						R.drawable.ic_babyvoice100x100);
				
				holder.usStoryName.setText(usStory.name);
			}
			
			UserInfo user = iData.userInfo;
			if(null != user) {
				holder.userName.setText(user.author);
				holder.userAge.setText(user.getAgeString());
								
				// The praise count is written into the view, but the view is set to GONE in both
				// branches, so it is not shown.
				if(null != usStory) {
					holder.userPraise.setVisibility(View.GONE);
					holder.userPraise.setText(String.valueOf(usStory.getPraise()));
				} else {
					holder.userPraise.setVisibility(View.GONE);
				}
			}
		} else {
			// 未获取到数据
			this.bindDefaultView(view, context, cursor);
		}
	}
	
	/**
	 * Takes the row's tag rather than a ViewHolder, so it also covers rows whose tag is null or of
	 * another type.
	 */
	private void cancelTask(Object holder) {
		if (holder == null) {
			return;
		}

		// 根据需要，把用于加载图片等消耗资源的任务，在convertView使用前结束掉
		if (holder instanceof ViewHolder) {
			if (((ViewHolder) holder).iImageTasks != null) {
				for (ImageTask task : ((ViewHolder) holder).iImageTasks) {
					task.cancel();
				}

				((ViewHolder) holder).iImageTasks.clear();
			}
		} else {
			// Any other tag type is only logged; no tasks are cancelled for it.
			KPLog.e("继承AbsListViewImageItemAdapter的Adapter中的ViewHolder必须继承ImageItemViewHolder！");
		}
	}

    /**
     * Reads the cursor's current row; if the cursor is still before its first row, it is moved to
     * the first row. Returns null when the cursor is null or past its last row.
     */
    public USStoryAndUserInfo parseData(Cursor aDataSource) {
    	USStoryAndUserInfo usStoryAndUserInfo = null;
    	if (aDataSource != null && !aDataSource.isAfterLast()) {
    		if (aDataSource.isBeforeFirst()) {
    			aDataSource.moveToFirst();
    		}

    		usStoryAndUserInfo = new USStoryAndUserInfo();

    		USStory usStory = new USStory();
    		UserInfo userInfo = new UserInfo();

    		// Columns are read by index, not by name, so the query behind the cursor must return
    		// them in exactly this order. Columns 0 to 20 fill the story.
    		int i = 0;
    		usStory._id = aDataSource.getLong(i++);
    		usStory.name = aDataSource.getString(i++);
    		usStory.seconds = aDataSource.getInt(i++);
    		usStory.gameid = aDataSource.getInt(i++);
    		usStory.setPraise(aDataSource.getInt(i++));
    		usStory.count = aDataSource.getInt(i++);
    		usStory.audurl = aDataSource.getString(i++);
    		usStory.state = aDataSource.getInt(i++);
    		usStory.note = aDataSource.getString(i++);
    		usStory.picurl = aDataSource.getString(i++);
    		usStory.zoompicurl = aDataSource.getString(i++);
    		usStory.ctime = aDataSource.getLong(i++);
    		usStory.stamp = aDataSource.getLong(i++);
    		usStory.intro = aDataSource.getString(i++);
    		usStory.online = aDataSource.getLong(i++);
    		usStory.gpraise = aDataSource.getInt(i++);
    		usStory.gcount = aDataSource.getInt(i++);
    		usStory.setSharecount(aDataSource.getInt(i++));
    		usStory.shareurl = aDataSource.getString(i++);
    		usStory.userId = aDataSource.getInt(i++);
    		usStory.lastPraiseTimestamp = aDataSource.getLong(i++);

    		// Columns 21 to 26 fill the author's user info.
    		userInfo.userid = aDataSource.getInt(i++);
    		userInfo.author = aDataSource.getString(i++);
    		userInfo.gender = aDataSource.getInt(i++);
    		userInfo.birthday = aDataSource.getLong(i++);
    		userInfo.district = aDataSource.getInt(i++);
    		userInfo.figure = aDataSource.getString(i++);
    		
    		// Column 28, at index 27, holds the ranking order, so the cursor needs at least 28
    		// columns.
    		usStoryAndUserInfo._order = aDataSource.getInt(i++);
    		
    		usStoryAndUserInfo.usStory = usStory;
    		usStoryAndUserInfo.userInfo = userInfo;
    	}
    	return usStoryAndUserInfo;
    }
    
    public void refresh() {
    	// Runs CursorAdapter's content-changed handling, as if the underlying data had changed.
    	onContentChanged();
    }

    /**
     * Stored as each row view's tag by newView and read back in bindView, bindDefaultView and
     * cancelTask.
     */
    class ViewHolder {
        public ImageView usStoryIcon;
        public TextView usStoryName;
        public TextView userName;
        public TextView userAge;
        public TextView userPraise;
        
        public View usstoryInfo;
        
        /**
         * Created lazily by addImageTask, so it stays null until a task is added; cancelTask
         * checks for null and empties the list after cancelling.
         */
        private ArrayList<ImageTask> iImageTasks;
        private View contentView;
        private ImageView waitImg;

        @SuppressWarnings("unused")
		public void addImageTask(ImageTask task) {
            if (iImageTasks == null) {
                iImageTasks = new ArrayList<ImageTask>();
            }
            
            iImageTasks.add(task);
        }
        
        /**
         * Switches the row to its placeholder: shows the wait image and hides the story block and
         * icon. The visibility checks skip setVisibility calls that would change nothing.
         */
        public void showWaitImg() {
        	if(null != waitImg) {
				if(waitImg.getVisibility() != View.VISIBLE)
					waitImg.setVisibility(View.VISIBLE);
				waitImg.setImageResource(R.drawable.game_rank_wait);
				waitImg.setBackgroundResource(R.color.item_bg_white_normal);
			}
        	
        	if(null != usstoryInfo) {
        		if(usstoryInfo.getVisibility() == View.VISIBLE)
        			usstoryInfo.setVisibility(View.GONE);
        	}
        	
        	if(null != usStoryIcon) {
        		if(usStoryIcon.getVisibility() == View.VISIBLE)
        			usStoryIcon.setVisibility(View.GONE);
        	}
        	
        	contentView.setBackgroundResource(R.color.item_bg_white_normal);
        }
        
        /**
         * The reverse of showWaitImg: clears the wait image's bitmap and background so it holds no
         * drawables, hides it, and shows the story block and icon again.
         */
        public void hideWaitImg() {
        	if(null != waitImg) {
				waitImg.setImageBitmap(null);
				waitImg.setBackgroundDrawable(null);
				if(waitImg.getVisibility() == View.VISIBLE)
					waitImg.setVisibility(View.GONE);
			}
        	
        	if(null != usstoryInfo) {
        		if(usstoryInfo.getVisibility() != View.VISIBLE)
        			usstoryInfo.setVisibility(View.VISIBLE);
        	}
        	
        	if(null != usStoryIcon) {
        		if(usStoryIcon.getVisibility() != View.VISIBLE)
        			usStoryIcon.setVisibility(View.VISIBLE);
        	}
        	
        	contentView.setBackgroundResource(R.drawable.item_bg_white);
        }
    }
}
