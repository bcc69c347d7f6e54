/*
 * First step of changing the account's mobile: an SMS code is sent to the current mobile and
 * checked by the server before the flow moves on with next(null). Views are bound in onCreateView,
 * then onViewCreated registers this step's countdown timer and click handlers. onDestroyView
 * unregisters the timer before unbinding the views. The timer used here, getMobileChangeTimer1, is
 * separate from the one in MobileChange2Fragment.
 */
package im.fenqi.jd.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.fragment.apply.ApplyStepFragment;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.util.CountdownTimers;
import im.fenqi.jd.util.PhoneUtils;

public class MobileChange1Fragment extends ApplyStepFragment {
    @BindView(R.id.edit_vc)
    EditText mEditVc;
    @BindView(R.id.captcha_layout)
    CaptchaTimerLayout mCaptchaTimerLayout;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Set by the binding in onCreateView and used once in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The login check and the running-countdown check both return early, so a tap while the
     * countdown runs sends nothing.
     */
    private void sendMobileChangeCode() {

        if (!AccountManager.isLogin()) {
            return;
        }

        if (CountdownTimers.getMobileChangeTimer1().isOnTick()) {
            return;
        }

        String userId =
                AccountManager.getUser().getId();
        String mobile =
                AccountManager.getUser().getMobile();


        if (!PhoneUtils.isMobileNum(mobile)) {
            Logger.e("MobileChange1Fragment", "getValidationCodeForMobile mobile is null!");
            return;
        }

        // The code goes to the mobile stored on the account, together with the user id. The timer
        // is set ready on subscribe, started on success and stopped on a failed result or an
        // error.
        ApiClient.getValidationCodeForMobileChange(mobile, userId)
                .compose(RxTransformers.doApi(this))
                .doOnSubscribe(disposable -> CountdownTimers.getMobileChangeTimer1().ready())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        CountdownTimers.getMobileChangeTimer1().start();
                        mEditVc.setFocusable(true);
                        mEditVc.setFocusableInTouchMode(true);
                        mEditVc.requestFocus();
                    } else {
                        CountdownTimers.getMobileChangeTimer1().stop();
                    }
                }, error -> {
                    CountdownTimers.getMobileChangeTimer1().stop();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_change_mobile1, container, false);
        unbinder = ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is unregistered before unbind, so it is detached while the layout still
        // exists.
        CountdownTimers.getMobileChangeTimer1().unregister();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);

        setTitleRes(R.string.mobile_change);

        mCaptchaTimerLayout.setTextTypeface(0);
        CountdownTimers.getMobileChangeTimer1().register(mCaptchaTimerLayout);

        RxUtils.clicks(mCaptchaTimerLayout, this, o -> {
            sendMobileChangeCode();
        });

        // On next, a code that fails isCaptchaValid is rejected locally; otherwise the server
        // checks it against the current mobile.
        RxUtils.clicks(mBtnNext, this, o -> {
            if (!AccountManager.isLogin()) {
                return;
            }


            String vc = mEditVc.getText().toString().trim();

            if (!PhoneUtils.isCaptchaValid(vc)) {
                showMessage(R.string.toast_vc);
                return;
            }

            String userId = AccountManager.getUser().getId();

            ApiClient.checkValidationCodeForMobileChange(AccountManager.getUser().getMobile(), userId, vc)
                    .compose(RxTransformers.doApi(this))
                    .compose(RxTransformers.loading(this))
                    .filter(Result::isSuccess)
                    .subscribe(result -> {
                        if (result.getData()) {
                            next(null);
                        }
                    }, error -> {
                        Logger.e("MobileChange1Fragment", error);
                    });

        });
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }
}
