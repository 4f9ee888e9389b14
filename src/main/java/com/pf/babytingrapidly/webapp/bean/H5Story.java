/*
 * Converts a story record from the web layer into the database Story entity that native code
 * stores and plays. toStory copies the scalar fields, then picks cover images from pics and audio
 * files from files through the four lookup methods. Each lookup returns the first matching list
 * element, or null. When an album is given, toStory copies the album id and type, and stories
 * whose origin is "anchor" get a different mode, logo and audio source. The rest of the class is
 * plain getters and setters over the fields.
 */
package com.pf.babytingrapidly.webapp.bean;

import com.blankj.utilcode.util.StringUtils;
import com.pf.babytingrapidly.database.entity.Story;

import java.io.Serializable;
import java.util.List;

public class H5Story implements Serializable{
       private int age_begin;
       private int announcer_id;
       private String audio_url;
       private int age_end;
       private int length_adv;
       private String name;
       private String del;
       private String icon_url;
       private int favorite;
       private String story_des;
       private int done;
       private int test;
       private int praise;
       private int type;
       private long id;
       private int video_logo;
       private String origin;
       private int orderby;
       private int fission_expire;
       private String h5_link;
       private long stamp;
       private H5Announcer announcer;
       private int browse;
       private int lengthSecond;
       private String spell;
       /**
        * lrcs is typed List<?> and toStory does not read it.
        */
       private List<?> lrcs;
       /**
        * Searched by getSquareCover and getRectCover; a null or empty list makes both return null.
        */
       private List<H5Pic> pics;
       /**
        * Searched by getHighRes and getLowRes, which split the files at 64 kbps; a null or empty
        * list makes both return null.
        */
       private List<H5File> files;

    /**
     * Builds a fresh Story linked back to this object through h5Story. album may be null: then
     * albumId and albumModeType keep Story's defaults and modeType keeps the value of type.
     */
    public Story toStory(H5Album album) {
        Story story =new Story();
        story.h5Story = this;
        story.ageBegin =getAge_begin();
        story.ageEnd =getAge_end();
        story.storyId =getId();
        story.uid = getAnnouncer_id();
        // albumId is only set when an album is supplied.
        if(album!=null){
            story.albumId = album.getId();
        }
        story.storyName = getName();
        story.storyDesc = getStory_des();
        story.albumOrder =  getOrderby();
        // cover stays null, so storyLowRes falls back to null when no file is under 64 kbps.
        String cover =null;
        String  sCover = getSquareCover()!=null?getSquareCover().getUrl():null;
        String  rCover = getRectCover()!=null?getRectCover().getUrl():null;
        // Each cover fills in for the other when it is missing, so a story with only a "B" image
        // uses it for both logo and picture; with neither, both stay null. StringUtils.isEmpty
        // treats null and "" alike.
        if(StringUtils.isEmpty(sCover)&&!StringUtils.isEmpty(rCover)){
            sCover=rCover;
        }
        if(StringUtils.isEmpty(rCover)&&!StringUtils.isEmpty(sCover)){
            rCover=sCover;
        }
        story.storyLogoUrl = sCover;
        story.storyPicUrl =rCover;
        story.storySlen = getLengthSecond();
        story.storyType = getType();
        // modeType starts equal to storyType and is overwritten below only when an album is given.
        story.modeType = getType();
        story.supportCount = getPraise();
        story.isFavour = getFavorite();
        story.eTest = getTest();
        story.videoLogo = getVideo_logo();
        story.hitCount = getBrowse();
        // Without an announcer object the announcer name is the empty string, not null.
        story.storyAnc = announcer!=null?announcer.getName():"";
        // Example: files at 32 and 128 kbps give 128 as high-res and 32 as low-res; a single 64
        // kbps file gives a high-res file and a null low-res.
        story.storyHighRes = getHighRes()!=null?getHighRes().getUrl():null;
        story.storyLowRes =   getLowRes()!=null?getLowRes().getUrl():cover;
        if(album!=null){
            if("anchor".equals(getOrigin())) {//主播故事单独处理 Origin = anchor
                // For anchor-origin stories the logo comes from icon_url instead of the square
                // cover, and the high-res audio comes from audio_url instead of files, with
                // modeType 1 and storyType 0; albumModeType ends as the album's type.
                story.modeType = 1;
                story.storyType=0;
                story.albumModeType = 1;
                story.storySlen = getLengthSecond();
                story.storyLogoUrl = getIcon_url();
                story.albumModeType = album.getType();
                story.storyHighRes=getAudio_url();
            }else {
                // Other stories with an album get modeType 0, and the logo is set again to the
                // square-or-fallback cover computed above.
                story.modeType = 0;
                story.storyLogoUrl=sCover;
                story.albumModeType=album.getType();//映射Album 的modetype
                story.storySlen = getLengthSecond();
            }
        }
        return story;
    }

   /**
    * Returns the first picture whose type is "S" and size is 0, scanning in list order; for pics
    * [B/0, S/1, S/0] it returns the third. Later matches are ignored.
    */
   public H5Pic  getSquareCover() {
        H5Pic picsBean  = null;
        if(pics!=null&&pics.size()>0){
            for (int i = 0; i <pics.size() ; i++) {
                picsBean =pics.get(i);
                if("S".equals(picsBean.getType())&&picsBean.getSize()==0){
                    return picsBean;
                }
            }
        }
        return null;
    }
    /**
     * Same scan as getSquareCover, but for type "B" with size 0.
     */
    public H5Pic  getRectCover() {
        H5Pic picsBean  = null;
        if(pics!=null&&pics.size()>0){
            for (int i = 0; i <pics.size() ; i++) {
                picsBean =pics.get(i);
                if("B".equals(picsBean.getType())&&picsBean.getSize()==0){
                    return picsBean;
                }
            }
        }
        return null;
    }
    /**
     * Returns the first file with kbps at least 64, so 64 itself counts as high resolution; list
     * order decides among several.
     */
    public H5File  getHighRes() {
        H5File filesBean = null;
        if(files!=null&&files.size()>0){
            for (H5File _filesBean:files) {
                if(_filesBean.getKbps()>=64){
                    filesBean =_filesBean;
                    return filesBean;
                }
            }
        }
        return null;
    }
    /**
     * Returns the first file below 64 kbps; together with getHighRes, every file falls in exactly
     * one of the two groups.
     */
    public H5File  getLowRes(){
        H5File filesBean = null;
        if(files!=null&&files.size()>0){
            for (H5File _filesBean:files) {
                if(_filesBean.getKbps()<64){
                    filesBean =_filesBean;
                    return filesBean;
                }
            }
        }
        return null;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public H5Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(H5Announcer announcer) {
        this.announcer = announcer;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getH5_link() {
        return h5_link;
    }

    public void setH5_link(String h5_link) {
        this.h5_link = h5_link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLengthSecond() {
        return lengthSecond;
    }

    public void setLengthSecond(int lengthSecond) {
        this.lengthSecond = lengthSecond;
    }

    public int getFission_expire() {
        return fission_expire;
    }

    public void setFission_expire(int fission_expire) {
        this.fission_expire = fission_expire;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAge_end() {
        return age_end;
    }

    public void setAge_end(int age_end) {
        this.age_end = age_end;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public int getVideo_logo() {
        return video_logo;
    }

    public void setVideo_logo(int video_logo) {
        this.video_logo = video_logo;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public int getAge_begin() {
        return age_begin;
    }

    public void setAge_begin(int age_begin) {
        this.age_begin = age_begin;
    }

    public int getAnnouncer_id() {
        return announcer_id;
    }

    public void setAnnouncer_id(int announcer_id) {
        this.announcer_id = announcer_id;
    }

    public int getLength_adv() {
        return length_adv;
    }

    public void setLength_adv(int length_adv) {
        this.length_adv = length_adv;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getStory_des() {
        return story_des;
    }

    public void setStory_des(String story_des) {
        this.story_des = story_des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public List<?> getLrcs() {
        return lrcs;
    }

    public void setLrcs(List<?> lrcs) {
        this.lrcs = lrcs;
    }

    public List<H5Pic> getPics() {
        return pics;
    }

    public void setPics(List<H5Pic> pics) {
        this.pics = pics;
    }

    public List<H5File> getFiles() {
        return files;
    }

    public void setFiles(List<H5File> files) {
        this.files = files;
    }
}
