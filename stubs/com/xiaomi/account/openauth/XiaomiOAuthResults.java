// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which can't be had here: sign-in is
// declined: a future's result is the user's cancel (OperationCanceledException). The tokens of a sign-in.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {

    private final String accessToken;
    private final String expiresIn;
    private final String macKey;
    private final String macAlgorithm;
    private final String errorMessage;

    public XiaomiOAuthResults(String accessToken, String expiresIn, String macKey, String macAlgorithm,
                              String errorMessage) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
        this.errorMessage = errorMessage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
