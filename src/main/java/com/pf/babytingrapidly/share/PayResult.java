package com.pf.babytingrapidly.share;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：由支付接口返回的Map解析出resultStatus（"9000"成功，"8000"处理中，
 * "6001"用户取消，其他为失败）、result（需要服务端验证的信息）和memo（说明）
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored; TextUtils.equals also accepts a null key.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    @Override
    public String toString() {
        // Any field that was never set prints as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
