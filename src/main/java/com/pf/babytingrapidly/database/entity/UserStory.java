/*
 * Describes one user-recorded story as a row keyed by an auto-increment localId, carrying the
 * server id and host plus the picture and audio upload details (file names, types, sizes, hashes).
 * Times are kept in seconds and converted by the Millis accessors. The cover address is stored in
 * picFid through setCover and read back by getCover. File helpers derive local audio paths from
 * audioFname, and deleteFile removes the cached audio and picture files.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.File;
import java.io.Serializable;

public class UserStory extends Entity implements Serializable {

    @Unique(isAutoIncreament = true)
    public long localId = -1;
    public long id = -1;// 用户故事ID
    public int port = 0;
    public String host = "";// 用户故事ID地址
    public String name = "";// 用户故事名称
    public long seconds;// 用户故事长度
    /**
     * Held in seconds; getCTimeMillis and setCTimeMillis convert to and from milliseconds.
     */
    private long ctime;// 用户故事创建时间
    private long utime;// 用户故事修改时间


    public int gameid = -1;
    public int shareType = -1;
    public long bgID = -1;

    /**
     * 故事文件上传时返回的各类ID（作用：上传音频、背景图片，完成用户故事）
     */
    public String picFid = "";
    public String picFname = "";
    public int picType = 1;
    public long picSize;
    /**
     * Unlike the file-name fields, the hash and URL fields have no initializer and start as null,
     * so toString prints null for them until set.
     */
    public String picMd5;
    public String picSha;


    public String audioFname = "";
    public int audioType = 3;
    public long audioSize;
    public String audioMd5;
    public String audioSha;
    public String audioCSUM;

    public String shareurl;
    public String audiourl;


    @Notfield
    public boolean hasDate = false;

    @Override
    public String toString() {
        return "UserStory{" +
                "localId=" + localId +
                ", id=" + id +
                ", port=" + port +
                ", host='" + host + '\'' +
                ", name='" + name + '\'' +
                ", seconds=" + seconds +
                ", ctime=" + ctime +
                ", utime=" + utime +
                ", gameid=" + gameid +
                ", shareType=" + shareType +
                ", bgID=" + bgID +
                ", picFid='" + picFid + '\'' +
                ", picFname='" + picFname + '\'' +
                ", picType=" + picType +
                ", picSize=" + picSize +
                ", picMd5='" + picMd5 + '\'' +
                ", picSha='" + picSha + '\'' +
                ", audioFname='" + audioFname + '\'' +
                ", audioType=" + audioType +
                ", audioSize=" + audioSize +
                ", audioMd5='" + audioMd5 + '\'' +
                ", audioSha='" + audioSha + '\'' +
                ", audioCSUM='" + audioCSUM + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", audiourl='" + audiourl + '\'' +
                ", hasDate=" + hasDate +
                '}';
    }


    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public long getCtime() {
        return ctime;
    }

    public long getCTimeMillis() {
        // Multiplies by 1000L as a long, so a stored 1700 returns 1700000 with no int overflow.
        return ctime * 1000L;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCTimeMillis(long ctime) {
        // Integer division drops the sub-second part: setCTimeMillis(1500) stores 1, and
        // getCTimeMillis then returns 1000.
        this.ctime = ctime / 1000L;
    }

    public long getUtime() {
        return utime;
    }

    public long getUtimeMillis() {
        return utime * 1000L;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public void setUtimeMillis(long utime) {
        // Same truncation as setCTimeMillis, so a round trip through milliseconds loses anything
        // under one second.
        this.utime = utime / 1000L;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public long getBgID() {
        return bgID;
    }

    public void setBgID(long bgID) {
        this.bgID = bgID;
    }

    public String getPicFid() {
        return picFid;
    }

    public void setPicFid(String picFid) {
        this.picFid = picFid;
    }

    public void setCover(UserPictureAlbum cover) {
        // Stores the album's original-size address (PicUrl plus "0"), or "" when its PicUrl is
        // empty; a null album leaves picFid unchanged.
        if (cover != null) setCover(cover.getOriPicUrl());
    }

    public void setCover(String cover) {
        // Null is stored as "", so this path never leaves picFid null.
        setPicFid(cover != null ? cover : "");
    }

    public String getPicFname() {
        return picFname;
    }

    public String getCover() {
        // Returns "" rather than null even when picFid was set to null through setPicFid.
        return getPicFid() != null ? getPicFid() : "";
    }

    public void setPicFname(String picFname) {
        this.picFname = picFname;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public long getPicSize() {
        return picSize;
    }

    public void setPicSize(long picSize) {
        this.picSize = picSize;
    }

    public String getPicMd5() {
        return picMd5;
    }

    public void setPicMd5(String picMd5) {
        this.picMd5 = picMd5;
    }

    public String getPicSha() {
        return picSha;
    }

    public void setPicSha(String picSha) {
        this.picSha = picSha;
    }

    public String getAudioFname() {
        return audioFname;
    }

    public void setAudioFname(String audioFname) {
        this.audioFname = audioFname;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public String getAudioMd5() {
        return audioMd5;
    }

    public void setAudioMd5(String audioMd5) {
        this.audioMd5 = audioMd5;
    }

    public String getAudioSha() {
        return audioSha;
    }

    public void setAudioSha(String audioSha) {
        this.audioSha = audioSha;
    }

    public String getAudioCSUM() {
        return audioCSUM;
    }

    public void setAudioCSUM(String audioCSUM) {
        this.audioCSUM = audioCSUM;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public boolean isHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }


    @Override
    public long getUnique() {
        // The database key is localId, not the server id.
        return localId;
    }

    /**
     * 取得录音所生成的文件
     */
    public File getLocalAudioFile() {
        // Path is audioFname plus ".mp3", the same second path that deleteFile removes.
        return new File(this.audioFname + ".mp3");
    }

    /**
     * 取得“上传那钟”持久化后的文件
     */
    public File getUploadedFile() {
        // Removes every occurrence of "local_audio_" from audioFname before adding ".mp3", so
        // "local_audio_12" maps to "12.mp3"; audioFname must be non-null here.
        return new File(audioFname.replace("local_audio_", "") + ".mp3");
    }

    /**
     * 清除文件缓存
     */
    public void deleteFile() {
        // Both the bare audioFname path and its ".mp3" form are removed, since getLocalAudioFile
        // points to the latter; the results of delete are ignored.
        if (audioFname != null) {
            File recordFile = new File(audioFname);
            if (recordFile.exists()) {
                recordFile.delete();
            }

            File apkFile = new File(audioFname + ".mp3");
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        // The cached picture at picFname goes too; a missing file is skipped.
        if (picFname != null) {
            File recordFile = new File(picFname);
            if (recordFile.exists()) {
                recordFile.delete();
            }
        }
    }

    /**
     * 是否是非本sd卡里的story（内部story或从服务器获取的story）
     */
    public boolean isShareTypeNotLocal() {
        // Falls through for every other value, so the default -1 and any unknown type count as
        // stored on this SD card.
        switch (shareType) {
            case 0:
            case 1:
            case -999:
                return true;
        }

        return false;
    }
}
