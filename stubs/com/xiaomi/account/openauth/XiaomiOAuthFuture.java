// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which can't be had here: sign-in is
// declined: a future's result is the user's cancel (OperationCanceledException). A pending sign-in or API call.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {

    V getResult() throws OperationCanceledException, IOException, XMAuthericationException;
}
