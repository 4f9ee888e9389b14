/*
 * Holds a key string used by the guide screens.
 */
package com.pf.babytingrapidly.ui.guide;

public class GuideConstants {

    public static final String BABY_SHOW_RECORD = "baby_show_record";

}
