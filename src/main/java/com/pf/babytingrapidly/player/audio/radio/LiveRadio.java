/*
 * Describes a live radio station as a value object that is both the item being played and its own
 * data source, so getPlayItem hands back the same instance. Only the id, name, icon and stream URL
 * carry data, and the stream address reaches the player through getResUrl. Every file, cache,
 * length, time, buffer and validity query returns null, zero or false.
 */
package com.pf.babytingrapidly.player.audio.radio;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.DataSource;

import java.io.File;
import java.io.FileDescriptor;

/**
 * This class declare a live radio station, used both as play item and data source
 */
public class LiveRadio implements PlayItem,DataSource{

    /**
     * One program in a station's schedule; the begin and end times are plain longs with no unit or
     * ordering enforced here.
     */
    public static class LiveRadioProgram{
        public long programId;

        public long programBeginTime;

        public long programEndTime;

        /**
         * Text fields start as empty strings rather than null, though callers may still assign
         * null.
         */
        public String programName = "";

        public String programPic = "";

        /**
         * Only the id and name are printed; times and picture are left out.
         */
        public String toString(){
            return "{programId=" + programId + ",programName=" + programName + "}";
        }
    }

    public long radioId;

    public String radioName = "";

    public String radioIcon = "";

    /**
     * RadioPlayer passes this value through getResUrl to the native player as the stream address.
     */
    public String radioUrl = "";


    @Override
    public File getFinishFile() {
        return null;
    }

    @Override
    public File getTempCacheFile() {
        return null;
    }

    @Override
    public File getCacheFile() {
        return null;
    }

    @Override
    public boolean isNeedFixFinishFile() {
        return false;
    }

    @Override
    public String getResUrl() {
        return radioUrl;
    }

    @Override
    public int getEncodeType() {
        return 1;
    }

    @Override
    public PlayItem getPlayItem() {
        // Returning itself lets RadioPlayer cast the item back to LiveRadio to read radioId for
        // its open report.
        return this;
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getBufferTime() {
        return 0;
    }

    @Override
    public int getTotalTime() {
        return 0;
    }

    @Override
    public long getBufferLength() {
        return 0;
    }

    @Override
    public long getTotalLength() {
        return 0;
    }

    @Override
    public int getMinDataLength() {
        return 0;
    }

    @Override
    public boolean isGetFullData() {
        return false;
    }

    @Override
    public boolean valid() {
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public long getId() {
        // Same value as radioId, which RadioPlayer sends when a station is opened.
        return radioId;
    }

    @Override
    public String getItemIconUrl(){
        return radioIcon;
    }

    @Override
    public String getItemName(){
        return radioName;
    }

    @Override
    public FileDescriptor getFD(boolean isFourceReCreatFD) {
        return null;
    }

}
