// Stand-in for the JD Pay SDK (not served by any registry): no payment is made and nothing is sent.
// author() opens the SDK's page (JDPayAuthorActivity, to be declared in the app manifest), which
// hands the answer back to the calling activity's onActivityResult with result code 1024 and the
// JSON answer in the extra "jdpay_Result". The answer is {"payStatus":"JDP_PAY_CANCEL"} unless a
// test set another with setNextResult.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {

    static final int RESULT_CODE = 1024;
    static final String EXTRA_RESULT = "jdpay_Result";

    private static String nextResult;

    /** For tests: the JSON answer of the next author call only. */
    public static synchronized void setNextResult(String resultJson) {
        nextResult = resultJson;
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : "{\"payStatus\":\"JDP_PAY_CANCEL\"}";
        nextResult = null;
        return result;
    }

    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        Intent intent = new Intent(activity, JDPayAuthorActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("merchant", merchant);
        intent.putExtra("appId", appId);
        intent.putExtra("signData", signData);
        intent.putExtra("extraInfo", extraInfo);
        intent.putExtra(EXTRA_RESULT, takeResult());
        activity.startActivityForResult(intent, RESULT_CODE);
    }
}
