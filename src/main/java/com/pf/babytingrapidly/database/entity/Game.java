/*
 * Stores a game or event entry keyed by id, with a time window in seconds, media links and display
 * text. getGameState compares network time, or local time when network time is 0, against begin
 * and end. getTitle uses that state to pick one of three titles packed into the title field. The
 * URL getters pass through only http or https values. The two cache paths share one name, built
 * from a hash of the audio URL and its last path segment, and differ only in .temp or .dat.
 */
package com.pf.babytingrapidly.database.entity;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.imageload.MurmurHash;
import com.pf.babytingrapidly.ui.adapter.BabyVoiceGameAdapter;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;

import java.io.File;
import java.io.Serializable;

@SuppressWarnings("serial")
public class Game extends Entity implements Serializable {
    /**
     * Not auto-incremented, so it must be set before saving; getUnique widens it to long.
     */
    @Unique(isAutoIncreament = false)
    public int id;
    public String name;
    public String desc;
    /**
     * begin and end are compared with the current time in seconds in getGameState.
     */
    public long begin;
    public long end;
    public int msgid;
    public String pic;
    public String audio;
    public long seconds;
    public String intro;
    public String title;
    public String watermark;
    public int hasHot = 0;
    public int order_;
    public int isGameOver = 0;
    public int newestTotal = 0;
    public long audioTotalSize = 0;
    public String detail;
    public String htmlContent;
    public String aFill;
    @Notfield
    public BabyVoiceGameAdapter.AudioState state = BabyVoiceGameAdapter.AudioState.NORMAL;
    public boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public void setHasHot(int hasHot) {
        this.hasHot = hasHot;
    }

    public void setOrder_(int order_) {
        this.order_ = order_;
    }

    public void setIsGameOver(int isGameOver) {
        this.isGameOver = isGameOver;
    }

    public void setNewestTotal(int newestTotal) {
        this.newestTotal = newestTotal;
    }

    public void setAudioTotalSize(long audioTotalSize) {
        this.audioTotalSize = audioTotalSize;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setaFill(String aFill) {
        this.aFill = aFill;
    }

    public void setState(BabyVoiceGameAdapter.AudioState state) {
        this.state = state;
    }

    /**
     * Overrides Entity.toString with a fixed field list that includes state but not isSelect.
     */
    @Override
    public String toString() {
        return "Game{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", begin=" + begin +
                ", end=" + end +
                ", msgid=" + msgid +
                ", pic='" + pic + '\'' +
                ", audio='" + audio + '\'' +
                ", seconds=" + seconds +
                ", intro='" + intro + '\'' +
                ", title='" + title + '\'' +
                ", watermark='" + watermark + '\'' +
                ", hasHot=" + hasHot +
                ", order_=" + order_ +
                ", isGameOver=" + isGameOver +
                ", newestTotal=" + newestTotal +
                ", audioTotalSize=" + audioTotalSize +
                ", detail='" + detail + '\'' +
                ", htmlContent='" + htmlContent + '\'' +
                ", aFill='" + aFill + '\'' +
                ", state=" + state +
                '}';
    }

    @Override
    public long getUnique() {
        return id;
    }


    /**
     * Only absolute http or https links are returned. Null, empty or any other value gives "", so
     * callers need only one empty check.
     */
    public String getPicUrl() {
        if (pic != null && !pic.equals("") && (URLUtil.isHttpUrl(pic) || URLUtil.isHttpsUrl(pic))) {
            return pic;
        }
        return "";
    }

    public String getAudioUrl() {
        if (audio != null && !audio.equals("") && (URLUtil.isHttpUrl(audio) || URLUtil.isHttpsUrl(audio))) {
            return audio;
        }
        return "";
    }

    /**
     * Uses the same name as getAudioFilePath with .temp instead of .dat, so the partial and
     * finished files for one audio URL sit side by side.
     */
    public String getAudioFileTempPath() {
        StringBuilder path = new StringBuilder();
        path.append(FileUtils.getDeviceStorage().getExternanAudioCacheDir()).append(File.separator).append(MurmurHash.hash(audio))
                .append("_").append(getFileNameByUrl(audio)).append(".temp");
        return path.toString();
    }

    /**
     * For an audio URL ending in "/clip.mp3" the file is "<hash>_clip.mp3.dat" in the external
     * audio cache directory. The hash keeps apart URLs that share the same last segment.
     */
    public String getAudioFilePath() {
        StringBuilder path = new StringBuilder();
        path.append(FileUtils.getDeviceStorage().getExternanAudioCacheDir()).append(File.separator).append(MurmurHash.hash(audio))
                .append("_").append(getFileNameByUrl(audio)).append(".dat");
        return path.toString();
    }


    /**
     * Returns the text after the last slash. When there is no slash, lastIndexOf gives -1, so
     * substring(0) returns the whole string.
     */
    private String getFileNameByUrl(String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 0: 预告
     * 1: 进行中
     * 2: 结束
     */
    public int getGameState() {
        int type;
        // A network time of 0 is treated as unavailable and local time is used instead. The value
        // is then cut to seconds to match begin and end.
        long serverTime = NetworkTimeUtil.currentNetTimeMillis();
        serverTime = serverTime == 0 ? NetworkTimeUtil.currentLocalTimeMillis() : NetworkTimeUtil.currentNetTimeMillis();
        serverTime /= 1000;
        // Example: begin 1000, end 2000 and now 1500 s gives 1 if isGameOver is 0 and 2 otherwise.
        // Now 999 gives 0 and now 2001 gives 2, and both ends of the window count as in progress.
        if (serverTime < begin) {
            type = 0;
        } else if (serverTime >= begin && serverTime <= end) {
            if (isGameOver == 0) {
                type = 1;
            } else {
                type = 2;
            }
        } else if (serverTime > end) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    public String getTitle() {
        String tt = "";
        if (title != null) {
            // Drops the first and last characters of the trimmed title, expecting a bracketed
            // list. A trimmed title shorter than 2 characters leaves an empty list.
            String trimmed = title.trim();
            tt = trimmed.length() < 2 ? "" : trimmed.substring(1, trimmed.length() - 1);
            // Splitting on commas means any item that itself contains a comma produces more than
            // three parts, and the method then returns "".
            String[] aps = tt.split(",");
            // Example: ["Soon","Live","Over"] gives three quoted items. Each branch strips the
            // quote marks from the chosen item, so this returns Live while getGameState is 1.
            if (aps.length == 3) {
                int gameState = getGameState();
                if (gameState == 0) {
                    return aps[0].substring(1, aps[0].length() - 1);
                } else if (gameState == 1) {
                    return aps[1].substring(1, aps[1].length() - 1);
                } else {
                    return aps[2].substring(1, aps[2].length() - 1);
                }
            }
        }
        // A null title, or a part count other than three, returns "".
        return "";
    }
}
