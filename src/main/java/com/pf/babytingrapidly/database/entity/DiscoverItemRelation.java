/*
 * One entry inside a discover section, with titles, image, link, count text, status and content id
 * taken from the fields named in the comments. id is a local auto-increment key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class DiscoverItemRelation extends Entity {
    @Unique(isAutoIncreament = true)
    public int id;

    public long subId;
    public int relationOrder;
    public String str1; // "data-title"
    public String str2; // data-short-title
    public String strCount; // "data-count": 329, 数量，有的项无此值
    public String strCountE;
    public String str3; // "data-img"
    public String str4; // "data-link"
    public String str5; // "data-logo"

    /**
     * The comment lists -1, 0, 1 and 2 as the possible values, so code that branches on status
     * must handle each one.
     */
    public int status; // "data-status": 1 状态，-1：无法点击，0：免费，1：需要登录，2：需要付费

    public int modeType; // "data-type":

    public long dataId; // data-content-id

    public long homeId;

    public long serverItemId;

    public long uStamp;

    public String iconUrl; //for hotarea

    @Override
    public long getUnique() {
        return id;
    }
}
