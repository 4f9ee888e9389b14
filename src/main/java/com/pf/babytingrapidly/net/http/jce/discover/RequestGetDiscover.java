/*
 * Turns the server's index-page discover response into local database rows and a list of
 * DiscoverItem objects for the listener. onRequestSuccess clears the discover item, discover
 * relation and album-story tables inside one writer transaction, then hands each module to
 * handleSIndexPageModule with a running order number. handleSIndexPageModule builds the module's
 * DiscoverItem through wrapDiscoverItem and switches on its type. Each type has its own wrap
 * method that builds the story, album, block, mall-sale or big-cast sub-items, and those sub-items
 * are stored and collected as they are built. A module with no usable sub-items yields null and no
 * DiscoverItem row; otherwise the item is stored with its sub-item count when insertDB is true.
 */
package com.pf.babytingrapidly.net.http.jce.discover;

import KP.SBigShots;
import KP.SGetIndexPageDiscoverRsp;
import KP.SIndexPageItem;
import KP.SIndexPageItemAlbum;
import KP.SIndexPageItemClick;
import KP.SIndexPageItemMallSale;
import KP.SIndexPageItemStory;
import KP.SIndexPageModuleDiscover;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.DiscoverItemRelation;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.DiscoverItemRelationSql;
import com.pf.babytingrapidly.database.sql.DiscoverItemSql;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * Description: 首页 或 发现
 */
public class RequestGetDiscover extends AbsStoryDiscoverRequest {
    /**
     * Server function name handed to the base request in the constructor.
     */
    public static final String FUNC_NAME = "getIndexPageDiscover";

    /**
     * Builds the request for FUNC_NAME and attaches the value of getSComm1 under the parameter key
     * req.
     */
    public RequestGetDiscover() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm1());
    }

    /**
     * Parses the rsp object, rebuilds the stored discover data and reports the kept items. When
     * the response is null, rsp is missing or it has no modules, the tables are left untouched and
     * both the listener and the returned array carry a null list rather than an empty one.
     */
    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        ArrayList<DiscoverItem> iList = null;
        if (response != null) {
            SGetIndexPageDiscoverRsp iRsp = (SGetIndexPageDiscoverRsp) response.get("rsp");
            if (iRsp != null && iRsp.vModules != null && iRsp.vModules.size() > 0) {
                // The deletes and inserts run between beginTransaction and endTransaction;
                // setTransactionSuccessful is reached only when the whole module loop finishes
                // without an exception.
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    // The old discover items, their relations and album-story relations are
                    // cleared before re-inserting, so the tables hold only the latest response.
                    // HomeItemRelation, which type 9 writes, is shared with the home page and is not
                    // cleared here; each type 9 module clears its own rows before inserting.
                    DiscoverItemSql.getInstance().deleteAll();
                    DiscoverItemRelationSql.getInstance().deleteAll();
                    AlbumStoryRelationSql.getInstance().deleteAll();
                    iList = new ArrayList<>();
                    // Order counts every module, kept or not: with three modules where the second
                    // returns null, the third still gets itemOrder 3.
                    int order = 1;
                    for (SIndexPageModuleDiscover iModule : iRsp.vModules) {
                        // insertDB is true, so each usable module is written as a DiscoverItem
                        // row; isForHomeUI is false, so story and album modules collect Story and
                        // Album objects as sub-items.
                        DiscoverItem iItem = handleSIndexPageModule(iModule, order++, true, false);
                        // Items without a title are dropped from the returned list, but
                        // handleSIndexPageModule has already written them to the database.
                        if (iItem != null && iItem.title != null && !"".equals(iItem.title)) {
                            iList.add(iItem);
                        }
                    }
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    // endTransaction runs in every case; when an exception skipped
                    // setTransactionSuccessful, the transaction ends without being marked
                    // successful.
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        // The listener is told on every call, including the null-list case.
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iList);
        }
        return new Object[]{iList};
    }

    /**
     * Adds nothing to the base class handling and passes the error through unchanged.
     */
    @Override
    public Object[] onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    /**
     * Converts one module into a DiscoverItem plus its sub-items, writing each sub-item's relation
     * row as it goes. The type decides which vector of the module is read and which tables are
     * used; types outside 0 to 9 fall to default and return null. insertHomeItem marks that a
     * sub-item was seen, and only then is the item returned; insertDB controls whether the item
     * row itself is stored, and in the story and album cases 0, 1, 2, 4 and 5 isForHomeUI chooses
     * whether relations or the Story and Album entities go into mSubItems.
     */
    protected DiscoverItem handleSIndexPageModule(SIndexPageModuleDiscover iModule, int order, boolean insertDB,
                                                  boolean isForHomeUI) {
        DiscoverItem iItem = wrapDiscoverItem(iModule, order++);
        boolean insertHomeItem = false;
        int relationOrder;
        switch (iItem.type) {
            case 0:
            case 1:
                if (iModule.vItemStorys != null && iModule.vItemStorys.size() > 0) {
                    // New relation orders continue after the highest order already stored for this
                    // module id: if that is 4, the first story gets 5, the next 6.
                    relationOrder = DiscoverItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemStory sIndexStory : iModule.vItemStorys) {
                        // Stories missing the item, the sStoryx wrapper or its inner sStory are
                        // skipped without touching relationOrder or insertHomeItem.
                        if (sIndexStory.item != null && sIndexStory.sStoryx != null && sIndexStory.sStoryx.sStory
                                != null) {
                            // The module is kept once any story passes this check, even if the
                            // wrap calls below return null.
                            insertHomeItem = true;
                            SIndexPageItem item = sIndexStory.item;
                            // The relation carries the item's texts and icon; the module id, story
                            // id and mode type are filled in below.
                            DiscoverItemRelation iRelation = wrapDiscoverItemRelation(item, ++relationOrder);
                            Story iStory = wrapStory(sIndexStory.sStoryx.sStory, true);
                            if (iRelation != null && iStory != null) {
                                iRelation.homeId = iItem.id;
                                iRelation.dataId = iStory.storyId;
                                iRelation.modeType = iStory.modeType;//模型
                                // The server icon wins; only a null or empty one is replaced by
                                // the story thumbnail.
                                if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0) {
                                    iRelation.iconUrl = iStory.getStoryThumbPicUrl(2);
                                }
                                DiscoverItemRelationSql.getInstance().insert(iRelation);
                                // 存储故事与专辑的关系表
                                if (sIndexStory.sStoryx.uRadioAlbumID > 0) {
                                    // 电台的系列故事
                                    iStory.albumId = sIndexStory.sStoryx.uRadioAlbumID;
                                    iStory.albumModeType = 1;// 电台系列故事存的电台id
                                } else if (sIndexStory.sStoryx.uAlbumID > 0) {
                                    // 专辑的系列故事
                                    iStory.albumId = sIndexStory.sStoryx.uAlbumID;
                                    // Only album series carry the album name and order; radio
                                    // series keep the values wrapStory gave them.
                                    iStory.storyAlbum = sIndexStory.sStoryx.strAlbumName;
                                    iStory.albumOrder = (int) sIndexStory.sStoryx.uOrderby;
                                    iStory.albumModeType = 0;
                                }
                                // A radio album id takes precedence over a plain album id; when
                                // neither is positive the branches above leave albumId as
                                // wrapStory set it.
                                if (iStory.albumId > 0) {
                                    // The row is looked up by album id, album mode type, story id
                                    // and story mode type, so a story met twice updates one row
                                    // instead of adding a duplicate.
                                    AlbumStoryRelation albumRelation = AlbumStoryRelationSql.getInstance()
                                            .findByAlbumIdAndStoryId(iStory.albumId, iStory.albumModeType, iStory
                                                    .storyId, iStory.modeType);
                                    boolean insert = false;
                                    if (albumRelation == null) {
                                        albumRelation = new AlbumStoryRelation();
                                        insert = true;
                                    }
                                    albumRelation.albumId = iStory.albumId;
                                    albumRelation.storyId = iStory.storyId;
                                    albumRelation.storyAlbum = iStory.storyAlbum;
                                    albumRelation.albumOrder = iStory.albumOrder;
                                    albumRelation.modeType = iStory.modeType;// 直接存故事的类型
                                    albumRelation.albumModeType = iStory.albumModeType;
                                    if (insert) {
                                        EntityManager.getInstance().insert(albumRelation);
                                    } else {
                                        EntityManager.getInstance().update(albumRelation);
                                    }
                                }

                                if (isForHomeUI) {
                                    iItem.mSubItems.add(iRelation);
                                } else {
                                    iItem.mSubItems.add(iStory);
                                }
                            }
                        }
                    }
                }
                break;
            case 2:// 这三类都是专辑的列表
            case 4:
            case 5:
                // Album lists: each album's relation stores the album price in str4 and falls back
                // to the album's largest logo when the icon is missing.
                if (iModule.vItemAlbums != null && iModule.vItemAlbums.size() > 0) {
                    relationOrder = DiscoverItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemAlbum sIndexAlbum : iModule.vItemAlbums) {
                        // Unlike the story case, the module is kept as soon as any album entry
                        // exists, even if its relation or album cannot be built.
                        insertHomeItem = true;
                        SIndexPageItem item = sIndexAlbum.item;
                        DiscoverItemRelation iRelation = wrapDiscoverItemRelation(item, ++relationOrder);
                        Album iAlbum = wrapAlbum(sIndexAlbum.sAlbum, true);
                        if (iRelation != null && iAlbum != null) {
                            iRelation.modeType = iAlbum.modeType;//模型
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            iRelation.str4 = iAlbum.albumPrice;
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0) {
                                iRelation.iconUrl = iAlbum.getAlbumMaxLogoUrl();
                            }
                            DiscoverItemRelationSql.getInstance().insert(iRelation);
                            if (isForHomeUI) {
                                iItem.mSubItems.add(iRelation);
                            } else {
                                iItem.mSubItems.add(iAlbum);
                            }
                            // 专辑尚无分类关系时补充入库
                            if (iItem.categoryId > 0) {
                                ArrayList<CategoryAlbumRelation> relationList = CategoryAlbumRelationSql
                                        .getInstance()
                                        .findByAlbumId(iAlbum.albumId, iAlbum.modeType);
                                if (relationList == null || relationList.isEmpty()) {
                                    CategoryAlbumRelation relation = new CategoryAlbumRelation();
                                    relation.categoryId = iItem.categoryId;
                                    relation.albumId = iAlbum.albumId;
                                    relation.storyCount = iAlbum.storyCount;
                                    relation.albumModeType = iAlbum.modeType;
                                    CategoryAlbumRelationSql.getInstance().insert(relation);
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
            case 6:
                // Click blocks: each becomes a HomeBlock, and a relation row points at that
                // block's id through dataId.
                if (iModule.vItemClicks != null && iModule.vItemClicks.size() > 0) {
                    iItem.mSubItems = new ArrayList<>();
                    relationOrder = DiscoverItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    // Here the module is kept as soon as the click list is non-empty.
                    insertHomeItem = true;
                    for (SIndexPageItemClick sIndexClick : iModule.vItemClicks) {
                        HomeBlock iBlock = wrapDiscoverItemBlock(sIndexClick);
                        // insertOrUpdate keeps one block row per id, while a new relation row is
                        // inserted for every entry.
                        EntityManager.getInstance().insertOrUpdate(iBlock);
                        DiscoverItemRelation iRelation = new DiscoverItemRelation();
                        iRelation.dataId = iBlock.id;
                        iRelation.homeId = iItem.id;
                        iRelation.relationOrder = ++relationOrder;
                        iRelation.status = sIndexClick.eStatus;
                        DiscoverItemRelationSql.getInstance().insert(iRelation);
                        iItem.mSubItems.add(iBlock);
                    }
                }
                break;
            case 7:
                // Mall-sale entries with uId 0 are skipped; the rest are stored through
                // HomeItemRelationSql, and their orders continue from that table's maximum, not
                // the discover relation table's.
                if (iModule.vItemMallSales != null && iModule.vItemMallSales.size() > 0) {
                    relationOrder = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemMallSale sIndexMallSale : iModule.vItemMallSales) {
                        if (sIndexMallSale.getUId() != 0) {
                            insertHomeItem = true;
                            DiscoverItemRelation iRelation = wrapDiscoverItemRelation(sIndexMallSale,
                                    ++relationOrder);
                            iRelation.homeId = iItem.id;
                            iItem.mSubItems.add(iRelation);
                            // The relation is collected whatever isForHomeUI says, then stored.
                            HomeItemRelationSql.getInstance().insert(iRelation);
                        }
                    }
                }
                break;
            case 8:
                // Big-cast entries are all kept and stored in the home item relation table,
                // ordered after its current maximum for this module id.
                if (iModule.vItemBigCasts != null && iModule.vItemBigCasts.size() > 0) {
                    relationOrder = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SBigShots sIndexBitShot : iModule.vItemBigCasts) {
                        insertHomeItem = true;
                        DiscoverItemRelation iRelation = wrapDiscoverItemRelation(sIndexBitShot, ++relationOrder);
                        iItem.mSubItems.add(iRelation);
                        HomeItemRelationSql.getInstance().insert(iRelation);
                    }
                }
                break;
            case 9:
                if (iModule.vItemAlbums != null && iModule.vItemAlbums.size() > 0) {
                    EntityManager.getInstance().remove(HomeItemRelation.class, "homeId=?", new String[]{String.valueOf(iItem.id)});
                    // Read after the delete, so this module's old rows no longer raise the
                    // starting order.
                    relationOrder = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemAlbum sIndexAlbum : iModule.vItemAlbums) {
                        insertHomeItem = true;
                        SIndexPageItem item = sIndexAlbum.item;
                        // Type 9 uses HomeItemRelation, which also carries the three strExtend
                        // values.
                        HomeItemRelation iRelation = wrapHomeItemRelation(item, ++relationOrder);
                        Album iAlbum = wrapAlbum(sIndexAlbum.sAlbum, true);
                        if (iRelation != null && iAlbum != null) {
                            iRelation.modeType = iAlbum.modeType;//模型
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            iRelation.str4 = iAlbum.albumPrice;
                            // sCargo may be absent; the VIP discount is then left at its default.
                            if (sIndexAlbum.sAlbum.sCargo != null) {
                                iRelation.fVipDisCount = sIndexAlbum.sAlbum.sCargo.fVipDisCount;// 专辑的商品vip折扣
                            }
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0) {
                                iRelation.iconUrl = iAlbum.getAlbumMaxLogoUrl();
                            }
                            HomeItemRelationSql.getInstance().insert(iRelation);
                            if (!isForHomeUI) {
                                iItem.mSubItems.add(iRelation);
                            } else {
                                iItem.mSubItems.add(iAlbum);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // count is set only when the item is stored, from the number of sub-items collected; an
        // item returned with insertDB false keeps its default count.
        if (insertHomeItem) {
            if (insertDB) {
                if (iItem.mSubItems != null) {
                    iItem.count = iItem.mSubItems.size();
                }
                DiscoverItemSql.getInstance().insert(iItem);
            }
            return iItem;
        }
        // No sub-item was seen, so nothing is stored for this module.
        return null;
    }

    /**
     * Copies the module's header fields into a new DiscoverItem; order becomes itemOrder.
     */
    protected DiscoverItem wrapDiscoverItem(SIndexPageModuleDiscover iModule, int order) {
        DiscoverItem iItem = new DiscoverItem();
        iItem.id = iModule.uId;
        iItem.type = iModule.eType;
        iItem.title = iModule.strTitle;
        iItem.moreTitle = iModule.strMoreTitle;
        iItem.moreLink = iModule.strMoreLink;
        iItem.icon = iModule.strIcon;
        iItem.itemOrder = order;
        iItem.titleOpen = (int) iModule.uTitleOpen;// 控制模块是否能点击更多，0-不能点击，非0-点击
        iItem.lineOpen = (int) iModule.uLineOpen;// 控制模块内容第行跳转，0-不能跳转，非0-能跳转
        // Only the first property is read, as a category id: "12" gives 12, while a non-numeric
        // value throws inside the try and leaves categoryId at its default.
        if (iModule.vPropertys != null) {
            try {
                int size = iModule.vPropertys.size();
                if (size > 0) {
                    String categoryId = iModule.vPropertys.get(0).strValue;
                    if (!TextUtils.isEmpty(categoryId)) {
                        iItem.categoryId = Integer.valueOf(categoryId);
                    }
                }
            } catch (Exception e) {
            }
        }
        return iItem;
    }

    /**
     * Same mapping as wrapDiscoverItemRelation for SIndexPageItem, plus the three extend strings,
     * for the HomeItemRelation rows used by type 9.
     */
    protected HomeItemRelation wrapHomeItemRelation(SIndexPageItem sIndexItem, int order) {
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

        iRelation.strExtend1 = sIndexItem.strExtend1;
        iRelation.strExtend2 = sIndexItem.strExtend2;
        iRelation.strExtend3 = sIndexItem.strExtend3;
        return iRelation;
    }

    /**
     * Maps the generic item's texts, counts, stamp, status and icon; homeId, dataId and modeType
     * are left for the caller to fill.
     */
    protected DiscoverItemRelation wrapDiscoverItemRelation(SIndexPageItem sIndexItem, int order) {
        DiscoverItemRelation iRelation = new DiscoverItemRelation();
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
     * Mall-sale mapping: title, link and description go to str1, str2 and str3; homeId is set by
     * the caller.
     */
    protected DiscoverItemRelation wrapDiscoverItemRelation(SIndexPageItemMallSale sIndexItem, int order) {
        DiscoverItemRelation iRelation = new DiscoverItemRelation();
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
     * Big-cast mapping: dataId takes the cargo id, str4 the formatted price, and the two count
     * fields take their numbers as strings.
     */
    protected DiscoverItemRelation wrapDiscoverItemRelation(SBigShots iModule, int order) {
        DiscoverItemRelation iItem = new DiscoverItemRelation();
        iItem.serverItemId = iModule.uID;
        iItem.dataId = iModule.uCargoId;
        iItem.str1 = iModule.sName;
        iItem.str2 = iModule.sTname;
        iItem.str3 = iModule.sTdesc;
        //  免费商品
        if (iModule.getIRealy() == 0l) {
            iItem.str4 = "免费";
        } else {
            iItem.str4 = "¥" + iModule.getIRealy() / 100f;
        }
        iItem.str5 = iModule.sNdesc;
        iItem.iconUrl = iModule.sIcon;
        iItem.strCount = "" + iModule.iCount;
        iItem.uStamp = iModule.uStamp;
        iItem.strCountE = "" + iModule.uStoryCount;
        return iItem;
    }

    /**
     * Builds the HomeBlock stored for a click entry; its id is the entry's uId, which the relation
     * row's dataId points at.
     */
    protected HomeBlock wrapDiscoverItemBlock(SIndexPageItemClick sIndexClick) {
        HomeBlock iBlock = new HomeBlock();
        iBlock.id = sIndexClick.uId;
        iBlock.title = sIndexClick.strTitle;
        iBlock.iconUrl = sIndexClick.strIcon;
        iBlock.color = sIndexClick.strColor;
        iBlock.link = sIndexClick.strLink;
        iBlock.hasBlock = sIndexClick.hasParentLock;// 家长限制模块 是否可以点击
        iBlock.status = sIndexClick.eStatus;

        iBlock.paramE = sIndexClick.strWebUrl;// webUrl 保存在paramE字段中
        iBlock.timestamp = sIndexClick.uStamp;// 更新时间戳

        // isNew is reset to 0 each time the block is rebuilt from the server.
        iBlock.isNew = 0;
        iBlock.ageValue = sIndexClick.strAge;
        iBlock.sexValue = sIndexClick.strSex;
        return iBlock;
    }

}
