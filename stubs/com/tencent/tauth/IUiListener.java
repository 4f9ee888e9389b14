// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open), which can't be had here: sign-in and
// shares are declined (the listener's onCancel), requests find no network. Result of a sign-in or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
