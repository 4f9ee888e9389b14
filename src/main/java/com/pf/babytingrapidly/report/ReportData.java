package com.pf.babytingrapidly.report;

/**
 * 页面跳转时带给下一页的统计信息：来源频道、前后两级友盟事件ID、访问路径和入口标签
 */
public class ReportData {
    /** 来源频道ID，-1表示未知 */
    public long channelID = -1L;
    /** 上一级页面的友盟事件ID */
    public String preUMengEventID;
    /** 打开本页时上报的友盟事件ID */
    public String uMengEventID;
    /** 访问路径 */
    public String visitPath;
    /** 入口标签，如"home_icon"、"home_more" */
    public String tag;
}
