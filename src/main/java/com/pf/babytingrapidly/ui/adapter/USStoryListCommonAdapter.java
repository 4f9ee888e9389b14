/*
 * Shows ranked user stories three per row. Each list item is a RankCommonRow whose row3 holds up
 * to three story-and-author entries. getItemViewType gives row 0 its own first-item layout and
 * every other row the common one. createNewsConvertView binds the slot views of either layout into
 * a ViewHolder, and configValue fills or hides each slot from the row's data. The ViewHolder is
 * also the click listener: it turns its row and the tapped icon into an index into a list of story
 * IDs read from the database, hands that list to BabyShowListController and starts
 * RecordPlayActivity.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.GameListTypeUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.RankCommonRow;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class USStoryListCommonAdapter extends AbsListViewAdapter {

	private LayoutInflater mInflater;
	/**
	 * When set, the adapter runs in game mode: praise counts come from gpraise, and taps build the
	 * playlist from the game's stories instead of the rank's.
	 */
	private Game curGame = null;
	/**
	 * Rank id for the playlist lookup outside game mode; mRankType is only used together with
	 * curGame.
	 */
	private long mRankId = -1;
	private int mRankType = -1;
	/**
	 * Both stay null until setUmeng is called, and onClick calls equals on them outside game mode,
	 * so setUmeng must run before a tap there.
	 */
	private String mUmeng;
	private String mColumn;
	
	/**
	 * getCount never reports fewer than this many rows; configValue draws the rows past the data
	 * as empty placeholders.
	 */
	public static final int MIN_COUNT = 4;

	public USStoryListCommonAdapter(Activity activity, ArrayList aDataList, Game game, long id, int type) {
		super(activity, aDataList);
		curGame = game;
		mInflater = activity.getLayoutInflater();
		mRankId = id;
		mRankType = type;
	}

	/**
	 * Two view types, matching the two layouts; TYPE_2 is the first row.
	 */
	final  int VIEW_TYPE = 2;
	final  int TYPE_1 = 0;
	final  int TYPE_2 = 1;

	@Override
	public int getItemViewType(int position) {
		int p = 0;
		// Position 0 maps to TYPE_2 and every other row to TYPE_1; both values must stay below
		// getViewTypeCount for view recycling.
		if (position == 0) {
			p = 1;
		} else {
			p = 0;
		}
		return p;
	}
	
	public void setUmeng (String umeng, String column) {
		mUmeng = umeng;
		mColumn = column;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	
	@Override
	public int getCount() {
		int count = super.getCount();
		if (count < MIN_COUNT) {
			count = MIN_COUNT;
		}
		return count;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		// The view type only picks the layout, and the same ID lookups run for either one, so both
		// layouts must contain all three slots' views.
		int p = getItemViewType(position);
		ViewHolder holder = new ViewHolder();
		View convertView ;
		if(p == TYPE_1){
			
			convertView = mInflater.inflate(R.layout.rank_common_list_item, null);
		}else{
			convertView = mInflater.inflate(R.layout.rank_common_list_first_item, null);
		}
		
		
		holder.usStoryInfoLayout01 = convertView.findViewById(R.id.usstory_info_layout_01);
		holder.usStoryIcon01 = (ImageView) convertView.findViewById(R.id.usstory_icon_01);
		holder.usStoryName01 = (TextView) convertView.findViewById(R.id.usstory_name_01);
		holder.usStoryPraiseLayout01 = convertView.findViewById(R.id.usstory_praise_layout_01);
		holder.usStoryPraise01 = (TextView) convertView.findViewById(R.id.usstory_praise_01);
		holder.usStoryAuthor01 = (TextView) convertView.findViewById(R.id.author_name_01);
		holder.usStoryAuthorAge01 = (TextView) convertView.findViewById(R.id.author_age_01);

		holder.usStoryInfoLayout02 = convertView.findViewById(R.id.usstory_info_layout_02);
		holder.usStoryIcon02 = (ImageView) convertView.findViewById(R.id.usstory_icon_02);
		holder.usStoryName02 = (TextView) convertView.findViewById(R.id.usstory_name_02);
		holder.usStoryPraiseLayout02 = convertView.findViewById(R.id.usstory_praise_layout_02);
		holder.usStoryPraise02 = (TextView) convertView.findViewById(R.id.usstory_praise_02);
		holder.usStoryAuthor02 = (TextView) convertView.findViewById(R.id.author_name_02);
		holder.usStoryAuthorAge02 = (TextView) convertView.findViewById(R.id.author_age_02);

		holder.usStoryInfoLayout03 = convertView.findViewById(R.id.usstory_info_layout_03);
		holder.usStoryIcon03 = (ImageView) convertView.findViewById(R.id.usstory_icon_03);
		holder.usStoryName03 = (TextView) convertView.findViewById(R.id.usstory_name_03);
		holder.usStoryPraiseLayout03 = convertView.findViewById(R.id.usstory_praise_layout_03);
		holder.usStoryPraise03 = (TextView) convertView.findViewById(R.id.usstory_praise_03);
		holder.usStoryAuthor03 = (TextView) convertView.findViewById(R.id.author_name_03);
		holder.usStoryAuthorAge03 = (TextView) convertView.findViewById(R.id.author_age_03);

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void configValue(int position, View convertView) {
		int p = getItemViewType(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Listeners are cleared first and re-attached only to slots that get a story, so a
		// recycled view keeps no tap on a slot that is now empty.
		holder.usStoryIcon01.setOnClickListener(null);
		holder.usStoryIcon02.setOnClickListener(null);
		holder.usStoryIcon03.setOnClickListener(null);
		// onClick computes the play index from this position, so it must be updated on every bind.
		holder.position = position;
		String url = null;
		if (mDataList != null && position < mDataList.size()) {
			RankCommonRow data = (RankCommonRow) mDataList.get(position);
			int i = 0;
			// i counts the entries after the first. Slot 2 is shown when i > 0 (two or more
			// entries); i is then decremented, and slot 3 is shown if it is still > 0 (three or
			// more). With 2 entries, i is 1, so slot 2 shows; i then drops to 0 and slot 3 is
			// hidden.
			int count = data.row3.size();
			i = count - 1;
			if (count > 0) {
				USStoryAndUserInfo d = data.row3.get(0);
				if (d != null) {
					if (d.usStory != null) {
						holder.data01 = d.usStory;
						holder.usStoryIcon01.setOnClickListener(holder);
						
						// Only slot 1 of the first row asks for the 582x582 picture; every other
						// slot, including slots 2 and 3 of that row, uses the 210x210 zoom URL.
						if(p == TYPE_2){
							 url = holder.data01.get582X582PicUrl();
						}else{
							 url = holder.data01.get210X210ZoomPicUrl();
						}
						

						ImageLoader.getInstance().displayImage(url, holder.usStoryIcon01, R.drawable.ic_babyvoice480x480);
						holder.usStoryName01.setText(holder.data01.name);
						int index = holder.data01.getPraise();
						// In game mode the game praise count replaces the story's own praise.
						if(curGame != null){
							index = holder.data01.gpraise;
						}
						holder.usStoryPraise01.setText(USStory.countControl(index));
						holder.usStoryInfoLayout01.setVisibility(View.VISIBLE);
						holder.usStoryPraiseLayout01.setVisibility(View.VISIBLE);
					}
					if (d.userInfo != null) {
						holder.usStoryAuthor01.setText(d.userInfo.author);
						// birthday is in seconds; multiplying by the long 1000L gives milliseconds
						// without int overflow.
						holder.usStoryAuthorAge01.setText(TimeUtil.getAgeString(d.userInfo.birthday * 1000L));
					}
				}
			} else {
				holder.usStoryIcon01.setBackgroundResource(R.drawable.ic_babyvoice480x480);
				holder.usStoryInfoLayout01.setVisibility(View.GONE);
				holder.usStoryPraiseLayout01.setVisibility(View.GONE);
			}

			if (i > 0) {
				USStoryAndUserInfo d = data.row3.get(1);
				if (d != null) {
					if (d.usStory != null) {
						holder.data02 = d.usStory;
						holder.usStoryIcon02.setOnClickListener(holder);
						
						url = holder.data02.get210X210ZoomPicUrl();
						
						ImageLoader.getInstance().displayImage(url, holder.usStoryIcon02, R.drawable.ic_babyvoice480x480);
						holder.usStoryName02.setText(holder.data02.name);
						int index = holder.data02.getPraise();
						if(curGame != null){
							index = holder.data02.gpraise;
						}
						holder.usStoryPraise02.setText(USStory.countControl(index));
						holder.usStoryInfoLayout02.setVisibility(View.VISIBLE);
						holder.usStoryPraiseLayout02.setVisibility(View.VISIBLE);
					}
					if (d.userInfo != null) {
						holder.usStoryAuthor02.setText(d.userInfo.author);
						holder.usStoryAuthorAge02.setText(TimeUtil.getAgeString(d.userInfo.birthday * 1000L));
					}
				}
			} else {
				holder.usStoryIcon02.setBackgroundResource(R.drawable.ic_babyvoice480x480);
				holder.usStoryPraiseLayout02.setVisibility(View.GONE);
				holder.usStoryInfoLayout02.setVisibility(View.GONE);
			}

			i = i - 1;
			if (i > 0) {
				USStoryAndUserInfo d = data.row3.get(2);
				if (d != null) {
					if (d.usStory != null) {
						holder.data03 = d.usStory;
						holder.usStoryIcon03.setOnClickListener(holder);
						url = holder.data03.get210X210ZoomPicUrl();
						
						ImageLoader.getInstance().displayImage(url, holder.usStoryIcon03, R.drawable.ic_babyvoice480x480);
						holder.usStoryName03.setText(holder.data03.name);
						int index = holder.data03.getPraise();
						if(curGame != null){
							index = holder.data03.gpraise;
						}
						holder.usStoryPraise03.setText(USStory.countControl(index));
						holder.usStoryInfoLayout03.setVisibility(View.VISIBLE);
						holder.usStoryPraiseLayout03.setVisibility(View.VISIBLE);
					}
					if (d.userInfo != null) {
						holder.usStoryAuthor03.setText(d.userInfo.author);
						holder.usStoryAuthorAge03.setText(TimeUtil.getAgeString(d.userInfo.birthday * 1000L));
					}
				}
			} else {
				holder.usStoryIcon03.setBackgroundResource(R.drawable.ic_babyvoice480x480);
				holder.usStoryPraiseLayout03.setVisibility(View.GONE);
				holder.usStoryInfoLayout03.setVisibility(View.GONE);
			}
		} else {
			// Placeholder rows beyond the data, which come from the MIN_COUNT padding, hide all
			// three slots and show the default picture.
			holder.usStoryIcon01.setBackgroundResource(R.drawable.ic_babyvoice480x480);
			holder.usStoryPraiseLayout01.setVisibility(View.GONE);
			holder.usStoryInfoLayout01.setVisibility(View.GONE);

			holder.usStoryIcon02.setBackgroundResource(R.drawable.ic_babyvoice480x480);
			holder.usStoryPraiseLayout02.setVisibility(View.GONE);
			holder.usStoryInfoLayout02.setVisibility(View.GONE);

			holder.usStoryIcon03.setBackgroundResource(R.drawable.ic_babyvoice480x480);
			holder.usStoryPraiseLayout03.setVisibility(View.GONE);
			holder.usStoryInfoLayout03.setVisibility(View.GONE);
		}
	}

	class ViewHolder implements View.OnClickListener {

		public View usStoryInfoLayout01;
		public ImageView usStoryIcon01;
		public TextView usStoryName01;
		public View usStoryPraiseLayout01;
		public TextView usStoryPraise01;
		public USStory data01;
		public TextView usStoryAuthor01;
		public TextView usStoryAuthorAge01;

		public View usStoryInfoLayout02;
		public ImageView usStoryIcon02;
		public TextView usStoryName02;
		public View usStoryPraiseLayout02;
		public TextView usStoryPraise02;
		public USStory data02;
		public TextView usStoryAuthor02;
		public TextView usStoryAuthorAge02;

		public View usStoryInfoLayout03;
		public ImageView usStoryIcon03;
		public TextView usStoryName03;
		public View usStoryPraiseLayout03;
		public TextView usStoryPraise03;
		public USStory data03;
		public TextView usStoryAuthor03;
		public TextView usStoryAuthorAge03;

		public int position = 0;

		@Override
		public void onClick(View v) {
			// Rows hold three stories, so the play index is row * 3 + slot offset: tapping the
			// third icon in row 2 gives 2 * 3 + 2 = 8.
			int size = position * 3;
			int position2 = 0;
			int offset = 0;
			switch (v.getId()) {
			case R.id.usstory_icon_01:
				offset = 0;
				position2 = size + offset;
				break;
			case R.id.usstory_icon_02:
				offset = 1;
				position2 = size + offset;
				break;
			case R.id.usstory_icon_03:
				offset = 2;
				position2 = size + offset;
				break;
			}

			if (curGame != null) {
				// Game mode plays the game's story IDs for this rank type from the computed index
				// and also passes the game's state to the controller.
				ArrayList<Long> iList = GameListTypeUSStoryRelationSql.getInstance().findUSStoryIDsByGameIdAndRankType(curGame.id, mRankType);
				BabyShowListController.getInstance().setPlayList(iList, position2);
				BabyShowListController.getInstance().keepGameState(curGame.getGameState());
			} else {
				// The event is sent only when both the prefix and the column are non-empty. AUP is
				// size + 1, the 1-based number of the row's first story whichever icon was tapped,
				// and it is added only for rows 0 to 3 (values 1, 4, 7, 10).
				if (!mUmeng.equals("") && !mColumn.equals("")) {
					RankCommonRow data = (RankCommonRow) mDataList.get(position);
					USStoryAndUserInfo d = data.row3.get(offset);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CON", mColumn);
					if (size < 10){
						map.put("AUP", String.valueOf(size + 1));
					}
					UmengReport.onEvent(mUmeng + "_audio", map);
				}
				
				// Outside game mode the playlist is every story ID of the rank, and the computed
				// index is taken as a position in that list.
				ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(mRankId);
				BabyShowListController.getInstance().setPlayList(iList, position2);
			}
			RecordPlayActivity.playRecord(mActivity, 0);
			UmengReport.onEvent("44071");
		}
	}
}
