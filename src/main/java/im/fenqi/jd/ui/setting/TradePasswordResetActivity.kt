/*
 * Screen for setting a six-digit trade password that the user types twice, with one checkbox per
 * field to toggle visibility. The confirm button hides the keyboard, then checks login, format and
 * that both entries match before sending the request with loading shown. On success a toast
 * appears, and its completion callback either closes the screen, when the fromNative flag was set,
 * or opens the main activity with the cash deep link. Thrown errors go to
 * PasswordResetErrorHandler.
 */
package im.fenqi.jd.ui.setting

import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import im.fenqi.common.utils.KeyboardUtils
import im.fenqi.jd.R
import im.fenqi.jd.ViewIds
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.activity.MainActivity
import im.fenqi.jd.activity.ToolBarActivity
import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.model.Result
import im.fenqi.jd.rx.RxTransformers
import im.fenqi.jd.rx.RxUtils
import im.fenqi.jd.util.PhoneUtils
import io.reactivex.functions.Consumer

@Route(path = "/settings/loanPasswordSetting")
class TradePasswordResetActivity : ToolBarActivity() {

    /**
     * Filled by ARouter injection in onCreate and read only in the success callback, where it
     * chooses between closing and routing.
     */
    @Autowired(name = "fromNative")
    @JvmField
    var openedFromNative: Boolean = false

    private fun submitTradePassword() {
        // A logged-out user gets no feedback; the click does nothing.
        if (!AccountManager.isLogin()) return

        // Outer spaces are trimmed first, so " 123456 " passes, while "12345" or "12a456" shows
        // the invalid message.
        val passwordStr = findViewById<EditText>(ViewIds.et_password_older).text
            .trim().toString()
        // Trade password must be exactly six digits
        if (!PhoneUtils.isPasswordValid(passwordStr, "^[\\d]{6}\$")) {
            showMessage(R.string.error_trade_password_invalid)
            return
        }

        val confirmPasswordStr = findViewById<EditText>(ViewIds.et_password_new).text
            .trim().toString()
        // Both values are trimmed, so entries that differ only by outer spaces count as a match.
        if (passwordStr != confirmPasswordStr) {
            showMessage(R.string.error_password_diff)
            return
        }

        val user = AccountManager.getUser()
        // Sends the confirmation value, which equals passwordStr once the check above has passed.
        ApiClient.resetTradePassword(user.id, confirmPasswordStr)
            .compose(RxTransformers.doApi(this))
            .compose(RxTransformers.loading(this))
            .subscribe(Consumer<Result<Boolean>> {
                // An unsuccessful result without an exception shows nothing; only thrown errors
                // reach the error handler.
                if (it.isSuccess) {
                    showSuccessToast("\u8bbe\u7f6e\u6210\u529f!", 2000, androidx.core.util.Consumer<Any> {
                        if (openedFromNative) {
                            finish()
                        } else {
                            startActivity(MainActivity.getNewIntent(Uri.parse("huolihua://cash")))
                        }
                    })
                }
            }, PasswordResetErrorHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_trade_password_reset)
        // Must run before any submit so that openedFromNative reflects the extra from the
        // launching intent.
        ARouter.getInstance().inject(this)
        setTitle(R.string.trade_password_reset)

        // Checked shows the text plainly and unchecked masks it; the second field follows the same
        // rule.
        findViewById<CheckBox>(ViewIds.cb_show_hide_password_old)
            .setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                findViewById<EditText>(ViewIds.et_password_older).transformationMethod = if (isChecked) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
            }

        findViewById<CheckBox>(ViewIds.cb_show_hide_password_new)
            .setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                findViewById<EditText>(ViewIds.et_password_new).transformationMethod = if (isChecked) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
            }

        // The keyboard is hidden before validation and the request run.
        RxUtils.clicks(findViewById<Button>(ViewIds.btn_confirm), this, Consumer {
            KeyboardUtils.hiddenIMM(this)
            submitTradePassword()
        })
    }
}
