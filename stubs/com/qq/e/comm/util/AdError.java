// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. An ad error: code and message.
package com.qq.e.comm.util;

public class AdError {

    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
