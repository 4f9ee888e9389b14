/*
 * Mutable result returned from web-app page calls; the defaults mean failure, with an empty
 * message and code 0, until a handler sets ret.
 */
package com.pf.babytingrapidly.webapp;

public class PluginResult<T> {

    public boolean ret = false;
    public String msg = "";
    public int code = 0;
    public T data;
    public String channel;

    @Override
    public String toString() {
        return "PluginResult{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", data=" + channel +
                '}';
    }
}
