/*
 * Stores an expert profile keyed by mExpertID, with name, picture URL, page, intro, a timestamp
 * and a picture version number.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class Expert extends Entity {
    @Unique(isAutoIncreament = false)
    public long mExpertID;
    public String mExpertName = "";
    public String mExpertPicUrl = "";
    public String mExpertPage = "";
    public String mExpertIntro = "";
    public long mExpertStamp;
    public long mExpertPicVersion;

    @Override
    public long getUnique() {
        return mExpertID;
    }
}
