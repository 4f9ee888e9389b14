package com.pf.babytingrapidly.ui.evevt;

/**
 * 打开录音播放页的来源：1、2时播放页重置信息
 */
public class FromToRecordPlayEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
