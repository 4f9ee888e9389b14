/*
 * Lists CGStoryEntity rows with their name and duration and plays one on tap. The tapped row's
 * checkbox becomes currentView, any earlier one is unchecked, and playAudio plays the local file
 * through the shared TipSoundPool. If the file is not yet on disk, playAudio starts a download and
 * plays when onRequestSuccess reports the selected story's URL. A static click counter shared by
 * all instances gates playback: from the third tap on, context.isShowConnDialog decides whether
 * the tap is refused.
 */
package com.pf.babytingrapidly.hardware.goodhabit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadManager;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadTask;
import com.pf.babytingrapidly.hardware.common.utils.TipSoundPool;
import com.pf.babytingrapidly.hardware.database.CGStoryEntity;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.report.UmengReport;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class StoryListAdapte extends BaseAdapter implements View.OnClickListener,
		HttpTaskListener {

	private HardwareActivity context;
	private LayoutInflater mInflater;
	private List<Entity> list;
	/**
	 * Checkbox of the selected row, or null when none is selected. playAudio and onRequestSuccess
	 * read the story from its tag.
	 */
	private CheckBox currentView = null;

	private TipSoundPool mSoundPool;
	/**
	 * Latest download started by playAudio. The adapter's listener is removed from it when a new
	 * download replaces it or in destroy.
	 */
	private HardwareDownloadTask currentTask;

	private static final byte MAX_AUDITION = 2;
	/**
	 * Static, so taps on every instance share one count for the life of the process. As a byte it
	 * wraps from 127 to -128, after which the comparison with MAX_AUDITION is false again.
	 */
	private static byte CURRENT_AUDITION = 0;

	private String mHabbit;

	public StoryListAdapte(HardwareActivity context, List<Entity> list,
			TipSoundPool pool) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		mSoundPool = pool;
	}
	
	public void setHabbitName(String habbit){
		mHabbit= habbit;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter, so getItemAtPosition on this list returns
		// null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity obj = list.get(position);
		// Only CGStoryEntity rows are built. Any other entry returns convertView as it was passed
		// in.
		if (obj instanceof CGStoryEntity) {
			CGStoryEntity entity = (CGStoryEntity) obj;

			// time is in seconds and is multiplied to milliseconds for Date. 125 seconds prints
			// 02：05; only minutes within the hour are shown, so 3725 seconds also prints 02：05.
			Date d = new Date(entity.time * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("mm：ss");
			String dateStr = sdf.format(d);

			// A new row is inflated on every call and convertView is ignored, so the tag read
			// below is always null and a fresh holder is made.
			convertView = mInflater.inflate(R.layout.hardware_gh_item_story,
					null);
			CheckBox check = ((CheckBox) convertView
					.findViewById(R.id.list_item_check));
			// The checkbox does not take taps, so the row listener below handles them and sets the
			// checked state itself.
			check.setClickable(false);

			IHolder holder = (IHolder) check.getTag();
			if (holder == null) {
				holder = new IHolder();
			}
			holder.position = position;
			holder.story = entity;
			check.setTag(holder);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The post-increment counts every tap. Taps 1 and 2 (counter 0 and 1) skip the
					// dialog check. From the third tap, if isShowConnDialog returns true, the
					// selection is cleared and nothing plays.
					if (CURRENT_AUDITION++ >= MAX_AUDITION && context.isShowConnDialog("haoxiguan")) {
						if (currentView != null) {
							currentView.setChecked(false);
						}
						currentView = null;
					} else {
						CheckBox check = (CheckBox) view.findViewById(R.id.list_item_check);
						// Unchecks the previous row so only one row shows as checked.
						if (currentView != null && currentView != check) {
							currentView.setChecked(false);
						}
						currentView = check;
						// currentView is assigned before playAudio because playAudio reads the
						// story from its tag.
						playAudio();
						currentView.setChecked(true);
					}
				}
			});

			((TextView) convertView.findViewById(R.id.nameText))
					.setText(entity.cgStoryName);
			((TextView) convertView.findViewById(R.id.timeText)).setText("时长"
					+ dateStr);
		}
		return convertView;
	}

	public void destroy() {
		// Stops the running download from calling back into this adapter after the screen closes.
		if (currentTask != null) {
			currentTask.removeListener(this);
		}
	}

	private void playAudio() {
		IHolder holder = (IHolder) currentView.getTag();
		CGStoryEntity entity = holder.story;
		int position = holder.position;
		if (entity == null)
			return;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("COI", String.valueOf(entity.cgGuideId));
		map.put("CON", mHabbit);
		// AUP is the 1-based row number, sent only for the first ten rows: position 0 sends "1"
		// and 9 sends "10".
		if(position < 10){
			map.put("AUP", String.valueOf(position + 1));
		}
		UmengReport.onEvent("discovery_miao_xiguan_column_audio", map);

		String path = HardwareDownloadManager
				.getHaveGoodHabitAudioPath(entity.cgStoryLowRes);
		// A null path means the low-res audio is not on disk, so it is downloaded with this
		// adapter as the listener.
		if (path == null) {
			if(currentTask!=null){
				// Stops listening to the earlier download so only the latest one can trigger
				// playback.
				currentTask.removeListener(this);
			}
			currentTask = HardwareDownloadManager.downloadGoodHabitAudio(
					entity.cgStoryLowRes, this);
		} else {
			mSoundPool.playLongAudio(path);
		}
	}

	@Override
	public void onRequestSuccess(String url) {
		if (currentView != null) {
			IHolder holder = (IHolder) currentView.getTag();
			CGStoryEntity entity = holder.story;
			// Plays only if the finished URL is still the selected story's. If the user picked
			// another row meanwhile, nothing plays. playAudio runs again here, so the report event
			// is sent a second time for that tap.
			if (entity.cgStoryLowRes.equals(url)) {
				playAudio();
			}
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
	}

	@Override
	public void onClick(View v) {
		// Same gate and selection steps as the row listener, for a click whose view is the
		// CheckBox itself.
		if (CURRENT_AUDITION++ >= MAX_AUDITION && context.isShowConnDialog("haoxiguan")) {
			if (currentView != null) {
				currentView.setChecked(false);
			}
			currentView = null;
		} else {
			CheckBox check = (CheckBox) v;
			if (currentView != null && currentView != check) {
				currentView.setChecked(false);
			}
			currentView = check;
			playAudio();
			currentView.setChecked(true);
		}
	}

	/**
	 * Tag kept on each row's checkbox, linking it to its story and its position for playAudio.
	 */
	private class IHolder {
		int position;
		CGStoryEntity story;
	}
}
