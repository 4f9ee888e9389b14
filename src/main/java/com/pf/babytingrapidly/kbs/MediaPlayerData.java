/*
 * Plain holder for one track's tag, file path, icon and display name.
 */
package com.pf.babytingrapidly.kbs;

public class MediaPlayerData {
    public String tag;
    public String path;
    public String icon;
    public String name;
}
