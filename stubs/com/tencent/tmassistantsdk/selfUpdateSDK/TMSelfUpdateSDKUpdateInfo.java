// Stand-in for the Tencent app-store self-update SDK (com.tencent.tmassistantsdk), which can't be had here: the
// store app is not installed and its download fails (state 5), as the SDK reports when it can't reach the store. What an update check found.
package com.tencent.tmassistantsdk.selfUpdateSDK;

public class TMSelfUpdateSDKUpdateInfo {

    public int status;
    public String newApkSize;
    public String updateDownloadUrl;

    @Override
    public String toString() {
        return "TMSelfUpdateSDKUpdateInfo{status=" + status + ", newApkSize=" + newApkSize
                + ", updateDownloadUrl=" + updateDownloadUrl + "}";
    }
}
