/*
 * Mutable holder for one stored click-action row and its count.
 */
package com.pf.babytingrapidly.report.wsd;

public class ClickReport {
    /**
     * Filled from the table's _id, count and actionId columns by WSDReportDB.queryClickAction.
     */
    public int id = 0;
    public int count = 0;
    public String actionId = "";
}
