/*
 * Runs the login screen as the view for LoginViewModel, turning its events into changes on the
 * bound layout. The view model's mode switches between the captcha and password layouts, its flags
 * mask or unmask the password, and its countdown messages drive the captcha timer widget. A
 * successful login routes to the home screen and then finishes this activity. On start, initData
 * pads the layout for the status bar and fills in the device's own phone number when one is
 * available.
 */
package im.fenqi.jd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.binding.ActivityLoginBinding;
import im.fenqi.jd.util.DeviceInfoHelper;
import im.fenqi.jd.ui.MvvmBaseActivity;

@Route(extras = 1, path = "/main/login")
public class LoginActivity extends MvvmBaseActivity<ActivityLoginBinding, LoginViewModel> {

    /**
     * Mode "0" shows the captcha layout; any other value, null included, shows the password layout
     * and selects the other tab.
     */
    private void switchLoginMode(String mode) {
        if ("0".equals(mode)) {
            binding.sendCaptchaView.setSelected(true);
            binding.registerView.setSelected(false);
            binding.captchaLayout.setVisibility(View.VISIBLE);
            binding.passwordLayout.setVisibility(View.GONE);
        } else {
            binding.sendCaptchaView.setSelected(false);
            binding.registerView.setSelected(true);
            binding.captchaLayout.setVisibility(View.GONE);
            binding.passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the route declared on this class as a fresh task, clearing every activity beneath it,
     * so login becomes the only screen.
     */
    public static void launch() {
        ARouter.getInstance().build("/main/login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    @Override
    public void initData() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The top padding equals the status bar height so content is not drawn under it; the
        // bottom padding of 20dp is converted to pixels.
        binding.mainLayout.setPadding(0, statusBarHeight, 0, DensityUtils.dp2px(20.0F));
        binding.captchaTimer.setTextTypeface(0);
        // A null or empty number from the device leaves the account field unchanged.
        String localPhone = DeviceInfoHelper.getLine1Number(this);
        if (!TextUtils.isEmpty(localPhone)) {
            binding.accountEdit.setText(localPhone);
        }
    }

    @Override
    public void initViewObservable() {
        // True shows the password as plain text; false masks it again.
        viewModel.passwordVisible.observe(this, aBoolean -> {
            binding.passwordEdit.setTransformationMethod(aBoolean ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        });
        viewModel.loginMode.observe(this, this::switchLoginMode);
        viewModel.focusInputEvent.observe(this, aVoid -> {
            // The field is made focusable first, because requestFocus does nothing for a view that
            // cannot take focus.
            binding.captchaEdit.setFocusable(true);
            binding.captchaEdit.setFocusableInTouchMode(true);
            binding.captchaEdit.requestFocus();
        });
        // Ids match those posted by the view model's countdown listener: 1 ready, 2 started, 3
        // tick with the remaining millis as payload, 4 finished. Any other id is ignored.
        viewModel.captchaState.observe(this, message -> {
            if (message == null) return;
            switch (message.getId()) {
                case 1:
                    binding.captchaTimer.onReady();
                    break;
                case 2:
                    binding.captchaTimer.onStart();
                    break;
                case 3:
                    binding.captchaTimer.onTick(message.getPayload());
                    break;
                case 4:
                    binding.captchaTimer.onFinish();
                    break;
            }
        });
        // Home is opened with SINGLE_TOP and CLEAR_TOP, and NavFinishCallback closes this activity
        // whether navigation arrives or is interrupted. The view model posts false only when
        // storing the account fails, so a rejected API result shows no message here.
        viewModel.loginResult.observe(this, success -> {
            if (success) {
                ARouter.getInstance()
                        .build("/main/home")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this, new NavFinishCallback(this));
            } else {
                showMessage("登录失败! 请重试.");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        return 13;
    }
}
