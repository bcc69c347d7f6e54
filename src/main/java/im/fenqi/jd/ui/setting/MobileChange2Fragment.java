/*
 * Second step of changing the mobile: the user enters a new number, requests an SMS code sent to
 * it and confirms with that code. Binding and the lifecycle of getMobileChangeTimer2 follow the
 * same order as in the first step. A confirmed change shows a toast whose callback posts to
 * TokenInvalidHandler. A result with status 100003 calls back().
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
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.fragment.apply.ApplyStepFragment;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.util.CountdownTimers;
import im.fenqi.jd.util.PhoneUtils;
import im.fenqi.jd.util.TokenInvalidHandler;

public class MobileChange2Fragment extends ApplyStepFragment {
    @BindView(R.id.edit_vc)
    EditText mEditVc;
    @BindView(R.id.captcha_layout)
    CaptchaTimerLayout mCaptchaTimerLayout;
    @BindView(R.id.et_mobile_new)
    EditText mEtMobileNew;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private Unbinder unbinder;

    /**
     * Sends the code to the number typed in the new-mobile field, not to the account's mobile; an
     * invalid number shows a toast and no request is made.
     */
    private void sendNewMobileCode() {

        if (!AccountManager.isLogin()) {
            return;
        }

        if (CountdownTimers.getMobileChangeTimer2().isOnTick()) {
            return;
        }

        String userId = AccountManager.getUser().getId();
        String mobile = mEtMobileNew.getText().toString().trim();

        if (!PhoneUtils.isMobileNum(mobile)) {
            ToastUtils.show(R.string.toast_phone);
            return;
        }

        ApiClient.getValidationCodeForMobileChange(mobile, userId)
                .compose(RxTransformers.doApi(this))
                .doOnSubscribe(disposable -> CountdownTimers.getMobileChangeTimer2().ready())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        CountdownTimers.getMobileChangeTimer2().start();
                        mEditVc.setFocusable(true);
                        mEditVc.setFocusableInTouchMode(true);
                        mEditVc.requestFocus();
                    } else {
                        CountdownTimers.getMobileChangeTimer2().stop();
                    }
                }, error -> {
                    CountdownTimers.getMobileChangeTimer2().stop();
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_change_mobile2, container, false);
        unbinder = ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CountdownTimers.getMobileChangeTimer2().unregister();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);

        setTitleRes(R.string.mobile_change);

        mCaptchaTimerLayout.setTextTypeface(0);
        CountdownTimers.getMobileChangeTimer2().register(mCaptchaTimerLayout);

        RxUtils.clicks(mCaptchaTimerLayout, this, o -> {
            sendNewMobileCode();
        });


        // The new mobile is validated again on confirm because the field may have been edited
        // after the code was sent; the mobile check runs before the code check.
        RxUtils.clicks(mBtnConfirm, this, o -> {
            if (!AccountManager.isLogin()) {
                return;
            }

            String mobile = mEtMobileNew.getText().toString().trim();

            if (!PhoneUtils.isMobileNum(mobile)) {
                ToastUtils.show(R.string.toast_phone);
                return;
            }

            String vc = mEditVc.getText().toString().trim();
            if (!PhoneUtils.isCaptchaValid(vc)) {
                showMessage(R.string.toast_vc);
                return;
            }

            String userId = AccountManager.getUser().getId();

            // Sends the user id, new mobile and code together, with the loading transformer
            // wrapping the request.
            ApiClient.confirmMobileChange(userId, mobile, vc)
                    .compose(RxTransformers.doApi(this))
                    .compose(RxTransformers.loading(this))
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            // A success with false data does nothing more.
                            if (result.getData()) {
                                getBaseActivity().showSuccessToast("更换成功!", 2000, v -> {
                                    TokenInvalidHandler.INSTANCE.post(null);
                                });
                            }

                        } else if (result.getStatus() == 100003) {
                            back();
                        }
                    }, error -> {
                        Logger.e("MobileChange2Fragment", error);
                    });

        });
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }
}
