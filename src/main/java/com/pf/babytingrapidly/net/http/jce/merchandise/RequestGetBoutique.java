/*
 * Loads the home page module list (getIndexPageGoods) and rebuilds the local boutique tables from
 * it. When at least one module arrives, onRequestSuccess opens one writer transaction. It
 * refreshes the request time, wipes boutique items, item relations and album-story relations, then
 * passes each module in server order to handleSIndexPageModule. That method converts the module
 * with the wrap* helpers, inserts its relations, any missing category-album links and the item
 * itself, and returns the item only if it had sub-entries. The collected list goes to the listener
 * and the returned array, or null when no modules came back.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

import KP.SGetIndexPageGoodsRsp;
import KP.SIndexPageDivision;
import KP.SIndexPageItem;
import KP.SIndexPageItemAlbum;
import KP.SIndexPageModuleGoods;

import android.text.TextUtils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.BoutiqueDivision;
import com.pf.babytingrapidly.database.entity.BoutiqueItem;
import com.pf.babytingrapidly.database.entity.BoutiqueItemRelation;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.BoutiqueItemRelationSql;
import com.pf.babytingrapidly.database.sql.BoutiqueItemSql;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.database.sql.HomeItemRelationSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetBoutique extends AbsStoryMerchandiseRequest {
    public static final String FUNC_NAME = "getIndexPageGoods";

    public RequestGetBoutique() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm1());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {
        ArrayList<BoutiqueItem> iList = null;
        if (response != null) {
            SGetIndexPageGoodsRsp iRsp = (SGetIndexPageGoodsRsp) response
                    .get("rsp");
            // A missing reply or an empty module vector leaves iList null and the stored tables
            // untouched.
            if (iRsp != null && iRsp.vModules != null
                    && iRsp.vModules.size() > 0) {
                EntityManager.getInstance().getWriter().beginTransaction();
                try {
                    // Unlike the banner request, this timestamp row records only requestTime; no
                    // server stamp is stored.
                    JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(
                            getServantName(), getFuncName());
                    if (timestamp == null) {
                        timestamp = new JceTimeStamp();
                        timestamp.servantName = getServantName();
                        timestamp.funcName = getFuncName();
                        timestamp.requestTime = System.currentTimeMillis();
                        JceTimeStampSql.getInstance().insert(timestamp);
                    } else {
                        timestamp.requestTime = System.currentTimeMillis();
                        JceTimeStampSql.getInstance().update(timestamp);
                    }

                    // The three tables are cleared before any module is written, so after a
                    // successful run they hold only this reply's data.
                    BoutiqueItemSql.getInstance().deleteAll();
                    BoutiqueItemRelationSql.getInstance().deleteAll();
                    AlbumStoryRelationSql.getInstance().deleteAll();

                    iList = new ArrayList<BoutiqueItem>();
                    int order = 1;
                    // order starts at 1 and increases for every module, including modules that
                    // handleSIndexPageModule drops, so item orders can have gaps.
                    for (SIndexPageModuleGoods iModule : iRsp.vModules) {
                        BoutiqueItem iItem = handleSIndexPageModule(iModule,
                                order++, true, true);
                        if (iItem != null) {
                            iList.add(iItem);
                        }
                    }

                    EntityManager.getInstance().getWriter()
                            .setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    EntityManager.getInstance().getWriter().endTransaction();
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(iList);
        }
        return new Object[]{iList};
    }

    @Override
    public Object[] onRequestError(int errorCode, String errorMessage,
                                   Object aRespnoseData) {
        return super.onRequestError(errorCode, errorMessage, aRespnoseData);
    }

    /**
     * Builds one module entity and its sub-entries; insertDB controls whether the item row and its
     * count are written, and isForHomeUI chooses whether mSubItems holds relations or raw Album
     * objects. Relation rows and category links are inserted whatever the flags are.
     */
    protected BoutiqueItem handleSIndexPageModule(SIndexPageModuleGoods iModule, int order,
                                                  boolean insertDB, boolean isForHomeUI) {
        BoutiqueItem iItem = wrapBoutiqueItem(iModule, order);

        boolean insertHomeItem = false;
        // Types 0, 1, 4 and 5 carry albums, type 2 carries divisions, and any other type leaves
        // insertHomeItem false, so the method returns null.
        switch (iItem.type) {
            case 0:
            case 1:
            case 4:
            case 5:
                if (iModule.vItemAlbums != null && iModule.vItemAlbums.size() > 0) {
                    // Sub-entry order continues from the highest stored order for this item id: if
                    // that is 3, the first album gets 4 and the next 5.
                    int relationOrder = BoutiqueItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    iItem.mSubItems = new ArrayList<>();
                    for (SIndexPageItemAlbum sIndexAlbum : iModule.vItemAlbums) {
                        // The flag is set before wrapping, so a module counts as present even if
                        // every album entry is dropped by a null wrapAlbum result.
                        insertHomeItem = true;
                        BoutiqueItemRelation iRelation = wrapBoutiqueItemRelation(sIndexAlbum, ++relationOrder);
                        Album iAlbum = wrapAlbum(sIndexAlbum.sAlbum, true);
                        if (iRelation != null && iAlbum != null) {
                            iRelation.modeType = iAlbum.modeType;
                            iRelation.homeId = iItem.id;
                            iRelation.dataId = iAlbum.albumId;
                            // The text-based str4 set by wrapBoutiqueItemRelation is replaced by
                            // the album price.
                            iRelation.str4 = iAlbum.albumPrice;
                            if (iRelation.iconUrl == null || iRelation.iconUrl.length() == 0) {
                                iRelation.iconUrl = iAlbum.getAlbumMaxLogoUrl();
                            }
                            BoutiqueItemRelationSql.getInstance().insert(iRelation);

                            if (isForHomeUI) {
                                iItem.mSubItems.add(iRelation);
                            } else {
                                iItem.mSubItems.add(iAlbum);
                            }

                            // An album is linked to the module's category only when categoryId is
                            // positive and the album has no category link yet for its id and mode
                            // type. An album already linked elsewhere keeps its existing link
                            // instead of getting a second one.
                            if (iItem.categoryId > 0) {
                                ArrayList<CategoryAlbumRelation> relationList = CategoryAlbumRelationSql
                                        .getInstance().findByAlbumId(iAlbum.albumId, iAlbum.modeType);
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
            case 2:
                if (iModule.vItemDivision != null && iModule.vItemDivision.size() > 0) {
                    iItem.mSubItems = new ArrayList<>();
                    // For divisions the starting order comes from HomeItemRelationSql, while the
                    // rows themselves go into BoutiqueItemRelationSql.
                    int relationOrder = HomeItemRelationSql.getInstance().getMaxRelationOrder(iItem.id);
                    for (SIndexPageDivision sIndexDivision : iModule.vItemDivision) {
                        insertHomeItem = true;
                        BoutiqueDivision iDivision = wrapBoutiqueItemDivision(sIndexDivision);
                        // The division row is saved with insertOrUpdate, so a division shared by
                        // several modules keeps one row.
                        EntityManager.getInstance().insertOrUpdate(iDivision);

                        BoutiqueItemRelation iRelation = new BoutiqueItemRelation();
                        // dataId points at the division id so the relation can be resolved back to
                        // the row just saved.
                        iRelation.dataId = iDivision.id;
                        iRelation.homeId = iItem.id;
                        iRelation.relationOrder = ++relationOrder;
                        iRelation.str1 = iDivision.title;
                        iRelation.iconUrl = iDivision.iconUrl;//专辑组Icon
                        BoutiqueItemRelationSql.getInstance().insert(iRelation);

                        iItem.mSubItems.add(iRelation);
                    }
                }
                break;
            default:
                break;
        }
        if (insertHomeItem) {
            if (insertDB) {
                if (iItem.mSubItems != null) {
                    // count records how many sub-entries were kept, which can be fewer than the
                    // server sent when albums are dropped.
                    iItem.count = iItem.mSubItems.size();
                }
                BoutiqueItemSql.getInstance().insert(iItem);
            }
            return iItem;
        }
        return null;
    }

    /**
     * Copies module header fields and takes categoryId from the first property's strValue. For
     * example, "12" gives 12, while an empty or absent value leaves categoryId unset. A
     * non-numeric value makes Integer.valueOf throw, and the catch below leaves categoryId as it
     * was.
     */
    protected BoutiqueItem wrapBoutiqueItem(
            SIndexPageModuleGoods iModule, int order) {
        BoutiqueItem iItem = new BoutiqueItem();
        iItem.id = iModule.uId;
        iItem.type = iModule.eType;
        iItem.title = iModule.strTitle;
        iItem.moreTitle = iModule.strMoreTitle;
        iItem.moreLink = iModule.strMoreLink;
        iItem.icon = iModule.strIcon;
        iItem.itemOrder = order;
        iItem.titleOpen = (int) iModule.uTitleOpen;
        iItem.lineOpen = (int) iModule.uLineOpen;
        if (null != iModule.vPropertys) {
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
     * Maps a plain index item onto a relation using the given display order; all five text fields,
     * stamp, count texts, status and icon are copied directly.
     */
    protected BoutiqueItemRelation wrapBoutiqueItemRelation(
            SIndexPageItem sIndexItem, int order) {
        BoutiqueItemRelation iRelation = new BoutiqueItemRelation();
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
     * Same mapping as the plain overload, read from the nested item, plus the VIP flag taken from
     * the attached album.
     */
    protected BoutiqueItemRelation wrapBoutiqueItemRelation(
            SIndexPageItemAlbum sIndexItem, int order) {
        BoutiqueItemRelation iRelation = new BoutiqueItemRelation();
        iRelation.serverItemId = sIndexItem.item.uId;
        iRelation.str1 = sIndexItem.item.strText1;
        iRelation.str2 = sIndexItem.item.strText2;
        iRelation.str3 = sIndexItem.item.strText3;
        iRelation.str4 = sIndexItem.item.strText4;
        iRelation.str5 = sIndexItem.item.strText5;
        iRelation.uStamp = sIndexItem.item.uStamp;
        iRelation.strCount = sIndexItem.item.strCountText;
        iRelation.strCountE = sIndexItem.item.strCountExtendText;
        iRelation.status = sIndexItem.item.eStatus;
        iRelation.relationOrder = order;
        iRelation.iconUrl = sIndexItem.item.strIconUrl;
        iRelation.isVip = sIndexItem.sAlbum.isVip;
        return iRelation;
    }

    /**
     * Copies the nested division id, title and image; the division's uStamp is stored in the
     * status field.
     */
    protected BoutiqueDivision wrapBoutiqueItemDivision(SIndexPageDivision sIndexDivision) {
        BoutiqueDivision iDivision = new BoutiqueDivision();
        iDivision.id = sIndexDivision.sDivison.uID;
        iDivision.title = sIndexDivision.sDivison.sTitle;
        iDivision.iconUrl = sIndexDivision.sDivison.sImage;
        iDivision.status = sIndexDivision.sDivison.uStamp;
        return iDivision;
    }
}
