package com.pf.babytingrapidly.model;

/**
 * 企鹅秀页的模块配置：模块id、名称，以及是否开放
 */
public class PenguinConfig {
    private int moduleid;
    private String modulename;
    /**
     * A config whose openstatus was never set reads as closed, the boolean default.
     */
    private boolean openstatus;

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public boolean isOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(boolean openstatus) {
        this.openstatus = openstatus;
    }
}
