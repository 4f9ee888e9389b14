/*
 * Mutable holder for web playback state with no logic of its own; each member is a getter or
 * setter over one field. Fields start at false, null or 0, so a new instance reads as paused with
 * no story.
 */
package com.pf.babytingrapidly.webapp.bean;

public class PlayState {
    private boolean audioStatus = false;//true为开始播放，false为暂停播放
    /**
     * Two separate H5Story references; nothing here keeps them in step with each other or with id,
     * storyName and storyImage.
     */
    private H5Story curStoryPlay;
    /**
     * id and albumId are kept as strings, unlike the long id on H5Story.
     */
    private String id;
    private H5Story storyInfo;
    private String storyName;
    private String storyImage;
    private String albumId;
    private int isVideo;//是否视频流

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public boolean isAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public H5Story getCurStoryPlay() {
        return curStoryPlay;
    }

    public void setCurStoryPlay(H5Story curStoryPlay) {
        this.curStoryPlay = curStoryPlay;
    }

    public H5Story getStoryInfo() {
        return storyInfo;
    }

    public void setStoryInfo(H5Story storyInfo) {
        this.storyInfo = storyInfo;
    }

}
