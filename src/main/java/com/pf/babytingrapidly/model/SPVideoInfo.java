/*
 * Describes one short video item and also serves as a playable item for the video player. Its
 * identity is spvid: equals compares only that field, and it is also the key under which
 * ModelSyncer keeps one shared instance per video. Calling sync either registers this object or
 * merges its like flag and counters into the copy already cached. getSynced returns that cached
 * copy, so readers that go through it see the same counts.
 */
package com.pf.babytingrapidly.model;

import com.pf.tingting.videoplayer.KPPlayItem;

import java.io.Serializable;

/**
 * 视频信息的对象
 */
public final class SPVideoInfo implements Serializable, ModelSyncer.Syncable<SPVideoInfo>, KPPlayItem {

    /**arcicaleid 文章的ID */
    public String arcicaleid;
    /**arcicaletitle 文章的标题 */
    public String arcicaletitle;
    /**articlecategory1id 文章的类型 */
    public long articlecategory1id;
    /**articlecoverpic1280 文章封面图url */
    public String articlecoverpic1280;
    /**articlecoverpic490 文章封面图url */
    public String articlecoverpic490;
    /**articleflagminivideo 是否是小视频 */
    public boolean articleflagminivideo;
    /**articlepicminivideo 文章小视频封面图*/
    public String articlepicminivideo;
    /**articlevheight 文章视频高*/
    public int articlevheight;
    /**articlevkeylink 文章视频地址*/
    public String articlevkeylink;
    /**articlevwidth 文章视频宽*/
    public int articlevwidth;
    /**commontcount 评论数 */
    public int commontcount;
    /**ispraised 是否点赞 */
    public boolean ispraised;
    /**mediaheader 视频厂商连接*/
    public String mediaheader;
    /**medianame 视频厂商名*/
    public String medianame;
    /**playcount 播放数*/
    public long playcount;
    /**praisecount 点赞数*/
    public long praisecount;
    /**shareurl 分享链接*/
    public String shareurl;
    /**spvid 视频ID*/
    public long spvid;
    /**vduration 视频秒数*/
    public int vduration;
    /**
     * 是否是广告
     **/
    public boolean  advflag = false;

    /**
     * 广告内容
     **/
    public SAdvInfo advinfo = null;

    /**
     * Two instances are equal when their spvid values match, whatever their other fields hold;
     * null or any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SPVideoInfo && ((SPVideoInfo) obj).getSpvid() == getSpvid();
    }

    public String getArcicaleid() {
        return arcicaleid;
    }

    public void setArcicaleid(String arcicaleid) {
        this.arcicaleid = arcicaleid;
    }

    public String getArcicaletitle() {
        return arcicaletitle;
    }

    public void setArcicaletitle(String arcicaletitle) {
        this.arcicaletitle = arcicaletitle;
    }

    public long getArticlecategory1id() {
        return articlecategory1id;
    }

    public void setArticlecategory1id(long articlecategory1id) {
        this.articlecategory1id = articlecategory1id;
    }

    public String getArticlecoverpic1280() {
        return articlecoverpic1280;
    }

    public void setArticlecoverpic1280(String articlecoverpic1280) {
        this.articlecoverpic1280 = articlecoverpic1280;
    }

    public String getArticlecoverpic490() {
        return articlecoverpic490;
    }

    public void setArticlecoverpic490(String articlecoverpic490) {
        this.articlecoverpic490 = articlecoverpic490;
    }

    public boolean isArticleflagminivideo() {
        return articleflagminivideo;
    }

    public void setArticleflagminivideo(boolean articleflagminivideo) {
        this.articleflagminivideo = articleflagminivideo;
    }

    public String getArticlepicminivideo() {
        return articlepicminivideo;
    }

    public void setArticlepicminivideo(String articlepicminivideo) {
        this.articlepicminivideo = articlepicminivideo;
    }

    public int getArticlevheight() {
        return articlevheight;
    }

    public void setArticlevheight(int articlevheight) {
        this.articlevheight = articlevheight;
    }

    public String getArticlevkeylink() {
        return articlevkeylink;
    }

    public void setArticlevkeylink(String articlevkeylink) {
        this.articlevkeylink = articlevkeylink;
    }

    public int getArticlevwidth() {
        return articlevwidth;
    }

    public void setArticlevwidth(int articlevwidth) {
        this.articlevwidth = articlevwidth;
    }

    public int getCommontcount() {
        return commontcount;
    }

    public void setCommontcount(int commontcount) {
        this.commontcount = commontcount;
    }

    public boolean ispraised() {
        return ispraised;
    }

    public void setIspraised(boolean ispraised) {
        this.ispraised = ispraised;
    }

    public String getMediaheader() {
        return mediaheader;
    }

    public void setMediaheader(String mediaheader) {
        this.mediaheader = mediaheader;
    }

    public String getMedianame() {
        return medianame;
    }

    public void setMedianame(String medianame) {
        this.medianame = medianame;
    }

    public long getPlaycount() {
        return playcount;
    }

    public void setPlaycount(long playcount) {
        this.playcount = playcount;
    }

    public long getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(long praisecount) {
        this.praisecount = praisecount;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public long getSpvid() {
        return spvid;
    }

    public void setSpvid(long spvid) {
        this.spvid = spvid;
    }

    public int getVduration() {
        return vduration;
    }

    public void setVduration(int vduration) {
        this.vduration = vduration;
    }

    public boolean isAdvflag() {
        return advflag;
    }

    public void setAdvflag(boolean advflag) {
        this.advflag = advflag;
    }

    public SAdvInfo getAdvinfo() {
        return advinfo;
    }

    public void setAdvinfo(SAdvInfo advinfo_) {
        advinfo = advinfo_;
    }

    /**
     * The sync key is the video id, so all instances with the same spvid share one cached copy.
     */
    @Override
    public long getSyncId() {
        return getSpvid();
    }

    /**
     * On the first call for an spvid this object itself becomes the cached copy; a later call from
     * another instance merges into that copy through onSync.
     */
    @Override
    public void sync() {
        ModelSyncer.sync(this);
    }

    /**
     * Merges into the cached copy, never into this object, and keeps the stronger value of each
     * field: the like flag stays set once either side has it, and each counter takes the larger
     * number. Example: cached praisecount 10 and this 12 gives the cache 12; cached 15 and this 12
     * keeps 15. The cached copy's other fields are left as they were.
     */
    @Override
    public void onSync(SPVideoInfo synced) {
        // If this object is liked, the cache becomes liked; if not, the cache keeps its own flag,
        // so an unliked value here never clears it.
        synced.setIspraised(!ispraised ? synced.ispraised() : ispraised);
        synced.setPraisecount((synced.getPraisecount() > praisecount) ? synced.getPraisecount() : praisecount);
        synced.setCommontcount((synced.getCommontcount() > commontcount) ? synced.getCommontcount() : commontcount);
        synced.setPlaycount((synced.getPlaycount() > playcount) ? synced.getPlaycount() : playcount);
    }

    /**
     * Returns the copy stored for this spvid, or this object itself when no instance with that id
     * has been synced yet.
     */
    @Override
    public SPVideoInfo getSynced() {
        return ModelSyncer.get(this);
    }

    /**
     * The player reads its stream link, id and title straight from the video fields.
     */
    @Override
    public String getUrl() {
        return articlevkeylink;
    }

    @Override
    public long getId() {
        return spvid;
    }

    @Override
    public String getTitle() {
        return arcicaletitle;
    }

    /**
     * Every video reports the same fixed type code 3 to the player.
     */
    @Override
    public int getResourceType() {
        return 3;
    }
}
