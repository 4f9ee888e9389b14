package com.pf.babytingrapidly.ui.controller;

import KP.SAcivityInviteActivityCfg;
import KP.SGetCfgRsp;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.category.CategoryAlbumFragment;
import com.pf.babytingrapidly.category.CategoryFragment;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CollectionSql;
import com.pf.babytingrapidly.hardware.HardwareHomeFragment;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadLimiter;
import com.pf.babytingrapidly.net.apkdownloader.ApkDownloadTask;
import com.pf.babytingrapidly.net.apkdownloader.ApkManager;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetConfig;
import com.pf.babytingrapidly.net.http.jce.story.RequestCompatibility;
import com.pf.babytingrapidly.net.http.wmedia.BaseWMediaRequest;
import com.pf.babytingrapidly.net.http.wmedia.WMGetStoryInfoRequest;
import com.pf.babytingrapidly.notification.NotifyParam;
import com.pf.babytingrapidly.report.ReportData;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BabyVoiceGameActivity;
import com.pf.babytingrapidly.ui.CourseDetailActivity;
import com.pf.babytingrapidly.ui.CourseUpdateListActivity;
import com.pf.babytingrapidly.ui.ExpertCourseActivity;
import com.pf.babytingrapidly.ui.GameDetailInfoActivity;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.OtherAppsActivity;
import com.pf.babytingrapidly.ui.RankHotestActivity;
import com.pf.babytingrapidly.ui.RankNewestActivity;
import com.pf.babytingrapidly.ui.RankRecommendActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.BabyVoiceFragment;
import com.pf.babytingrapidly.ui.fragment.CollectionStoryFragment;
import com.pf.babytingrapidly.ui.fragment.CourseFragment;
import com.pf.babytingrapidly.ui.fragment.CourseStoryFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAlbumFragment;
import com.pf.babytingrapidly.ui.fragment.HomeAttentionUserFragment;
import com.pf.babytingrapidly.ui.fragment.HomeBlockFragment;
import com.pf.babytingrapidly.ui.fragment.HomeCollectionFragment;
import com.pf.babytingrapidly.ui.fragment.HomeStoryFragment;
import com.pf.babytingrapidly.ui.fragment.MyCargosFragment;
import com.pf.babytingrapidly.ui.fragment.OperationDetailInfoFragment;
import com.pf.babytingrapidly.ui.fragment.OperationInfoFragment;
import com.pf.babytingrapidly.ui.fragment.StoryRankFragment;
import com.pf.babytingrapidly.ui.fragment.UpdateHistoryFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeAlbumsFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomePageFragment;
import com.pf.babytingrapidly.ui.fragment.WMHomeStoriesFragment;
import com.pf.babytingrapidly.ui.fragment.WMUserDetailFragment;
import com.pf.babytingrapidly.ui.fragment.WmUserFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.LoadingDialog;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields and only static methods. Each route depends only on its call's arguments plus
 * the databases, singletons and top activity it consults.
 */
public class BabytingAction
{
    public static boolean onAction(Uri uri, Context context, String visitPath)
    {
        KPLog.i("uri.getScheme()=" + uri.getScheme());
        // The scheme test uses String.equals, so it is exact and case-sensitive; a URI whose
        // scheme is written in upper case returns false here.
        if ((uri != null) && (context != null) && ("babytingrapidly".equals(uri.getScheme())))
        {

            // dispatchAction returns false only when it recognises the route but the route needs a
            // BabyTingActivity and the given context is something else, such as another activity
            // or a service context.
            if (!dispatchAction(uri, context, visitPath))
            {
                // The fallback starts BabyTingActivity with a JumpAction built from the full URI
                // string and visitPath, leaving the two middle fields empty, so the original link
                // travels along to that activity.
                BabyTingActivity.startWithJumpAction(new BannerSkipController.JumpAction(uri.toString(), "", "", visitPath),
                        context);
            }
            // True is returned after the fallback as well, because the URI counts as handled once
            // it has been either dispatched here or forwarded to BabyTingActivity.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 处理babytingrapidly协议action
     *
     * @param activity Activity下处理
     * @return true:肯定能能够处理该action false:不能够处理该action
     */
    private static boolean dispatchAction(Uri uri, Context activity, String visitPath)
    {
        // Any exception raised while routing is caught at the bottom and logged together with the
        // URI, and the method still returns true. A typical case is a missing or non-numeric id
        // making Long.parseLong or Integer.parseInt throw. Because true is returned, onAction does
        // not fall back for a malformed link.
        try
        {
            String action = uri.getHost();
            String path = uri.getPath();
            // Hosts are matched case-sensitively. An unknown host matches no branch, opens
            // nothing, and falls through to the final return true.
            if (action.equals("homepage"))
            {
                if (TextUtils.isEmpty(path))
                {
                    // This instanceof test recurs in most branches. Routes shown as fragments need
                    // BabyTingActivity.startFragment, and the false in the else branch is what
                    // sends onAction to its fallback.
                    if (activity instanceof BabyTingActivity)
                    {
                        ((BabyTingActivity) activity).changeTab(BabyTingActivity.Tab.TAB_HOME);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/rankstory"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // If no entry in CategoryConfig.CATEGORIES matches the id, category stays
                        // null and StoryRankFragment.newInstance receives null.
                        BaseCategory category = null;
                        // The id is parsed as an int so it can be compared with BaseCategory.id. A
                        // missing or non-numeric id throws here and ends in the catch below.
                        int param = Integer.parseInt(uri.getQueryParameter("id"));
                        // The loop keeps scanning after a match. If two categories shared an id,
                        // the last one in the array would win.
                        for (BaseCategory temp : CategoryConfig.CATEGORIES)
                        {
                            if (temp.id == param)
                            {
                                category = temp;
                            }
                        }
                        StoryRankFragment fragment = StoryRankFragment.newInstance(category);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/newstory"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // The same UpdateHistoryFragment is also reachable through the top-level
                        // newstory host further down, which parses id and title the same way.
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        UpdateHistoryFragment fragment = UpdateHistoryFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/morestory") || path.equals("/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // /morestory and /story lead to the same HomeStoryFragment; either path
                        // spelling works.
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        HomeStoryFragment iFragment = HomeStoryFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/morealbum") || path.equals("/album"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        // Among the homepage list screens, only this album screen and the
                        // attention screen below receive visitPath.
                        HomeAlbumFragment iFragment = HomeAlbumFragment.newInstance(id, title, visitPath);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/morecollection") || path.equals("/collection"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        HomeCollectionFragment iFragment = HomeCollectionFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/moreattention") || path.equals("/attention"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // id and title are final because the anonymous Runnable below captures
                        // them.
                        final long id = Long.parseLong(uri.getQueryParameter("id"));
                        final String title = uri.getQueryParameter("title");

                        // The fragment is created only inside the Runnable handed to
                        // checkLoginAccessTokenStateExcuteRunnable, so the login manager decides
                        // when and whether it opens. This method returns true at once either way.
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable((Activity) activity, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                HomeAttentionUserFragment iFragment = HomeAttentionUserFragment.newInstance(id, title, visitPath);
                                ((BabyTingActivity) activity).startFragment(iFragment);
                            }
                        });
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/moreblock") || path.equals("/block"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        HomeBlockFragment iFragment = HomeBlockFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else if (action.equals("category"))
            {
                if (TextUtils.isEmpty(path))
                {
                    CategoryFragment fragment = CategoryFragment.newInstance();
                    ((BabyTingActivity) activity).startFragment(fragment);
                    return true;
                }
                else if (path.equals("/album"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // Unlike /rankstory, the BaseCategory is not looked up in CategoryConfig.
                        // It is assembled from the query instead, so its name comes from the link
                        // and its background color is a fixed constant.
                        BaseCategory category = new BaseCategory();
                        category.id = Integer.parseInt(uri.getQueryParameter("id"));
                        category.name = uri.getQueryParameter("title");
                        category.bgColor = 0xFFFFA453;
                        // visitPath reaches CategoryAlbumFragment inside a ReportData object
                        // rather than as a plain string.
                        ReportData reportData = new ReportData();
                        reportData.visitPath = visitPath;
                        CategoryAlbumFragment fragment = CategoryAlbumFragment.newInstance(category, reportData);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/albumstory"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // type, id and title must all be present in the query. A missing type or
                        // id throws before any fragment state is touched.
                        int type = Integer.parseInt(uri.getQueryParameter("type"));
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        String showPay = uri.getQueryParameter("showPay");

                        // The album is first looked up locally by id, with 0 passed as the second
                        // argument. When it is not found, a placeholder is built from the link's
                        // id, title and type, with modeType 0.
                        Album album = AlbumSql.getInstance().findById(id, 0);
                        if (album == null)
                        {
                            album = new Album();
                            album.albumId = id;
                            album.albumName = title;
                            album.storyType = type;
                            album.modeType = 0;
                        }
                        // If the fragment currently in fragment_container is already an
                        // AlbumStoryManagerFragment, any open quick-pay dialog is dismissed and
                        // that fragment is told to finish before the new album screen starts.
                        FragmentManager fm = ((BabyTingActivity) activity).getFragmentManager();
                        Fragment f = fm.findFragmentById(R.id.fragment_container);
                        if (f instanceof AlbumStoryManagerFragment)
                        {
                            QuickPayController.getInstance().dismissPayDialog();
                            ((AlbumStoryManagerFragment) f).finish();
                        }
                        KPLog.i("babytingrapidly://catetory/albumstory");
                        // showPay is passed as the raw query string, so it is null whenever the
                        // link omits it.
                        AlbumStoryManagerFragment fragment =AlbumStoryManagerFragment.newInstanceWithAlbumID(album.albumId, visitPath, showPay);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/collectionstory"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        int type = Integer.parseInt(uri.getQueryParameter("type"));
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        // Same lookup-or-placeholder pattern as the album branch above, but for a
                        // collection and with no second lookup argument.
                        Collection collection = CollectionSql.getInstance().findById(id);
                        if (collection == null)
                        {
                            collection = new Collection();
                            collection.storyType = type;
                            collection.collectionId = id;
                            collection.collectionName = title;
                        }
                        CollectionStoryFragment fragment = CollectionStoryFragment.newInstance(collection);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;

                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/story"))
                {
                    // category/story needs no instanceof check. The context is only cast to
                    // Activity, and toPlayStory works from any Activity; modeType 0 selects its
                    // RequestCompatibility path.
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    toPlayStory((Activity) activity, id, 0);
                    return true;
                }
                else if (path.equals("/boutique/album"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // Here the id names a boutique cargo rather than an album, and it goes to
                        // newInstanceFromBoutique.
                        long cargoid = Long.parseLong(uri.getQueryParameter("id"));
                        AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceFromBoutique(cargoid, visitPath);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else if (action.equals("radio"))
            {
                if (path.equals("/homepage"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        String title = uri.getQueryParameter("title");
                        // WMHomePageFragment receives visitPath through newInstance and the link's
                        // title through a Bundle set afterwards with setArguments.
                        WMHomePageFragment fragment = WMHomePageFragment.newInstance(visitPath);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        fragment.setArguments(bundle);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }

                }
                else if (path.equals("/homepage/anchor"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        WmUserFragment iFragment = WmUserFragment.newInstance(id, visitPath);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/homepage/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        WMHomeStoriesFragment iFragment = WMHomeStoriesFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/homepage/album"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        WMHomeAlbumsFragment iFragment = WMHomeAlbumsFragment.newInstance(id, title);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/anchor/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        WMUserDetailFragment iFragment = WMUserDetailFragment.newInstance(id, visitPath);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/album/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {

                        // This is the same close-then-open step as category/albumstory, except
                        // that no pay dialog is dismissed first.
                        FragmentManager fm = ((BabyTingActivity) activity).getFragmentManager();
                        Fragment f = fm.findFragmentById(R.id.fragment_container);
                        if (f instanceof AlbumStoryManagerFragment)
                        {
                            ((AlbumStoryManagerFragment) f).finish();
                        }

                        // Compared with category/albumstory, this call passes a fixed 1 and no
                        // showPay, and it uses the parsed id directly without any album lookup.
                        AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbumID(Long.parseLong(uri.getQueryParameter("id")), 1, visitPath);
                        ((BabyTingActivity) activity).startFragment(iFragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/anchor/activity"))
                {
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    String title = uri.getQueryParameter("title");
                    // The intent is built with ActivityUtils.getTopActivity() as its Context but
                    // started through the passed context. The page URL appends the title and id as
                    // raw path segments with no encoding. For example, title abc and id 7 give
                    // SERVER_HOST + "/Mobile/Event/eventList/eventname/abc/userid/7".
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                    intent.putExtra("url", BaseWMediaRequest.SERVER_HOST + "/Mobile/Event/eventList/eventname" + "/" + title + "/userid" + "/" + id);
                    activity.startActivity(intent);
                    return true;
                }
                else if (path.equals("/anchor/activity/details"))
                {
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    String title = uri.getQueryParameter("title");

                    Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                    // The details page puts only the id in its URL and passes the title separately
                    // as an extra. With id 7, the URL ends in "/Mobile/Event/eventDetail/id/7".
                    intent.putExtra("url", BaseWMediaRequest.SERVER_HOST + "/Mobile/Event/eventDetail/id" + "/" + id);
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                    return true;
                }


            }
            else if (action.equals("show"))
            {
                if (TextUtils.isEmpty(path))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        BabyVoiceFragment fragment = new BabyVoiceFragment();
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/rank"))
                {
                    // id and title are shared by all four rank types below. An unrecognised type
                    // opens nothing and reaches the final return true. An absent type makes
                    // type.equals throw, which ends in the catch.
                    int id = Integer.parseInt(uri.getQueryParameter("id"));
                    String type = uri.getQueryParameter("type");
                    String title = uri.getQueryParameter("title");
                    // Each type fills a Ranked with its own type/ctype pair and opens its own
                    // activity. starlet (3/2) and recommend (3/1) both go to
                    // RankRecommendActivity, newest (1/1) goes to RankNewestActivity, and hotest
                    // (2/1) goes to RankHotestActivity.
                    if (type.equals("starlet"))
                    {
                        Ranked rank = new Ranked();
                        rank.id = id;
                        rank.name = title;
                        rank.type = 3;
                        rank.ctype = 2;
                        Intent intent = new Intent(activity, RankRecommendActivity.class);
                        intent.putExtra("title", title);
                        // Ranked travels as an Intent extra, which the putExtra overloads allow
                        // only for Parcelable or Serializable values.
                        intent.putExtra("KEY_RankedData", rank);
                        activity.startActivity(intent);
                        return true;
                    }
                    else if (type.equals("newest"))
                    {
                        Ranked rank = new Ranked();
                        rank.id = id;
                        rank.name = title;
                        rank.type = 1;
                        rank.ctype = 1;
                        Intent intent = new Intent(activity, RankNewestActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("KEY_RankedData", rank);
                        activity.startActivity(intent);
                        return true;
                    }
                    else if (type.equals("hotest"))
                    {
                        Ranked rank = new Ranked();
                        rank.id = id;
                        rank.name = title;
                        rank.type = 2;
                        rank.ctype = 1;
                        Intent intent = new Intent(activity, RankHotestActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("KEY_RankedData", rank);
                        activity.startActivity(intent);
                        return true;
                    }
                    else if (type.equals("recommend"))
                    {
                        Ranked rank = new Ranked();
                        rank.id = id;
                        rank.name = title;
                        rank.type = 3;
                        rank.ctype = 1;
                        Intent intent = new Intent(activity, RankRecommendActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("KEY_RankedData", rank);
                        activity.startActivity(intent);
                        return true;
                    }
                }
                else if (path.equals("/gamelist"))
                {
                    Intent intent = new Intent(activity, BabyVoiceGameActivity.class);
                    activity.startActivity(intent);
                    return true;
                }
                else if (path.equals("/game"))
                {
                    // The game id is parsed as an int and passed under key_operation_id, with
                    // key_show_buttom set to true.
                    int id = Integer.parseInt(uri.getQueryParameter("id"));
                    Intent intent = new Intent(activity, GameDetailInfoActivity.class);
                    intent.putExtra("key_operation_id", id);
                    intent.putExtra("key_show_buttom", true);
                    activity.startActivity(intent);
                    return true;
                }
                else if (path.equals("/personalpage"))
                {
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    // The personal page opens from any Context, since it starts an activity rather
                    // than a fragment.
                    NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(activity, id);
                    return true;
                }

            }
            else if (action.equals("operation"))
            {
                if (TextUtils.isEmpty(path))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // The operation list receives only the title; a link without one passes
                        // null.
                        String title = uri.getQueryParameter("title");
                        ((BabyTingActivity) activity).startFragment(OperationInfoFragment.newInstance(title));
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else if (path.equals("/info"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        // Parsing happens only after the instanceof check, so for any other
                        // context the method returns false without reading id.
                        int id = Integer.parseInt(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        OperationDetailInfoFragment fragment = OperationDetailInfoFragment.newInstance(id, title, visitPath);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    return false;
                }
            }
            else if (action.equals("otherapp"))
            {
                // The title extra is added only when the title is present and non-empty. Otherwise
                // OtherAppsActivity receives no title key at all.
                String title = uri.getQueryParameter("title");
                Intent intent = new Intent(activity, OtherAppsActivity.class);
                if (title != null && title.length() > 0)
                {
                    intent.putExtra("title", title);
                }
                activity.startActivity(intent);
                return true;
            }
            else if (action.equals("webview"))
            {
                // kpfrom is appended only when kpfrom and url are both non-empty and url starts
                // with the fixed host prefix; otherwise url is used as given. A null url makes
                // either toWebViewActivity overload do nothing, yet true is still returned.
                String url = uri.getQueryParameter("url");
                String kpfrom = uri.getQueryParameter("kpfrom");
                if (!TextUtils.isEmpty(kpfrom) && !TextUtils.isEmpty(url) && url.startsWith("http://miaomiao.qq.com"))
                {
                    url = CommonUtil.addQueryParam(url, "kpfrom", kpfrom);
                }
                String title = uri.getQueryParameter("title");
                String share = uri.getQueryParameter("share");
                // share must be exactly the string "true". Any other value, including "TRUE",
                // takes the plain overload, which adds no share extras.
                if (share != null && share.equals("true"))
                {
                    String shareMsg = uri.getQueryParameter("sharemsg");
                    String shareIcon = uri.getQueryParameter("shareicon");
                    toWebViewActivity(url, title, true, shareMsg, shareIcon, activity);
                }
                else
                {
                    toWebViewActivity(url, title, activity);
                }
                return true;
            }
            else if (action.equals("webbrowser"))
            {
                // The kpfrom rule is the same as in the webview branch, but the page then opens
                // outside the app through toWebBrowser.
                String url = uri.getQueryParameter("url");
                String kpfrom = uri.getQueryParameter("kpfrom");
                if (!TextUtils.isEmpty(kpfrom) && !TextUtils.isEmpty(url) && url.startsWith("http://miaomiao.qq.com"))
                {
                    url = CommonUtil.addQueryParam(url, "kpfrom", kpfrom);
                }
                toWebBrowser(url, activity);
                return true;
            }
            else if (action.equals("app"))
            {
                if (path.equals("/start"))
                {
                    // /start launches an installed package. If the package has no launch intent,
                    // nothing happens and true is still returned.
                    String packageName = uri.getQueryParameter("package");
                    toStartApp(packageName, activity);
                    return true;
                }
                else if (path.equals("/install"))
                {
                    String packageName = uri.getQueryParameter("package");
                    String downloadUrl = uri.getQueryParameter("url");
                    String appName = uri.getQueryParameter("name");
                    String desc = uri.getQueryParameter("desc");
                    // version and type must both parse as ints. A link missing either one ends in
                    // the catch, and no install prompt or download starts.
                    int versionCode = Integer.parseInt(uri.getQueryParameter("version"));
                    int type = Integer.parseInt(uri.getQueryParameter("type"));

                    toInstallApp(packageName, downloadUrl, appName, desc, versionCode, type, activity);
                    return true;
                }
            }
            else if (action.equals("course"))
            {
                if (TextUtils.isEmpty(path))
                {
                    // Whether an id query parameter is present decides the target: with an id,
                    // CourseUpdateListActivity opens with that id and the title; without one,
                    // CourseFragment opens with the title and visitPath.
                    if (uri.getQueryParameter("id") != null)
                    {
                        int id = Integer.parseInt(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        Intent iIntent = new Intent(activity, CourseUpdateListActivity.class);
                        iIntent.putExtra("course_name", title);
                        iIntent.putExtra("key_home_id", id);
                        activity.startActivity(iIntent);
                    }
                    else
                    {
                        String title = uri.getQueryParameter("title");
                        ((BabyTingActivity) activity).startFragment(CourseFragment.newInstance(title, visitPath));
                    }
                    return true;
                }
                else if (path.equals("/play"))
                {
                    // Both courseid and expertid are required and parsed as longs, then passed to
                    // CourseDetailActivity.
                    long courseid = Long.parseLong(uri.getQueryParameter("courseid"));
                    long expertid = Long.parseLong(uri.getQueryParameter("expertid"));
                    Intent intent = new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("key_course_id", courseid);
                    intent.putExtra("key_expert_id", expertid);
                    activity.startActivity(intent);
                    return true;
                }
                else if (path.equals("/expert"))
                {
                    long expertid = Long.parseLong(uri.getQueryParameter("expertid"));
                    Intent intent = new Intent(activity, ExpertCourseActivity.class);
                    intent.putExtra("key_expert_id", expertid);
                    activity.startActivity(intent);
                    return true;
                }

            }
            else if (action.equals("newcourse"))
            {

                String title = uri.getQueryParameter("title");
                // newcourse ignores the path and reads only title for CourseStoryFragment.
                CourseStoryFragment fragment = CourseStoryFragment.newInstance(title);
                ((BabyTingActivity) activity).startFragment(fragment);
                return true;

            }
            else if (action.equals("storymachine"))
            {// 故事机
                if (activity instanceof BabyTingActivity)
                {
                    String direct = uri.getQueryParameter("direct");

                    // Two report events are sent before the hardware home fragment opens, but only
                    // on the BabyTingActivity path.
                    UmengReport.onEvent("discovery_miao");
                    WSDReport.onEvent("find_machine");
                    ((BabyTingActivity) activity).startFragment(new HardwareHomeFragment());
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (action.equals("play.story"))
            {
                // play.story, play/story, category/story and the story host all end in
                // toPlayStory. A type of 0 uses RequestCompatibility; any other value uses
                // WMGetStoryInfoRequest.
                long id = Long.parseLong(uri.getQueryParameter("id"));
                int type = Integer.parseInt(uri.getQueryParameter("type"));
                toPlayStory((Activity) activity, id, type);
                return true;
            }
            else if (action.equals("play"))
            {
                if (path.equals("/story"))
                {
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    int type = Integer.parseInt(uri.getQueryParameter("type"));
                    toPlayStory((Activity) activity, id, type);
                    return true;
                }
            }
            else if (action.equals("present"))
            { // 优惠卷
                if (activity instanceof BabyTingActivity)
                {

                    // id and code are final because the Runnable below captures them, and either
                    // may be null.
                    final String id = uri.getQueryParameter("id");
                    final String code = uri.getQueryParameter("code");

                    // This follows the same deferred pattern as /moreattention, but gated by the
                    // pay-token check. Inside the Runnable, a non-empty id selects the overload
                    // that takes the parsed id; otherwise only code and visitPath are passed.
                    BabyTingLoginManager.getInstance().checkLoginPayTokenStateExcuteRunnable((BabyTingActivity) activity, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            MyCargosFragment fragment;
                            if (id != null && id.length() > 0)
                            {
                                fragment = MyCargosFragment.newInstance(Long.parseLong(id), code, visitPath);
                            }
                            else
                            {
                                fragment = MyCargosFragment.newInstance(code, visitPath);
                            }
                            ((BabyTingActivity) activity).startFragment(fragment);
                        }
                    });
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (action.equals("album"))
            {
                if (path.equals("/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        int type = Integer.parseInt(uri.getQueryParameter("type"));
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        // Same lookup-or-placeholder step as category/albumstory. The difference
                        // is that the whole Album object goes to newInstanceWithAlbum, and no
                        // current album screen is closed first.
                        Album album = AlbumSql.getInstance().findById(id, 0);
                        if (album == null)
                        {
                            album = new Album();
                            album.albumId = id;
                            album.albumName = title;
                            album.storyType = type;
                            album.modeType = 0;
                        }
                        AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, visitPath);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else if (action.equals("collection"))
            {
                if (path.equals("/story"))
                {
                    if (activity instanceof BabyTingActivity)
                    {
                        int type = Integer.parseInt(uri.getQueryParameter("type"));
                        long id = Long.parseLong(uri.getQueryParameter("id"));
                        String title = uri.getQueryParameter("title");
                        // Identical to category/collectionstory: local lookup by id, then a
                        // placeholder built from the query when the lookup returns null.
                        Collection collection = CollectionSql.getInstance().findById(id);
                        if (collection == null)
                        {
                            collection = new Collection();
                            collection.storyType = type;
                            collection.collectionId = id;
                            collection.collectionName = title;
                        }
                        CollectionStoryFragment fragment = CollectionStoryFragment.newInstance(collection);
                        ((BabyTingActivity) activity).startFragment(fragment);
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
            else if (action.equals("customwebview"))
            {
                // nothing to do for this action
            }
            else if (action.equals("story"))
            {
                long id = Long.parseLong(uri.getQueryParameter("id"));
                // Unlike play.story, this host reads the mode from a query key named modeType
                // rather than type.
                int type = Integer.parseInt(uri.getQueryParameter("modeType"));
                toPlayStory((Activity) activity, id, type);
                return true;
            }
            else if (action.equals("newstory"))
            {
                if (activity instanceof BabyTingActivity)
                {
                    // Same as homepage/newstory, reached here through the host alone with no path.
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    String title = uri.getQueryParameter("title");
                    UpdateHistoryFragment fragment = UpdateHistoryFragment.newInstance(id, title);
                    ((BabyTingActivity) activity).startFragment(fragment);
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (action.equals("shareInvit"))
            {
                // shareInvit starts a config request and falls through to the final return true
                // without waiting. The outcome is handled in the callback against whichever
                // activity is on top by then, not against the passed context.
                RequestGetConfig requestGetConfig = new RequestGetConfig();
                requestGetConfig.setOnResponseHandler(new ResponseHandlerEx<SGetCfgRsp>()
                {
                    @Override
                    public void onSuccess(SGetCfgRsp sGetCfgRsp)
                    {
                        // Nothing opens if the response has no invite config or if
                        // RequestGetConfig.isInviteExpired reports it expired; the expired case is
                        // only logged.
                        if (sGetCfgRsp.getInviteCfg() != null)
                        {
                            SAcivityInviteActivityCfg inviteCfg = sGetCfgRsp.getInviteCfg();
                            //邀请活动是否过期
                            if (!RequestGetConfig.isInviteExpired(sGetCfgRsp))
                            {
                                String activityUrl = inviteCfg.getBeginUrl();
                                Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                                intent.putExtra("url", activityUrl);
                                intent.putExtra("mIsActivityShare", true);
                                intent.putExtra("shareInfo", inviteCfg.shareDescribe);
                                intent.putExtra("shareicon", inviteCfg.sharePicUrl);
                                intent.putExtra("title", inviteCfg.shareTitle);
                                // sharemsg is the config's end URL followed by "&type=2&channel="
                                // and the app channel. The pair is joined with a bare &, so it
                                // extends whatever query the end URL already carries.
                                intent.putExtra("sharemsg", inviteCfg.getEndUrl() + "&type=2&channel=" + AppSetting.getChannel());
                                ActivityUtils.getTopActivity().startActivity(intent);
                            }
                            else
                            {
                                KPLog.d("活动已过期");
                            }
                        }

                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, Object aRespnoseData)
                    {
                        // A failed config fetch is only logged. The user sees nothing, and no
                        // fallback screen opens.
                        KPLog.d("拉取邀请活动信息错误errorCode=" + errorCode);
                    }

                    @Override
                    public void onResult()
                    {

                    }
                });
                requestGetConfig.excuteAsync();
            }
        }
        catch (Exception e)
        {
            // The error is logged under the devuser tag and no toast is shown. Execution then
            // reaches the return below, so onAction does not fall back.
            KPLog.e("devuser", "跳转协议错误：" + uri.toString());
        }
        // This line is reached by every path that did not return earlier, so all of these count as
        // handled: unknown hosts, unknown paths under a known host, unknown rank types,
        // customwebview, shareInvit and caught exceptions.
        return true;
    }

    /**
     * Does nothing when url or context is null, while a null title is passed through. The intent
     * uses the top activity as its Context, but the passed context starts it.
     */
    public static void toWebViewActivity(String url, String title, Context activity)
    {
        if (url != null && activity != null)
        {
            Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    /**
     * Unlike the plain overload, this intent is built from the passed context. The share flag,
     * message and icon URL are added as extras even when they are null.
     */
    public static void toWebViewActivity(String url, String title, boolean share, String shareMsg, String shareIconUrl, Context activity)
    {
        if (url != null && activity != null)
        {
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share", share);
            intent.putExtra("sharemsg", shareMsg);
            intent.putExtra("shareicon", shareIconUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * Tries three launches in order, moving on whenever startActivity throws, for example when no
     * activity matches the intent. First comes a VIEW intent pinned to one named third-party
     * browser activity, then any app that handles VIEW for the URL, then the platform browser
     * activity. Only when all three fail does the user get a toast asking them to install a
     * browser.
     */
    public static void toWebBrowser(String url, Context activity)
    {
        Intent intent = new Intent();
        try
        {
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.SplashActivity");
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            try
            {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
            catch (Exception e2)
            {
                try
                {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    activity.startActivity(intent);
                }
                catch (Exception e3)
                {
                    ToastUtil.showToast("请安装浏览器后再操作!");
                }
            }
        }
    }

    public static void toStartApp(String packageName, Context activity)
    {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case the method silently does nothing.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
        {
            activity.startActivity(intent);
        }
    }

    /**
     * Prepares a notification record and an ApkInfo for the package, then either launches the app
     * if it is installed or downloads it through ApkManager. With type 1, the user is asked first
     * unless ApkDownloadLimiter already tracks a task for this ApkInfo.
     */
    public static void toInstallApp(String packageName, String downloadUrl, String appName, String desc, int versionCode, int type, final Context activity)
    {
        final NotifyParam iParam = new NotifyParam();
        iParam.mKey = packageName;
        // The notification title falls back to the same fixed text used as its content when
        // appName is null.
        iParam.mTitle = appName == null ? "应用推荐" : appName;
        iParam.mContent = "应用推荐";
        iParam.mType = 1;
        iParam.mTime = System.currentTimeMillis();
        iParam.mDefaults = 3;
        final ApkManager.ApkInfo iInfo = new ApkManager.ApkInfo();
        // The package name also serves as the ApkInfo app name and file name. The passed appName
        // reaches only the notification.
        iInfo.mAppName = packageName;
        iInfo.mDownloadUrl = downloadUrl;
        iInfo.mFileName = packageName;
        iInfo.mPackageName = packageName;
        iInfo.mVersionCode = versionCode;
        if (type == 1)
        {
            // An existing task skips the dialog and goes straight to the install-or-download
            // decision. With no task, the dialog titled with desc asks for confirmation first.
            ApkDownloadTask iTask = ApkDownloadLimiter.getInstance().getTask(iInfo);
            final Context act = activity;
            if (iTask == null)
            {
                BTAlertDialog dialog = new BTAlertDialog(act);
                dialog.setTitle(desc);
                dialog.setPositiveButton("下载", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The installed check runs when the button is clicked, so an app installed
                        // while the dialog was open is launched rather than downloaded again.
                        if (ApkManager.isInstalled(act, iInfo.mPackageName))
                        {
                            ApkManager.startApp(act, iInfo.mPackageName);
                        }
                        else
                        {
                            ApkManager.getInstance().downloadApk(act, iInfo, iParam);
                        }
                    }
                });
                // A null listener lets the cancel button simply close the dialog without any
                // further action.
                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
            else
            {
                if (ApkManager.isInstalled(act, iInfo.mPackageName))
                {
                    ApkManager.startApp(act, iInfo.mPackageName);
                }
                else
                {
                    ApkManager.getInstance().downloadApk(act, iInfo, iParam);
                }
            }
        }
        else
        {
            // For any type other than 1, no confirmation is asked; the app is started or
            // downloaded immediately.
            if (ApkManager.isInstalled(activity, iInfo.mPackageName))
            {
                ApkManager.startApp(activity, iInfo.mPackageName);
            }
            else
            {
                ApkManager.getInstance().downloadApk(activity, iInfo, iParam);
            }
        }
    }

    /**
     * Shows a loading dialog, fetches the story by id and starts playback in the callback.
     * modeType 0 goes through RequestCompatibility, and any other value goes through
     * WMGetStoryInfoRequest. Every success and error callback dismisses the dialog.
     */
    public static void toPlayStory(final Activity activity, long storyId, final int modeType)
    {
        final LoadingDialog iLoading = new LoadingDialog(activity);
        // setCancelable returns the dialog so show can be chained. Because it is not cancelable,
        // the dialog stays until a response or error callback dismisses it.
        iLoading.setCancelable(false).show();
        if (modeType == 0)
        {
            RequestCompatibility iRequest = new RequestCompatibility(storyId);
            iRequest.setOnResponseListener(new ResponseHandler()
            {
                @Override
                public void onResponse(Object... response)
                {
                    iLoading.dismiss();
                    // Requires at least two elements. response[0] is the list of stories to play.
                    // response[1] is consulted only when that list is empty, and if it is
                    // non-empty the user is told the story was deleted.
                    if (response != null && response.length > 1)
                    {
                        ArrayList<Story> iList = (ArrayList<Story>) response[0];
                        if (iList != null && iList.size() > 0)
                        {
                            Story iStory = iList.get(0);
                            if (iStory != null)
                            {
                                // A book story is played on its own with an empty list. Any other
                                // story is played with the full returned list, starting from its
                                // first element.
                                if (iStory.isBook())
                                {
                                    StoryPlayController.getInstance().playStoryList(activity, iStory, new ArrayList<Story>(), true);
                                }
                                else
                                {
                                    StoryPlayController.getInstance().playStoryList(activity, iStory, iList, true);
                                }
                            }
                        }
                        else
                        {
                            ArrayList<Story> iList1 = (ArrayList<Story>) response[1];
                            if (iList1 != null && iList1.size() > 0)
                            {
                                ToastUtil.showToast("该故事已被删除");
                            }
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
                {
                    // Errors on this path only close the dialog; no message is shown.
                    iLoading.dismiss();
                }
            });
            iRequest.excuteAsync();
        }
        else
        {
            WMGetStoryInfoRequest iRequest = new WMGetStoryInfoRequest(storyId);
            iRequest.setOnResponseListener(new ResponseHandler()
            {
                @Override
                public void onResponse(Object... response)
                {
                    iLoading.dismiss();
                    // This branch also requires at least two response elements but reads only
                    // response[0]. That single story is wrapped in a one-element list for
                    // playback.
                    if (response != null && response.length > 1)
                    {
                        Story iStory = (Story) response[0];
                        if (iStory != null)
                        {
                            ArrayList<Story> iList = new ArrayList<Story>();
                            iList.add(iStory);
                            StoryPlayController.getInstance().playStoryList(activity, iStory, iList, true);
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData)
                {
                    // Error code 1 shows the deleted-story toast. Other codes close the dialog
                    // silently.
                    if (errorCode == 1)
                    {
                        ToastUtil.showToast("该故事已被删除");
                    }
                    iLoading.dismiss();
                }
            });
            iRequest.execute();
        }
    }

    /**
     * Returns the map's url, with kpfrom appended by the same prefix rule as the webview route. It
     * returns null when params is null or has no url. Both values are cast to String, so a value
     * of any other type under either key throws ClassCastException.
     */
    public static String addFromParam(HashMap<String, Object> params)
    {
        String url = null;
        if (params != null)
        {
            url = (String) params.get("url");
            String value = (String) params.get("kpfrom");
            if (value != null && url != null && url.startsWith("http://miaomiao.qq.com"))
            {
                url = CommonUtil.addQueryParam(url, "kpfrom", value);
            }
        }
        return url;
    }
}
