/*
 * Stores a course record that also serves as a PlayItem, so the player reaches its audio URL and
 * cache files through the interface methods. The audio URL is used as-is when it is http or https.
 * Otherwise it is built from the request domain, the decrypted stored value and the course id. The
 * buffer file path under the course cache directory backs both the finish and cache files, and
 * partial data goes to a ".temp" file beside it.
 */
package com.pf.babytingrapidly.database.entity;

import android.webkit.URLUtil;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

public class Course extends Entity implements Serializable, PlayItem {
    private static final long serialVersionUID = -5010090727298365475L;
    @Unique(isAutoIncreament = false)
    public long mCourseID;
    public long mExpertID;
    public String mCourseName = "";
    public String mCourseIntro = "";
    public String mCourseInfo = "";
    public String mCourseIcon = "";
    public String mCoursePic = "";
    public String mCourseAudio = "";
    public String mCourseShareUrl = ""; // 国学院分享url
    public String mExpertName;
    public String mExpertPicUrl;
    public long mUrlStamp = 0;
    public long mCourseSeconds;

    public long mCoursePlays;
    public long mCourseOnLineTime;  //course's online timestamp

    public long mTimeStamp = 0;

    public int mISNew = 1;
    public int mISNext = 0;

    public int _order;
    public int _updateOrder;

    public boolean isVideo = false;

    @Override
    public long getUnique() {
        return mCourseID;
    }

    /**
     * Only null returns "". Any other value that is not http or https is rebuilt and reported as
     * an analytics event; for example, mCourseID 7 yields domain + decrypted value + "/7.dat".
     */
    public String getAudioUrl() {
        if (mCourseAudio != null) {
            if (URLUtil.isHttpUrl(mCourseAudio) || (URLUtil.isHttpsUrl(mCourseAudio))) {
                return mCourseAudio;
            } else {
                UmengReport.onEvent("00004", "course");
                return RequestParamsController.getInstance().getDomain() + EncodeAndDecode.decrypt(mCourseAudio) + "/" + mCourseID + ".dat";
            }
        }
        return "";
    }

    // url stays valid for 15 days
    public boolean isUrlEffect() {
        // 1296000000 ms is 15 × 86,400,000. With the default mUrlStamp of 0 the difference is far
        // larger, so the result is false until a stamp is stored.
        long now = System.currentTimeMillis();
        return (now - mUrlStamp) < 1296000000L;
    }

    /**
     * For mCourseID 7 the file is ".7.cache" inside the external course cache directory.
     */
    public String getBufferFilePath() {
        return FileUtils.getDeviceStorage().getExternanCacheCourseDir() + File.separator + "." + mCourseID + ".cache";
    }
    
    public String getCourseInfoPath() {
        return FileUtils.getDeviceStorage().getExternanCacheCourseInfoDir() + File.separator + "." + mCourseID + "course_info";
    }


    /**
     * Matches the file-name part of getBufferFilePath, without the directory.
     */
    public String getVideoCacheFileName() {
        return "." + mCourseID + ".cache";
    }

    @Override
    public File getFinishFile() {
        return new File(getBufferFilePath());
    }

    @Override
    public File getTempCacheFile() {
        return new File(getBufferFilePath() + ".temp");
    }

    /**
     * Returns the same path as getFinishFile, so the finished file and the cache are one file.
     */
    @Override
    public File getCacheFile() {
        return new File(getBufferFilePath());
    }

    @Override
    public boolean isNeedFixFinishFile() {
        return false;
    }

    @Override
    public String getResUrl() {
        return getAudioUrl();
    }

    @Override
    public int getEncodeType() {
        return 1;
    }

    @Override
    public String getItemIconUrl() {
        return mCourseIcon;
    }

    @Override
    public String getItemName() {
        return mCourseName;
    }

    @Override
    public long getId() {
        return mCourseID;
    }
}
