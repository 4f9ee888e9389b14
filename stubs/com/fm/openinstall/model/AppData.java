// Stand-in for the OpenInstall SDK (com.fm.openinstall), which can't be had here: there is no install or
// wake-up data, so the listeners get empty AppData. The channel and data an install or wake-up brought.
package com.fm.openinstall.model;

import java.io.Serializable;

public class AppData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String channel = "";
    public String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return (channel == null || channel.length() == 0) && (data == null || data.length() == 0);
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
