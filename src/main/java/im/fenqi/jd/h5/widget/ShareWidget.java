/*
 * Shares page content. exec parses a Share from JSON and stores its action as the callback. WeChat
 * friends or moment shares get a bitmap, either the launcher icon or an image loaded with Glide,
 * and pass it to shareWithBitmap. That method starts the WeChat share and maps the error code it
 * later receives to a status. QR shares launch CreateQRActivity with the web URL under request
 * code 2040, and parseResult reports success on RESULT_OK. Each outcome reaches the page through
 * sendStatus as a small JSON status object.
 */
package im.fenqi.jd.h5.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.model.Share;
import im.fenqi.jd.ui.qrcode.CreateQRActivity;
import wechat.WeChatShare;
import im.fenqi.jd.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShareWidget extends AbsJsInterfaceWidget {
    public ShareWidget(WidgetHost host) {
        super(host);
    }

    /**
     * Does nothing without a stored callback; for "cancel" it sends {"status":"cancel"}.
     */
    private void sendStatus(String status) {
        if (TextUtils.isEmpty(getJsCallback())) {
            return;
        }
        String response = "{\"status\":\"" + status + "\"}";
        callJs(getJsCallback(), response);
    }

    public void exec(final String paramJson) {
        final PageFragment fragment = getPageFragment();
        // Without a page fragment the share is dropped and no status is sent.
        if (fragment == null) {
            return;
        }
        final Share shareInfo = JsonUtils.getDefault().fromJson(paramJson, Share.class);
        // Set before the switch so every later path, including parseResult, can report.
        setJsCallback(shareInfo.getAction());
        switch (shareInfo.getType()) {
            case Share.TYPE_WECHAT_FRIENDS:
            case Share.TYPE_WECHAT_MOMENT:
                if (TextUtils.isEmpty(shareInfo.getPicUrl())) {
                    // An empty picUrl falls back to the app's launcher icon as the share image.
                    Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.ic_launcher);
                    shareWithBitmap(shareInfo, bitmap);
                } else {
                    // Progress is shown before the asynchronous load; both the ready and failed
                    // callbacks dismiss it.
                    fragment.showProgress();
                    Glide.with(fragment).asBitmap().load(shareInfo.getPicUrl()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            shareWithBitmap(shareInfo, bitmap);
                            fragment.dismissProgress();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            fragment.dismissProgress();
                            // A failed image load reports "failure" without starting WeChat.
                            sendStatus("failure");
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                break;
            case Share.TYPE_QRCODE:
                launchActivityForResult(CreateQRActivity.getNewIntent(shareInfo.getWebUrl()), requestCode());
                break;
            // Any other type does nothing and sends no status.
            default:
        }
    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is reported, as success. Any other code sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            sendStatus("success");
        }
    }

    private void shareWithBitmap(final Share shareInfo, final Bitmap bitmap) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // On a true return the emitter goes to WXEntryActivity, which emits the WeChat result
            // later; only the false branch emits here.
            if (new WeChatShare(getPageFragment().getContext()).shareToWechat(shareInfo, bitmap)) {
                WXEntryActivity.setEmitter(emitter);
            } else {
                // Sharing could not be started: reported as a failure
                emitter.onNext(BaseResp.ErrCode.ERR_SENT_FAILED);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(errCode -> {
            String status;
            // User cancel, auth denied and unsupported map to "cancel", OK maps to "success", and
            // all other codes, including ERR_SENT_FAILED, map to "failure".
            switch (errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    status = "cancel";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    status = "success";
                    break;
                default:
                    status = "failure";
            }
            sendStatus(status);
        }, Throwable::printStackTrace);
    }

    @Override
    public int requestCode() {
        return 2040;
    }
}
