/*
 * Groups the player's checked exceptions, each with a fixed message, plus a native error code
 * constant.
 */
package com.pf.babytingrapidly.ffmpegplayer;

public class PlayerException {

    /**
     * Thrown by init, start or stop when the native context is 0.
     */
    public static class PlayerContextException extends Exception {

        @Override
        public String getMessage() {
            return "未初始化或无法分配native上下文";
        }
    }

    public static class ErrorPathException extends Exception {
        @Override
        public String getMessage() {
            return "Path 为空或者不符合标准，请使用xxxx://xxxx或者file:/XXXXX";
        }
    }

    public static class ErrorCode {
        public final static int FFMPEG_OPTION_CANNT_FOUND = -3421;
    }
}
