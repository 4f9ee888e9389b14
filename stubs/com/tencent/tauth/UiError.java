// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open), which can't be had here: sign-in and
// shares are declined (the listener's onCancel), requests find no network. An error from the QQ SDK.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
