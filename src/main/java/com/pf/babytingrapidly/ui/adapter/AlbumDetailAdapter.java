/*
 * Builds and binds every row of an album detail list, where each ListItem carries a ListType that
 * picks both its layout and how it is filled. createNewsConvertView inflates a layout and stores a
 * holder (or, for the description row, the WebView) as the view's tag, and configValue reads that
 * tag back and fills it from the item's data, the album given to the constructor and the login
 * state. Some state is shared across rows: the favourite flag, the web page load flags, the tab
 * view, one sale countdown timer and one banner ad view. The banner starts loading in the
 * constructor, and destroy releases it together with the timer.
 */
package com.pf.babytingrapidly.ui.adapter;

import KP.SGetAdvertRsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ad.ADHolder;
import com.pf.babytingrapidly.ad.ADManager;
import com.pf.babytingrapidly.ad.listener.BaseBannerADListener;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.net.http.volley.api.bean.QueryIsFavoriteResponse;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.BannerSkipController.JumpAction;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.StoryCommentManager;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment.CommentItem;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment.ListItem;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment.ListType;
import com.pf.babytingrapidly.ui.fragment.AlbumDetailFragment.TitleItem;
import com.pf.babytingrapidly.ui.fragment.FocusAuthorFragment;
import com.pf.babytingrapidly.ui.view.AlbumDetailTabView;
import com.pf.babytingrapidly.ui.view.AlbumDetailTabView.OnTabClickListener;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.OnStoryOperateItemClickListener;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog.StoryOperateType;
import com.pf.babytingrapidly.ui.view.GiftInfoDialog;
import com.pf.babytingrapidly.ui.view.RoundImageView;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeImageView;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import pl.droidsonroids.gif.GifImageView;

/**
 * The two overridden hooks, createNewsConvertView for building a row and configValue for filling
 * it, come from the base class, as does mPlayingStory, which the story rows compare against.
 */
public class AlbumDetailAdapter extends AbsRefreshPlayingAdapter {
	private Activity mActivity;

	/**
	 * Rows in display order, the same list handed to the base constructor; getCount,
	 * getItemViewType and every binding read this field, and setmListData replaces only this
	 * reference.
	 */
	private ArrayList<ListItem> mListData;

	private Album mAlbum;
	/**
	 * Filled by configValueInfo whenever an INFO row carries a BoutiqueAlbum with a non-null
	 * cargo, so it holds the cargo of the most recently bound info row.
	 */
	private Cargo mcargo;

	/**
	 * Passed to the story operate dialogs and to the favourite controller when a free album is
	 * favoured, so the whole album list travels with single-story actions.
	 */
	private ArrayList<Story> mStoryList;

	/**
	 * Set from outside through setIsPlayingId and setIsPlaying; configValueStory reads both only
	 * for trial-enabled stories, to swap the trial label for the in-progress label on the matching
	 * row.
	 */
	private long mIsPlayingId = 0;
	private boolean mIsPlaying = false;

	/**
	 * The white default is replaced in the constructor by a colour resource; grey stays for
	 * stories without a trial.
	 */
	private int mListenTextColor = Color.WHITE;
	private int mNotListenTextColor = Color.GRAY;

	/**
	 * Hold the last follow and unfollow requests started from an anchor row; each new click
	 * replaces the stored request.
	 */
	private RequestCreateAttention mAddFocusRequest;
	private RequestDestroyAttention mCancleFocusRequest;

	/**
	 * Appended to the payment intent extra, the banner jump path and the anchor link action, so
	 * destinations can tell which page the user came from.
	 */
	private String mVisitPath;

	/**
	 * The one flash-sale countdown for the info row; updateTime cancels any running timer before
	 * starting a new one, and destroy cancels it.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * isLoadWebView becomes true once a page finishes with no error seen, which stops configValue
	 * from reloading the description; isLoadWebViewError, once set, is never cleared here, so
	 * every later page finish leaves isLoadWebView false.
	 */
	private boolean isLoadWebView = false;
	private boolean isLoadWebViewError = false;
	/**
	 * Height from the previous pre-draw pass; a pass that measures the same height again counts as
	 * settled and detaches the listener.
	 */
	private int mWebViewHeight = 0;
	/**
	 * True from construction until the first TITLE_TAB bind, so the three tab items are added once
	 * rather than on every bind.
	 */
	private boolean flg = false;
	/**
	 * The tab view captured on the first TITLE_TAB bind; setTabChane dereferences it, so it can
	 * only be called after that row has been bound.
	 */
	private AlbumDetailTabView titleItem;
	private int tabType = 0;
	private OnTabChangeListener onTabChangeListener;

	/**
	 * Created in initAD and handed to every AD row; destroyAD sets it to null after destroying it.
	 */
	UnifiedBannerView gdtBanner;

	/**
	 * The advert response set by the owner; when it is non-null, configValueInfo shows its image
	 * on the info row and routes taps through its skip target.
	 */
	public SGetAdvertRsp getSar() {
		return sar;
	}

	public void setSar(SGetAdvertRsp sar) {
		this.sar = sar;
	}

	private SGetAdvertRsp sar;

	/**
	 * likeList is accepted here but this constructor keeps no reference to it; the rows come only
	 * from aDataList. Setting flg here arms the one-time tab setup, and calling initAD last means
	 * the banner begins loading as soon as the adapter exists.
	 */
	public AlbumDetailAdapter(Activity activity,
			ArrayList<ListItem> likeList,
			ArrayList<ListItem> aDataList, Album album,
			ArrayList<Story> storyList, String path,OnTabChangeListener listener) {
		super(activity, aDataList);
		mActivity = activity;
		mListData = aDataList;
		mAlbum = album;

		mStoryList = storyList;
		onTabChangeListener= listener;
		mVisitPath = path;
		mListenTextColor = activity.getResources()
				.getColor(R.color.pay_bg_6);
		flg = true;
		initAD();
	}

	/**
	 * Builds the banner with a listener whose no-ad and closed callbacks both drop the AD row from
	 * mListData and destroy the banner, so a failed or dismissed ad leaves no empty slot in the
	 * list.
	 */
	private void initAD() {
		BaseBannerADListener baseBannerADListener = new BaseBannerADListener(ADManager
				.instance().getAdConfig().getAlbumDetailPosId()) {

			@Override
			public void onNoAD(AdError adError) {
				super.onNoAD(adError);
				removeAD();
			}

			@Override
			public void onADClosed() {
				super.onADClosed();
				removeAD();
			}

			// Removes the first AD row found and refreshes the list once, stopping there; the
			// banner is destroyed whether or not a row was found.
			private void removeAD() {
				ListIterator<ListItem> iterator = mListData.listIterator();
				while (iterator.hasNext()) {
					ListItem listItem = iterator.next();
					if (listItem.type == ListType.AD) {
						iterator.remove();
						AlbumDetailAdapter.this.notifyDataSetChanged();
						break;
					}
				}
				AlbumDetailAdapter.this.destroyAD();
			}

		};
		gdtBanner = new UnifiedBannerView(getContext(), ADManager.instance().getAppId(),
				ADManager.instance().getAdConfig().getAlbumDetailPosId(),
				baseBannerADListener);
		// Sets the banner's automatic refresh interval to 30 before the load is requested.
		gdtBanner.setRefresh(30);
		ADManager.instance().loadAD(ADManager.instance().getAdConfig().getAlbumDetailPosId(), gdtBanner);
	}

	public ArrayList<ListItem> getmListData() {
		return mListData;
	}

	public void setmListData(ArrayList<ListItem> iList) {
		mListData = iList;
	}

	@Override
	public int getCount() {

		return mListData.size();
	}

	/**
	 * getItemViewType returns the ListType ordinal, so each ordinal that appears in mListData must
	 * be below this count for the list to recycle views by type; a new ListType constant past the
	 * tenth needs this raised.
	 */
	private static final int TYPE_COUNT = 10;

	@Override
	public int getItemViewType(int position) {
		return mListData.get(position).type.ordinal();
	}

	public ListType getType(int position) {
		return mListData.get(position).type;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	/**
	 * Each branch inflates a layout and tags it with the holder configValue expects for that type;
	 * HELP rows get no tag because configValue never binds them, and any other type returns null.
	 * Only the AD layout is inflated against the parent, so it alone keeps its root layout
	 * parameters.
	 */
	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		ListItem listItem = mListData.get(position);

		switch (getType(position)) {
		case INFO:
			return createNewInfoView(listItem);
		// TitleTabHolder only holds the tab view; the tabs themselves are added in configValue on
		// the first bind.
		case TITLE_TAB:
			View iView1 = LayoutInflater.from(mActivity).inflate(
					R.layout.item_album_tab_title, null);
			TitleTabHolder iHolder1 = new TitleTabHolder();
			iHolder1.titleItem = (AlbumDetailTabView) iView1
					.findViewById(R.id.ll_tab);
			iView1.setTag(iHolder1);
			return iView1;
		case DESC:
			return createNewDescView(listItem);

		case STORY:
			return createNewStoryView(listItem);

		case LIKE:
			View iView2 = mActivity.getLayoutInflater().inflate(
					R.layout.item_album_detail_like, null);
			AlbumHolder iHolder2 = new AlbumHolder();
			iHolder2.ItemIcon = (ImageView) iView2
					.findViewById(R.id.item_icon);
			iHolder2.ItemName = (TextView) iView2
					.findViewById(R.id.item_name);
			iHolder2.ItemDesc = (TextView) iView2
					.findViewById(R.id.item_desc);
			iHolder2.ItemDivider = iView2.findViewById(R.id.item_divider);
			iView2.setTag(iHolder2);
			return iView2;
		// The comment layout holds three alternative states (publish prompt, empty notice, full
		// comment), and configValue toggles which group is visible.
		case COMMENT:
			View iView3 = LayoutInflater.from(mActivity).inflate(
					R.layout.story_comment_list_item, null);
			CommentHolder iHolder3 = new CommentHolder();
			iHolder3.ItemIcon = (ImageView) iView3
					.findViewById(R.id.item_icon);
			iHolder3.ItemName = (TextView) iView3
					.findViewById(R.id.item_name);
			iHolder3.ItemDesc = (TextView) iView3
					.findViewById(R.id.item_desc);
			iHolder3.ItemTime = (TextView) iView3
					.findViewById(R.id.item_time);
			iHolder3.ItemOperate = (KPShadeImageView) iView3
					.findViewById(R.id.item_operate);
			iHolder3.ItemPublish = (RelativeLayout) iView3
					.findViewById(R.id.item_publish);
			iHolder3.ItemEmpty = (TextView) iView3
					.findViewById(R.id.item_empty);
			iHolder3.LlUser = (LinearLayout) iView3
					.findViewById(R.id.ll_user);
			iHolder3.ItemQuality = iView3.findViewById(R.id.item_quality);

			iHolder3.ItemDivider = iView3
					.findViewById(R.id.item_divider);

			iView3.setTag(iHolder3);
			return iView3;
		// TitleHolder is its own click listener for sort, download and more, so taps reach
		// whichever TitleItem was bound to this view last.
		case TITLE:
			View iView4 = LayoutInflater.from(mActivity).inflate(
					R.layout.item_album_detail_title, null);
			TitleHolder iHolder4 = new TitleHolder();

			iHolder4.itemName = (TextView) iView4.findViewById(R.id.item_name);
			iHolder4.itemSort = (TextView) iView4.findViewById(R.id.item_sort);
			iHolder4.itemMore = (TextView) iView4.findViewById(R.id.item_more);
			iHolder4.itemDownload = (TextView) iView4.findViewById(R.id.item_download);

			iHolder4.itemSort.setOnClickListener(iHolder4);
			iHolder4.itemDownload.setOnClickListener(iHolder4);
			iHolder4.itemMore.setOnClickListener(iHolder4);

			iView4.setTag(iHolder4);
			return iView4;

		// WMHolder listens to both the anchor info area and the follow button and dispatches on
		// the view id.
		case WM:
			View iView5 = LayoutInflater.from(mActivity).inflate(
					R.layout.item_album_detail_wm, null);
			WMHolder iHolder5 = new WMHolder();
			iHolder5.itemIcon = (RoundImageView) iView5
					.findViewById(R.id.zhubo_icon);
			iHolder5.itemName = (TextView) iView5.findViewById(R.id.zhubo_name);
			iHolder5.itemFans = (TextView) iView5.findViewById(R.id.zhubo_fans);
			iHolder5.itemfocus = (TextView) iView5
					.findViewById(R.id.zhubo_focus);

			iHolder5.itemInfo = iView5.findViewById(R.id.zhubo_info);

			iHolder5.itemInfo.setOnClickListener(iHolder5);
			iHolder5.itemfocus.setOnClickListener(iHolder5);
			iView5.setTag(iHolder5);
			return iView5;
		case HELP:
			View iView6 = LayoutInflater.from(mActivity).inflate(
					R.layout.item_album_detail_help, null);
			return iView6;
		// The ad container starts empty; configValue places the shared banner into it.
		case AD:
			View adView = LayoutInflater.from(mActivity).inflate(
					R.layout.ad_container, parent, false);
			return adView;
		}

		return null;
	}

	/**
	 * Changes the selected tab from outside without going through the tab click listener, so
	 * onTabChangeListener is not notified.
	 */
	public void setTabChane(int num) {
		titleItem.setCurrentItem(num);
	}

	@Override
	public void configValue(int position, View convertView) {
		final ListItem listItem = mListData.get(position);

		switch (getType(position)) {
		case INFO:
			configValueInfo(listItem, convertView);
			break;
		case TITLE_TAB:
			// Positions 0, 1 and 2 follow the order the items are added, and position 1 is
			// selected first. Rebinding a recycled tab row skips this block, so the tab view and
			// listener from the first bind stay in use.
			if (flg) {
				final TitleTabHolder iHolder = (TitleTabHolder) convertView
						.getTag();
				titleItem = iHolder.titleItem;
				titleItem.addTabItem("详情");
				titleItem.addTabItem("列表");
				titleItem.addTabItem("找相似");
				titleItem.setCurrentItem(1);
				titleItem.setOnTabClickListener(new OnTabClickListener() {

					@Override
					public void onClick(int position, String title) {
						// Records the tab, moves the highlight and forwards the position, so the
						// owner decides what the list shows for each tab.
						tabType = position;
						iHolder.titleItem.setCurrentItem(position);
						onTabChangeListener.onChange(position);
					}
				});
				flg = false;
			}
			break;
		case DESC:
			// Data is either a BoutiqueAlbum wrapping an Album or a plain Album; the page chosen
			// is the server's radio album page for radio albums, the cargo page for boutique
			// albums, and otherwise albumDesc used as a URL.
			BoutiqueAlbum boutiqueAlbum = null;
			Album album = null;
			if (listItem.data instanceof BoutiqueAlbum) {
				boutiqueAlbum = (BoutiqueAlbum) listItem.data;
				album = boutiqueAlbum.mAlbum;
				
			} else {
				album = (Album) listItem.data;
			}
			WebView webView = (WebView) convertView.getTag();
			// Skips the reload once a page has finished cleanly, and while offline, so scrolling
			// this row back into view does not restart loading.
			if (!isLoadWebView && NetUtils.isNetConnected()) {
				if(album.isRadioStory()){
					webView.loadUrl(BaseWMediaRequest.SERVER_HOST+"h5radio/page/albuminfo/id/"+album.albumId);
					
				}else{
					if(boutiqueAlbum != null){
						webView.loadUrl(boutiqueAlbum.mCargo.mCargoPage);
					}else{
						webView.loadUrl(album.albumDesc);
					}
					
				}
	
			}
			break;

		case STORY:
			configValueStory(listItem, convertView);
			break;
		case LIKE:
			AlbumHolder iHolder7 = (AlbumHolder) convertView.getTag();

			Album iAlbum = (Album) listItem.data;

			iHolder7.ItemName.setText(iAlbum.albumName);

			// For an album with storyCount 12 this reads 共12个内容.
			String desc = "共" + iAlbum.storyCount + "个内容";
			iHolder7.ItemDesc.setText(desc);

			iHolder7.ItemDivider.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(iAlbum.getAlbumLogoUrl(),
					iHolder7.ItemIcon, R.drawable.home_common_default_icon);
			break;

		// Three states share one layout: an edit item shows only the publish prompt, isEmpty == 1
		// shows only the empty notice, and anything else shows the full comment. The divider is
		// hidden first and shown again only for full comments.
		case COMMENT:
			final CommentHolder iHolder8 = (CommentHolder) convertView
					.getTag();

			final CommentItem iItem = (CommentItem) listItem.data;
			iHolder8.data = iItem;

			boolean isEdit = iItem.isEdit;
			int isEmpty = iItem.isEmpty;
			final StoryComment iComment = iItem.storyComment;

			iHolder8.ItemPublish.setOnClickListener(iHolder8);
			iHolder8.ItemDivider.setVisibility(View.GONE);

			if (isEdit) {
				iHolder8.ItemEmpty.setVisibility(View.GONE);
				iHolder8.LlUser.setVisibility(View.GONE);
				iHolder8.ItemDesc.setVisibility(View.GONE);
				iHolder8.ItemPublish.setVisibility(View.VISIBLE);
			} else {
				iHolder8.ItemPublish.setVisibility(View.GONE);
				if (isEmpty == 1) {
					iHolder8.ItemEmpty.setVisibility(View.VISIBLE);
					iHolder8.LlUser.setVisibility(View.GONE);
					iHolder8.ItemDesc.setVisibility(View.GONE);
				} else {
					iHolder8.LlUser.setVisibility(View.VISIBLE);
					iHolder8.ItemDesc.setVisibility(View.VISIBLE);
					iHolder8.ItemDivider.setVisibility(View.VISIBLE);
					iHolder8.ItemEmpty.setVisibility(View.GONE);
					iHolder8.ItemName.setText(iComment.userName);
					// The comment manager's server time is the reference for the relative time
					// text, so a wrong device clock does not shift it.
					long serverTime = StoryCommentManager.getInstance()
							.getServerTime();
					String timeString = TimeUtil.getCommentTimeString(
							iComment.createTime, serverTime);
					iHolder8.ItemTime.setText(timeString);
					StringBuilder builder = new StringBuilder();
					// A replyId above zero marks a reply, prefixing the text with the reply marker
					// and the replied-to user's name.
					if (iComment.replyId > 0) {
						builder.append("回复 ");
						builder.append(iComment.replyUserName);
						builder.append("：");
					}
					builder.append(iComment.message);
					iHolder8.ItemDesc.setText(builder);

					Glide.with(iHolder8.ItemIcon) .load(iComment.getIconUrl())
							.placeholder(R.drawable.home_cell_default)
							.error(R.drawable.default_touxiang).into(iHolder8.ItemIcon);

					iHolder8.ItemOperate.setOnClickListener(iHolder8);

					// A quality value of exactly 1 shows the badge; any other value hides it.
					if (iComment.quality == 1)
						iHolder8.ItemQuality.setVisibility(View.VISIBLE);
					else
						iHolder8.ItemQuality.setVisibility(View.GONE);
				}
			}

			break;
		case TITLE:
			TitleHolder iHolder9 = (TitleHolder) convertView.getTag();
			TitleItem iTitleItem = (TitleItem) listItem.data;
			iHolder9.titleItem = iTitleItem;
			iHolder9.itemName.setText(iTitleItem.name);
			
			// Sort and download appear only on sort titles, and are hidden for paid albums not yet
			// bought.
			if (iTitleItem.isSort) {
				if (mAlbum.isMoney() && !mAlbum.isBuy()) {

					iHolder9.itemSort.setVisibility(View.GONE);
					iHolder9.itemDownload.setVisibility(View.GONE);

				} else {
					iHolder9.itemSort.setVisibility(View.VISIBLE);
					iHolder9.itemDownload.setVisibility(View.VISIBLE);
				}

			}else{
				iHolder9.itemSort.setVisibility(View.GONE);
				iHolder9.itemDownload.setVisibility(View.GONE);
			}
			
			// Runs after the paid check so that a VIP album viewed by a logged-in user whose isVip
			// is 1 shows sort and download even when not bought.
			if (iTitleItem.isSort) {
				if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
						&& BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
						iHolder9.itemSort.setVisibility(View.VISIBLE);
						iHolder9.itemDownload.setVisibility(View.VISIBLE);	
				}
			}

			// An empty or null more text hides the link entirely.
			if (!TextUtils.isEmpty(iTitleItem.more)) {
				iHolder9.itemMore.setText(iTitleItem.more);
				iHolder9.itemMore.setVisibility(View.VISIBLE);
			} else {
				iHolder9.itemMore.setVisibility(View.GONE);
			}
			break;
		case WM:
			WMHolder iHolder10 = (WMHolder) convertView.getTag();
			WMUser iUser = (WMUser) listItem.data;
			ImageLoader.getInstance().displayImage(iUser.getAlbumPicUrl(),
					iHolder10.itemIcon, R.drawable.wm_anchor_icon_bg);
			iHolder10.itemUser = iUser;
			iHolder10.itemName.setText(iUser.uname);
			iHolder10.itemFans
					.setText("粉丝：" + CommonUtil.getCount(iUser.fansNum));

			// Follow state comes from the local relation table, not the server, so the label is
			// correct only as far as that table is kept up to date.
			if (iHolder10.isFocused(iUser)) {
				iHolder10.setFocus(true);
			} else {
				iHolder10.setFocus(false);
			}
			break;
                // Places the shared banner into this row's container; after destroyAD the passed
                // banner is null.
                case AD: {
                    ADHolder.setToContainer((ViewGroup) convertView.findViewById(R.id.ad_container),
                            gdtBanner, 0);
                    break;
                }
		}
	}

        @Override
        public void destroy() {
            super.destroy();
            destroyAD();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        }

        /**
         * Nulls the field after destroying, so repeated calls from removeAD and destroy are
         * harmless.
         */
        private void destroyAD() {
            if (gdtBanner != null) {
                gdtBanner.destroy();
                gdtBanner = null;
            }
        }

        /**
         * Builds the info row and wires its clicks: the VIP button has its own listener, while
         * gift, like, like area and VIP price all go through InfoHolder.onClick. Which parts are
         * visible is decided later by configValueInfo.
         */
        private View createNewInfoView(ListItem item) {
		View iView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_album_detail_info, null);
		InfoHolder iHolder = new InfoHolder();
		iHolder.itemName = (TextView) iView.findViewById(R.id.item_name);
		iHolder.itemPrice = (TextView) iView.findViewById(R.id.item_price);
		iHolder.vip_tv_bt = (TextView) iView.findViewById(R.id.vip_tv_bt);
		iHolder.vip_tv_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment screen opens only after the login and token check passes; the UPDATE
				// broadcast is sent first, then the click is reported, then the activity starts.
				BabyTingLoginManager.getInstance()
				.checkLoginAccessTokenStateExcuteRunnable(
						mActivity,
						new Runnable() {
							@Override
							public void run() {
								Intent mIntent = new Intent(
										"UPDATE");
								mActivity.sendBroadcast(mIntent);
								UmengReport
										.onEvent("album_detailspage_rechargebutton_click");
								Intent intent = new Intent();
								intent.setClass(mActivity,
										VipPayActivity.class);
								intent.putExtra("flg", "1");
								// For an album with id 7, name Tales and visit path home this
								// extra is 7-Tales-home.
								intent.putExtra("frome", mAlbum.albumId
										+ "-" + mAlbum.albumName
										+ "-"+mVisitPath);
								mActivity.startActivity(intent);
							}
						});
			}
		});
		iHolder.itemBean = (TextView) iView.findViewById(R.id.item_bean);
		iHolder.itemStoryCount = (TextView) iView
				.findViewById(R.id.item_story_count);
		iHolder.itemAge = (TextView) iView.findViewById(R.id.item_age);
		iHolder.itemPurchaseCount = (TextView) iView
				.findViewById(R.id.item_purchase_count);
		iHolder.itemGift = iView.findViewById(R.id.item_gift);

		iHolder.itemLinear = iView.findViewById(R.id.item_linear);
		iHolder.itemLike = (ImageView) iView.findViewById(R.id.item_like);
		iHolder.itemIsBuy = (TextView) iView.findViewById(R.id.item_isbuy);
		iHolder.itemLLPrice = iView.findViewById(R.id.l_price);
		iHolder.itemExpireTime = (TextView) iView
				.findViewById(R.id.expire_time);
		iHolder.iv_advit = (GifImageView) iView.findViewById(R.id.iv_advit);
		iHolder.itemTopBar = iView.findViewById(R.id.item_top_bar);
		iHolder.itemRight = iView.findViewById(R.id.rl_right);
		iHolder.itemReadPrice = (TextView) iView
				.findViewById(R.id.item_real_price);
		iHolder.itemReadBean = (TextView) iView
				.findViewById(R.id.item_read_bean);
		iHolder.itemDiscount = (TextView) iView.findViewById(R.id.item_discount);
		iHolder.itemDay = (TextView) iView.findViewById(R.id.item_day);
		iHolder.itemDayColon = (TextView) iView
				.findViewById(R.id.item_day_colon);
		iHolder.itemHour = (TextView) iView.findViewById(R.id.item_hour);
		iHolder.itemMinute = (TextView) iView.findViewById(R.id.item_minute);
		iHolder.itemSecond = (TextView) iView.findViewById(R.id.item_second);
		iHolder.vip_tv_info = (TextView) iView.findViewById(R.id.vip_tv_info);
		iHolder.vip_price_tv = (TextView) iView
				.findViewById(R.id.vip_price_tv);
		iHolder.like_ll = (LinearLayout) iView
				.findViewById(R.id.like_ll);
		iHolder.vip_price_tv.setOnClickListener(iHolder);
		iHolder.like_ll.setOnClickListener(iHolder);
		iHolder.itemGift.setOnClickListener(iHolder);
		iHolder.itemLike.setOnClickListener(iHolder);

		iView.setTag(iHolder);
		return iView;
	}

	/**
	 * Sets up the description WebView, starts its page load and attaches the listeners that size
	 * the surrounding scroll view to the page. The WebView itself becomes the tag that the DESC
	 * branch of configValue reads.
	 */
	private View createNewDescView(ListItem listItem) {
		BoutiqueAlbum boutiqueAlbum = null;
		Album album = null;
		if(listItem.data instanceof BoutiqueAlbum){
			boutiqueAlbum =(BoutiqueAlbum)listItem.data;
			album = boutiqueAlbum.mAlbum;
		}else{
			album =(Album)listItem.data;
		}
		
		View iView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_album_detail_desc, null);
		final WebView webview = (WebView) iView.findViewById(R.id.webview);
		final ProgressBar progressBar = (ProgressBar) iView
				.findViewById(R.id.progressbar);
		final View moreView = iView.findViewById(R.id.more);
		final ScrollView scrollView = (ScrollView) iView
				.findViewById(R.id.scroll);

		webview.requestFocusFromTouch();
		// Expanding removes the height limit set by the pre-draw listener and hides the button, so
		// it can be pressed only once per view.
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup.LayoutParams rl = scrollView.getLayoutParams();
				rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
				scrollView.setLayoutParams(rl);
				moreView.setVisibility(View.GONE);
			}
		});
		// JavaScript and DOM storage are on, caching is off so each load fetches fresh content,
		// and the page is fitted to the view width through the wide viewport with overview mode.
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setBuiltInZoomControls(true);

		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		// The web database lives in the app's private database directory.
		setting.setDatabaseEnabled(true);
		String dir = mActivity.getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();

		setting.setDatabasePath(dir);

		setting.setDomStorageEnabled(true);
		// Appends the app version to the stock user agent so served pages can recognise this
		// client.
		setting.setUserAgentString(setting.getUserAgentString()
				+ " BabyTing_Android_" + AppSetting.getAppVersion());
		// File URLs and file access are turned off for this WebView.
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setAllowFileAccess(false);
		// Older system WebViews expose these JavaScript interfaces by default
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				webview.removeJavascriptInterface("searchBoxJavaBridge_");
				webview.removeJavascriptInterface("accessibility");
				webview.removeJavascriptInterface("accessibilityTraversal");
			} catch (Throwable tr) {
				tr.printStackTrace();
			}

		}
		// Same page choice as the DESC branch of configValue, so the first load happens while the
		// view is being created.
		if(album.isRadioStory()){
			webview.loadUrl(BaseWMediaRequest.SERVER_HOST+"h5radio/page/albuminfo/id/"+album.albumId);
			
		}else{
			if(boutiqueAlbum != null){
				webview.loadUrl(boutiqueAlbum.mCargo.mCargoPage);
			}else{
				webview.loadUrl(album.albumDesc);
			}
			
		}
		// Runs before each frame. Heights of 18 px or less are ignored while the page is still
		// empty. A page taller than one and a half screens is clipped to that height with the more
		// button shown; for example a 1920 px screen gives a 2880 px limit. The listener detaches
		// after clipping or once the height is the same on two passes, and returns true so drawing
		// continues.
		final OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				final int measuredHeight = webview.getMeasuredHeight();
				KPLog.i("measuredHeight =" + measuredHeight);
				if (measuredHeight > 18) {
					if (measuredHeight == mWebViewHeight) {
						webview.getViewTreeObserver().removeOnPreDrawListener(
								this);
					}
					int screenHeight = ScreenUtil.getHeightPixels();
					int defHeight = screenHeight + (screenHeight / 2);
					if (measuredHeight > defHeight) {
						moreView.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams rl = scrollView
								.getLayoutParams();
						rl.height = defHeight;
						scrollView.setLayoutParams(rl);
						webview.getViewTreeObserver()
								.removeOnPreDrawListener(this);
					} else {
						ViewGroup.LayoutParams rl = scrollView
								.getLayoutParams();
						rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
						scrollView.setLayoutParams(rl);
					}
				}
				// Stored on every pass, including passes of 18 px or less, so the settle check
				// compares consecutive frames.
				mWebViewHeight = measuredHeight;
				return true;
			}
		};
		// Both callbacks attach the same pre-draw listener, so the scroll view is sized whether
		// the page loaded or failed.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A page that finishes after any earlier error still counts as not loaded, so
				// configValue keeps trying to reload it on later binds.
				if (isLoadWebViewError) {
					isLoadWebView = false;
				} else {
					isLoadWebView = true;
				}
				view.getViewTreeObserver().addOnPreDrawListener(
						onPreDrawListener);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isLoadWebViewError = true;
				isLoadWebView = false;
				view.getViewTreeObserver().addOnPreDrawListener(
						onPreDrawListener);
			}

		});
		// The bar stays visible until progress reaches 100 and reappears if a new load starts.
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Returning true consumes long presses, so the WebView's own long-press handling does not
		// run.
		webview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		iView.setTag(webview);
		return iView;
	}

	/**
	 * Tags the view with a StoryHolder that is also the operate button's listener, so the button
	 * opens a dialog for whichever story was bound last.
	 */
	private View createNewStoryView(ListItem listItem) {
		final StoryHolder iHolder = new StoryHolder();

		View iView = mActivity.getLayoutInflater().inflate(
				R.layout.item_album_detail_story, null);
		iHolder.ItemIcon = (ImageView) iView.findViewById(R.id.item_icon);

		iHolder.ItemName = (TextView) iView.findViewById(R.id.item_name);
		iHolder.ItemDesc = (TextView) iView.findViewById(R.id.item_desc);
		iHolder.ItemNewTag = (ImageView) iView.findViewById(R.id.new_tag);
		iHolder.ItemTime = (TextView) iView.findViewById(R.id.item_time);
		iHolder.ItemListen = (TextView) iView.findViewById(R.id.listen_btn);
		iHolder.ItemPlayingTag = iView.findViewById(R.id.playing_tag);
		iHolder.ItemOperate = iView.findViewById(R.id.item_operate);
		iHolder.ItemListenCount = (TextView) iView.findViewById(R.id.item_desc_2);

		iHolder.ItemSuppport = (TextView) iView.findViewById(R.id.item_support);
		iHolder.ItemIcon2 = (ImageView) iView.findViewById(R.id.item_icon2);

		iHolder.ItemOperate.setOnClickListener(iHolder);
		iView.setTag(iHolder);

		return iView;
	}

	/**
	 * Fills a story row in steps whose order matters: text and tags first, then paid versus free
	 * buttons, then trial labels, then the icon size, and finally a VIP override that runs last so
	 * it wins over the paid check.
	 */
	private void configValueStory(ListItem listItem, View convertView) {
		StoryHolder iHolder6 = (StoryHolder) convertView.getTag();
		Story iStory = (Story) listItem.data;
		iHolder6.ItemStory = iStory;
		iHolder6.ItemName.setText(iStory.storyName);
		// Only non-radio stories with isNew == 1 get the tag; INVISIBLE keeps its space so names
		// stay aligned.
		if ((iStory.isNew == 1 && !iStory.isRadioStory())) {
			iHolder6.ItemNewTag.setVisibility(View.VISIBLE);
		} else {
			iHolder6.ItemNewTag.setVisibility(View.INVISIBLE);
		}
		String playTime = iStory.getPlayTime();
		if (playTime != null) {
			iHolder6.ItemTime.setVisibility(View.VISIBLE);
			iHolder6.ItemTime.setText(playTime);
		} else {
			iHolder6.ItemTime.setVisibility(View.INVISIBLE);
		}
		// Highlights the row whose storyId matches the story the base class reports as playing;
		// with nothing playing every tag is hidden.
		if (iHolder6.ItemPlayingTag != null) {
			if (mPlayingStory == null
					|| iStory.storyId != mPlayingStory.storyId) {
				iHolder6.ItemPlayingTag.setVisibility(View.INVISIBLE);
			} else {
				iHolder6.ItemPlayingTag.setVisibility(View.VISIBLE);
			}
		}

		iHolder6.ItemListenCount.setText(CommonUtil
				.getCount(iStory.hitCount));

		iHolder6.ItemOperate.setOnClickListener(iHolder6);

		iHolder6.ItemSuppport.setText(CommonUtil
				.getCount(iStory.supportCount));

		// A paid album not bought and not free for a limited time shows the trial or pay button in
		// place of the operate button.
		if (mAlbum.isMoney() && !mAlbum.isBuy() && !mAlbum.isTimeFree()) {
			iHolder6.ItemListen.setVisibility(View.VISIBLE);
			iHolder6.ItemOperate.setVisibility(View.GONE);
		} else {
			iHolder6.ItemListen.setVisibility(View.GONE);
			iHolder6.ItemOperate.setVisibility(View.VISIBLE);
		}

		// eTest == 0 gets the trial style with a free-listen or free-watch label by media type;
		// among these, the row matching mIsPlayingId shows the in-progress label while mIsPlaying
		// is true. Any other eTest value gets the grey pay label.
		if (iStory.eTest == 0) {
			iHolder6.ItemListen
					.setBackgroundResource(R.drawable.bg_album_detail_try_listen);
			iHolder6.ItemListen.setTextColor(mListenTextColor);
			if (iStory.isAudio()) {
				iHolder6.ItemListen.setText("免费试听");
			} else if (iStory.isVideo()) {
				iHolder6.ItemListen.setText("免费试看");
			}
			if (mIsPlayingId == iStory.storyId) {
				if (mIsPlaying)
					iHolder6.ItemListen.setText("试听中");
				else {
					if (iStory.isAudio()) {
						iHolder6.ItemListen.setText("免费试听");
					} else {
						iHolder6.ItemListen.setText("免费试看");
					}
				}
			}
		} else {
			iHolder6.ItemListen
					.setBackgroundResource(R.drawable.big_shot_not_trylisten_bg);
			iHolder6.ItemListen.setTextColor(mNotListenTextColor);
			if (iStory.isAudio()) {
				iHolder6.ItemListen.setText("付费收听");
			} else {
				iHolder6.ItemListen.setText("付费收看");
			}
		}

		// Video thumbnails use the second, wider image view at 79 dp and hide the first; other
		// stories use the first at 59 dp, falling back to the default icon when the thumbnail URL
		// is null or empty.
		if (iStory.isVideo()) {
			iHolder6.ItemIcon.getLayoutParams().width = (ScreenUtil
					.dipTopx(79));
			iHolder6.ItemIcon.setVisibility(View.INVISIBLE);
			iHolder6.ItemIcon2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					iStory.getStoryThumbPicUrl(2), iHolder6.ItemIcon2,
					R.drawable.local_default_story_icon);
		} else {
			iHolder6.ItemIcon.getLayoutParams().width = (ScreenUtil
					.dipTopx(59));
			iHolder6.ItemIcon.setVisibility(View.VISIBLE);
			iHolder6.ItemIcon2.setVisibility(View.INVISIBLE);
			if (iStory.getStoryThumbPicUrl(2) == null
					|| iStory.getStoryThumbPicUrl(2).equals("")) {
				iHolder6.ItemIcon
						.setImageResource(R.drawable.local_default_story_icon);
			} else {
				ImageLoader.getInstance().displayImage(
						iStory.getStoryThumbPicUrl(2), iHolder6.ItemIcon,
						R.drawable.local_default_story_icon);
			}
		}
		// A logged-in VIP user on a VIP album whose countdown to VIP end is zero or more sees the
		// operate button, even for an unbought paid album.
		if (mAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
				&& BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
			int day = TimeUtil.getCountdown(BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.vipEndTime);
			if (day >=0) {
				iHolder6.ItemListen.setVisibility(View.GONE);
				iHolder6.ItemOperate.setVisibility(View.VISIBLE);
			}
		}

	}

	public Cargo getCargo() {
		return mcargo;
	}

	public void setCargo(Cargo mcargo) {
		this.mcargo = mcargo;
	}

	/**
	 * Builds the price and status block in layers that overwrite each other: favourite state, the
	 * VIP renewal prompt, the bought or trial status, the flash-sale bar, the VIP-specific prices
	 * and finally the special price, which wins over all earlier price text. Amounts are in cents,
	 * so a balance of 1990 shows as ¥19.90.
	 */
	private void configValueInfo(ListItem listItem, View convertView) {
		
		Album iAlbum = null;
		BoutiqueAlbum boutiqueAlbum = null;
		Cargo cargo = null;
		if(listItem.data instanceof BoutiqueAlbum){
			boutiqueAlbum =(BoutiqueAlbum)listItem.data;
			iAlbum = boutiqueAlbum.mAlbum;
			cargo =boutiqueAlbum.mCargo;
			if(cargo != null){
				setCargo(cargo);
			}
			
		}else{
			iAlbum =(Album)listItem.data;
		}
		final InfoHolder iHolder = (InfoHolder) convertView.getTag();
		// A view without an InfoHolder tag is left untouched.
		if (iHolder != null) {
			iHolder.itemBoutiqueAlbum = boutiqueAlbum;
			iHolder.itemAlbum = iAlbum;
			iHolder.itemName.setText(iAlbum.albumName);
			if(boutiqueAlbum != null){
				iHolder.itemPrice.setText("¥"
						+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoBalance
								* 1.0f / 100));
			}
			
			iHolder.itemStoryCount.setText("共" + iAlbum.storyCount + "个内容");

			iHolder.itemAge.setText(TimeUtil.getAgeString(iAlbum));

			if(sar!=null){
				iHolder.iv_advit.setVisibility(View.VISIBLE);
				Glide.with(iHolder.iv_advit) .load(sar.uiurl).placeholder(
						R.drawable.course_default_icon).error(R.drawable.course_default_icon).into(iHolder.iv_advit);
				iHolder.iv_advit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						WSDReport.onModuleClick(ReportModule.AD, "广告", sar.uID, 3);
						UmengReport.onEvent("detailspage_ad_click");
						JumpAction iAction = new JumpAction(sar.skip, sar.title);
						BannerSkipController.babytingAction(iAction, mActivity,mVisitPath+"-"+sar.title);
					}
				});
			}else{
				iHolder.iv_advit.setVisibility(View.GONE);
			}

			// The favourite query returns asynchronously and updates both the heart image and the
			// shared isFavored flag that the like clicks read; a failed query shows the empty
			// heart but leaves isFavored as it was.
			FavorController.getInstance().isAlbumFavored(mAlbum, new NetCallback<QueryIsFavoriteResponse>() {
				@Override
				public void OnSuccess(QueryIsFavoriteResponse result) {
					if ("1".equals(result.getData())) {
						iHolder.itemLike.setImageResource(R.drawable.album_favor_bt);
						isFavored =true;
					}else{
						isFavored =false;
						iHolder.itemLike.setImageResource(R.drawable.album_favor_bt_n);
					}
				}

				@Override
				public void OnError(RestfulError error) {
					iHolder.itemLike
							.setImageResource(R.drawable.album_favor_bt_n);
				}
			});

			if (iAlbum.isMoney()) {
				
				if (iAlbum.isVip) {
						// A VIP user sees the renewal prompt only when logged in and the countdown
						// to VIP end is 0 to 6; a non-VIP user always sees the VIP button on a VIP
						// album.
						if (boutiqueAlbum.mCargo.bIsUserVip) {
							if (BabyTingLoginManager.getInstance().isLogin()) {
								int day = TimeUtil.getCountdown(BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.vipEndTime);
								if ( day >=0 && day <7) {
									iHolder.vip_tv_bt.setText("VIP即将到期，点击续费>>");
									iHolder.vip_tv_bt.setTextColor(mActivity.getResources().getColor(R.color.vip_over_tv));
									iHolder.vip_tv_bt.setVisibility(View.VISIBLE);
								}else{
									iHolder.vip_tv_bt.setVisibility(View.GONE);
								}
								
							}
						}else {
							iHolder.vip_tv_bt.setVisibility(View.VISIBLE);
						}
						
				}else {
					iHolder.vip_tv_bt.setVisibility(View.GONE);
				}

				// Bought or time-free albums swap the price block for a status label; the text
				// depends on whether the album is an experience album and whether it is free for a
				// limited time.
				if (iAlbum.isBuy() || iAlbum.isTimeFree()) {
					iHolder.itemIsBuy.setVisibility(View.VISIBLE);
					iHolder.itemPrice.setVisibility(View.GONE);
					iHolder.itemBean.setVisibility(View.GONE);
					iHolder.itemLLPrice.setVisibility(View.GONE);
					KPLog.i( "AlbumDetailAdapter",
							"isFree=" + iHolder.itemBoutiqueAlbum.mAlbum.isTimeFree());
					if (iAlbum.isExperience()) {
                        if (iHolder.itemBoutiqueAlbum.mAlbum
                                .isTimeFree()) {
                            iHolder.itemIsBuy.setText("限时免费");
                            iHolder.vip_tv_bt.setVisibility(View.GONE);
                        } else {
                            iHolder.itemIsBuy.setText("体验中");
                            iHolder.vip_tv_bt.setVisibility(View.GONE);
                            iHolder.itemExpireTime.setVisibility(View.VISIBLE);
                            // Remaining days round up: 90000 seconds left leaves a remainder of
                            // 3600, so 90000 / 86400 + 1 gives 2 days, while exactly 172800
                            // seconds gives 2.
                            long stime = iAlbum.getExpireTime()
                                    - NetworkTimeUtil.currentLocalTimeMillis() / 1000;
                            long mm = 0;
                            if (stime % 86400 != 0) {
                            	mm = stime / 86400 + 1;
                            } else {
                            	mm = stime / 86400;
                            }
                            iHolder.itemExpireTime.setText("(剩余时间：" + mm
                                    + "天)");
                        }
					} else {
						iHolder.itemIsBuy.setText("已购买");
						iHolder.vip_tv_bt.setVisibility(View.GONE);
						iHolder.vip_price_tv.setVisibility(View.GONE);
					}
				}
			} else {
				iHolder.itemGift.setVisibility(View.GONE);
				iHolder.itemLike.setVisibility(View.VISIBLE);
				iHolder.itemLLPrice.setVisibility(View.GONE);
			}

			iHolder.itemPurchaseCount
					.setText(getSaleCount(iAlbum.playCount) + "次播放");


			// The flash-sale bar is skipped for bought or time-free albums, without a cargo, or at
			// a discount of 100, which is the value onFinish writes when a sale ends; the paint
			// flags are reset to 0 because a recycled view may still carry strike-through.
			if (iAlbum.isBuy() || iAlbum.isTimeFree() || cargo == null || cargo.mCargoDiscount == 100) {
				iHolder.itemTopBar.setVisibility(View.GONE);
				iHolder.itemPrice.getPaint().setFlags(0);
				iHolder.itemBean.getPaint().setFlags(0);
				iHolder.itemPrice.getPaint().setAntiAlias(true);
				iHolder.itemBean.getPaint().setAntiAlias(true);
			} else {
				iHolder.itemTopBar.setVisibility(View.VISIBLE);
				
				// A VIP album, or a user who is not VIP, sees the plain real price; otherwise the
				// struck-through figure is balance times discount over 10000, so 2000 cents at
				// discount 80 gives ¥16.00.
				if(iAlbum.isVip || !boutiqueAlbum.mCargo.bIsUserVip){
					iHolder.itemReadPrice
					.setText("¥"
							+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoRealy
									* 1.0f / 100));
				}else{
					iHolder.itemReadPrice.setText("¥"
							+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoBalance
									* 1.0f * boutiqueAlbum.mCargo.mCargoDiscount / 10000));
					iHolder.itemReadPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					iHolder.itemReadPrice.getPaint().setAntiAlias(true);
				}
				
				// Discount 80 shows as 8.0 before the sale label.
				iHolder.itemDiscount.setText(cargo.mCargoDiscount / 10.0f
						+ "折秒杀");
				long end_secondes = cargo.mCargoEnd
						- NetworkTimeUtil.currentLocalTimeMillis() / 1000;
				// When the day part of the remaining time is zero, the day field and its colon are
				// hidden so only hours, minutes and seconds remain.
				if (TimeUtil.getDay(end_secondes) == 0) {
					iHolder.itemDay.setVisibility(View.GONE);
					iHolder.itemDayColon.setVisibility(View.GONE);
				} else {
					iHolder.itemDay.setVisibility(View.VISIBLE);
					iHolder.itemDayColon.setVisibility(View.VISIBLE);
					iHolder.itemDay.setText(TimeUtil.getDay(end_secondes)
							+ "天");
				}

				// An end of 0 or one already passed hides the countdown; otherwise the fields are
				// filled once here and updateTime keeps them ticking.
				if (cargo.mCargoEnd == 0
						|| cargo.mCargoEnd <= NetworkTimeUtil
								.currentLocalTimeMillis() / 1000) {
					iHolder.itemRight.setVisibility(View.GONE);
				} else {
					iHolder.itemRight.setVisibility(View.VISIBLE);
					iHolder.itemHour.setText(TimeUtil.getHour(end_secondes));
					iHolder.itemMinute
							.setText(TimeUtil.getMinute(end_secondes));
					iHolder.itemSecond
							.setText(TimeUtil.getSecond(end_secondes));
					updateTime(iHolder, cargo);
				}

				// During a sale the list price is struck through so the sale price beside it
				// stands out.
				iHolder.itemPrice
						.setText("¥"
								+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoBalance
										* 1.0f / 100));
				iHolder.itemPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				iHolder.itemBean.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				iHolder.itemPrice.getPaint().setAntiAlias(true);
				iHolder.itemBean.getPaint().setAntiAlias(true);
			}
			// For a VIP album and a VIP user all price parts and the sale bar are hidden; the
			// bought label comes back only when the album is bought and the earlier step did not
			// set the limited-time-free text.
			if (iAlbum.isVip && iAlbum.isMoney()) {
				if(boutiqueAlbum.mCargo.bIsUserVip){
					iHolder.itemIsBuy.setVisibility(View.GONE);
					iHolder.itemPrice.setVisibility(View.GONE);
					iHolder.itemBean.setVisibility(View.GONE);
					iHolder.itemLLPrice.setVisibility(View.GONE);
					iHolder.vip_price_tv.setVisibility(View.GONE);
					iHolder.itemTopBar.setVisibility(View.GONE);
					if (iAlbum.isBuy() && !"限时免费".equals(iHolder.itemIsBuy.getText())) {
						iHolder.itemIsBuy.setVisibility(View.VISIBLE);
					}
				} else {
					iHolder.vip_price_tv.setVisibility(View.GONE);
					iHolder.vip_tv_info.setVisibility(View.GONE);
				}
				
			}else if (iAlbum.isMoney()) {
				// A VIP user on a non-VIP paid album sees the real price with the VIP note and the
				// list balance struck through; the first branch also clears any strike-through
				// left on the price by the sale step.
				if (boutiqueAlbum.mCargo.bIsUserVip) {
					if (!iAlbum.isBuy() && !iAlbum.isTimeFree() && cargo != null && cargo.mCargoDiscount != 100) {
						iHolder.itemPrice.setText("¥"
								+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoRealy
										* 1.0f / 100));
						iHolder.vip_tv_info.setVisibility(View.VISIBLE);
						iHolder.vip_price_tv.setVisibility(View.GONE);
						// Clears only the strike-through bit and keeps the other paint flags.
						iHolder.itemPrice.setPaintFlags(iHolder.itemPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
					}else{
						iHolder.itemPrice.setText("¥"
								+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoRealy
										* 1.0f / 100));
						iHolder.vip_tv_info.setVisibility(View.VISIBLE);
						iHolder.vip_price_tv.setVisibility(View.GONE);
					}
					iHolder.itemBean.setText("¥"
							+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.mCargoBalance
									* 1.0f / 100));
					iHolder.itemBean.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					iHolder.itemBean.getPaint().setAntiAlias(true);
				}else {
					// A non-VIP user on an album that is neither bought nor an experience album
					// sees the VIP-only price: with mCargoRealy 2000 and fVipDisCount 0.8 the
					// label reads 16.00.
					if (!iAlbum.isExperience() && !iAlbum.isBuy()) {
						iHolder.itemBean.setVisibility(View.GONE);
						iHolder.vip_tv_info.setVisibility(View.GONE);
						iHolder.vip_price_tv.setVisibility(View.VISIBLE);
						DecimalFormat df = new DecimalFormat("0.00");
						iHolder.vip_price_tv
						.setText("VIP专享价:¥"
								+ df.format(boutiqueAlbum.mCargo.mCargoRealy
										* 1f / 100 * boutiqueAlbum.mCargo.fVipDisCount));
						
					}else {
						iHolder.vip_price_tv.setVisibility(View.GONE);
					}
				}
				

			}
			
			// Applied last so the special price replaces whatever price the earlier steps wrote,
			// and the VIP info line is reused to show the end date.
			if (cargo != null && cargo.sPecialPriceAreaInfo != null ) {
				if (cargo.sPecialPriceAreaInfo.bSpecialPriceEnable) {
					iHolder.itemPrice.setText("¥"
							+ new DecimalFormat("0.00").format(boutiqueAlbum.mCargo.sPecialPriceAreaInfo.nSpecialPrice
									* 1.0f / 100));
					iHolder.vip_tv_info.setVisibility(View.VISIBLE);
					iHolder.itemBean.setVisibility(View.GONE);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
					// The end time is in seconds; 1000L keeps the multiplication in long
					// arithmetic before it becomes a date, so large second counts do not wrap.
					String date =sdf.format(new Date(cargo.sPecialPriceAreaInfo.uSpecialPriceEndTIme*1000L)); 
					iHolder.vip_tv_info.setText("(截止日期:"+date+")");
					iHolder.vip_price_tv.setVisibility(View.GONE);
				}
			}
		
		}
	}

	public void setIsPlayingId(long playingStoryId) {
		this.mIsPlayingId = playingStoryId;
	}

	public void setIsPlaying(boolean iIsPlaying) {
		this.mIsPlaying = iIsPlaying;
	}



	/**
	 * One flag for the whole adapter, shared by every info row: the favour queries write it and
	 * the like clicks toggle it.
	 */
	boolean isFavored = false;
 /**
  * Keeps a single countdown, so binding the info row again restarts it from the current remaining
  * time. Ticks come every second; on finish the cargo is rewritten to its no-sale values and the
  * list refreshes, and the next bind then takes the no-discount branch because the discount is
  * 100.
  */
 public void updateTime(final InfoHolder holder, Cargo cargo) {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        long seconds = cargo.mCargoEnd
                - NetworkTimeUtil.currentLocalTimeMillis() / 1000;

        // No timer is started once the end has passed.
        if (seconds > 0) {
            mCountDownTimer = new CountDownTimer(seconds * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    if (TimeUtil.getDay(seconds) == 0) {
                        holder.itemDay.setVisibility(View.GONE);
                        holder.itemDayColon.setVisibility(View.GONE);
                    } else {
                        holder.itemDay.setVisibility(View.VISIBLE);
                        holder.itemDayColon.setVisibility(View.VISIBLE);
                        holder.itemDay.setText(TimeUtil.getDay(seconds) + "天");
                    }
                    holder.itemHour.setText(TimeUtil.getHour(seconds));
                    holder.itemMinute.setText(TimeUtil.getMinute(seconds));
                    holder.itemSecond.setText(TimeUtil.getSecond(seconds));
                }

                @Override
                public void onFinish() {
                    holder.itemTopBar.setVisibility(View.GONE);
                    if (holder.itemBoutiqueAlbum != null){
                        holder.itemBoutiqueAlbum.mCargo.mCargoRealy = holder.itemBoutiqueAlbum.mCargo.mCargoBalance;
                        holder.itemBoutiqueAlbum.mCargo.mCargoDiscount = 100;
                        holder.itemBoutiqueAlbum.mCargo.mCargoBegin = 0;
                        holder.itemBoutiqueAlbum.mCargo.mCargoEnd = 0;
                    }
                    notifyDataSetChanged();
                }
            };
            mCountDownTimer.start();
        }
    }

	/**
	 * Counts below 10000 are shown as they are; larger counts are divided by 10000 with one
	 * decimal and a 万 suffix, so 123456 becomes 12.3万.
	 */
	private String getSaleCount(long lSaleCount) {
		String strSaleCount = "" + lSaleCount;
		if ((lSaleCount / 10000) >= 1) {
			DecimalFormat df = new DecimalFormat("0.0");
			strSaleCount = df.format(lSaleCount / 10000f) + "万";
		} else {
			strSaleCount = "" + strSaleCount;
		}
		return strSaleCount;
	}

	/**
	 * Holds the info row's views and handles its clicks; itemAlbum and itemBoutiqueAlbum are
	 * refreshed on each bind, while the like handlers act on mAlbum, the album given to the
	 * constructor.
	 */
	private class InfoHolder implements OnClickListener {

		public Album itemAlbum;
		public BoutiqueAlbum itemBoutiqueAlbum;

		public TextView itemName;
		public TextView itemPrice;
		public TextView itemBean;
		public TextView itemStoryCount;
		public TextView itemAge;
		public TextView itemPurchaseCount;
		public View itemGift;
		public View itemLinear;
		public ImageView itemLike;
		public TextView itemIsBuy;
		public View itemLLPrice;
		public TextView itemExpireTime;
		
		public TextView vip_tv_bt;
		public GifImageView iv_advit;
		public View itemTopBar;
		public View itemRight;
		public TextView itemReadPrice;
		public TextView itemReadBean;
		public TextView itemDiscount;
		public TextView itemDay;
		public TextView itemDayColon;
		public TextView itemHour;
		public TextView itemMinute;
		public TextView itemSecond;
		public TextView vip_tv_info;
		public TextView vip_price_tv;
		public LinearLayout like_ll;


		@Override
		public void onClick(View v) {
			// The gift dialog needs the boutique album, so plain albums ignore the tap; the dialog
			// opens only after the login check.
			if (v.getId() == R.id.item_gift) {
				if (itemBoutiqueAlbum == null) {
					return;
				}
				BabyTingLoginManager.getInstance()
					.checkLoginAccessTokenStateExcuteRunnable(
							mActivity, new Runnable() {
								@Override
								public void run() {
									Intent mIntent = new Intent("UPDATE");		
									mActivity.sendBroadcast(mIntent);
									GiftInfoDialog mDialog = new GiftInfoDialog(
											mActivity, itemBoutiqueAlbum, mVisitPath);
									mDialog.show();
								}
							});
			} else if (v.getId() == R.id.item_like) {
				// A logged-in user toggles the flag and image at once, before the controller call.
				// For free albums the story list is also passed to the favourites controller on
				// every toggle. A logged-out user instead goes through login and then re-reads the
				// favourite state from the server.
				if(BabyTingLoginManager.getInstance().isLogin()){
					if(isFavored){
						isFavored = false;
						FavorController.getInstance().removeAlbumListsFavor(mAlbum);
						itemLike.setImageResource(R.drawable.album_favor_bt_n);
					}else{
						isFavored= true;
						FavorController.getInstance().addAlbumListsFavor(mAlbum,true);
						itemLike.setImageResource(R.drawable.album_favor_bt);
					}
					if(!mAlbum.isMoney()){
						FavorController.getInstance().addAlbumStoryList2FavorList(mStoryList, mAlbum);
					}
				}else{
					// This branch hands the login check BabyTingActivity.instance, while the
					// like_ll branch below uses mActivity.
					BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(BabyTingActivity.instance,new Runnable() {
						
						@Override
						public void run() {
							FavorController.getInstance().isAlbumFavored(mAlbum, new NetCallback<QueryIsFavoriteResponse>() {
								@Override
								public void OnSuccess(QueryIsFavoriteResponse result) {
									if ("1".equals(result.getData())) {
										itemLike.setImageResource(R.drawable.album_favor_bt);
										isFavored =true;
									}else{

										isFavored =false;
										itemLike.setImageResource(R.drawable.album_favor_bt_n);
									}
								}

								@Override
								public void OnError(RestfulError error) {
									itemLike.setImageResource(R.drawable.album_favor_bt_n);
									
								}
							});
						}
					});
				
				}
			}else if(v.getId() == R.id.vip_price_tv){
				// Same path as the VIP button in createNewInfoView: login check, broadcast, click
				// report, then the payment screen with the same extras.
				BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity,new Runnable() {
					
					@Override
					public void run() {
						Intent mIntent = new Intent(
								"UPDATE");
						mActivity.sendBroadcast(mIntent);
						UmengReport
								.onEvent("album_detailspage_rechargebutton_click");
						Intent intent = new Intent();
						intent.setClass(mActivity,
								VipPayActivity.class);
						intent.putExtra("flg", "1");
						intent.putExtra("frome", mAlbum.albumId
								+ "-" + mAlbum.albumName
								+ "-"+mVisitPath);
						mActivity.startActivity(intent);
						
					}
				});	
			} else if (v.getId() == R.id.like_ll) {
				// Same toggle and login fallback as the like image, so both the heart and its
				// surrounding area favour the album.
				if(BabyTingLoginManager.getInstance().isLogin()){
					if(isFavored){
						isFavored = false;
						FavorController.getInstance().removeAlbumListsFavor(mAlbum);
						itemLike.setImageResource(R.drawable.album_favor_bt_n);
					}else{
						isFavored= true;
						FavorController.getInstance().addAlbumListsFavor(mAlbum,true);
						itemLike.setImageResource(R.drawable.album_favor_bt);
					}
					if(!mAlbum.isMoney()){
						FavorController.getInstance().addAlbumStoryList2FavorList(mStoryList, mAlbum);
					}
				}else{
					BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(mActivity,new Runnable() {
						
						@Override
						public void run() {
							FavorController.getInstance().isAlbumFavored(mAlbum, new NetCallback<QueryIsFavoriteResponse>() {
								@Override
								public void OnSuccess(QueryIsFavoriteResponse result) {
									if ("1".equals(result.getData())) {
										itemLike.setImageResource(R.drawable.album_favor_bt);
										isFavored =true;
									}else{

										isFavored =false;
										itemLike.setImageResource(R.drawable.album_favor_bt_n);
									}
								}

								@Override
								public void OnError(RestfulError error) {
									itemLike.setImageResource(R.drawable.album_favor_bt_n);
									
								}
							});
						}
					});
				
				}
			}
		}

	}


	/**
	 * Forwards each click to the TitleItem most recently bound to this row; sort also receives its
	 * own TextView, so the item can update the label.
	 */
	public class TitleHolder implements OnClickListener {
		public TitleItem titleItem;
		public TextView itemName;
		public TextView itemSort;
		public TextView itemMore;
		public TextView itemDownload;

		@Override
			public void onClick(View v) {
				if (v.getId() == R.id.item_sort) {
					titleItem.clickSort(itemSort);
				} else if (v.getId() == R.id.item_download) {
					titleItem.clickDownload();
				} else if (v.getId() == R.id.item_more) {
					titleItem.clickMore();
				}
			}

	}

	public class TitleTabHolder {
		public AlbumDetailTabView titleItem;

	}

	/**
	 * Holder for LIKE rows; configValue fills only the icon, name, description and divider.
	 */
	public class AlbumHolder {
		public ImageView ItemIcon;
		public TextView ItemName;
		public TextView ItemDesc;
		public View ItemOperate;
		public TextView ItemTime;
		public View ItemDivider;

		public Story Data;
	}

	private class CommentHolder implements OnClickListener {
		public AlbumDetailFragment.CommentItem data;
		public ImageView ItemIcon;
		public TextView ItemName;
		public TextView ItemDesc;
		public TextView ItemTime;
		public KPShadeImageView ItemOperate;
		public RelativeLayout ItemPublish;
		public TextView ItemEmpty;
		public LinearLayout LlUser;
		public View ItemQuality;
		public View ItemDivider;

		/**
		 * Only the publish area is handled, and it passes the click to the bound CommentItem.
		 */
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.item_publish) {
				data.clickEditComment();
			}

		}
	}

	public class StoryHolder implements OnClickListener {

		public ImageView ItemIcon;
		public ImageView ItemNewTag;
		public TextView ItemName;
		public TextView ItemDesc;
		public TextView ItemTime;
		public TextView ItemListen;
		public TextView ItemListenCount;
		public View ItemPlayingTag;
		public View ItemOperate;
		public TextView ItemSuppport;
		public ImageView ItemIcon2;

		public Story ItemStory;

		/**
		 * The operations offered depend on the story kind: network stories get four, audio stories
		 * six, books four, and the rest the same six as audio in a different order. After a
		 * download or support action the list is refreshed to show the change.
		 */
		@Override
		public void onClick(View v) {
			BTStoryOperateDialog mDialog;
			if (ItemStory.isNetStory()) {
				mDialog = new BTStoryOperateDialog(
						(KPAbstractActivity) mActivity, ItemStory, mStoryList,
						BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
						BTStoryOperateDialog.StoryOperateType.FAVOUR,
						BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
						BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
			} else {
				if (ItemStory.isAudio()) {
					mDialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, ItemStory,
							mStoryList,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT,
							BTStoryOperateDialog.StoryOperateType.SHARE,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
				}else if(ItemStory.isBook()){
					mDialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, ItemStory,
							mStoryList,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.SUPPORT);
				} else {
					mDialog = new BTStoryOperateDialog(
							(KPAbstractActivity) mActivity, ItemStory,
							mStoryList,
							BTStoryOperateDialog.StoryOperateType.FAVOUR,
							BTStoryOperateDialog.StoryOperateType.SUPPORT,
							BTStoryOperateDialog.StoryOperateType.SHARE,
							BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
							BTStoryOperateDialog.StoryOperateType.MIAOMIAO,
							BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST);
				}
			}
			mDialog.setOnStoryOperateItemClickListener(new OnStoryOperateItemClickListener() {

				@Override
				public void onStoryOperateItemClick(Story story,
						StoryOperateType operate) {
					switch (operate) {
					case DOWNLOAD:
					case SUPPORT:
						notifyDataSetChanged();
						break;
					}
				}
			});
			mDialog.show();
		}

	}

	/**
	 * Holds an anchor row. Follow state is read from the local relation table, and the follow
	 * button's text decides whether a tap follows or unfollows, so setFocus and onClick must use
	 * the same label text.
	 */
	public class WMHolder implements OnClickListener {
		public RoundImageView itemIcon;
		public TextView itemName;
		public TextView itemFans;
		public TextView itemfocus;
		public View itemInfo;

		public WMUser itemUser;

		/**
		 * Without a logged-in user or an anchor ttid above zero, the anchor counts as not followed
		 * without a table lookup.
		 */
		private boolean isFocused(WMUser iUser) {
			long loginUserId = BabyTingLoginManager.getInstance().getUserID();

			if (loginUserId > 0 && iUser != null && iUser.ttid > 0) {
				FocusRelation relation = FocusRelationSql.getInstance()
						.findRelation(loginUserId, iUser.ttid);

				if (relation != null) {
					return true;
				}
			}
			return false;
		}

		private void setFocus(boolean isFocused) {
			if (isFocused) {
				itemfocus.setText("已关注");
			} else {
				itemfocus.setText("关注");
			}
		}

		/**
		 * Checks the network before the login check, so an offline tap only shows a toast.
		 */
		private void addFocus() {
			if (!NetUtils.isNetConnected()) {
				ToastUtil.showToast(R.string.no_network);
				return;
			}
			BabyTingLoginManager.getInstance()
					.checkLoginAccessTokenStateExcuteRunnable(mActivity,
							new Runnable() {
								@Override
								public void run() {
									requestAddFocus();
								}
							});
		}

		/**
		 * Both ids must be positive; otherwise a failure toast is shown and no request is made.
		 */
		private void requestAddFocus() {
			if (itemUser == null || itemUser.ttid <= 0 || itemUser.id <= 0) {
				ToastUtil.showToast("关注失败");
				return;
			}

                mAddFocusRequest = new RequestCreateAttention(
                        (int) itemUser.id, (int) itemUser.ttid);
			mAddFocusRequest
					.setOnResponseListener(new ResponseHandler() {
						@Override
						public void onResponseError(int errorCode,
								String errorInfo, Object errorData) {
							// Error -3421 is handled like success for the label, showing it as
							// followed; any other error only shows a failure toast.
							if (errorCode == -3421) {
								ToastUtil.showToast("已关注");
								setFocus(true);
							} else {
									ToastUtil.showToast("关注失败");
							}
						}

						@Override
						public void onResponse(Object... response) {
							ToastUtil.showToast("关注成功");
							setFocus(true);
							if (itemUser != null) {

                                    // The fan count is raised locally rather than fetched, and the
                                    // follow page's timestamp is reset while this anchor's id is
                                    // recorded for it.
                                    itemUser.fansNum++;
                                    itemFans.setText("粉丝："
                                            + CommonUtil
											.getCount(itemUser.fansNum));

								FocusAuthorFragment.mRequestTimestamp = 0;
								FocusAuthorFragment.mNewAttentionAnchorIds
										.add(itemUser.id);
								UmengReport.onEvent(
										"59301",
										String.valueOf(itemUser.id));
							}
						}
					});
			mAddFocusRequest.excuteAsync();
		}

		/**
		 * Unfollowing asks for confirmation first; the request starts only from the positive
		 * button.
		 */
		private void cancleFocus() {
			if (!NetUtils.isNetConnected()) {
				ToastUtil.showToast(R.string.no_network);
				return;
			}
			BTAlertDialog mDialog = new BTAlertDialog(mActivity);
			mDialog.setTitle("是否取消关注？");
			mDialog.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestCancleFocus(itemUser);
				}
			});
			mDialog.setNegativeButton("取消", null);
			mDialog.show();
		}

		/**
		 * The anchor is passed in at dialog time, so a later rebind of this holder does not change
		 * which anchor is unfollowed.
		 */
		private void requestCancleFocus(final WMUser mUser) {

                if (mUser != null && mUser.id > 0 && mUser.ttid > 0) {
                    mCancleFocusRequest = new RequestDestroyAttention(mUser.id,
                            mUser.ttid);
			} else {
					ToastUtil.showToast("取消关注失败");
				return;
			}
			mCancleFocusRequest.setOnResponseListener(new ResponseHandler() {
				@Override
				public void onResponseError(int errorCode, String message,
						Object respnoseData) {
						ToastUtil.showToast("取消关注失败");
				}

				@Override
				public void onResponse(Object... response) {
					setFocus(false);
                    mUser.fansNum--;
						// The count is lowered locally, and the label is updated only while it is
						// zero or more.
						if (mUser.fansNum >= 0) {
							itemFans.setText("粉丝："
									+ CommonUtil.getCount(mUser.fansNum));
						}
					ToastUtil.showToast("已取消关注");

					FocusAuthorFragment.mRequestTimestamp = 0;
				}
			});
			mCancleFocusRequest.excuteAsync();
		}

		/**
		 * The info area opens the anchor's story page as an app link built from the anchor id; the
		 * follow button records an event, then follows or unfollows depending on its current text.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zhubo_info:
				String storyUrl = "babytingrapidly://radio/anchor/story?id="
						+ itemUser.id;
				BabytingAction.onAction(Uri.parse(storyUrl),
						mActivity, mVisitPath);
				break;
			case R.id.zhubo_focus:
				WSDReport.onEvent("play_right_attention");
				if (itemfocus.getText().equals("关注")) {
					addFocus();
				} else {
					cancleFocus();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tells the owner which tab position was tapped; positions 0 to 2 follow the order the tab
	 * items are added.
	 */
	public interface OnTabChangeListener{
			
			void onChange(int position);
	}
}
