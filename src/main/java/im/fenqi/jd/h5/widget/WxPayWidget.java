/*
 * Starts a WeChat payment from page JSON. Six required fields are copied into a WxPayInfo, and the
 * action names the callback. Inside an Observable on the main thread, the emitter is handed to
 * WXPayEntryActivity before WeChatShare.pay is called. The integer error code emitted later is
 * sent to the action as {"sdk_result":{"errCode":n}}. The result comes through that emitter, so
 * parseResult does nothing and requestCode is 0.
 */
package im.fenqi.jd.h5.widget;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.model.WxPayInfo;
import wechat.WeChatShare;
import im.fenqi.jd.wxapi.WXPayEntryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class WxPayWidget extends AbsJsInterfaceWidget {

    public WxPayWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        try {
            JSONObject jObj = new JSONObject(paramJson);
            WxPayInfo info = new WxPayInfo();
            info.partnerId = jObj.getString("partnerId");
            info.prepayId = jObj.getString("prepayId");
            // The JSON key "package" goes to packageValue, since package is a Java keyword.
            info.packageValue = jObj.getString("package");
            info.nonceStr = jObj.getString("nonceStr");
            info.timeStamp = jObj.getString("timeStamp");
            info.sign = jObj.getString("sign");
            final String action = jObj.getString("action");
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // The emitter is registered before pay so the entry activity has a target when the
                // result arrives.
                WXPayEntryActivity.setEmitter(emitter);
                new WeChatShare(getPageFragment().getContext()).pay(info);
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(errCode -> {
                JsonObject sdkResult = new JsonObject();
                // Example: errCode 0 yields {"sdk_result":{"errCode":0}}.
                sdkResult.addProperty("errCode", errCode);
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("sdk_result", sdkResult);
                Logger.i("WxPayWidget", jsonObject.toString());
                callJs(action, jsonObject.toString());
            }, Throwable::printStackTrace);
        } catch (Exception e) {
            // A missing field or bad JSON becomes a toast prefixed with "callWXPay:" and no
            // payment starts.
            showToast("callWXPay:" + e.toString());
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
