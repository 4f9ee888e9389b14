/*
 * Turns the modules of a server home-page response into local home entities and stores them as it
 * goes. handleSIndexPageModule builds a HomeItem with wrapHomeItem, then branches on the module
 * type to walk one item list. Each accepted entry becomes a HomeItemRelation numbered after the
 * highest order already stored for that home item, and most branches also store a story, album,
 * radio host, collection, app or block through the wrap helpers and the SQL singletons. The
 * isForHomeUI flag decides whether the item's subitem list holds the relation rows or the domain
 * entities. When the chosen branch accepts nothing, the method returns null and the HomeItem
 * itself is not written.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SBabyShowAlbumPic;
import KP.SBabyShowStory;
import KP.SIndexPageItem;
import KP.SIndexPageItemActivityLink;
import KP.SIndexPageItemAlbum;
import KP.SIndexPageItemApp;
import KP.SIndexPageItemBabyActivity;
import KP.SIndexPageItemBabyShowStory;
import KP.SIndexPageItemBigShotRadioHost;
import KP.SIndexPageItemClick;
import KP.SIndexPageItemCollection;
import KP.SIndexPageItemHAlbum;
import KP.SIndexPageItemMallSale;
import KP.SIndexPageItemRadioAlbum;
import KP.SIndexPageItemRadioHost;
import KP.SIndexPageItemRadioStory;
import KP.SIndexPageItemStory;
import KP.SIndexPageItemSubject;
import KP.SIndexPageModule;
import KP.SRadioAlbum;
import KP.SRadioHost;
import KP.SRadioStory;
import KP.SSubject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.RankedUserInfoRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.HomeItemSql;
import com.pf.babytingrapidly.database.sql.RankedSql;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.RankedUserInfoRelationSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceRankAdapter;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

/**
 * Subclasses supply only the function name for AbsStoryServentRequest; this class adds the
 * conversion and persistence helpers they share, and replaces the parent's wrapWMStory with a
 * version that also keeps album links current.
 */
public abstract class BaseRequestGetHome extends AbsStoryServentRequest
{
    
    /**
     * The function name is handed to the parent unchanged.
     */
    public BaseRequestGetHome(String funcName)
    {
        super(funcName);
    }
    
    /**
     * order becomes the HomeItem's itemOrder. insertDB controls only the final HomeItem insert;
     * relation rows and wrapped entities are written inside the branches whatever its value. A
     * type code with no case leaves needAdd false, so the method returns null and writes nothing.
     */
    protected HomeItem handleSIndexPageModule(SIndexPageModule iModule, int order, boolean insertDB, boolean isForHomeUI)
    {
        // Running relation order shared by every entry of the chosen branch; it is seeded from the
        // database before the loop and incremented once per accepted entry.
        int index = 0;
        HomeItem iItem = wrapHomeItem(iModule, order);
        // Becomes true as soon as a branch accepts an entry, or for type 30 unconditionally; it
        // alone decides between returning the item and returning null.
        boolean needAdd = false;
        // The type is read from the wrapped item, which copies eType from the module, so the same
        // code picks both the branch and the stored HomeItem type.
        switch (iItem.type)
        {
        // These five story type codes share one path: each entry stores a Story, a relation row
        // and, when the story has an album, an album-story link row.
        case 0:
        case 1:
        case 9:
        case 26:
        case 29:
            // A null or empty story list leaves mSubItems null and needAdd false, so the whole
            // module yields null.
            if (iModule.vItemStorys != null && iModule.vItemStorys.size() > 0)
            {
                // New relations continue after the highest order already stored for this home
                // item. For example, a stored maximum of 4 and three valid stories gives orders 5,
                // 6 and 7.
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemStory iIndexStory : iModule.vItemStorys)
                {
                    // Entries that lack the index item or the nested story are skipped before the
                    // order counter moves, so they leave no gap.
                    if (iIndexStory.item != null && iIndexStory.sStoryx != null
                            && iIndexStory.sStoryx.sStory != null)
                    {
                        // needAdd and index are advanced before the wrap results are checked, so
                        // an entry whose relation or story comes back null still uses an order
                        // number and still makes the module count as present.
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexStory.item, index);
                        //保存Story
                        Story iStory = wrapStory(iIndexStory.sStoryx.sStory, true);
                        if (iRelation != null && iStory != null)
                        {
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iStory.storyId;
                            iRelation.modeType = iStory.modeType;
                            // Only when the server sent no icon is the story's thumbnail (size
                            // code 2) used as the relation icon.
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iStory.getStoryThumbPicUrl(2);
                            }
                            // The relation row is written before the album fields below are set,
                            // so those fields never reach this row.
                            HomeItemRelationSql.getInstance().insert(iRelation);
                            // A radio album id takes precedence over an ordinary album id, and
                            // albumModeType records which one applies: 1 for radio, 0 for
                            // ordinary. Only the ordinary branch also copies the album name and
                            // order. When both ids are 0, whatever albumId wrapStory produced is
                            // kept.
                            if (iIndexStory.sStoryx.uRadioAlbumID > 0)
                            {
                                iStory.albumId = iIndexStory.sStoryx.uRadioAlbumID;
                                iStory.albumModeType = 1;
                            }
                            else if (iIndexStory.sStoryx.uAlbumID > 0)
                            {
                                iStory.albumId = iIndexStory.sStoryx.uAlbumID;
                                iStory.storyAlbum = iIndexStory.sStoryx.strAlbumName;
                                iStory.albumOrder = (int) iIndexStory.sStoryx.uOrderby;
                                iStory.albumModeType = 0;
                            }

                            // The album-story link is looked up by album id, album mode, story id
                            // and story mode, then updated in place or created, so repeated
                            // fetches do not add duplicate links.
                            if (iStory.albumId > 0)
                            {
                                AlbumStoryRelation iRealtion = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(iStory.albumId,
                                    iStory.albumModeType, iStory.storyId, iStory.modeType);
                                boolean insertRel = false;
                                if (iRealtion == null)
                                {
                                    insertRel = true;
                                    iRealtion = new AlbumStoryRelation();
                                }
                                iRealtion.albumId = iStory.albumId;
                                iRealtion.storyId = iStory.storyId;
                                iRealtion.storyAlbum = iStory.storyAlbum;
                                iRealtion.albumOrder = iStory.albumOrder;
                                iRealtion.modeType = iStory.modeType;
                                iRealtion.albumModeType = iStory.albumModeType;
                                // An existing link is updated through EntityManager rather than
                                // inserted, which keeps one row per album and story pair.
                                if (insertRel)
                                {
                                    EntityManager.getInstance().insert(iRealtion);
                                }
                                else
                                {
                                    EntityManager.getInstance().update(iRealtion);
                                }
                            }

                            // In home-UI mode the list holds relation rows carrying the display
                            // text; otherwise it holds the Story entities.
                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                iItem.mSubItems.add(iStory);
                            }
                        }
                    }
                }
            }
            break;

        // These three album type codes store an Album for each entry, copy the relation's display
        // text onto it and link the album to the module's category when it has none.
        case 2:
        case 23:
        case 24:
            if (iModule.vItemAlbums != null && iModule.vItemAlbums.size() > 0)
            {
                // Seeded from the stored maximum so new album relations are appended after
                // existing ones.
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemAlbum iIndexAlbum : iModule.vItemAlbums)
                {
                    // Entries without an index item or album are skipped before the order counter
                    // moves.
                    if (iIndexAlbum.item != null && iIndexAlbum.sAlbum != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexAlbum.item, index);
                        //保存Album
                        Album iAlbum = wrapAlbum(iIndexAlbum.sAlbum, true);
                        if (iRelation != null && iAlbum != null)
                        {
                            // The relation's texts become the album's display fields: str1 to
                            // strTitle, str2 to strDesc2, iconUrl to albumPicUrl1 and str5 to
                            // albumPicUrl2. This runs before the icon fallback, so albumPicUrl1
                            // keeps the server value even when it is empty.
                            iRelation.modeType = iAlbum.modeType;
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            iAlbum.albumPicUrl2 = iRelation.str5;
                            iAlbum.strDesc2 = iRelation.str2;
                            iAlbum.albumPicUrl1 = iRelation.iconUrl;
                            iAlbum.strTitle = iRelation.str1;
                            // When the server sent no icon, the relation borrows the album's
                            // largest logo URL.
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iAlbum.getAlbumMaxLogoUrl();
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);

                            // Only the non-UI path writes the four display fields back to an
                            // existing album row; when no row exists for this id and mode, nothing
                            // is written here.
                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                Album oldAlb = AlbumSql.getInstance().findById(iAlbum.albumId, iAlbum.modeType);
                                if (oldAlb != null)
                                {
                                    AlbumSql.getInstance().update(iAlbum.albumId, iAlbum.modeType, "strTitle", iAlbum.strTitle,
                                        "strDesc2", iAlbum.strDesc2, "albumPicUrl1", iAlbum.albumPicUrl1, "albumPicUrl2",
                                        iAlbum.albumPicUrl2);
                                }
                                iItem.mSubItems.add(iAlbum);
                            }

                            // categoryId comes from the module's first property. The album is
                            // linked only when it has no category link at all, so an album already
                            // linked to any category gets no second link.
                            if (iItem.categoryId > 0)
                            {
                                ArrayList<CategoryAlbumRelation> iExistRels = 
                                        CategoryAlbumRelationSql.getInstance().findByAlbumId(iAlbum.albumId, iAlbum.modeType);
                                if (iExistRels == null || iExistRels.isEmpty())
                                {
                                    CategoryAlbumRelation iRela = new CategoryAlbumRelation();
                                    iRela.categoryId = iItem.categoryId;
                                    iRela.albumId = iAlbum.albumId;
                                    iRela.storyCount = iAlbum.storyCount;
                                    iRela.albumModeType = iAlbum.modeType;
                                    CategoryAlbumRelationSql.getInstance().insert(iRela);
                                }
                            }
                        }
                    }
                }
            }
            break;

        // Type 6 stores each radio host as a WMUser and points the relation at the host id.
        case 6:
            if (iModule.vItemRadioHosts != null && iModule.vItemRadioHosts.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemRadioHost iIndexRadioHost : iModule.vItemRadioHosts)
                {
                    // Entries without an index item or host are skipped before the order counter
                    // moves.
                    if (iIndexRadioHost.item != null && iIndexRadioHost.sRadioHost != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexRadioHost.item, index);
                        //保存WMUser
                        WMUser iUser = wrapWMUser(iIndexRadioHost.sRadioHost);
                        if (iRelation != null && iUser != null)
                        {
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iUser.id;
                            // With no server icon, the host's home picture URL is used.
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iUser.getHomePicUrl();
                            }
                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                iItem.mSubItems.add(iUser);
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);
                        }
                    }
                }
            }
            break;
            
        // Type 12 is processed only for a logged-in user; otherwise needAdd stays false and the
        // module returns null.
        case 12:
            if(BabyTingLoginManager.getInstance().isLogin()){
                //登陆了才有推荐的电台
                if (iModule.vItemRadioHosts != null && iModule.vItemRadioHosts.size() > 0)
                {
                    index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemRadioHost iIndexRadioHost : iModule.vItemRadioHosts)
                    {
                        if (iIndexRadioHost.item != null && iIndexRadioHost.sRadioHost != null)
                        {
                            needAdd = true;
                            index++;
                            HomeItemRelation iRelation = wrapHomeItemRelation(iIndexRadioHost.item, index);
                            //保存WMUser
                            WMUser iUser = wrapWMUser(iIndexRadioHost.sRadioHost);
                            // The host's latest story is stored through wrapWMStory, which also
                            // writes its album link and sends a report; the entry is kept only
                            // when relation, user and story are all non-null.
                            Story iStory = wrapWMStory(iIndexRadioHost.sRadioHost.latestStory);
                            if (iRelation != null && iUser != null && iStory != null)
                            {
                                iRelation.homeId = iItem.id;
                                iRelation.dataId = iUser.id;
                                // subId keeps the latest story's id next to the host id in dataId,
                                // and modeType 1 marks radio content.
                                iRelation.subId = iStory.storyId;
                                iRelation.modeType = 1;
                                if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                                {
                                    iRelation.iconUrl = iUser.getHomePicUrl();
                                }
                                // str1, str2, str3 and strCount are overwritten with the host
                                // name, the latest story name, its thumbnail (size code 4) and its
                                // creation time as text, replacing whatever text the server sent
                                // for these slots.
                                iRelation.str1 = iUser.uname;
                                iRelation.str2 = iStory.storyName;
                                iRelation.str3 = iStory.getStoryThumbPicUrl(4);
                                iRelation.strCount = String.valueOf(iIndexRadioHost.sRadioHost.latestStory.uCreateTime);
                                if (isForHomeUI)
                                {
                                    iItem.mSubItems.add(iRelation);
                                }
                                else
                                {
                                    iItem.mSubItems.add(iUser);
                                }
                                HomeItemRelationSql.getInstance().insert(iRelation);
                            }
                        }
                    }
                }
            }
            break;

        // Type 10 stores each radio album through wrapWMAlbum and tags the relation with modeType
        // 1.
        case 10:
            if (iModule.vItemRadioAlbums != null && iModule.vItemRadioAlbums.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemRadioAlbum iIndexRadioAlbum : iModule.vItemRadioAlbums)
                {
                    if (iIndexRadioAlbum.item != null && iIndexRadioAlbum.sRadioAlbum != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexRadioAlbum.item, index);
                        //保存Album
                        Album iAlbum = wrapWMAlbum(iIndexRadioAlbum.sRadioAlbum);
                        if (iRelation != null && iAlbum != null)
                        {
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            iRelation.modeType = 1;
                            // With no server icon, the album's home logo URL is used.
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iAlbum.getHomeLogoUrl();
                            }
                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                iItem.mSubItems.add(iAlbum);
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);
                        }
                    }
                }
            }
            break;
            
        // Type 16 counts as present as soon as the list is non-empty, and every activity becomes a
        // relation with no per-entry filter; the activity overload fills dataId from the activity
        // id.
        case 16:
            if (iModule.vItemBabyActivitys != null && iModule.vItemBabyActivitys.size() > 0)
            {
                needAdd = true;
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemBabyActivity iModel : iModule.vItemBabyActivitys)
                {
                    index++;
                    HomeItemRelation iRelation = wrapHomeItemRelation(iModel, index);
                    iRelation.homeId = iItem.id;
                    HomeItemRelationSql.getInstance().insert(iRelation);
                    iItem.mSubItems.add(iRelation);
                }
            }
            break;

        case 20:
            // Type 20 keeps only activity links with a non-zero id; links with id 0 do not advance
            // the order counter.
            if (iModule.vItemActivityLink != null && iModule.vItemActivityLink.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemActivityLink iModel : iModule.vItemActivityLink)
                {
                    if (iModel.getUId() != 0)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iModel, index);
                        iRelation.homeId = iItem.id;
                        iItem.mSubItems.add(iRelation);
                        HomeItemRelationSql.getInstance().insert(iRelation);
                    }
                }
            }
            break;
        // Type 18 stores relation rows only. dataId is the item's resource id, and no host entity
        // is written.
        case 18:
            if (iModule.vItemBigHotRadioHosts != null && iModule.vItemBigHotRadioHosts.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemBigShotRadioHost iIndex : iModule.vItemBigHotRadioHosts)
                {
                    if (iIndex.item != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndex.item, index);
                        iRelation.dataId = iIndex.item.uResourceId;
                        iRelation.homeId = iItem.id;
                        iItem.mSubItems.add(iRelation);
                        HomeItemRelationSql.getInstance().insert(iRelation);
                    }
                }
            }
            break;

        // Type 19 keeps only mall sales with a non-zero id and stores only relation rows for them.
        case 19:
            if (iModule.vItemMallSales != null && iModule.vItemMallSales.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemMallSale iModel : iModule.vItemMallSales)
                {
                    if (iModel.getUId() != 0)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iModel, index);
                        iRelation.homeId = iItem.id;
                        iItem.mSubItems.add(iRelation);
                        HomeItemRelationSql.getInstance().insert(iRelation);
                    }
                }
            }
            break;
            
        // Type 17 also stores a ranking: wrapRanked inserts a Ranked row built from the module
        // once, before the loop, and every valid entry gets a user, a user story and two ranking
        // links.
        case 17:// 童星秀
            if (iModule.vItemBabyShowStory != null && iModule.vItemBabyShowStory.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                // Every accepted entry's user-and-story pair is appended to this row's top3 list.
                BabyVoiceRankAdapter.BabyVoiceRow babyVoiceRow = new BabyVoiceRankAdapter.BabyVoiceRow();
                // 获取榜单信息
                Ranked ranked = wrapRanked(iModule);
                // An index loop is used because i becomes the ranking order. Skipped entries leave
                // gaps there: if only entries 0 and 2 are valid, order_ values are 0 and 2, while
                // relationOrder keeps counting up from the stored maximum.
                for (int i = 0; i < iModule.vItemBabyShowStory.size(); i++)
                {
                    SIndexPageItemBabyShowStory iIndex = iModule.vItemBabyShowStory.get(i);
                    if (iIndex.item != null && iIndex.sBabyShowStory != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndex.item, index);
                        iRelation.dataId = iIndex.item.uResourceId;
                        iRelation.homeId = iItem.id;
                        // Only an empty-string icon is replaced, here with the show story's
                        // picture URL.
                        if (iRelation.iconUrl.equals(""))
                        {
                            iRelation.iconUrl = iIndex.sBabyShowStory.sPicUrl;
                        }
                        iItem.mSubItems.add(iRelation);

                        // 童星秀 添加模型对象
                        SBabyShowStory sBabyShowStory = iIndex.sBabyShowStory;
                        // 用户对象信息 列表对象
                        USStoryAndUserInfo usStoryAndUserInfo = new USStoryAndUserInfo();
                        // 创建 userinfo 信息
                        UserInfo userinfo = wrapUserInfo(sBabyShowStory);
                        // 创建 usstory 信息
                        USStory usStory = wrapUSStory(sBabyShowStory, iIndex);
                        // 列表
                        usStoryAndUserInfo.userInfo = userinfo;
                        usStoryAndUserInfo.usStory = usStory;
                        // 数据存储
                        babyVoiceRow.top3.add(usStoryAndUserInfo);

                        // Links the ranking to the user story by its lStoryID-based _id, in entry
                        // order.
                        RankedUSStoryRelation rankedUSStoryRelation = new RankedUSStoryRelation();
                        rankedUSStoryRelation.order_ = i;
                        rankedUSStoryRelation.rankId = ranked.id;
                        rankedUSStoryRelation.usStoryId = usStory._id;
                        RankedUSStoryRelationSql.getInstance().insert(rankedUSStoryRelation);

                        // Links the same ranking to the story's author, using the same order
                        // value.
                        RankedUserInfoRelation rankedUserInfoRelation = new RankedUserInfoRelation();
                        rankedUserInfoRelation.order_ = i;
                        rankedUserInfoRelation.rankId = ranked.id;
                        rankedUserInfoRelation.userId = userinfo.userid;
                        RankedUserInfoRelationSql.getInstance().insert(rankedUserInfoRelation);

                        HomeItemRelationSql.getInstance().insert(iRelation);
                    }
                }
            }
            break;

        // These five click type codes store every entry, with no filter, as a HomeBlock upserted
        // by server id. The relation is built by hand with dataId set to the block id, and
        // mSubItems always holds the blocks, whatever isForHomeUI says.
        case 5:
        case 13:
        case 14:
        case 25:
        case 42:
            if (iModule.vItemClicks != null && iModule.vItemClicks.size() > 0)
            {
                iItem.mSubItems = new ArrayList<>();
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                needAdd = true;
                for (SIndexPageItemClick iModel : iModule.vItemClicks)
                {
                    HomeBlock iBlock = wrapHomeItemBlock(iModel);
                    EntityManager.getInstance().insertOrUpdate(iBlock);

                    HomeItemRelation iRelation = new HomeItemRelation();
                    iRelation.dataId = iBlock.id;
                    iRelation.homeId = iItem.id;
                    index++;
                    // The order counter advances only here, so block relations get consecutive
                    // orders after the stored maximum.
                    iRelation.relationOrder = index;
                    iRelation.status = iModel.eStatus;
                    HomeItemRelationSql.getInstance().insert(iRelation);
                    iItem.mSubItems.add(iBlock);
                }
            }
            break;
            
        // Type 27 builds each subject relation from the entry's generic index item and uses its
        // resource id as dataId; no subject entity is stored.
        case 27:
            //专题类型
            if(iModule.vItemSubjects != null && iModule.vItemSubjects.size() > 0){
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemSubject indexSub : iModule.vItemSubjects)
                {
                    index++;
                    needAdd = true;
                    HomeItemRelation iRelation = wrapHomeItemRelation(indexSub.item, index);
                    iRelation.dataId = indexSub.item.uResourceId;
                    iRelation.homeId = iItem.id;
                    iItem.mSubItems.add(iRelation);
                    HomeItemRelationSql.getInstance().insert(iRelation);
                }
            }
            break;

        // Types 8 and 15 mirror the click-block path: every app is upserted by server id, linked
        // by a hand-built relation, and listed as a HomeApp whatever isForHomeUI says.
        case 8:
        case 15:
            if (iModule.vItemApps != null && iModule.vItemApps.size() > 0)
            {
                iItem.mSubItems = new ArrayList<>();
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                needAdd = true;
                for (SIndexPageItemApp iModel : iModule.vItemApps)
                {
                    HomeApp iApp = wrapHomeApp(iModel);
                    EntityManager.getInstance().insertOrUpdate(iApp);

                    HomeItemRelation iRelation = new HomeItemRelation();
                    iRelation.dataId = iApp.id;
                    iRelation.homeId = iItem.id;
                    index++;
                    iRelation.relationOrder = index;
                    iRelation.status = iModel.eStatus;
                    HomeItemRelationSql.getInstance().insert(iRelation);
                    iItem.mSubItems.add(iApp);
                }
            }
            break;

        // Type 4 stores collections; wrapCollection also receives the home id and the entry's
        // order.
        case 4:
            if (iModule.vItemCollections != null && iModule.vItemCollections.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemCollection iIndexCollection : iModule.vItemCollections)
                {
                    if (iIndexCollection.item != null && iIndexCollection.sCollection != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexCollection.item, index);
                        //保存Collection
                        Collection iCollection = wrapCollection(iIndexCollection.sCollection, iItem.id, index);
                        if (iRelation != null && iCollection != null)
                        {
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iCollection.collectionId;
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iCollection.getCollectionLogoUrl();
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);

                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                iItem.mSubItems.add(iCollection);
                            }
                        }
                    }
                }
            }
            break;

        // Type 3 stores each entry through wrapUpdateAlbum as an UpdateHistory. An entry needs the
        // index item, the album and the nested story to be accepted.
        case 3:
            if (iModule.vItemHAlbums != null && iModule.vItemHAlbums.size() > 0)
            {
                index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                iItem.mSubItems = new ArrayList<>();
                for (SIndexPageItemHAlbum iIndexAlbum : iModule.vItemHAlbums)
                {
                    if (iIndexAlbum.item != null && iIndexAlbum.sHAlbum != null
                            && iIndexAlbum.sStoryx.sStory != null)
                    {
                        needAdd = true;
                        index++;
                        HomeItemRelation iRelation = wrapHomeItemRelation(iIndexAlbum.item, index);
                        //保存Album
                        UpdateHistory iAlbum = wrapUpdateAlbum(iIndexAlbum.sHAlbum, 0, 0);
                        if (iRelation != null && iAlbum != null)
                        {
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            // The relation's mode type comes from the stored album's
                            // albumModeType.
                            iRelation.modeType = iAlbum.albumModeType;
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
                            {
                                iRelation.iconUrl = iAlbum.getAlbumLogoUrl();
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);
                            if (isForHomeUI)
                            {
                                iItem.mSubItems.add(iRelation);
                            }
                            else
                            {
                                iItem.mSubItems.add(iAlbum);
                            }
                        }
                    }
                }
            }
            break;
            
        // Type 7 stores each radio story through wrapWMStory and tags the relation with modeType
        // 1.
        case 7:
        	if (iModule.vItemRadioStorys != null && iModule.vItemRadioStorys.size() > 0)
        	{
        		index = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
        		iItem.mSubItems = new ArrayList<>();
        		for (SIndexPageItemRadioStory iIndexRadioStory : iModule.vItemRadioStorys)
        		{
        			if (iIndexRadioStory.item != null && iIndexRadioStory.sRadioStory != null)
        			{
        				needAdd = true;
        				index++;
        				HomeItemRelation iRelation = wrapHomeItemRelation(iIndexRadioStory.item, index);
        				//保存Story
        				Story iStory = wrapWMStory(iIndexRadioStory.sRadioStory);
        				if (iRelation != null && iStory != null)
        				{
        					iRelation.homeId = iItem.id;
        					iRelation.dataId = iStory.storyId;
        					iRelation.modeType = 1;
        					if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0)
        					{
        						// With no server icon, the story thumbnail with size code 4 is
        						// used, the same code as in type 12.
        						iRelation.iconUrl = iStory.getStoryThumbPicUrl(4);
        					}
        					if (isForHomeUI)
        					{
        						iItem.mSubItems.add(iRelation);
        					}
        					else
        					{
        						iItem.mSubItems.add(iStory);
        					}
        					HomeItemRelationSql.getInstance().insert(iRelation);
        				}
        			}
        		}
        	}
        	break;

        // Type 30 is kept with no list processing, so mSubItems stays null and the count is left
        // as it was.
        case 30:
            needAdd = true;
            break;
        }
        // count is the number of subitems that passed the wrap checks, not the size of the server
        // list; for example, three server stories with one rejected by the wrap checks give a
        // count of 2.
        if (needAdd)
        {
            if (insertDB)
            {
                if (iItem.mSubItems != null)
                {
                    iItem.count = iItem.mSubItems.size();
                }
                HomeItemSql.getInstance().insert(iItem);
            }
            return iItem;
        }
        return null;
        
    }
    
    /**
     * The HomeItem is only built here, never stored. Only the first property is read, and it is
     * parsed as the category id.
     */
    protected HomeItem wrapHomeItem(SIndexPageModule iModule, int order)
    {
        HomeItem iItem = new HomeItem();
        iItem.id = iModule.uId;
        iItem.type = iModule.eType;
        iItem.title = iModule.strTitle;
        iItem.moreTitle = iModule.strMoreTitle;
        iItem.moreLink = iModule.strMoreLink;
        iItem.icon = iModule.strIcon;
        iItem.itemOrder = order;
        iItem.titleOpen = (int) iModule.uTitleOpen;
        iItem.lineOpen = (int) iModule.uLineOpen;

        //获取属性，目前用于分类
        if (iModule.vPropertys != null)
        {
            // Any failure, such as text that is not an integer or a null first element, is
            // swallowed and leaves categoryId as it was: "12" gives 12, while "abc" changes
            // nothing.
            try
            {
                int count = iModule.vPropertys.size();
                if (count > 0)
                {
                    String v = iModule.vPropertys.get(0).strValue;
                    if (!TextUtils.isEmpty(v))
                    {
                        iItem.categoryId = Integer.valueOf(v);
                    }
                }
            }
            catch (Exception e)
            {
                
            }
        }
        return iItem;
    }

    /**
     * The module id is narrowed to int for the ranking id, type is fixed at 0 and ctype keeps the
     * module type. The row is inserted on every call.
     */
    protected Ranked wrapRanked(SIndexPageModule sIndexPageItem)
    {
        Ranked ranked = new Ranked();
        ranked.id = (int) sIndexPageItem.uId;
        ranked.pic = sIndexPageItem.strIcon;
        ranked.type = 0;
        ranked.name = sIndexPageItem.strTitle;
        ranked.ctype = sIndexPageItem.eType;
        RankedSql.getInstance().insert(ranked);
        return ranked;
    }

    /**
     * The author's profile comes from the show story. Its pictures are serialized into one JSON
     * array string, one object per picture with id, default as 1 or 0, url and zoomurl, and the
     * user is then upserted. vPicUrls must be non-null, because the loop reads it directly.
     */
    protected UserInfo wrapUserInfo(SBabyShowStory sBabyShowStory)
    {
        UserInfo userinfo = new UserInfo();
        userinfo.userid = sBabyShowStory.lUser;
        userinfo.gender = ((int) sBabyShowStory.uGender);
        userinfo.author = sBabyShowStory.sAuthor;
        userinfo.birthday = sBabyShowStory.uAge;
        userinfo.district = ((int) sBabyShowStory.uDistrict);
        userinfo.figure = sBabyShowStory.sFigureUrl;
        ArrayList<SBabyShowAlbumPic> vPicUrls = sBabyShowStory.vPicUrls;
        JSONArray photoJsonArray = new JSONArray();
        for (SBabyShowAlbumPic vPicUrl : vPicUrls)
        {
            JSONObject photoJson = new JSONObject();
            photoJson.put("id", vPicUrl.lID);
            // The boolean is stored as 1 or 0 so the JSON holds a number: a default picture gives
            // "default":1.
            photoJson.put("default", vPicUrl.bDefault ? 1 : 0);
            photoJson.put("url", vPicUrl.sPicUrl);
            photoJson.put("zoomurl", vPicUrl.sZoomPicUrl);
            photoJsonArray.add(photoJson);
        }
        userinfo.setPhotos(photoJsonArray.toString());
        UserInfoSql.getInstance().insertOrUpdate(userinfo);
        return userinfo;
    }
    
    /**
     * Copies the show story into a USStory keyed by lStoryID, then updates the row when one exists
     * with that id and inserts it otherwise. The stamp is read from iIndex.item, so the caller
     * must pass an entry whose item is non-null, as the type 17 branch does.
     */
    protected USStory wrapUSStory(SBabyShowStory sBabyShowStory, SIndexPageItemBabyShowStory iIndex)
    {
        USStory usStory = new USStory();
        usStory._id = sBabyShowStory.lStoryID; // 主键ID
        usStory.name = sBabyShowStory.sName; // 工程名称
        usStory.seconds = (int) sBabyShowStory.uSeconds; // 时长
        usStory.gameid = (int) sBabyShowStory.lGameID; // 故事黄页的ID
        usStory.setPraise((int) sBabyShowStory.iFakePraise); // 赞的数量
        usStory.count = (int) sBabyShowStory.iPlayCount; // 播放量
        usStory.audurl = sBabyShowStory.sAudioNormalHttpUrl; // 音频地址
        usStory.state = sBabyShowStory.eState; // 保存状态
        usStory.note = sBabyShowStory.sNote; // 备注
        usStory.picurl = sBabyShowStory.sPicUrl; // 图片地址
        usStory.zoompicurl = sBabyShowStory.sZoomPicUrl; // 压缩后的图片地址
        usStory.ctime = sBabyShowStory.iCreateTime; // 创建时间
        usStory.local_ctime = sBabyShowStory.iOnlineTime;
        usStory.stamp = iIndex.item.uStamp; // 时间戳
        usStory.intro = sBabyShowStory.sName; // 一些故事的介绍信息,多数同故事名称，有专辑的会有专辑名-1
        usStory.online = sBabyShowStory.iOnlineTime; // 发布时间
        usStory.gpraise = (int) sBabyShowStory.uGamePraise; // 故事黄页赞数
        usStory.gcount = (int) sBabyShowStory.uGameCount; // 故事黄页播放量
        usStory.setSharecount((int) sBabyShowStory.getUShareCount()); // 分享的次数
        usStory.shareurl = sBabyShowStory.sShareUrl; // 临时分享地址
        usStory.commentCount = (int) sBabyShowStory.uCommentCount;
        usStory.userId = sBabyShowStory.lUser;

        // The lookup by _id decides between update and insert, so a story seen again replaces its
        // stored values instead of adding a second row.
        if(USStorySql.getInstance().findById(usStory._id) != null){
            USStorySql.getInstance().update(usStory);
        }else{
            USStorySql.getInstance().insert(usStory);
        }
        return usStory;
    }

    /**
     * Generic index items fill all five text slots, the two count texts, status, stamp, icon and
     * order. homeId and dataId are left for the caller to set.
     */
    protected HomeItemRelation wrapHomeItemRelation(SIndexPageItem sIndexItem, int order)
    {
        HomeItemRelation iRelation = new HomeItemRelation();
        iRelation.serverItemId = sIndexItem.uId;
        iRelation.str1 = sIndexItem.strText1;
        iRelation.str2 = sIndexItem.strText2;
        iRelation.str3 = sIndexItem.strText3;
        iRelation.str4 = sIndexItem.strText4;
        iRelation.str5 = sIndexItem.strText5;
        iRelation.uStamp = sIndexItem.uStamp;
        iRelation.strCount = sIndexItem.strCountText;
        iRelation.strCountE = sIndexItem.strCountExtendText;
        iRelation.status = sIndexItem.eStatus;
        iRelation.relationOrder = order;
        iRelation.iconUrl = sIndexItem.strIconUrl;
        return iRelation;
    }

    /**
     * Baby activities map title, link and time to str1, str2 and str3, leave str4 unset and encode
     * isFree as status 1 or 0; dataId is filled here from the activity id.
     */
    protected HomeItemRelation wrapHomeItemRelation(SIndexPageItemBabyActivity sIndexItem, int order)
    {
        HomeItemRelation iRelation = new HomeItemRelation();
        iRelation.serverItemId = sIndexItem.uId;
        iRelation.dataId = sIndexItem.uActivityId;
        iRelation.str1 = sIndexItem.strTitle;
        iRelation.str2 = sIndexItem.strLinkUrl;
        iRelation.str3 = sIndexItem.strTime;
        iRelation.str5 = sIndexItem.strIconUrl2;
        iRelation.relationOrder = order;
        iRelation.iconUrl = sIndexItem.strIconUrl;
        iRelation.status = sIndexItem.isFree ? 1 : 0;
        return iRelation;
    }

    /**
     * Mall sales put the link in str2 and the description in str3; dataId stays unset.
     */
    protected HomeItemRelation wrapHomeItemRelation(SIndexPageItemMallSale sIndexItem, int order)
    {
        HomeItemRelation iRelation = new HomeItemRelation();
        iRelation.relationOrder = order;
        iRelation.serverItemId = sIndexItem.uId;
        iRelation.str1 = sIndexItem.strTitle;
        iRelation.str2 = sIndexItem.strlink;
        iRelation.str3 = sIndexItem.strDesc;
        iRelation.iconUrl = sIndexItem.strIcon;
        iRelation.status = sIndexItem.eStatus;
        return iRelation;
    }

    /**
     * Activity links store isDone as status 1 or 0 and the link URL in str2.
     */
    protected HomeItemRelation wrapHomeItemRelation(SIndexPageItemActivityLink sIndexItem, int order)
    {
        HomeItemRelation iRelation = new HomeItemRelation();
        iRelation.relationOrder = order;
        iRelation.serverItemId = sIndexItem.uId;
        iRelation.dataId = sIndexItem.uActivityId;
        iRelation.str1 = sIndexItem.strTitle;
        iRelation.iconUrl = sIndexItem.strIconUrl;
        iRelation.str2 = sIndexItem.strLinkUrl;
        iRelation.status = sIndexItem.isDone ? 1 : 0;
        return iRelation;
    }
    /**
     * A subject uses its own id as both server item id and data id; its icon is read through sPic,
     * which must be non-null.
     */
    private HomeItemRelation wrapHomeItemRelation(SSubject sSubject, int order)
    {
        HomeItemRelation iRelation = new HomeItemRelation();
        iRelation.relationOrder = order;
        iRelation.serverItemId = sSubject.uID;
        iRelation.dataId = sSubject.uID;
        iRelation.str1 = sSubject.sTitle;
        iRelation.str2 = sSubject.sIntro;
        iRelation.iconUrl = sSubject.sPic.strUrl;
        return iRelation;
    }
    
    /**
     * A plain field copy; storing the app is left to the caller, which upserts it.
     */
    protected HomeApp wrapHomeApp(SIndexPageItemApp sIndexApp)
    {
        HomeApp iApp = new HomeApp();
        iApp.id = sIndexApp.uId;
        iApp.title = sIndexApp.strTitle;
        iApp.desc = sIndexApp.strDesc;
        iApp.iconUrl = sIndexApp.strIcon;
        iApp.downloadUrl = sIndexApp.strDownload;
        iApp.packageName = sIndexApp.strPackage;
        iApp.version = sIndexApp.strVersion;
        iApp.hasLock = sIndexApp.hasParentLock;
        iApp.status = sIndexApp.eStatus;
        return iApp;
    }
    
    /**
     * A plain field copy. isNew is always set to 0, and the web URL goes into paramE; the caller
     * upserts the block.
     */
    protected HomeBlock wrapHomeItemBlock(SIndexPageItemClick sIndexClick)
    {
        HomeBlock iBlock = new HomeBlock();
        iBlock.id = sIndexClick.uId;
        iBlock.title = sIndexClick.strTitle;
        iBlock.iconUrl = sIndexClick.strIcon;
        iBlock.color = sIndexClick.strColor;
        iBlock.link = sIndexClick.strLink;
        iBlock.hasBlock = sIndexClick.hasParentLock;
        iBlock.status = sIndexClick.eStatus;
        iBlock.paramE = sIndexClick.strWebUrl;
        iBlock.timestamp = sIndexClick.uStamp;
        iBlock.isNew = 0;
        iBlock.ageValue = sIndexClick.strAge;
        iBlock.sexValue = sIndexClick.strSex;
        return iBlock;
    }

    /**
     * Loads the stored radio story (mode 1) or creates a new one, overwrites it with the server
     * fields, inserts or updates it, makes sure an album link exists and sends one report. isNew
     * is set to 1 on every call, including updates.
     */
    @Override
    protected Story wrapWMStory(SRadioStory sRadioStory)
    {
        Story iStory = null;
        boolean needInsert = false;
        iStory = StorySql.getInstance().findStoryById(sRadioStory.uId, 1);
        if (iStory == null)
        {
            needInsert = true;
            iStory = new Story();
        }
        iStory.storyId = sRadioStory.uId;
        iStory.modeType = 1;
        iStory.storyType = 0;
        iStory.storyName = sRadioStory.strName;
        iStory.storyDesc = sRadioStory.strDesc;
        iStory.storyLogoUrl = sRadioStory.strPic;
        iStory.supportCount = sRadioStory.uSupportCount;
        // The play count never goes down locally: a stored count of 120 and a server count of 100
        // keeps 120, while a server count of 150 replaces it.
        iStory.hitCount = sRadioStory.uPlayCount > iStory.hitCount ? sRadioStory.uPlayCount : iStory.hitCount;
        iStory.uid = sRadioStory.uRadioHostId;
        // The server sends one audio URL, so it fills both the low and the high quality fields.
        iStory.storyLowRes = sRadioStory.strAudioUrl;
        iStory.storyHighRes = sRadioStory.strAudioUrl;
        iStory.storyAnc = sRadioStory.strRadioHostName;
        iStory.timestamp = sRadioStory.uCreateTime;
        iStory.albumId = sRadioStory.uAlbumId;
        iStory.isNew = 1;
        if (needInsert)
        {
            StorySql.getInstance().insert(iStory);
        }
        else
        {
            StorySql.getInstance().update(iStory);
        }

        // A link row is inserted only when none exists yet for this album and story pair.
        AlbumStoryRelation iRealtion = AlbumStoryRelationSql.getInstance().findByAlbumIdAndStoryId(sRadioStory.uAlbumId,
            1, iStory.storyId, 1);
        if (iRealtion == null)
        {
            iRealtion = new AlbumStoryRelation();
            iRealtion.storyId = iStory.storyId;
            iRealtion.albumId = sRadioStory.uAlbumId;
            iRealtion.modeType = 1;
            iRealtion.albumModeType = 1;
            AlbumStoryRelationSql.getInstance().insert(iRealtion);
        }

        // One report is sent for every story wrapped, including stories that were only updated.
        KPReport.onTJAction(1, 1, iStory.storyId, iStory.modeType, false);
        return iStory;
    }

    /**
     * Loads the radio album (mode 1) or creates one. A new album is inserted whole; an existing
     * one is updated only in the six listed columns, with numbers passed as strings, so its other
     * stored columns stay as they were. The returned object is the loaded row with those fields
     * overwritten.
     */
    protected Album wrapWMAlbum(SRadioAlbum sRadioAlbum)
    {
        Album iAlb = AlbumSql.getInstance().findById(sRadioAlbum.uId, 1);
        boolean needInsert = false;
        if (iAlb == null)
        {
            needInsert = true;
            iAlb = new Album();
        }
        iAlb.albumId = sRadioAlbum.uId;
        iAlb.modeType = 1;
        iAlb.albumName = sRadioAlbum.strName;
        iAlb.albumDesc = sRadioAlbum.strDesc;
        iAlb.albumPicUrl = sRadioAlbum.strCoverUrl;
        iAlb.albumLogoUrl = sRadioAlbum.strIconUrl;
        iAlb.storyCount = (int) sRadioAlbum.uStoryCount;
        iAlb.uid = sRadioAlbum.uRadioHostId;
        if (needInsert)
        {
            AlbumSql.getInstance().insert(iAlb);
        }
        else
        {
            AlbumSql.getInstance().update(iAlb.albumId, 1, "albumName", iAlb.albumName,
                "albumDesc", iAlb.albumDesc, "storyCount", String.valueOf(iAlb.storyCount),
                "albumLogoUrl", iAlb.albumLogoUrl, "albumPicUrl", iAlb.albumPicUrl, "uid",
                String.valueOf(iAlb.uid));
        }
        
        return iAlb;
    }
    
    /**
     * Upserts a radio host keyed by its unique id. updatetime always takes the server value, but
     * lastupdatetime is set only on first insert or while the stored value is 0: a stored
     * lastupdatetime of 500 and a server time of 900 leaves 500 and 900.
     */
    protected WMUser wrapWMUser(SRadioHost sRadioHost)
    {
        long id = sRadioHost.uId;
        long updatetime = sRadioHost.uUpdateTime;
        boolean needInsert = false;
        WMUser iUser = WMUserSql.getInstance().findByUnique(id);
        if (iUser != null)
        {
            if (iUser.lastupdatetime == 0)
            {
                iUser.lastupdatetime = updatetime;
            }
        }
        else
        {
            iUser = new WMUser();
            iUser.id = id;
            iUser.lastupdatetime = updatetime;
            needInsert = true;
        }
        // The remaining profile fields are refreshed on every call, for new and existing hosts
        // alike.
        iUser.ttid = sRadioHost.uQQUserId;
        iUser.fansNum = (int) sRadioHost.uFollowersCount;
        iUser.uname = sRadioHost.strName;
        iUser.udesc = sRadioHost.strDesc;
        iUser.updatetime = updatetime;
        iUser.latestUpdateStory = sRadioHost.strLatestStory;
        iUser.storyCount = (int) sRadioHost.uStoryCount;
        iUser.upicurl = sRadioHost.strPic;
        if (needInsert)
        {
            WMUserSql.getInstance().insert(iUser);
        }
        else
        {
            WMUserSql.getInstance().update(iUser);
        }
        return iUser;
    }
}
