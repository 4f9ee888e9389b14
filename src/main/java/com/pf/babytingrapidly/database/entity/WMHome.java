/*
 * Holds one home-page channel row keyed by id with its type, titles, more-link and order, plus a
 * DatasList marked Notfield.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.util.ArrayList;

/**
 * 故事频道实体类
 */
public class WMHome extends Entity {
    @Unique(isAutoIncreament = false)
    public long id;
    public int type;
    public String title;
    public String moreTitle;
    public String moreLink;

    public int _order;

    @Notfield
    public ArrayList DatasList;

    @Override
    public long getUnique() {
        return id;
    }

    /**
     * The copy gets its own list holding the same item objects, so adding or removing items leaves
     * the original list alone while edits to an item show in both; a null DatasList becomes an
     * empty list.
     */
    public WMHome copy() {
        WMHome home = new WMHome();
        home.id = id;
        home.type = type;
        home.title = title;
        home.moreTitle = moreTitle;
        home.moreLink = moreLink;
        home._order = _order;
        home.DatasList = new ArrayList();
        if (DatasList != null) {
            home.DatasList.addAll(DatasList);
        }
        return home;
    }
}
