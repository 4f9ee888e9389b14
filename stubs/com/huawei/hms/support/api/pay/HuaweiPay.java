// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. The pay API: pay answers a PayResult whose status is SERVICE_MISSING; no payment result comes back.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {

    public static final Api<Void> PAY_API = new Api<>("HuaweiPay.API");

    public static final HuaweiPayApi HuaweiPayApi = new HuaweiPayApi();

    public static class HuaweiPayApi {

        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq payReq) {
            return new PendingResult<>(new PayResult());
        }

        /**
         * Null in this stub whatever the intent holds; HMS reads the payment outcome out of the
         * intent.
         */
        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return null;
        }
    }
}
