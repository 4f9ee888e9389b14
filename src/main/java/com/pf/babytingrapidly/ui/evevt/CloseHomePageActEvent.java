package com.pf.babytingrapidly.ui.evevt;

/**
 * 关闭个人主页（如退出登录后），status为1
 */
public class CloseHomePageActEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
