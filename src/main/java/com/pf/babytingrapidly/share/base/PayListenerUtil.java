/*
 * Combines several OnPay listeners into one, so a single registration can notify many receivers:
 * the returned listener forwards each success, failure or cancel callback to every listener passed
 * in.
 */
package com.pf.babytingrapidly.share.base;

public class PayListenerUtil {

    /**
     * 适配多个 OnPay 监听器，
     * 便于一次注册，多处使用
     *
     * @param listeners listeners
     * @return listener
     */
    public static OnPayListener ConcatListener(final OnPayListener... listeners) {
        // Listeners are called in array order, and null entries are skipped, so callers may pass
        // optional listeners.
        return new OnPayListener() {
            @Override
            public void onPaySuccess() {
                int l = listeners.length;
                for (int i = 0; i < l; ++i)
                    if (null != listeners[i])
                        listeners[i].onPaySuccess();
            }

            @Override
            public void onPayFailed(String msg) {
                // Each listener receives the same message unchanged.
                int l = listeners.length;
                for (int i = 0; i < l; ++i)
                    if (null != listeners[i])
                        listeners[i].onPayFailed(msg);
            }

            @Override
            public void onPayCancel() {
                int l = listeners.length;
                for (int i = 0; i < l; ++i)
                    if (null != listeners[i])
                        listeners[i].onPayCancel();
            }
        };
    }
}
