/*
 * Checks that each payment bridge call on the repay page ends with the page's callback receiving
 * the SDK's answer. The page's JSON names the callback in "action", and the answer comes back
 * under "sdk_result". For Alipay and JD Pay the SDK's answer is queued before the call. For WeChat
 * the test plays WeChat's side: it sends the response message and builds WXPayEntryActivity from
 * the intent that the send records.
 */
package im.fenqi.jd.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import im.fenqi.jd.App;
import im.fenqi.jd.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

/** Alipay, WeChat Pay and JD Pay answer the page with the SDK's result. */
public class PaymentTest extends PageTest {

    @Test
    public void alipayAnswersWithTheSdkResult() throws Exception {
        openPage("/h5/repay.html");
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Queued before callAlipay, so the payment that the bridge starts returns this map.
        PayTask.setNextResult(paid);
        app.js("callAlipay({\"action\":\"paid\",\"orderString\":\"order=1\"})");
        // The callback is "paid", taken from the payload's action, and its one argument is a JSON
        // string that wraps the map: {"sdk_result":{"resultStatus":"9000"}}.
        waitForScript("paid('{\"sdk_result\":{\"resultStatus\":\"9000\"}}')");
    }

    /** The JD Pay page answers MainActivity, which hands the result to the page in its stack. */
    @Test
    public void jdPayAnswersThroughMainActivity() throws Exception {
        signIn("13900000022");
        // The page is opened within the home screen rather than on its own, so that MainActivity
        // holds it when the answer comes.
        openPageInHome("/h5/repay.html");
        JDPayAuthor.setNextResult("{\"payStatus\":\"JDP_PAY_SUCCESS\"}");
        app.js("callJDPay({\"orderId\":\"1\",\"merchant\":\"m\",\"signData\":\"s\",\"action\":\"jdPaid\"})");
        waitForScript("jdPaid('{\"sdk_result\":{\"payStatus\":\"JDP_PAY_SUCCESS\"}}')");
    }

    /** WeChat answers the payment by starting WXPayEntryActivity with its response. */
    @Test
    public void wxPayAnswersThroughWXPayEntryActivity() throws Exception {
        openPage("/h5/repay.html");
        app.js("callWXPay({\"partnerId\":\"p\",\"prepayId\":\"w1\",\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"sign\":\"s\",\"action\":\"wxPaid\"})");
        // errCode 0 is a successful payment; prepayId "w1" matches the one that the page passed to
        // callWXPay.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "w1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's own entry activity, as WeChat addresses its
        // answers.
        args.targetPkgName = App.getInstance().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // Only getPackageName is overridden, so the message appears to come from WeChat while
        // every other call goes to the App.
        Context weChat = new ContextWrapper(App.getInstance()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application's shadow.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Only errCode reaches the page; the prepayId in the response is not part of the callback.
        waitForScript("wxPaid('{\"sdk_result\":{\"errCode\":0}}')");
    }
}
