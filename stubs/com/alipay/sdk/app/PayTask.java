// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (a payment service not rebuilt here):
// every payment comes back unpaid (6001, cancelled by the user) unless a test's own call to
// setResult gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID_RESULT = "resultStatus={6001};result={};memo={用户取消}";
    private static String result = UNPAID_RESULT;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer of every later pay call. Pass UNPAID_RESULT to go back to unpaid.
     */
    public static void setResult(String payResult) {
        result = payResult;
    }

    /**
     * Answers at once, without showing anything.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo and isShowPayLoading, unlike the SDK.
        return result;
    }
}
