/*
 * Stores the play rule for one present: how plays must run, the total and current counts, which
 * ids count, and the last play date, keyed by a caller-assigned id.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

public class PresentPlayRule extends Entity implements Serializable {

    @Notfield
    private static final long serialVersionUID = 1L;
    @Unique(isAutoIncreament = false)
    public long id;// 主键id
    public long presentId;//体验课id
    public int playType;//0 ，当天连续，1隔天连续
    public int playCount;//总时长
    public int curPlayCount;//当前已播放的时长
    public String playIds;//播放专辑或者专辑id
    public String lastPlayDay;//上一次播放的日期
    public int playPercent;//0标志服务端没有配置


    @Override
    public long getUnique() {
        return id;
    }


}
