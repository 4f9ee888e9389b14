/*
 * Pages a ViewPager over category entries. Each page is one HomeBlocks group, inflated with four
 * slots in FIND mode or five otherwise, and each slot shows the icon and title of the block at the
 * same index. A ViewHolder per slot is both the slot's tag and its click listener, so a tap reads
 * the block bound in instantiateItem, sends statistics events and hands the block's link to
 * BannerSkipController. Icons go through loadImage, which uses a cached file when one exists and
 * otherwise downloads it, choosing a GifDrawable for .gif files. The module id and index set from
 * outside are read only when a click is reported.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeBlocks;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.net.imageload.ImageTaskListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.view.banner.KPBannerPointView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeCategoryAdapter extends PagerAdapter
{
    /**
     * Layout depends only on FIND versus anything else, and statistics only on HOME versus
     * anything else, so a value other than these two gets the five-slot layout with the find-side
     * events.
     */
    public static final int HOME = 1;
    public static final int FIND = 2;

	
	/**
	 * One entry per page; getCount returns its size, and reportWSDClick flattens every entry to
	 * number blocks across pages.
	 */
	private ArrayList<HomeBlocks> mDataList;

    private KPBannerPointView mPointView;
    private int mType;
    private String mVisitPath = "";
    /**
     * Both stay 0 until their setters run and are passed unchanged to the module click report.
     */
    private long moduleId;
    private int moduleIndex;

	public HomeCategoryAdapter(Activity activity, ArrayList<HomeBlocks> data, KPBannerPointView pointView, int type, String visitPath)
	{
		mDataList = data;
		mPointView = pointView;
        mType = type;
		mVisitPath = visitPath;
	}
	 
	@Override
	public int getCount()
	{
		return mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		HomeBlocks item = mDataList.get(position);
		// Holders are kept in slot order item1..itemN, which is what maps block index i to slot i.
		ArrayList<ViewHolder> blockList = new ArrayList<ViewHolder>();
		ArrayList<View> viewList = new ArrayList<View>();
		View view;
		if(mType == FIND)
		{
			view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.discover_category_item,null);//转换layout
			viewList.add(view.findViewById(R.id.item1));
			viewList.add(view.findViewById(R.id.item2));
			viewList.add(view.findViewById(R.id.item3));
			viewList.add(view.findViewById(R.id.item4));
		}
		else
		{
			view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.home_category_item,null);//转换layout
			viewList.add(view.findViewById(R.id.item1));
			viewList.add(view.findViewById(R.id.item2));
			viewList.add(view.findViewById(R.id.item3));
			viewList.add(view.findViewById(R.id.item4));
			viewList.add(view.findViewById(R.id.item5));
		}
		for (View pageView : viewList)
		{
			ViewHolder blockHolder = new ViewHolder();
			blockHolder.ItemIcon = (GifImageView) pageView.findViewById(R.id.gif);
			blockHolder.ItemName = (TextView) pageView.findViewById(R.id.name);

			// Slots start hidden so a slot with no block stays blank. For example, a FIND page
			// with 3 blocks leaves item4 invisible, and its holder has no block, so taps on it do
			// nothing.
			blockHolder.ItemIcon.setVisibility(View.INVISIBLE);
			blockHolder.ItemName.setVisibility(View.INVISIBLE);
			
			// The holder is the listener, so a click uses whatever block the loop below binds to
			// it.
			pageView.setOnClickListener(blockHolder);
			pageView.setTag(blockHolder);

			blockList.add(blockHolder);
		}
		view.setTag(blockList);
		// Bounded by both counts, so blocks beyond the slot count are not shown on this page.
		for (int i=0; i<blockList.size() && i<item.homeBlocks.size(); i++)
		{
			blockList.get(i).ItemIcon.setVisibility(View.VISIBLE);
			blockList.get(i).ItemName.setVisibility(View.VISIBLE);
			loadImage(blockList.get(i).ItemIcon,item.homeBlocks.get(i).iconUrl);
			blockList.get(i).ItemName.setText(item.homeBlocks.get(i).title);
			blockList.get(i).clickBlick = item.homeBlocks.get(i);
			blockList.get(i).blockList = item.homeBlocks;
		}
		container.addView(view);
		return view;
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the ViewPager destroy and recreate every page on
		// notifyDataSetChanged, so pages rebind from mDataList instead of keeping old slots.
		return POSITION_NONE;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	/**
	 * Holds one slot's views and the block bound to it; clickBlick stays null for unfilled slots.
	 */
	private class ViewHolder implements View.OnClickListener
	{
		public GifImageView ItemIcon;
		public TextView ItemName;

		public HomeBlock clickBlick;
		public List<HomeBlock> blockList;

		@Override
		public void onClick(View v)
		{
			if (clickBlick != null)
			{
				// Blocks with id <= 0 skip both reports but still navigate. For id 12, the play
				// module set is 3000012.
				if(clickBlick.id > 0)
				{
					KPOperationStatReport.setPlayModule((int)clickBlick.id + 3000000);//运营位id
					reportWSDClick(clickBlick);
				}
				// Stays empty unless, in HOME mode, the title matches one of the fixed titles
				// below; the value is carried into the jump action.
				String preUmengEventID = "";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("BTN",clickBlick.title);
				if (mType == HOME){
					if (clickBlick.title.equals("儿歌")){
						preUmengEventID = "home_hostbutton_song";
					}else if(clickBlick.title.equals("动画")){
						preUmengEventID = "home_hostbutton_animation";
					}else if(clickBlick.title.equals("故事")){
						preUmengEventID = "home_hostbutton_story";
					}else if(clickBlick.title.equals("哄睡")){
						preUmengEventID = "home_hostbutton_sleep";
					}else if(clickBlick.title.equals("主播电台")){
						preUmengEventID = "home_hostbutton_anchor";
					}else if(clickBlick.title.equals("排行榜")){
						preUmengEventID = "home_hostbutton_rankinglist";
					}else if(clickBlick.title.equals("企鹅秀")){
						preUmengEventID = "home_hostbutton_babyshow";
					}
					// Both HOME events fire for every title, whether or not it matched.
					UmengReport.onEvent("home_hostbutton",map);
					WSDReport.onEvent("home_8sort");
				}
				else{
					UmengReport.onEvent("find_hostbutton",map);
					UmengReport.onEvent("find_column_block",map);
				}
				// Navigation runs for every bound block in either mode, from the current top
				// activity.
				BannerSkipController.babytingAction(new BannerSkipController.JumpAction(clickBlick.link, clickBlick.title,preUmengEventID),
						ActivityUtils.getTopActivity(),
						mVisitPath);
			}
		}
	}
	
	public long getModuleId()
	{
		return moduleId;
	}

	public void setModuleId(long moduleId)
	{
		this.moduleId = moduleId;
	}

	public int getModuleIndex()
	{
		return moduleIndex;
	}

	public void setModuleIndex(int moduleIndex)
	{
		this.moduleIndex = moduleIndex;
	}

	/**
	 * Only URLs starting with http are loaded; anything else leaves the view's current drawable.
	 * The cache file comes from ImageLoader.getFileName, so the same URL always maps to the same
	 * file in the external image cache directory.
	 */
	public void loadImage(final GifImageView img, final String url){
		if (url != null && url.startsWith("http"))
		{
			final ImageLoader imageloader = ImageLoader.getInstance();
			final File imageFile = new File(imageloader.getStrExternalImageCacheDir(), ImageLoader.getFileName(url));
			if (imageFile.exists())
			{
				final String fileName = imageFile.getAbsolutePath();
				// The file name's extension, not its content, decides between GifDrawable and a
				// plain drawable. If GifDrawable cannot read the file, Drawable.createFromPath is
				// tried instead.
				if(fileName.endsWith(".gif")){
					GifDrawable gifDrawable = null;
					try {
						gifDrawable = new GifDrawable(fileName);
					} catch (IOException e) {
						img.setImageDrawable(Drawable.createFromPath(fileName));
						e.printStackTrace();
					}
					if (gifDrawable != null)
					{
						img.setImageDrawable(gifDrawable);
					}
					return;
				}
				else{
					img.setImageDrawable(Drawable.createFromPath(fileName));
				}
			}
			else{
				imageloader.downloadImageFile(url, imageFile, new ImageTaskListener()
				{
					@Override
					public void onImageLoadComplete(ImageTask task)
					{
						final String fileName = imageFile.getAbsolutePath();
						// The same gif-or-plain choice is posted to the main thread handler, so
						// the drawable is set on the UI thread.
						ThreadManager.getMainThreadHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								if (fileName.endsWith(".gif"))
								{
									GifDrawable gifDrawable = null;
									try
									{
										gifDrawable = new GifDrawable(fileName);
									}
									catch (IOException e)
									{
										img.setImageDrawable(Drawable.createFromPath(fileName));
										e.printStackTrace();
									}
									if (gifDrawable != null)
									{
										img.setImageDrawable(gifDrawable);
									}
								}
								else
								{
									img.setImageDrawable(Drawable.createFromPath(fileName));
								}
							}
						});
					}
				});
			}

		}
	}

	private void reportWSDClick(HomeBlock homeInfo)
	{
		// Nothing is reported when there are no pages.
		if (ObjectUtils.isEmpty(mDataList))return;
		List<HomeBlock> blockList = new ArrayList<>(15);

		// Blocks are flattened page by page, so the reported index counts across pages. With two
		// pages of five blocks, the third block on the second page is index 7. indexOf gives -1 if
		// the block is not found.
		for(HomeBlocks blocks : mDataList){
			blockList.addAll(blocks.homeBlocks);
		}
		// Any type other than HOME is reported under ReportModule.COURSE.
		WSDReport.onModuleClick(mType == HOME ? ReportModule.HOME : ReportModule.COURSE, moduleId, moduleIndex,blockList.indexOf(homeInfo));
	}
}
