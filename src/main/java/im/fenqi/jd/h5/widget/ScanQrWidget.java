/*
 * Scans a QR code for the page. exec builds a ScanQRCode from title and action (both required) and
 * the optional tips and tips2, stores the action as the callback, and requests camera permission.
 * If the permission value is 0, it launches ScanCodeActivity with request code 2100. parseResult
 * sends the scanned string to the callback, then releases the host.
 */
package im.fenqi.jd.h5.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.model.ScanQRCode;
import im.fenqi.jd.ui.qrcode.ScanCodeActivity;
import im.fenqi.jd.util.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrWidget extends AbsJsInterfaceWidget {

    public ScanQrWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        JSONObject paramObject;
        try {
            paramObject = new JSONObject(paramJson);
            final ScanQRCode scanQRCode = new ScanQRCode();
            scanQRCode.setTitle(paramObject.getString("title"));
            scanQRCode.setTips1(paramObject.optString("tips"));
            scanQRCode.setTips2(paramObject.optString("tips2"));
            scanQRCode.setAction(paramObject.getString("action"));
            // Type is fixed at 0 for this entry point.
            scanQRCode.setType(0);
            // Stored before launching so parseResult, and a saved state, can find it.
            setJsCallback(scanQRCode.getAction());
            PermissionUtils.handle(getPageFragment().getActivity(), new String[]{Manifest.permission.CAMERA}).subscribe(permission -> {
                // Any other permission value ends silently with no callback.
                if (permission == 0) {
                    launchActivityForResult(ScanCodeActivity.getNewIntent(scanQRCode), requestCode());
                }
            }, Throwable::printStackTrace);

        } catch (JSONException e) {
            showToast("scanQRCode:" + e.toString());
        }

    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        String callback = getJsCallback();
        // All three must hold: a RESULT_OK code, non-null data, and a stored callback.
        if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(callback)) {
            String code = data.getStringExtra("qr_code");
            Logger.d("ScanQrWidget", "scan result " + code);
            // The "qr_code" extra is passed raw; an empty or missing code sends nothing.
            if (!TextUtils.isEmpty(code)) {
                callJs(callback, code);
            }
        }
        // Runs for every result, including cancellations, so after one result this instance can no
        // longer reach the host.
        releaseHost();
    }

    @Override
    public int requestCode() {
        return 2100;
    }
}
