/*
 * Adapter for a mixed list of category headers and guide rows. A row holding a GHCustomGuideEntity
 * gets an inflated layout with an image and a name. Every other row gets a padded TextView built
 * in code. createNewsConvertView builds a view and tags it with a holder, and configValue later
 * fills that holder from the entity at the same position. Both methods pick the row kind the same
 * way, so each holder cast matches its view.
 */
package com.pf.babytingrapidly.hardware.goodhabit;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.hardware.database.GHCategoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;

import java.util.ArrayList;

/**
 * 适配器
 */
public class GuideListAdapter  extends AbsListViewAdapter {

	/**
	 * ListView recycles views per type, so type ids must stay within 0 to getViewTypeCount() - 1.
	 */
	private static final int VIEW_TYPE_TITLE = 0;
	private static final int VIEW_TYPE_CONTENT = 1;

	public GuideListAdapter(Activity context, ArrayList<Entity> data) {
		super(context, data);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// An out-of-range position falls back to the header type instead of throwing.
		if (position > -1 && position < mDataList.size()) {
			Object obj = mDataList.get(position);
			if (obj instanceof GHCustomGuideEntity) {
				return VIEW_TYPE_CONTENT;
			}
		}
		return VIEW_TYPE_TITLE;
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View view = null;
		// Uses getItemViewType so the holder created here matches the cast configValue makes for
		// the same entity type.
		if (getItemViewType(position) != VIEW_TYPE_CONTENT) {
			// 类别名称
			TextView text = new TextView(mActivity);
			Resources res = mActivity.getResources();
			text.setBackgroundColor(res.getColor(R.color.cate_bg_color));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			text.setTextColor(res.getColor(R.color.age_txt_color));

			// Converts 10dp to pixels for the screen density. At density 2.0 this gives 20px, so
			// the sides get 40px and the top and bottom 20px.
			int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10,
					res.getDisplayMetrics());
			text.setPadding(padding * 2, padding, padding * 2, padding);
			view = text;

			// 缓存
			TitleViewHolder holder = new TitleViewHolder();
			holder.mTitle = text;
			// The holder is kept on the view so configValue can reach the text without looking it
			// up again.
			view.setTag(holder);

		} else {
			// 引导的主内容
			view = mActivity.getLayoutInflater().inflate(
					R.layout.hardware_gh_item_guide, null);

			ImageView img = (ImageView) view.findViewById(R.id.guide_img);
			TextView text = (TextView) view.findViewById(R.id.guide_text);

			ContentViewHolder holder = new ContentViewHolder();
			holder.mPic = img;
			holder.mTitle = text;

			view.setTag(holder);
		}

		return view;
	}

	@Override
	public void configValue(int position, View convertView) {
		// A missing view or missing item leaves the row unchanged.
		Object obj = getItem(position);
		if (convertView == null || obj == null) {
			return;
		}
		// A GHCategoryEntity row gets the header type, so its tag is a TitleViewHolder. A guide
		// row's tag is a ContentViewHolder.
		if (obj instanceof GHCategoryEntity) {
			TitleViewHolder holder = (TitleViewHolder) convertView
					.getTag();
			holder.mTitle.setText(((GHCategoryEntity) obj).categoryName);
		} else if(obj instanceof GHCustomGuideEntity){
			ContentViewHolder holder = (ContentViewHolder) convertView
					.getTag();

			holder.mTitle.setText(((GHCustomGuideEntity) obj).customGuideName);
			// local_default_story_icon is passed as the default image for the logo.
			ImageLoader.getInstance().displayImage(((GHCustomGuideEntity)obj).customGuideLogoUrl, holder.mPic, R.drawable.local_default_story_icon);
		}
	}

	/**
	 * Holder kept as the tag of a header row.
	 */
	private class TitleViewHolder  {
		public TextView mTitle;
	}

	/**
	 * Holder kept as the tag of a guide row.
	 */
	private class ContentViewHolder  {
		public ImageView mPic;
		public TextView mTitle;
	}

}
