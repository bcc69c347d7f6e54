/*
 * Wraps one WeChat SDK API object, created with an app id read from build config, for payment,
 * OAuth login, webpage sharing and response dispatch. pay and requestOAuth register the app id
 * before building and sending their request. Responses come back through handleIntent, which
 * forwards them only when the context implements the SDK event handler.
 */
package wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.Share;
import im.fenqi.jd.model.WxPayInfo;
import im.fenqi.jd.util.CommonUtils;

public class WeChatShare {

    private IWXAPI wxApi;
    private Context context;
    /**
     * Read once in the constructor and used both for registration and as the appId of payment
     * requests.
     */
    private final String appId;

    public WeChatShare(Context context) {
        this.context = context;
        this.appId = DataManager.getInstance().getBuildConfigValue("wx_id");
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
    }

    private String generateTransaction(String pre) {
        // For example, pre "com.a" at 12345 ms gives "com.a12345", and a null pre gives "12345".
        return (pre == null) ? String.valueOf(System.currentTimeMillis()) : (pre + System.currentTimeMillis());
    }

    public void handleIntent(Intent intent) {
        // If the context is not an event handler, the intent is silently ignored.
        if (context instanceof IWXAPIEventHandler) {
            wxApi.handleIntent(intent, (IWXAPIEventHandler) context);
        }
    }

    public void pay(WxPayInfo payInfo) {
        registerApp();
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = payInfo.partnerId;
        request.prepayId = payInfo.prepayId;
        request.packageValue = payInfo.packageValue;
        request.nonceStr = payInfo.nonceStr;
        request.timeStamp = payInfo.timeStamp;
        request.sign = payInfo.sign;
        request.extData = "demoapp";
        wxApi.sendReq(request);
    }

    public void registerApp() {
        wxApi.registerApp(appId);
    }

    /**
     * @return 0 when the request was sent, 5 when sending failed, 1 when WeChat is not installed
     */
    public int requestOAuth() {
        registerApp();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "demoapp.example";
        // Installation is checked first, so 1 means not installed and 5 means the SDK refused to
        // send.
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.sendReq(req)) {
                return 0;
            } else {
                return 5;
            }
        } else {
            return 1;
        }
    }

    public boolean shareToWechat(Share share, Bitmap thumb) {
        if (share == null) {
            return false;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(R.string.error_wx_un_install_share);
            return false;
        }

        int thumbSize = 150;
        // Scales to a fixed 150 by 150 thumbnail before encoding it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.getWebUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share.getTitle();
        msg.description = share.getDesc();
        msg.thumbData = CommonUtils.bmpToByteArray(thumbBmp, false);
        // createScaledBitmap can return the same object, so only a separate scaled copy is
        // recycled and the caller's bitmap stays usable.
        if (thumbBmp != thumb) {
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction(context.getPackageName());
        req.message = msg;
        // Friends type goes to a chat session; any other type goes to the timeline.
        req.scene = share.getType() == Share.TYPE_WECHAT_FRIENDS ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Returns whether the SDK sent the request, not whether the share completed.
        return wxApi.sendReq(req);
    }

    public void unregisterApp() {
        wxApi.unregisterApp();
    }


}
