/*
 * Two separate sets of integer position codes, one for dialogs (1 to 4) and one for ad slots (1 to
 * 7). The same numbers appear in both sets, so a value means nothing without knowing which set it
 * came from.
 */
package com.pf.babytingrapidly.report.wsd;

public class ReportConstants {

    public static final int DIALOG_POS_HOMEPAGE = 1;
    public static final int DIALOG_POS_BABY_SHOW = 2;
    public static final int DIALOG_POS_COURSE = 3;
    public static final int DIALOG_POS_MY = 4;


    public static final int AD_POS_HOMEPAGE = 1;
    public static final int AD_POS_HOMEPAGE_FLOAT = 2;
    public static final int AD_POS_ALBUM_DETAIL = 3;
    public static final int AD_POS_MY = 4;
    public static final int AD_POS_MY_FLOAT = 5;
    public static final int AD_POS_VIP = 6;
    public static final int AD_POS_VIP_FLOAT = 7;
}
