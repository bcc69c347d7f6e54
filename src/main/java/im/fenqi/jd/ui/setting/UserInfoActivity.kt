/*
 * Shows the logged-in user's profile (name, ID number, mobile) and a red dot on the password row.
 * Its rows lead to the password, mobile change, bank card and account cancellation screens. Each
 * onResume reloads the user from the API, with the loading indicator shown only on the first load,
 * and refreshes the red dot alongside. A successful response is stored in the user field, which
 * the mobile row's click handler reads later. The ID card row gets its click handler only after a
 * user has been bound.
 */
package im.fenqi.jd.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import im.fenqi.common.utils.Logger
import im.fenqi.jd.R
import im.fenqi.jd.ViewIds
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.activity.ApplyStepActivity
import im.fenqi.jd.activity.SingleActivity
import im.fenqi.jd.activity.ToolBarActivity
import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.api.config.ClickEffectStyles
import im.fenqi.jd.model.PasswordStatus
import im.fenqi.jd.model.Result
import im.fenqi.jd.model.User
import im.fenqi.jd.rx.RxTransformers
import im.fenqi.jd.rx.RxUtils
import io.reactivex.functions.Consumer
import java.util.ArrayList

@Route(path = "/settings/userInfo", extras = 2)
class UserInfoActivity : ToolBarActivity() {

    /**
     * Null until the first successful bind; after that it keeps the last loaded user so the mobile
     * click can check its number.
     */
    private var user: User? = null
    /**
     * Starts true and is cleared after the first onResume.
     */
    private var showLoadingOnResume: Boolean = true

    private fun loadUserInfo(showLoading: Boolean) {
        // When logged out, neither the user request nor the red dot refresh runs.
        if (!AccountManager.isLogin()) return

        val user = AccountManager.getUser()
        ApiClient.getService()
            .getUserInfo(user.id, user.userTag)
            .compose(RxTransformers.doApi<Result<User>>(this@UserInfoActivity))
            .compose(if (showLoading) RxTransformers.loading<Result<User>>(this@UserInfoActivity) else RxTransformers.empty())
            .filter(SuccessResultFilter)
            .subscribe(Consumer<Result<User>> { this@UserInfoActivity.bindUserInfo(it) }, UserInfoErrorHandler)

        // Runs alongside the user request rather than after it, and that request's outcome does
        // not affect it.
        refreshPasswordRedDot()
    }

    private fun refreshPasswordRedDot() {
        ApiClient.getService()
            .TradePasswordExist(AccountManager.getUserId())
            .compose(RxTransformers.doApi(this))
            .subscribe(Consumer<Result<PasswordStatus>> { result ->
                if (result.isSuccess && result.data != null) {
                    // Destructured in component order: the first value is taken as the trade
                    // password flag and the second as the login one. For example, trade true and
                    // login false shows the dot.
                    val (tradePassword, loginPassword) = result.data!!
                    // Red dot shows while either password is still missing
                    findViewById<ImageView>(ViewIds.iv_red_dot_password).visibility =
                        if (!tradePassword || !loginPassword) View.VISIBLE else View.GONE
                } else {
                    // A failed or empty result hides the dot rather than leaving an old one
                    // visible.
                    findViewById<ImageView>(ViewIds.iv_red_dot_password).visibility = View.GONE
                }
            }, Consumer<Throwable> {
                // An error also hides the dot before being logged.
                findViewById<ImageView>(ViewIds.iv_red_dot_password).visibility = View.GONE
                Logger.e("PasswordActivity", it)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_userinfo)
        setTitle(R.string.user_info)

        // Unlike the other rows, this one is registered without passing the activity.
        RxUtils.clicks(findViewById<LinearLayout>(ViewIds.ll_login_password_reset), PasswordSettingOpener)

        RxUtils.clicks(findViewById<LinearLayout>(ViewIds.ll_mobile), this, Consumer {
            val user = this@UserInfoActivity.user
            // Depends on the last bound user, so before the first successful load this shows the
            // no-mobile message.
            if (user != null && !TextUtils.isEmpty(user.mobile)) {
                // ApplyStepActivity receives the two mobile-change fragment class names in the
                // order they are added.
                val steps = ArrayList<String>()
                steps.add(MobileChange1Fragment::class.java.name)
                steps.add(MobileChange2Fragment::class.java.name)
                val intent = ApplyStepActivity.getNewIntent(steps)
                startActivity(intent)
            } else {
                showMessage(R.string.error_no_mobile)
            }
        })

        // The bank card and cancellation rows both open SingleActivity and differ only in the
        // style constant passed.
        RxUtils.clicks(findViewById<TextView>(ViewIds.text_bankcard), this, Consumer { SingleActivity.load(this@UserInfoActivity, ClickEffectStyles.BANK_CARD) })

        RxUtils.clicks(findViewById<TextView>(ViewIds.text_user_cancel), this, Consumer { SingleActivity.load(this@UserInfoActivity, ClickEffectStyles.USER_CANCEL) })
    }

    override fun onResume() {
        super.onResume()

        // Only the first load shows the loading indicator
        loadUserInfo(showLoadingOnResume)
        // Cleared even when the first load fails, so later resumes never show loading.
        showLoadingOnResume = false
    }

    /**
     * Null data leaves the stored user and the views unchanged.
     */
    private fun bindUserInfo(result: Result<User>) {
        val user = result.data
        if (user != null) {
            this.user = user
            findViewById<TextView>(ViewIds.text_name).text = user.name

            findViewById<TextView>(ViewIds.text_idcard).text = user.idNumber
            // One flag drives both the red dot and the arrow, so they always appear together.
            findViewById<ImageView>(ViewIds.iv_red_dot_idcard).visibility = if (user.isNeedUpdateId) View.VISIBLE else View.GONE
            findViewById<ImageView>(ViewIds.iv_idcard_arrow).visibility = if (user.isNeedUpdateId) View.VISIBLE else View.GONE
            // A handler holding the newly loaded user is attached again on each successful bind.
            RxUtils.clicks(findViewById<LinearLayout>(ViewIds.layout_idcard), IdCardClickHandler(user))

            findViewById<TextView>(ViewIds.text_mobile).text = user.mobile
        }
    }

    companion object {
        /**
         * Also used by UserInfoErrorHandler as its log tag.
         */
        internal var logTag = UserInfoActivity::class.java.simpleName
    }
}
