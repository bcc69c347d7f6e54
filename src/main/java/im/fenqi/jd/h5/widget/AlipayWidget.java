/*
 * Starts an Alipay payment from page JSON holding action and orderString. The PayTask.payV2 call
 * runs inside an Observable whose threading comes from RxTransformers.io_main. The returned map is
 * serialized and sent to the page's action callback wrapped under "sdk_result". The payment result
 * comes back through the Observable, so parseResult does nothing and requestCode is 0.
 */
package im.fenqi.jd.h5.widget;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import org.json.JSONObject;

public class AlipayWidget extends AbsJsInterfaceWidget {

    public AlipayWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        try {
            JSONObject paramObject = new JSONObject(paramJson);
            // getString throws when either key is missing; the outer catch turns that into a toast
            // and no payment starts.
            final String action = paramObject.getString("action");
            final String orderString = paramObject.getString("orderString");
            Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
                PayTask alipay = new PayTask(getPageFragment().getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderString, true);
                emitter.onNext(result);
                emitter.onComplete();
            }).compose(RxTransformers.io_main())
                    .subscribe(result -> {
                        // A null result map sends nothing back to the page.
                        if (result != null) {
                            String resultStatus = result.get("resultStatus");
                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                Logger.d("AlipayWidget", "alipay repayment successful!");
                            } else {
                                Logger.d("AlipayWidget", "alipay repayment failed!");
                            }

                            String jsonResult = JsonUtils.toJson(result);
                            Logger.json("AlipayWidget", jsonResult);
                            // The map JSON is embedded as-is: a map {resultStatus=9000} becomes
                            // {"sdk_result":{"resultStatus":"9000"}}.
                            String sdkResult = "{\"sdk_result\":" + jsonResult + "}";
                            callJs(action, sdkResult);
                        }
                    }, Throwable::printStackTrace);

        } catch (Exception e) {
            // Only synchronous failures, such as parsing, reach this toast, prefixed with
            // "callAlipay:".
            showToast("callAlipay:" + e.toString());
        }
    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        // no-op
    }

    @Override
    public int requestCode() {
        return 0;
    }
}
