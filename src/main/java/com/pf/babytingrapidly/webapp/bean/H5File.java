package com.pf.babytingrapidly.webapp.bean;

import java.io.Serializable;

/**
 * H5页面中故事的音频文件：kbps不低于64为高音质
 */
public class H5File implements Serializable {
    /**
     * WebAppHelper writes 64 for the high-quality URL and 32 for the low one. This matches the
     * rule that 64 and above counts as high quality.
     */
    private int kbps;
    private String url;

    public int getKbps() {
        return kbps;
    }

    public void setKbps(int kbps) {
        this.kbps = kbps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
