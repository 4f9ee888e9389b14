/*
 * Loads the discover sections from DiscoverItem in itemOrder and fills each section's sub-items
 * according to its type. Most types take DiscoverItemRelation rows whose homeId is the section id.
 * Types 3 and 6 instead read HomeBlock rows through the relation table. In both cases the item's
 * count field caps how many rows are fetched, and any other type leaves mSubItems as it was
 * loaded.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.DiscoverItem;
import com.pf.babytingrapidly.database.entity.DiscoverItemRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class DiscoverItemSql implements EntitySql {

    private static DiscoverItemSql mInstance = null;

    public static synchronized DiscoverItemSql getInstance() {
        if (mInstance == null) {
            mInstance = new DiscoverItemSql();
        }
        return mInstance;
    }

    protected DiscoverItemSql() {
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        return EntityManager.getInstance().update(entity);
    }

    @Override
    public boolean delete(Entity entity) {
        return EntityManager.getInstance().remove(entity);
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(DiscoverItem.class);
    }

    @Override
    public ArrayList<DiscoverItem> findAll() {
        return (ArrayList<DiscoverItem>) EntityManager.getInstance().findAll(DiscoverItem.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(DiscoverItem.class);
    }

    public ArrayList<DiscoverItem> findDiscoverItems() {
        ArrayList<DiscoverItem> iList = (ArrayList<DiscoverItem>) EntityManager.getInstance().query(DiscoverItem.class, null,
                null, null, null, null, "itemOrder");
        // A null list is returned as it is, without filling any sub-items.
        if (iList != null) {
            for (DiscoverItem iItem : iList) {
                // Each section's type decides where its children come from, and the limit is
                // passed as a string.
                switch (iItem.type) {
                    case 0://活动 -- 横向排列
                    case 1://案例集锦--横向排列
                    case 2://案例集锦（卡片）
                    case 4://音频
                    case 5://文章
                    case 7://提问
                    case 8://资讯--图片列表
                        // Relations are read directly, ordered by relationOrder and capped at
                        // iItem.count. For example, a type 4 item with id 12 and count 3 gets the
                        // first three relations whose homeId is 12.
                        iItem.mSubItems = EntityManager.getInstance().query(DiscoverItemRelation.class, null,
                                "homeId=?", new String[]{String.valueOf(iItem.id)}, null, null, "relationOrder", String.valueOf(iItem.count));
                        break;
                    case 3://问字
                    case 6://圈子
                        // The join starts from HomeBlock, but the WHERE on DiscoverItemRelation
                        // keeps only blocks linked to this item, in relation order. The limit is
                        // bound as a parameter like the home id.
                        String iSql = "select HomeBlock.* from HomeBlock left join DiscoverItemRelation on HomeBlock.id = DiscoverItemRelation.dataId " +
                                "where DiscoverItemRelation.homeId=? order by DiscoverItemRelation.relationOrder limit ?";
                        iItem.mSubItems = (ArrayList) EntityManager.getInstance().query(iSql, new String[]{String.valueOf(iItem.id), String.valueOf(iItem.count)}, HomeBlock.class);
                        break;
                    default:
                        break;
                }
            }
        }
        return iList;
    }
}
