package com.pf.babytingrapidly;

import java.util.HashMap;

/**
 * 当天各广告位的展示次数，以json保存；日期变化时清零重新计数
 */
public class ADShowRecords {
    /** 记录所属日期，yyyy-MM-dd */
    private String date;
    /** 广告位id -> 当天展示次数 */
    private HashMap<String, Integer> records = new HashMap<String, Integer>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public synchronized int getShowCount(String posId) {
        // A null map counts every position as zero shows, and addRecord recreates it.
        if (records == null) {
            return 0;
        }
        Integer count = records.get(posId);
        return count == null ? 0 : count;
    }

    public synchronized void addRecord(String posId) {
        if (records == null) {
            records = new HashMap<String, Integer>();
        }
        // getShowCount re-enters the same lock, which is allowed because synchronized is
        // reentrant. For example, a count of 2 becomes 3.
        records.put(posId, getShowCount(posId) + 1);
    }

    public synchronized void clear() {
        if (records != null) {
            records.clear();
        }
    }
}
