package com.pf.babytingrapidly.net.http.volley.api.bean;

import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;

import java.util.List;

/**
 * 收藏的音频/视频列表的应答
 */
public class QueryFavoriteAudioResponse extends BaseHttpResponse<List<QueryFavoriteAudioResponse.ResultBean>> {

    /**
     * One favorite story. Numbers come as strings, and a field not set stays null.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String story_des;
        private String type;
        private String origin;
        private String picUrl;
        private String icon_url;
        /**
         * lengthSecond and audio_play_time are numbers as text; parse them before any arithmetic.
         */
        private String lengthSecond;
        private String audio_play_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStory_des() {
            return story_des;
        }

        public void setStory_des(String story_des) {
            this.story_des = story_des;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getLengthSecond() {
            return lengthSecond;
        }

        public void setLengthSecond(String lengthSecond) {
            this.lengthSecond = lengthSecond;
        }

        public String getAudio_play_time() {
            return audio_play_time;
        }

        public void setAudio_play_time(String audio_play_time) {
            this.audio_play_time = audio_play_time;
        }

        /**
         * Null when the entry has no album; the album's id and type are separate from this item's
         * own id and type.
         */
        private AlbumBean album;

        public AlbumBean getAlbum() {
            return album;
        }

        public void setAlbum(AlbumBean album) {
            this.album = album;
        }
    }

    /**
     * 故事所属专辑
     */
    public static class AlbumBean {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
