/*
 * Lets a logged-in user set a new login password. The user proves identity with an SMS code sent
 * to the account's mobile or with the current password, unless the server returns a token that
 * skips both. onCreate binds the views and runs initViews, whose server check chooses between a
 * token-only form and the tabbed form set up by restoreCaptchaLoginView. The authType and
 * resetToken fields carry that choice into submitPasswordReset, which validates the input and
 * sends one reset request. The countdown timer from CountdownTimers is registered in
 * restoreCaptchaLoginView and unregistered in onDestroy.
 */
package im.fenqi.jd.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.LoginPasswordResetCheckNeedInfo;
import im.fenqi.jd.model.LoginPasswordResetInfo;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.util.CountdownTimers;
import im.fenqi.jd.util.PhoneUtils;

@Route(path = "/settings/loginPasswordSetting")
public class LoginPasswordResetActivity extends ToolBarActivity {
    @BindView(R.id.tv_login_type_mobile)
    TextView mTvLoginTypeCaptcha;
    @BindView(R.id.tv_login_type_password)
    TextView mTvLoginTypePassword;
    @BindView(R.id.captcha_layout)
    CaptchaTimerLayout mCaptchaTimerLayout;
    @BindView(R.id.layout_tab)
    LinearLayout mLayoutTab;
    @BindView(R.id.layout_captcha)
    LinearLayout mLayoutCaptcha;
    @BindView(R.id.layout_password)
    LinearLayout mLayoutPassword;
    @BindView(R.id.cb_show_hide_password_old)
    CheckBox mCbShowHidePasswordOlder;
    @BindView(R.id.cb_show_hide_password_new)
    CheckBox mCbShowHidePasswordNew;
    @BindView(R.id.et_password_new)
    EditText mEtPasswordNew;
    @BindView(R.id.edit_vc)
    EditText mEditVc;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.et_password_older)
    EditText mEtPasswordOlder;
    @BindView(R.id.view_divider1)
    View mViewDivider1;
    /**
     * Stays null unless the need-check in initViews returns a non-empty token with isResult false;
     * once set, submitPasswordReset sends it instead of the old password or SMS code.
     */
    private String resetToken;
    // "0" = captcha verification, "1" = old password verification
    private String authType = "0";

    /**
     * Requests an SMS code for the signed-in user's mobile and drives the countdown: ready when
     * the request is subscribed, start on a successful result, and stop on a failed result or an
     * error so the user can ask again.
     */
    private void sendResetCode() {

        // While the countdown is still running a tap does nothing, so repeated taps cannot send
        // repeated requests.
        if (CountdownTimers.getLoginPasswordResetTimer().isOnTick()) {
            return;
        }

        String mobile =
                AccountManager.getUser().getMobile();
        // An invalid account mobile is only logged; no request is made and the timer is not
        // touched.
        if (!PhoneUtils.isMobileNum(mobile)) {
            Logger.e("LoginPasswordResetActivity", "getValidationCodeForResetLoginPassword mobile is null!");
            return;
        }

        ApiClient.getValidationCode(mobile, "jdmdx_password")
                .compose(RxTransformers.doApi(this))
                .doOnSubscribe(disposable -> CountdownTimers.getLoginPasswordResetTimer().ready())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        CountdownTimers.getLoginPasswordResetTimer().start();
                        // Makes the code field focusable and moves focus to it so the user can
                        // type the code at once.
                        mEditVc.setFocusable(true);
                        mEditVc.setFocusableInTouchMode(true);
                        mEditVc.requestFocus();
                    } else {
                        CountdownTimers.getLoginPasswordResetTimer().stop();
                    }
                }, error -> {
                    CountdownTimers.getLoginPasswordResetTimer().stop();
                });
    }

    /**
     * Wires the show/hide toggles and the code button, then asks the server whether this user must
     * verify; the answer decides which form is shown.
     */
    private void initViews() {

        setTitle(R.string.login_password_reset);

        // Checked shows the old password as plain text and unchecked masks it again; the
        // new-password toggle below does the same for its own field.
        mCbShowHidePasswordOlder.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mEtPasswordOlder.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                }
        );

        mCbShowHidePasswordNew.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mEtPasswordNew.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                }
        );

        RxUtils.clicks(mCaptchaTimerLayout, this, o -> {
            sendResetCode();
        });

        ApiClient.resetLoginPasswordNeedCheck(AccountManager.getUser().getMobile())
                .compose(RxTransformers.doApi(this))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        LoginPasswordResetCheckNeedInfo info = result.getData();
                        // Only a successful response whose data is non-null, has isResult false
                        // and has a non-empty token switches to token mode; for example, isResult
                        // true or an empty token falls through to the tabbed form.
                        if (info != null && !info.isResult() && !TextUtils.isEmpty(info.getToken())) {
                            resetToken = info.getToken();
                            // In token mode the tabs, both verification panels and the divider are
                            // hidden, leaving only the new-password input; the timer is never
                            // registered on this path.
                            mLayoutTab.setVisibility(View.GONE);
                            mLayoutCaptcha.setVisibility(View.GONE);
                            mLayoutPassword.setVisibility(View.GONE);
                            mViewDivider1.setVisibility(View.GONE);
                            return;
                        }
                    }
                    restoreCaptchaLoginView();

                }, error -> {
                    Logger.e("LoginPasswordResetActivity", error);
                    restoreCaptchaLoginView();
                });
    }

    /**
     * Shows the tab row, selects SMS-code mode and registers the captcha layout with the reset
     * timer so the countdown appears on it.
     */
    private void restoreCaptchaLoginView() {
        mLayoutTab.setVisibility(View.VISIBLE);
        switchAuthType("0");
        mCaptchaTimerLayout.setTextTypeface(0);
        CountdownTimers.getLoginPasswordResetTimer().register(mCaptchaTimerLayout);
    }

    /**
     * Builds a LoginPasswordResetInfo from the account and the form and submits it; any invalid
     * input shows a message and returns before the network call.
     */
    private void submitPasswordReset() {
        if (!AccountManager.isLogin()) {
            return;
        }

        LoginPasswordResetInfo resetInfo = new LoginPasswordResetInfo();
        resetInfo.setUserId(AccountManager.getUser().getId());
        resetInfo.setMobile(AccountManager.getUser().getMobile());
        // authType is sent even in token mode, where it keeps its initial "0" because
        // switchAuthType is never called.
        resetInfo.setAuthType(authType);

        // Without a token, only the proof for the selected tab is checked and sent: the old
        // password for "1", the SMS code otherwise.
        if (TextUtils.isEmpty(resetToken)) {
            if ("1".equals(authType)) {
                String password = mEtPasswordOlder.getText().toString().trim();
                if (!PhoneUtils.isPasswordValid(password)) {
                    showMessage(R.string.error_password_invalid);
                    return;
                }
                resetInfo.setPassword(password);

            } else {
                String vc = mEditVc.getText().toString().trim();
                if (!PhoneUtils.isCaptchaValid(vc)) {
                    showMessage(R.string.toast_vc);
                    return;
                }
                resetInfo.setCode(vc);
            }
        } else {
            resetInfo.setToken(resetToken);
        }

        String passwordNew =
                mEtPasswordNew.getText().toString().trim();

        // The new password is checked last in both modes, using the same rule as the old password.
        if (! PhoneUtils.isPasswordValid(passwordNew)) {
            showMessage(R.string.error_password_invalid);
            return;
        }
        resetInfo.setNewPassword(passwordNew);

        ApiClient.getService().resetLoginPassword(resetInfo)
                .compose(RxTransformers.doApi(this))
                .compose(RxTransformers.loading(this))
                .subscribe(result -> {
                    // Only a success result shows the toast, and finish() is passed as its
                    // callback; other results get no handling in this subscriber.
                    if (result.isSuccess()) {
                        showSuccessToast("设置成功!", 2000, v -> finish());
                    }
                }, error -> {
                    Logger.e("LoginPasswordResetActivity", error);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_reset);
        // Views must be bound before initViews, because it uses the bound fields right away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the captcha layout from the reset timer so the timer is no longer tied to this
        // screen's views.
        CountdownTimers.getLoginPasswordResetTimer().unregister();
    }


    /**
     * The two tabs switch the verification mode and the confirm button submits; all three reach
     * this method and are told apart by view id.
     */
    @OnClick({R.id.tv_login_type_mobile,
            R.id.tv_login_type_password, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_type_mobile:
                switchAuthType("0");
                break;
            case R.id.tv_login_type_password:
                switchAuthType("1");
                break;
            case R.id.btn_confirm:
                submitPasswordReset();
                break;
        }
    }

    /**
     * Any value other than "0" selects old-password mode. The chosen panel is shown, the other is
     * hidden, the matching tab is marked selected, and authType is updated to match the screen.
     */
    private void switchAuthType(String type) {
        if ("0".equals(type)) {
            mTvLoginTypeCaptcha.setSelected(true);
            mTvLoginTypePassword.setSelected(false);
            mLayoutCaptcha.setVisibility(View.VISIBLE);
            mLayoutPassword.setVisibility(View.GONE);
            authType = "0";
        } else {
            mTvLoginTypeCaptcha.setSelected(false);
            mTvLoginTypePassword.setSelected(true);
            mLayoutCaptcha.setVisibility(View.GONE);
            mLayoutPassword.setVisibility(View.VISIBLE);
            authType = "1";
        }
        mViewDivider1.setVisibility(View.VISIBLE);
    }
}
