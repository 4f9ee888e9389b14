// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth), which can't be had here: sign-in is
// declined: a future's result is the user's cancel (OperationCanceledException). An authorization failure.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {

    public XMAuthericationException(String message) {
        super(message);
    }

    public XMAuthericationException(Throwable cause) {
        super(cause);
    }
}
