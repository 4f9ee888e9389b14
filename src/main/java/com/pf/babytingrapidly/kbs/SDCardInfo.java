package com.pf.babytingrapidly.kbs;

/**
 * 一张存储卡的信息：挂载点和是否已挂载
 */
public class SDCardInfo {
    /**
     * Values are fixed at construction; there are no setters.
     */
    private String mountPoint;
    private boolean mounted;

    public SDCardInfo(String mountPoint, boolean mounted) {
        this.mountPoint = mountPoint;
        this.mounted = mounted;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public boolean isMounted() {
        return mounted;
    }
}
