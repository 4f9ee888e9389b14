/*
 * Shows a category browser page: once the enter animation ends, it loads the category tree, either
 * from a response kept in a static field shared by all instances or through an async request with
 * a loading dialog and a retry alert, and converts it into browser categories. Tapping a
 * non-header child item opens an album list for that child and sends click reports. The top bar's
 * right icon opens search, prefilled from a stored hot-word list. The cached response lives until
 * any instance is destroyed; destruction cancels that instance's pending request and clears the
 * cache.
 */
package com.pf.babytingrapidly.category;

import KP.SCategoryBase;
import KP.SCategoryChild;
import KP.SCategoryLevelOne;
import KP.SGetNewCategorysResp;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetThemeCategorys;
import com.pf.babytingrapidly.report.ReportData;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPOperationStatReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.app.BaseTopBar;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.BabyTingCategoryViewConfiger;
import com.pf.babytingrapidly.ui.fragment.SearchFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.sky.categorybrowser.CategoryBrowserView;
import com.sky.categorybrowser.CategoryViewConfiger;
import com.sky.categorybrowser.adapter.CategorySectionAdapter;
import com.sky.categorybrowser.model.Category;
import com.sky.categorybrowser.model.CategorySectionItem;

import java.util.List;
import java.util.Locale;

public class CategoryFragment extends KPAbstractFragment implements UmengReport.UmengPage {
	
	private final String PAGE_NAME = "故事分类";
    /**
     * Overwritten by every newInstance call, so it refers to the most recently created fragment,
     * not necessarily the one on screen.
     */
    private static CategoryFragment instance;
    private BaseTopBar baseTopBar;
    /**
     * Set only when the stored hot-word list has an entry for the current index; otherwise it
     * keeps its earlier value, which is null on first use.
     */
    private String searchHot;

    public static CategoryFragment newInstance() {
    	instance = new CategoryFragment();
        return instance;
    }

    /**
     * 栏目分类数据，缓存在应用中
     */
    private static SGetNewCategorysResp sCategoryRespCache;

    private CategoryBrowserView categoryBrowserView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
	    setContentView(R.layout.fragment_category);
	    baseTopBar = (BaseTopBar) findViewById(R.id.fragment_category_top_bar);
	    categoryBrowserView = (CategoryBrowserView) findViewById(R.id.view_category_browser);
	    baseTopBar.setDefaultClickListener(this);
	    baseTopBar.setTitle(R.string.category);
	    baseTopBar.getRightIv().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
		        // Hot words are stored as one pipe-separated string, and split takes a regex, so
		        // the pipe must be escaped. With "a|b|c" and getIndext() returning 2, index 1
		        // gives "b". A return of 0 gives -1, which fails the second check and leaves
		        // searchHot unchanged.
		        String hots = SharedPreferencesUtil.getString("key_search_wmuser", "");
				String[] hotsList = hots.split("\\|");
		        if(hotsList.length > BabyTingActivity.instance.getIndext() - 1
						&& BabyTingActivity.instance.getIndext() - 1 >= 0) {
					searchHot = hotsList[BabyTingActivity.instance.getIndext() - 1];
				}
				SearchFragment fragment = SearchFragment.newInstance(getPageName(), searchHot);
				startFragment(fragment, null);
				
				UmengReport.onEvent("classify_search");
				WSDReport.onEvent("sort_search");
				KPOperationStatReport.setPlayModule(1000003);
				
			}
		});
	}

	@Override
	public void onDoInAnimationFinished(Object[] param) {
		// The category load starts only after the enter animation finishes, so the first request
		// or cached build happens here rather than in onCreate.
		super.onDoInAnimationFinished(param);
        requestThemeCategory();
	}
	
    /**
     * 请求主题分类列表
     */
    private RequestGetThemeCategorys mRequestGetThemeCategorys;

    /**
     * Whether this fragment's browser view has been built.
     */
    private boolean mCategoryUIBuilt;

    /**
     * When a cached response exists, no request is sent; the browser view is built from it once,
     * if this fragment has not built it yet, and otherwise keeps what it already shows.
     */
    private void requestThemeCategory() {
        if (sCategoryRespCache != null) {
            if (!mCategoryUIBuilt) {
                initCategoryUI(sCategoryRespCache);
            }
            return;
        }
        // Hidden while loading; only the success callback makes it visible again.
        categoryBrowserView.setVisibility(View.INVISIBLE);
        // Detaching any earlier request first means a retry never leaves two live listeners that
        // could both build the UI.
        cancelRequestThemeCategory();
        showLoadingDialog();
        mRequestGetThemeCategorys = new RequestGetThemeCategorys();
        mRequestGetThemeCategorys.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                showAlertView(getString(R.string.error_network_fail),
                        R.drawable.alert_error,
                        "刷新重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry goes through the same path, so a cache filled in the
                                // meantime is used instead of a new request.
                                requestThemeCategory(); // 重新请求
                            }
                        });
            }

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                categoryBrowserView.setVisibility(View.VISIBLE);
                // The first response argument is cast directly; initCategoryUI then stores it as
                // the shared cache.
                SGetNewCategorysResp sCategoryResp = (SGetNewCategorysResp) response[0];
                initCategoryUI(sCategoryResp);
            }
        });
        mRequestGetThemeCategorys.excuteAsync();
    }

    /**
     * Caching happens before the UI is built. Later calls to requestThemeCategory during this
     * fragment's life then keep the UI as it is, without a request.
     */
    private void initCategoryUI(final SGetNewCategorysResp sCategoryResp) {
        // 所有的分类数据开始缓存
        sCategoryRespCache = sCategoryResp;
        mCategoryUIBuilt = true;

        // Captured by the click listener below, which uses it to look up the top-level category
        // the browser currently has selected.
        final List<Category<SCategoryBase, SCategoryLevelOne, SCategoryChild>> categoryList = BabyTingCategoryViewConfiger.convertToCategory(sCategoryResp.getNewCategorys());
        CategoryViewConfiger<SCategoryBase, SCategoryLevelOne, SCategoryChild> categoryViewConfiger =
                new BabyTingCategoryViewConfiger(this) {
                    @Override
                    public void onConfigSectionAdapter(final CategorySectionAdapter<SCategoryLevelOne, SCategoryChild> sectionAdapter, final int position) {
                        super.onConfigSectionAdapter(sectionAdapter, position);
                        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                CategorySectionItem<SCategoryLevelOne, SCategoryChild> item = (CategorySectionItem<SCategoryLevelOne, SCategoryChild>) sectionAdapter.getData().get(i);
                                // Header rows are section titles, and taps on them do nothing.
                                if (!item.isHeader) {
                                    SCategoryChild sCategoryChild = item.t;
                                    ReportData reportData = new ReportData();
                                    // The report data records this page as the visit path, along
                                    // with fixed event ids for the album page it opens.
                                    reportData.channelID = 0L;
                                    reportData.preUMengEventID = "classify_category";
                                    reportData.uMengEventID = "home_category_album";
                                    reportData.visitPath = getPageName();
                                    CategoryAlbumFragment fragment = CategoryAlbumFragment.newInstance(item.sectionHead, sCategoryChild, reportData);
                                    startFragment(fragment);

                                    // Navigation has already started, so any exception while
                                    // building the report, such as a selected index outside
                                    // categoryList, is printed and swallowed.
                                    try {
                                        SCategoryBase categoryBase = categoryList.get(categoryBrowserView.getSelectedCategoryIndex()).data;
                                        // The key joins the category name, the selected index, the
                                        // section head id, the head's position among the level-one
                                        // entries and the child's position within the head. For
                                        // example, name X, index 2, id 15 and positions 0 and 3
                                        // give "X_2_15_0_3". indexOf yields -1 for an entry it
                                        // cannot find.
                                        String type = String.format(Locale.US, "%s_%d_%d_%d_%d", categoryBase.getStrName(), categoryBrowserView.getSelectedCategoryIndex(), item.sectionHead.id, categoryBase.getLevelones().indexOf(item.sectionHead), item.sectionHead.getVecCategorys().indexOf(sCategoryChild));
                                        WSDReport.onModuleClick(ReportModule.CATEGORY, type);
                                        KPOperationStatReport.setPlayModule(1000002);
                                        WSDReport.onEvent("sort_28child");//大类中心点击自定义事件
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                };
        categoryBrowserView.setViewConfiger(categoryViewConfiger);
        categoryBrowserView.setCategoryList(categoryList, 0);
    }

    private void cancelRequestThemeCategory() {
        // Removing the listener as well as cancelling keeps a late reply from touching this
        // fragment, and nulling the field makes repeat calls no-ops.
        if (mRequestGetThemeCategorys != null) {
            mRequestGetThemeCategorys.cancelRequest();
            mRequestGetThemeCategorys.setOnResponseListener(null);
            mRequestGetThemeCategorys = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequestThemeCategory();
        // Clearing the static cache means the next instance fetches fresh data instead of reusing
        // this response.
        sCategoryRespCache = null;
    }
    
    private void initSearchHeader() {
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
