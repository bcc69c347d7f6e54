/*
 * Starts a JD Pay authorization from page JSON. The merchant id comes from the app meta value
 * "jd_pay_id". Inside an Observable on the main thread, the emitter is handed to MainActivity and
 * JDPayAuthor.author is called. Whatever string is later emitted goes to the page's action
 * callback. The result travels through that emitter, so parseResult does nothing and requestCode
 * is 0.
 */
package im.fenqi.jd.h5.widget;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jdpaysdk.author.JDPayAuthor;

import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.h5.WidgetHost;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class JDPayWidget extends AbsJsInterfaceWidget {

    public JDPayWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        try {
            JSONObject object = new JSONObject(paramJson);
            final String orderId = object.getString("orderId");
            final String merchant = object.getString("merchant");
            final String signData = object.getString("signData");
            // extraInfo is optional and becomes "" when absent; the other fields throw and end in
            // the catch.
            final String extraInfo = object.optString("extraInfo");
            final String action = object.getString("action");
            final String machId = DataManager.getInstance().getMetaValue("jd_pay_id");
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                Fragment fragment = getPageFragment();
                if (fragment == null) {
                    // Without a fragment the Observable never emits, so the page gets no callback.
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                // The emitter is stored only on a MainActivity; with another activity the SDK
                // still starts but nothing routes its result back here.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setJdPayEmitter(emitter);
                }
                JDPayAuthor jdPayAuthor = new JDPayAuthor();
                jdPayAuthor.author(activity, orderId, merchant, machId, signData, extraInfo);
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // result is embedded raw, so it must be JSON text: "{\"a\":1}" becomes
                        // {"sdk_result":{"a":1}}.
                        String sdkResult = "{\"sdk_result\":" + result + "}";
                        callJs(action, sdkResult);
                    }, Throwable::printStackTrace);
        } catch (JSONException e) {
            // Parse failures are only printed; no toast is shown.
            e.printStackTrace();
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
