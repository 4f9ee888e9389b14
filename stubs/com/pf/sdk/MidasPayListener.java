package com.pf.sdk;

/**
 * Listener of the Midas (QQ wallet) payment wrapper.
 */
public interface MidasPayListener {

    /** The payment needs a new sign-in (the key expired). */
    void MidasPayNeedLogin();

    void MidasPayCallBack(MidasPay.MidasResponse midasResponse);
}
