/*
 * Stores an album record keyed by collectionId, with two getters that turn stored image references
 * into full URLs. Each getter returns "" for a null or empty value and passes through a value
 * beginning with "http". Otherwise it reports an analytics event and builds the URL from the
 * request domain, the decrypted stored value, the id and a version number. isAudio and isBook
 * classify the record by storyType.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.EncodeAndDecode;

import java.io.Serializable;

//专辑，类似于一个文件夹
public class Collection extends Entity implements Serializable {
    @Notfield
    private static final long serialVersionUID = 1L;
    /**
     * Not auto-incremented, so the id must be set before saving; getUnique returns it as the row
     * key.
     */
    @Unique(isAutoIncreament = false)
    public long collectionId;//专辑ID
    public String collectionName = "";//专辑名称
    public String collectionDesc = "";//专辑介绍
    public String collectionTitle = "";//专辑标题
    public String collectionTitleDesc = "";//专辑标题简述
    public String collectionLogoUrl = "";//专辑LOGO
    public long CollectionLogoVersion = 0;//专辑LOGO版本
    public String collectionPicUrl = "";//专辑大图
    public long CollectionPicVersion = 0;//专辑大图版本
    public String collectionDate = "";//活动截止时间
    public long mainlistId;//主列表ID
    public int total;//专辑服务器总数
    public int storyCount = 0;//专辑已加入的内容数
    public long timestamp = 0;//本地保存时间排序使用
    public int isNew = 0;//是否点击过的NEW
    public int sortId = 0;//首页列表专辑排序字段
    public int flag = 0;//首页列表专辑标识

    public int storyType = 0;

    @Override
    public long getUnique() {
        return collectionId;
    }

    /**
     * Example: collectionId 12 and CollectionLogoVersion 3 with a non-http stored value give
     * domain + decrypted value + "/collection_thumb_12_3.png", so raising the version changes the
     * URL.
     */
    public String getCollectionLogoUrl() {
        if (collectionLogoUrl == null || collectionLogoUrl.equals("")) {
            return "";
        } else if (collectionLogoUrl.startsWith("http")) {
            return collectionLogoUrl;
        } else {
            UmengReport.onEvent("00004", "collection");
            return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(collectionLogoUrl) + "/collection_thumb_" + collectionId + "_" + CollectionLogoVersion + ".png";
        }
    }

    /**
     * Follows the same rules as the logo getter, but uses the collection_pic_ prefix and
     * CollectionPicVersion.
     */
    public String getCollectionPicUrl() {
        if (collectionPicUrl == null || collectionPicUrl.equals("")) {
            return "";
        } else if (collectionPicUrl.startsWith("http")) {
            return collectionPicUrl;
        } else {
            UmengReport.onEvent("00004", "collection");
            return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(collectionPicUrl) + "/collection_pic_" + collectionId + "_" + CollectionPicVersion + ".png";
        }
    }

    /**
     * The default storyType of 0 counts as audio, so a record whose type was never set reads as
     * audio.
     */
    public boolean isAudio() {
        return storyType == 0 || storyType == 100;
    }

    public boolean isBook() {
        return storyType == 3 || storyType == 103;
    }
}
