/*
 * Names each module-click category and maps it to the string getServerName returns. WSDReportDB
 * stores that string as the type column that groups module-click rows.
 */
package com.pf.babytingrapidly.report.wsd;

public enum ReportModule {
    HOME("home_statistic"),
    COURSE("course_statistic"),
    VIP_HOME("vipHome_statistic"),
    BANNER_SPLASH("bannerSplase_statistic"),
    AD("advert_statistic"),
    CATEGORY("category_statistic");

    private String serverName = "";

    ReportModule(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
