/*
 * Activity the WeChat SDK opens with the results of login authorization and message sharing. Each
 * incoming intent goes to a WeChatShare helper built with this activity, which is also the
 * IWXAPIEventHandler for onReq and onResp. Login results are written into DataManager under
 * WeChatShare.class as an integer status under "data", plus the code under "wx_code" on success.
 * Share results go to a static one-shot emitter, which callers install with setEmitter before
 * starting a share. Every response ends by finishing the activity with a fade.
 */
package im.fenqi.jd.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import wechat.WeChatShare;

import io.reactivex.ObservableEmitter;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    private WeChatShare wxHandler;

    /**
     * The helper is created once per activity instance and reused for later intents.
     */
    private void dispatchIntent() {
        if (wxHandler == null) {
            wxHandler = new WeChatShare(this);
        }
        wxHandler.handleIntent(getIntent());
    }

    // 接收分享结果
    private static ObservableEmitter<Integer> emitter;

    public static void setEmitter(ObservableEmitter<Integer> emitter) {
        WXEntryActivity.emitter = emitter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because dispatchIntent reads getIntent. Without it, dispatchIntent
        // would see the intent that first created the activity, not the new one.
        setIntent(intent);
        dispatchIntent();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    @SuppressLint("PrivateResource")
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            Logger.i(TAG, "onResp, errCode: " + baseResp.errCode + " " + baseResp.errStr);
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK: {
                        String code = resp.code;
                        String state = resp.state;
                        // The code is stored only when the returned state equals the expected
                        // literal. A null or different state records status 5 and discards the
                        // code.
                        if (state == null || !state.equals("app.example")) {
                            DataManager.getInstance().setIntValue(WeChatShare.class, "data", 5);
                        } else {
                            DataManager.getInstance().setIntValue(WeChatShare.class, "data", 0);
                            DataManager.getInstance().setValue(WeChatShare.class, "wx_code", code);
                        }
                        break;
                    }
                    // Denied, unsupported and cancelled all record 2. Send failure and
                    // communication error below both record 3, and any other code records 5.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        DataManager.getInstance().setIntValue(WeChatShare.class, "data", 2);
                        break;
                    }
                    case BaseResp.ErrCode.ERR_SENT_FAILED: {
                        DataManager.getInstance().setIntValue(WeChatShare.class, "data", 3);
                        break;
                    }
                    case BaseResp.ErrCode.ERR_COMM: {
                        DataManager.getInstance().setIntValue(WeChatShare.class, "data", 3);
                        break;
                    }
                    default:
                        DataManager.getInstance().setIntValue(WeChatShare.class, "data", 5);
                        break;
                }
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                // Delivers the errCode once, completes the stream and clears the static field, so
                // a later response is ignored unless a new emitter has been set.
                if (emitter != null) {
                    emitter.onNext(baseResp.errCode);
                    emitter.onComplete();
                    emitter = null;
                }
                int errCode = baseResp.errCode;
            }
        }

        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
