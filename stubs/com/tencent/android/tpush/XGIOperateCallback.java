// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. The result of a register/unregister call.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
