package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

public class AttentionAnchor extends Entity {
    @Unique(isAutoIncreament = false)
	public long TTid;
	public String HeadIcon;
	public String AnchorName;
	public long StoryCount;
	public long FocusCount;
	public String LastestStoryName;
	public int isFromTT = 0;


    /**
     * Excluded from the table by Notfield, so it holds its default of 1 unless code sets it.
     */
    @Notfield
	public int isFocus = 1;


    public boolean hasnew = false;


	public long WemediaID;

    /**
     * Appends a suffix chosen by isFromTT: /82 when it is 0, /87 otherwise. A null HeadIcon yields
     * the text null followed by the suffix.
     */
    public String getHeadIcon() {
        if (isFromTT == 0) {
            return HeadIcon + "/82";
        } else {
            return HeadIcon + "/87";
        }
    }
}
