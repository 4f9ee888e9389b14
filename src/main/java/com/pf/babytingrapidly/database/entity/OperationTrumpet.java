/*
 * Holds one operations activity: texts, image, run links, time window, hot flag, order and HTML
 * content. Run links, their texts and their types are each stored as one semicolon-joined string
 * and split into lists on demand, and compareTo orders activities by order_. The activityId is
 * marked auto-increment and serves as the key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <br>类描述: 运营活动Model
 */
public class OperationTrumpet extends Entity implements Serializable, Comparable<OperationTrumpet> {

    @Unique(isAutoIncreament = true)
    public int activityId;

    public String activityName = "";

    public String activtiyDesc = "";

    public String activityContent = "";

    public String img = "";

    public String runUrlText = "";

    public String runUrl = "";

    public String runUrlType = "";

    public long startTime = 0;

    public long endTime = 0;

    public int hot = 0;

    public long order_ = 0;

    public String htmlContent = "";

    public int flag = 0;

    @Override
    public long getUnique() {
        return activityId;
    }

    /**
     * Builds a new list on each call: a null or empty runUrl gives an empty list; otherwise it
     * splits on ';' and drops empty pieces, so "a;;b;" yields [a, b].
     */
    public ArrayList<String> getRunUrls() {
        ArrayList<String> ss = new ArrayList<String>();
        if (runUrl == null) {
            return ss;
        }
        if (runUrl.equals("")) {
            return ss;
        }
        String[] ss02 = runUrl.split(";");

        for (String s : ss02) {
            if (s != null && !s.equals("")) {
                ss.add(s);
            }
        }

        return ss;
    }

    /**
     * Splits runUrlText the same way as getRunUrls.
     */
    public ArrayList<String> getRunUrlTexts() {
        ArrayList<String> ss = new ArrayList<String>();
        if (runUrlText == null) {
            return ss;
        }
        if (runUrlText.equals("")) {
            return ss;
        }
        String[] ss02 = runUrlText.split(";");

        for (String s : ss02) {
            if (s != null && !s.equals("")) {
                ss.add(s);
            }
        }

        return ss;
    }

    /**
     * Splits runUrlType the same way as getRunUrls.
     */
    public ArrayList<String> getRunUrlTypes() {
        ArrayList<String> ss = new ArrayList<String>();

        if (runUrlType == null) {
            return ss;
        }
        if (runUrlType.equals("")) {
            return ss;
        }
        String[] ss02 = runUrlType.split(";");

        for (String s : ss02) {
            if (s != null && !s.equals("")) {
                ss.add(s);
            }
        }

        return ss;
    }

    /**
     * Sorts ascending by order_: order_ 3 against 10 gives -7, so the first comes before; a null
     * argument returns -1, placing this object first.
     */
    @Override
    public int compareTo(OperationTrumpet o) {
        if (o == null)
            return -1;
        return (int) (order_ - o.order_);
    }
}
