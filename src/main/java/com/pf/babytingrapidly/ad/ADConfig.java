/*
 * Holds the list of ad slot entries received from the server and answers lookups by placement tag
 * or by position id. Each getXxxPosId method resolves one fixed tag through getAdByTag and returns
 * that entry's posId, or an empty string when no entry matches, so callers can treat an empty id
 * as a slot that is not configured. getAdByPosId memoizes its hits in a transient map, which Gson
 * neither writes nor reads, so the map starts empty on every new or deserialized instance.
 */
package com.pf.babytingrapidly.ad;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ADConfig {
    public static final String APP_ID = "YOUR_GDT_APP_ID";

    private static final String TAG_SPLASH = "1";
    private static final String TAG_POPUP = "2";
    private static final String TAG_PLAY_PAGE = "11";
    private static final String TAG_HOME_BANNER = "3";
    private static final String TAG_DISCOVER_PAGE_BANNER_AD = "6";
    private static final String TAG_ALBUM_DETAIL_AD = "10";
    private static final String TAG_HOME_PAGE_STORY_AD = "5";
    private static final String TAG_DISCOVER_LIST_AD = "8";
    private static final String TAG_CATEGORY_ALBUM_AD = "9";

    private String appId = APP_ID;

    /**
     * Cache of posId to item, filled lazily by getAdByPosId; only successful lookups are stored,
     * so an unknown id rescans adList on every call.
     */
    private transient Map<String, ADConfigItem> adMap = new HashMap<>();


    /**
     * Package-private so ADManager can assign the server list directly; a null or empty list makes
     * every lookup return null.
     */
    List<ADConfigItem> adList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    /**
     * Linear scan that returns the first entry whose tag matches case-insensitively; a blank or
     * null tag never matches, so it yields null, as an empty list does.
     */
    public ADConfigItem getAdByTag(String tag) {
        ADConfigItem item = null;
        if(!ObjectUtils.isEmpty(adList)){
            for(ADConfigItem configItem : adList){
                if(!StringUtils.isTrimEmpty(tag) && StringUtils.equalsIgnoreCase(tag, configItem .tag)){
                    item = configItem ;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Checks the cache first, then scans; for example a first call with "abc" scans, finds the
     * entry and stores it, and a second call returns it from the map without scanning.
     */
    ADConfigItem getAdByPosId(String posId) {
        ADConfigItem  item = adMap.get(posId);
        if(item == null && !ObjectUtils.isEmpty(adList)){
            for(ADConfigItem configItem : adList){
                if(!StringUtils.isTrimEmpty(posId) && StringUtils.equalsIgnoreCase(posId, configItem.posId)){
                    item = configItem ;
                    adMap.put(posId, item);
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Returns an empty string rather than null when no entry carries the splash tag; canShowAD
     * rejects that as blank.
     */
    public String getSplashPosId() {
        ADConfigItem  splashAd = getAdByTag(TAG_SPLASH);
        return splashAd != null ? splashAd.posId : "";
    }

    public String getPopupPosId() {
        ADConfigItem  popupAd = getAdByTag(TAG_POPUP);
        return popupAd != null ? popupAd.posId : "";
    }

    public String getPlayPagePosId() {
        ADConfigItem  playPageAd = getAdByTag(TAG_PLAY_PAGE);
        return playPageAd != null ? playPageAd.posId : "";
    }

    public String getHomePageBannerPosId() {
        ADConfigItem  homePageBannerAd = getAdByTag(TAG_HOME_BANNER);
        return homePageBannerAd != null ? homePageBannerAd.posId : "";
    }

    public String getDiscoverPageBannerPosId() {
        ADConfigItem  discoverPageBannerAd = getAdByTag(TAG_DISCOVER_PAGE_BANNER_AD);
        return discoverPageBannerAd != null ? discoverPageBannerAd.posId : "";
    }

    public String getAlbumDetailPosId() {
        ADConfigItem  albumDetailAd = getAdByTag(TAG_ALBUM_DETAIL_AD);
        return albumDetailAd != null ? albumDetailAd.posId : "";
    }

    public String getHomePageStoryPosId() {
        ADConfigItem  homePageStoryAd = getAdByTag(TAG_HOME_PAGE_STORY_AD);
        return homePageStoryAd != null ? homePageStoryAd.posId : "";
    }

    public String getDiscoverListPosId() {
        ADConfigItem  discoverListAd = getAdByTag(TAG_DISCOVER_LIST_AD);
        return discoverListAd != null ? discoverListAd.posId : "";
    }

    public String getCategoryAlbumPosId() {
        ADConfigItem  categoryAlbumAd = getAdByTag(TAG_CATEGORY_ALBUM_AD);
        return categoryAlbumAd != null ? categoryAlbumAd.posId : "";
    }



    /**
     * One ad slot as sent by the server; the fields are public so Gson and callers can read them
     * directly.
     */
    public static class ADConfigItem{
        public String posId ;
        public String tag;
        public String vipFree = "Y";
        public int maxNum = 0 ;// 单日最大展示次数, 0-表示不限制

        /**
         * A slot counts as switched on only when it has a non-blank posId.
         */
        public boolean isOpen(){
            return !StringUtils.isTrimEmpty(posId);
        }
        /**
         * vipFree defaults to "Y" when the server omits it, so valid VIP users skip the slot
         * unless another value is sent.
         */
        public boolean isVipFree(){
            return StringUtils.equalsIgnoreCase("Y", vipFree);
        }
    }
}
