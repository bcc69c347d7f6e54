/*
 * Activity the WeChat SDK opens with payment results. Like WXEntryActivity, it passes each intent
 * to a WeChatShare helper. It forwards the result code to a static emitter, installed with
 * setEmitter before payment starts.
 */
package im.fenqi.jd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import wechat.WeChatShare;

import io.reactivex.ObservableEmitter;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private WeChatShare wxHandler;

	private void dispatchIntent() {
		if (wxHandler == null) {
			wxHandler = new WeChatShare(this);
		}
		wxHandler.handleIntent(getIntent());
	}
	// 接收支付结果
	private static ObservableEmitter<Integer> emitter;
	public static void setEmitter(ObservableEmitter<Integer> emitter) {
		WXPayEntryActivity.emitter = emitter;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dispatchIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, so dispatchIntent handles the new intent.
		setIntent(intent);
		dispatchIntent();
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp != null) {
			int errCode = baseResp.errCode;
			Logger.i("WXPayEntryActivity", "onPayFinish, errCode = " + errCode);
			// Only responses of the pay command type reach the emitter. The emitter gets one
			// errCode, then is completed and cleared, so a response that arrives with no emitter
			// set is only logged.
			if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				if (emitter != null) {
					emitter.onNext(errCode);
					emitter.onComplete();
					emitter = null;
				}
			}
		}
		finish();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

}
