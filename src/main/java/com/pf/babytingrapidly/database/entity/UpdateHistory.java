/*
 * Describes an album update entry keyed by albumId, with two type checks on storyType and a logo
 * URL builder. getAlbumLogoUrl either passes an http-prefixed URL to ImageSizeUtils or builds a
 * thumbnail path from the request domain, the decrypted stored value, the album id and the logo
 * version, using a StringBuilder owned by the instance.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.EncodeAndDecode;
import com.pf.babytingrapidly.utils.ImageSizeUtils;

import java.io.Serializable;

public class UpdateHistory extends Entity implements Serializable {
    @Notfield
    private static final long serialVersionUID = 1L;
    @Unique(isAutoIncreament = false)
    public long   albumId;
    public String albumName        = "";
    public String albumLogoUrl     = "";
    public long   albumLogoVersion = 0;
    public String albumPicUrl      = "";
    public long   albumPicVersion  = 0;
    public int    storyCount       = 0;
    public int    updateCount      = 0;
    public String albumDesc        = "";
    public int    isNew            = 0;
    public long   timestamp        = 0;
    public int total  = 0;
    public int storyType = 0;
    public String albumPrice       = "";
    public int    _order;
    public int    albumModeType;
    public long   cargoId;

    /*
    storyType 0 与 100 均当做音频处理
     */
    public boolean isAudio() {
        // A storyType of 100 counts as audio and as paid at the same time; any value other than 0
        // or 100 is not audio.
        if (storyType == 0 || storyType == 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 100 and 101 are the only paid types, so 101 is paid but not audio.
     */
    public boolean isMoney() {
        if (storyType == 100 || storyType == 101) {
            return true;
        } else {
            return false;
        }
    }

    @Notfield
    private StringBuilder sStringBuilder = new StringBuilder();

    @Override
    public long getUnique() {
        return albumId;
    }

    public String getAlbumLogoUrl() {
        if (albumLogoUrl != null && !albumLogoUrl.equals("")) {
            // A plain prefix test, so both http and https values take this branch.
            if (albumLogoUrl.startsWith("http")) {
                return ImageSizeUtils.getAlumLogoUrl(albumLogoUrl);
            } else {
            	// Example: albumId 7 with albumLogoVersion 3 gives a URL ending in
            	// "/album_thumb_7_3.png". An analytics event is sent each time this branch runs.
            	UmengReport.onEvent("00004", "update");
                sStringBuilder.setLength(0);
                return
                    sStringBuilder.append(RequestParamsController.getInstance().getDomain())
                                  .append(EncodeAndDecode.decrypt(albumLogoUrl)).append('/')
                                  .append("album_thumb_")
                                  .append(albumId)
                                  .append("_")
                                  .append(albumLogoVersion)
                                  .append(".png")
                                  .toString();
            }
        } else {
            return "";
        }

    }

}
