/*
 * Holds the login form and performs verification-code requests and logins for LoginActivity. The
 * phone, password, captcha and agreement fields are bound to the layout. Click and editor actions
 * validate them and call ApiClient, and outcomes are passed back through SingleLiveEvent fields
 * that the activity observes. Mode "0" logs in with an SMS code and mode "1" with a password. The
 * captcha countdown timer from CountdownTimers is bound to this model in onCreate and released in
 * onDestroy. A successful authentication becomes a User stored by AccountManager, is reported to
 * UbtServer, and is posted as a login result.
 */
package im.fenqi.jd.ui.login;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import im.fenqi.common.action.ValueAction;
import im.fenqi.common.base.SingleLiveEvent;
import im.fenqi.common.model.Message;
import im.fenqi.common.utils.CountDownHelper;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.LoginResp;
import im.fenqi.jd.model.User;
import im.fenqi.jd.rx.RxTransformers;
import service.UbtServer;
import im.fenqi.jd.ui.XBaseViewModel;
import im.fenqi.jd.util.CountdownTimers;
import im.fenqi.jd.util.PhoneUtils;

public class LoginViewModel extends XBaseViewModel {

    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    public ObservableField<String> captcha = new ObservableField<>("");
    public ObservableBoolean agreed = new ObservableBoolean(false);

    /**
     * Holds "0" for captcha login or "1" for password login; onCreate sets "0" before any click.
     */
    public SingleLiveEvent<String> loginMode = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> passwordVisible = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> focusInputEvent = new SingleLiveEvent<>();

    /**
     * Message ids 1 to 4 follow the countdown phases, and only id 3 carries a payload: the
     * remaining milliseconds.
     */
    public SingleLiveEvent<Message<Long>> captchaState = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> loginResult = new SingleLiveEvent<>();

    /**
     * The toggle's value goes straight into passwordVisible, which the activity applies to the
     * password field.
     */
    public ValueAction<Boolean> onPasswordVisibleChanged = passwordVisible::setValue;

    public ValueAction<View> onCaptchaModeClick = v -> loginMode.setValue("0");

    public ValueAction<View> onPasswordModeClick = v -> loginMode.setValue("1");

    /**
     * The keyboard's Done key runs the same path as the login button and consumes the action;
     * other actions return false so default handling continues.
     */
    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin();
            return true;
        }
        return false;
    };

    public ValueAction<View> onSendCodeClick = v -> {
        // While the countdown is ticking, taps are ignored, so a second code cannot be requested
        // mid-countdown.
        if (CountdownTimers.getCaptchaTimer().isOnTick()) {
            return;
        }

        String phone = this.phone.get();
        // The phone number is checked locally before any request is sent.
        if (!PhoneUtils.isMobileNum(phone)) {
            ToastUtils.show(R.string.toast_phone);
            return;
        }
        // The timer goes to ready as soon as the request is subscribed. On success the countdown
        // starts and focus moves to the code field; a failed result or an error stops it.
        ApiClient.getValidationCode(phone)
                .compose(RxTransformers.doApi(this))
                .doOnSubscribe(disposable -> CountdownTimers.getCaptchaTimer().ready())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        CountdownTimers.getCaptchaTimer().start();
                        focusInputEvent.setValue(null);
                    } else {
                        CountdownTimers.getCaptchaTimer().stop();
                    }
                }, error -> {
                    CountdownTimers.getCaptchaTimer().stop();
                });
    };

    public ValueAction<View> onLoginClick = v -> doLogin();

    public LoginViewModel(Application application) {
        super(application);
        ValueAction<View> onTogglePasswordVisibility = (v) -> {
            if ("0".equals(loginMode.getValue())) {
                loginMode.setValue("1");
            } else if ("1".equals(loginMode.getValue())) {
                loginMode.setValue("0");
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loginMode.setValue("0");
        // Timer callbacks are turned into captchaState messages with ids 1 to 4, matching the
        // activity's switch; tick forwards its millis as the payload.
        CountdownTimers.getCaptchaTimer().register(new CountDownHelper.CountDownListener() {
            @Override
            public void onReady() {
                captchaState.setValue(new Message<>(1));
            }

            @Override
            public void onStart() {
                captchaState.setValue(new Message<>(2));
            }

            @Override
            public void onTick(long millis) {
                captchaState.setValue(new Message<>(3, millis));
            }

            @Override
            public void onFinish() {
                captchaState.setValue(new Message<>(4));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the timer stops posting into
        // this model after it is destroyed.
        CountdownTimers.getCaptchaTimer().unregister();
    }

    /**
     * Checks run in order: phone, then the mode's credential, then the agreement box. The first
     * failure shows a toast and stops the login.
     */
    private void doLogin() {
        String phone = this.phone.get();
        if (!PhoneUtils.isMobileNum(phone)) {
            ToastUtils.show(R.string.toast_phone);
            return;
        }

        String mode = loginMode.getValue();
        // Despite its name, this holds whichever credential the mode needs: the password in mode
        // "1", otherwise the SMS code. It is sent as the third argument of authentication.
        String captcha = null;
        if ("1".equals(mode)) {
            captcha = password.get();
            if (!PhoneUtils.isPasswordValid(captcha)) {
                ToastUtils.show(R.string.toast_password_invalid);
                return;
            }
        } else {
            captcha = this.captcha.get();
            if (!PhoneUtils.isCaptchaValid(captcha)) {
                ToastUtils.show(R.string.toast_vc);
                return;
            }
        }

        Boolean agreed = this.agreed.get();
        // A null agreement value is treated the same as unchecked.
        if (agreed == null || !agreed) {
            ToastUtils.show(R.string.error_no_check_agreement);
            return;
        }

        // The request goes through the shared API and loading transformers bound to this model.
        // Errors are only logged, and no login result is posted for them.
        ApiClient.authentication(mode, phone, captcha)
                .compose(RxTransformers.doApi(this))
                .compose(RxTransformers.loading(this))
                .subscribe(appResult -> {
                    boolean result = appResult.isSuccess();
                    if (result) {
                        LoginResp loginResp = appResult.getData();
                        // The User is built from the response's id, token, mobile and source
                        // fields. AccountManager.login reports whether the account was stored.
                        User user = new User();
                        user.setId(loginResp.getUserId());
                        user.setAccessToken(loginResp.getToken());
                        user.setMobile(loginResp.getMobile());
                        user.setSource(loginResp.getSource());

                        boolean login = AccountManager.login(user);
                        if (login) {
                            // Only here is true posted, and only after the account is stored.
                            // UbtServer is then told the user is active and that login succeeded.
                            loginResult.postValue(true);
                            UbtServer.getInstance().onUserActive();
                            UbtServer.getInstance().onUserLogin(true, mode == "0");
                        } else {
                            UbtServer.getInstance().onUserLogin(false, mode == "0");
                            loginResult.postValue(false);
                        }
                    } else {
                        // A rejected API result is reported to UbtServer but posts no loginResult,
                        // so the activity stays as it is.
                        UbtServer.getInstance().onUserLogin(false, mode == "0");
                    }

                }, useError -> Logger.e("LoginViewModel", useError));
    }
}
