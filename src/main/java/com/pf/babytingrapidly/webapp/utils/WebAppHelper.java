package com.pf.babytingrapidly.webapp.utils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.webapp.bean.H5Album;
import com.pf.babytingrapidly.webapp.bean.H5Announcer;
import com.pf.babytingrapidly.webapp.bean.H5File;
import com.pf.babytingrapidly.webapp.bean.H5Pic;
import com.pf.babytingrapidly.webapp.bean.H5Story;

import java.util.ArrayList;
import java.util.List;

/**
 * H5页面的专辑、故事与本地Album、Story之间的转换
 */
public class WebAppHelper {

    /**
     * H5专辑转为本地专辑：专辑的type即modeType（与H5Story.toStory的albumModeType一致），
     * 封面取方图，没有方图时取第一张图
     */
    public static Album fromH5AlbumToAlbume(H5Album h5Album) {
        Album album = new Album();
        // A null album gives an empty Album rather than null.
        if (h5Album == null) {
            return album;
        }
        album.albumId = h5Album.getId();
        album.modeType = h5Album.getType();
        album.albumName = h5Album.getName();
        album.albumDesc = h5Album.getIntro();
        album.strDesc = h5Album.getDes();
        album.storyCount = h5Album.getQuantity();
        album.playCount = h5Album.getBrowse();
        album.ageBegin = h5Album.getAge_begin();
        album.ageEnd = h5Album.getAge_end();
        // Only a value of exactly 1 counts as VIP; any other value is false.
        album.isVip = h5Album.getIs_vip() == 1;
        album.timestamp = h5Album.getStamp();
        String square = null;
        String rect = null;
        List<H5Pic> pics = h5Album.getPics();
        for (H5Pic pic : pics) {
            if (pic == null) {
                continue;
            }
            // The first "S" and the first "B" win; later pics of the same type are ignored. The
            // else-if means one pic fills at most one slot.
            if (square == null && "S".equals(pic.getType())) {
                square = pic.getUrl();
            } else if (rect == null && "B".equals(pic.getType())) {
                rect = pic.getUrl();
            }
        }
        // The fallback takes the first pic whatever its type, so a list with only a "B" pic uses
        // it as the logo too.
        if (square == null && pics.size() > 0 && pics.get(0) != null) {
            square = pics.get(0).getUrl();
        }
        // The logo is never null; with no usable pic it is "". The rect picture falls back to the
        // logo.
        album.albumLogoUrl = square != null ? square : "";
        album.albumPicUrl = rect != null ? rect : album.albumLogoUrl;
        return album;
    }

    /**
     * H5故事列表转为本地故事列表，顺序不变
     */
    public static ArrayList<Story> toStoryList(List<H5Story> h5Stories, H5Album h5Album) {
        ArrayList<Story> stories = new ArrayList<Story>();
        // A null list gives an empty list. Null entries are dropped, so result indexes can be
        // lower than source indexes.
        if (h5Stories == null) {
            return stories;
        }
        for (H5Story h5Story : h5Stories) {
            if (h5Story != null) {
                stories.add(h5Story.toStory(h5Album));
            }
        }
        return stories;
    }

    /**
     * 本地故事转为H5故事（播放状态发给页面用）。由H5故事转来的直接返回原对象
     */
    public static H5Story fromStoryToH5Story(Story story) {
        // The stored H5Story is returned as the same object, so changes to the result show on
        // story.h5Story too.
        if (story.h5Story != null) {
            return story.h5Story;
        }
        H5Story h5Story = new H5Story();
        h5Story.setId(story.storyId);
        h5Story.setName(story.storyName);
        h5Story.setStory_des(story.storyDesc);
        h5Story.setType(story.storyType);
        h5Story.setLengthSecond(story.storySlen);
        h5Story.setIcon_url(story.storyLogoUrl);
        h5Story.setOrderby(story.albumOrder);
        h5Story.setPraise((int) story.supportCount);
        h5Story.setFavorite(story.isFavour);
        h5Story.setBrowse((int) story.hitCount);
        h5Story.setAge_begin(story.ageBegin);
        h5Story.setAge_end(story.ageEnd);
        h5Story.setTest(story.eTest);
        h5Story.setVideo_logo((int) story.videoLogo);
        // For modeType 1, origin is set to "anchor" and audio_url is set to the high-res URL.
        if (story.modeType == 1) {
            h5Story.setOrigin("anchor");
            h5Story.setAudio_url(story.storyHighRes);
        }
        H5Announcer announcer = new H5Announcer();
        announcer.setName(story.storyAnc);
        h5Story.setAnnouncer(announcer);

        ArrayList<H5Pic> pics = new ArrayList<H5Pic>();
        // Only non-empty URLs become pics. Logo is written as "S" and picture as "B", the types
        // fromH5AlbumToAlbume reads back.
        if (story.storyLogoUrl != null && story.storyLogoUrl.length() > 0) {
            H5Pic pic = new H5Pic();
            pic.setType("S");
            pic.setUrl(story.storyLogoUrl);
            pics.add(pic);
        }
        if (story.storyPicUrl != null && story.storyPicUrl.length() > 0) {
            H5Pic pic = new H5Pic();
            pic.setType("B");
            pic.setUrl(story.storyPicUrl);
            pics.add(pic);
        }
        h5Story.setPics(pics);

        ArrayList<H5File> files = new ArrayList<H5File>();
        // The high-res URL is listed first, at 64 kbps, and the low-res URL next at 32. A story
        // with neither URL gets an empty file list.
        if (story.storyHighRes != null && story.storyHighRes.length() > 0) {
            H5File file = new H5File();
            file.setKbps(64);
            file.setUrl(story.storyHighRes);
            files.add(file);
        }
        if (story.storyLowRes != null && story.storyLowRes.length() > 0) {
            H5File file = new H5File();
            file.setKbps(32);
            file.setUrl(story.storyLowRes);
            files.add(file);
        }
        h5Story.setFiles(files);
        return h5Story;
    }
}
