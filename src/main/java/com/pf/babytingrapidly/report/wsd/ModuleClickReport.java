package com.pf.babytingrapidly.report.wsd;

/**
 * 一条模块点击统计：本地记录的行id、模块标签和点击次数。
 * 上报时多条以";"相连，每条为 "标签,次数"。
 */
public class ModuleClickReport {
    private long _id;
    private String label;
    private int count;

    public ModuleClickReport(long id, String label, int count) {
        this._id = id;
        this.label = label;
        this.count = count;
    }

    public long get_id() {
        return _id;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        // Example: label "home_icon" with count 3 gives "home_icon,3".
        return label + "," + count;
    }
}
