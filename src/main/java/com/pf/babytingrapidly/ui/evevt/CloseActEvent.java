package com.pf.babytingrapidly.ui.evevt;

/**
 * 关闭录音预览页
 */
public class CloseActEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
