/*
 * Holds integer report IDs as public static constants: one group numbered 1 through 6 and two
 * larger six-digit IDs. The class carries no behaviour.
 */
package com.pf.babytingrapidly.report.kp;

/**
 * <p>描述：上报 reportID
 */
public class KPReportID {

    public static final int KP_WM_FOCUS = 1;
    public static final int KP_WM_PLAY = 2;
    public static final int KP_WM_SHARE = 3;
    public static final int KP_WM_SUPPORT = 4;

    public static final int KP_WM_DOWNLOAD = 5;
    public static final int KP_WM_FAVOR = 6;

    //宝贝心声-我的心声
    public static final int KP_BABYVOICE_USER = 110001;
    //宝贝心声-录音上传
    public static final int KP_BABYVOICE_RECORD = 110003;

}
