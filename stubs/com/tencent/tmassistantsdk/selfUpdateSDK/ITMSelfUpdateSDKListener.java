// Stand-in for the Tencent app-store self-update SDK (com.tencent.tmassistantsdk), which can't be had here: the
// store app is not installed and its download fails (state 5), as the SDK reports when it can't reach the store. The SDK's events.
package com.tencent.tmassistantsdk.selfUpdateSDK;

public interface ITMSelfUpdateSDKListener {

    void OnDownloadYYBStateChanged(String packageName, int stateCode, int errorCode, String message);

    void OnDownloadYYBProgressChanged(String packageName, long receiveDataLen, long totalDataLen);

    void OnDownloadAppStateChanged(int stateCode, int errorCode, String message);

    void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo updateInfo);
}
