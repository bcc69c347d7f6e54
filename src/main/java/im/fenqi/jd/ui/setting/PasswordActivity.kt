/*
 * Runs the password settings screen. The login row navigates straight to its setting route, while
 * the trade row starts a chained check that can end in the loan password setting. Every resume
 * asks the server which passwords exist and shows a red dot for each flag that is false. The trade
 * chain calls the home page, the reset-need check, the camera permission and the verification
 * solution in that order. On an "Aliyun" solution it fetches a token, runs RPSDK liveness and
 * reports the outcome. Any step that drops the item dismisses the progress indicator itself.
 */
package im.fenqi.jd.ui.setting

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.security.rp.RPSDK

import im.fenqi.common.utils.Logger
import im.fenqi.jd.R
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.activity.ToolBarActivity
import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.model.AliyunLivenessInfo
import im.fenqi.jd.model.JdHomePageInfo
import im.fenqi.jd.model.PasswordStatus
import im.fenqi.jd.model.Result
import im.fenqi.jd.rx.RxTransformers
import im.fenqi.jd.rx.RxUtils
import im.fenqi.jd.util.PermissionUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

@Route(path = "/settings/password")
class PasswordActivity : ToolBarActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        setTitle(R.string.password_reset)
        // The login row only navigates, with no server check before it.
        RxUtils.clicks(findViewById<LinearLayout>(R.id.layout_login_password_reset), LoginPasswordClickHandler)
        // The trade reset goes through the gated sequence in startTradePasswordReset(), not straight to a
        // setting screen.
        RxUtils.clicks(findViewById<LinearLayout>(R.id.layout_trade_password_reset), object : Consumer<Any> {
            override fun accept(any: Any?) {
                startTradePasswordReset()
            }
        })
    }

    /**
     * Runs on every resume, so returning from a setting screen refreshes the dots. Example: login
     * true and withdraw false hides the login dot and shows the trade dot.
     */
    override fun onResume() {
        super.onResume()

        ApiClient.getService().TradePasswordExist(AccountManager.getUserId())
                .compose(RxTransformers.doApi(this))
                .subscribe(object : Consumer<Result<PasswordStatus>> {
                    override fun accept(passwordStatusResult: Result<PasswordStatus>) {
                        if (passwordStatusResult.isSuccess && passwordStatusResult.data != null) {
                            findViewById<ImageView>(R.id.iv_red_dot_login).visibility = if (passwordStatusResult.data!!.login) View.GONE else View.VISIBLE
                            findViewById<ImageView>(R.id.iv_red_dot_trade).visibility = if (passwordStatusResult.data!!.withdraw) View.GONE else View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.iv_red_dot_login).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_red_dot_trade).visibility = View.GONE
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        findViewById<ImageView>(R.id.iv_red_dot_login).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_red_dot_trade).visibility = View.GONE
                        Logger.e("PasswordActivity", e)
                    }
                })
    }

    /**
     * Reads the user ID once and reuses it for every request in the chain, including the nested
     * token and completion calls.
     */
    private fun startTradePasswordReset() {

        val userId = AccountManager.getUserId()
        // Network requests run on io, and every filter that touches views runs after
        // observeOn(main). That is why the scheduler switches alternate down the chain.
        ApiClient.getService().getJdHomePageInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(object : Predicate<Result<JdHomePageInfo>> {
                    override fun test(homePageInfoResult: Result<JdHomePageInfo>): Boolean {
                        if (homePageInfoResult.isSuccess && homePageInfoResult.data != null) {
                            // Only a status of 15 or more continues. For example, 14 dismisses
                            // progress and shows error_less_user_info, while a failed or empty
                            // result dismisses progress with no message.
                            if (homePageInfoResult.data!!.status >= 15) {
                                return true
                            }
                            // A dropped item completes the chain without reaching the subscriber.
                            // Progress must therefore be dismissed here, or it would stay visible.
                            dismissProgress()
                            showMessage(R.string.error_less_user_info)
                            return false
                        }
                        dismissProgress()
                        return false
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(ResetTradePasswordMapper(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(object : Predicate<Result<Boolean>> {
                    override fun test(result: Result<Boolean>): Boolean {
                        // A failed or null result ends the chain. False opens the loan password
                        // setting directly, and only true goes on to the camera and liveness
                        // checks.
                        val access = if (result.isSuccess && result.data != null) result.data!! else false
                        if (!access) {
                            dismissProgress()
                            if (result.isSuccess && result.data != null) {
                                openLoanPasswordSetting()
                            }
                        }
                        return access
                    }
                })
                .flatMap(object : Function<Result<Boolean>, Observable<Int>> {
                    @Throws(Exception::class)
                    override fun apply(result: Result<Boolean>): Observable<Int> {
                        // The permission helper's Int emissions replace the Boolean result, and
                        // the next filter reads them.
                        return PermissionUtils.handle(this@PasswordActivity, Manifest.permission.CAMERA)
                    }
                })
                .filter(object : Predicate<Int> {
                    override fun test(integer: Int): Boolean {
                        // Only an emitted 0 continues. Any other value dismisses progress and ends
                        // the chain, so the solution request runs only after a 0.
                        val granted = integer == 0
                        if (!granted) {
                            dismissProgress()
                        }
                        return granted
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(RealverifySolutionMapper(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorHandler)
                .compose(RxTransformers.precheck(this))
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(disposable: Disposable) {
                        showProgress()
                    }
                })
                .filter(object : Predicate<Result<String>> {
                    override fun test(solutionResult: Result<String>): Boolean {
                        // A successful solution continues even with null data. The subscriber then
                        // takes its else branch, because null never equals "Aliyun".
                        if (solutionResult.isSuccess) {
                            return true
                        }
                        dismissProgress()
                        return false
                    }
                })
                .subscribe(object : Consumer<Result<String>> {
                    override fun accept(solutionResult: Result<String>) {
                        // Only the exact string "Aliyun" starts liveness. Any other solution just
                        // dismisses progress.
                        if ("Aliyun" == solutionResult.data) {
                            ApiClient.getService().getAliRealverifyToken(userId)
                                    .compose(RxTransformers.doApi<Result<AliyunLivenessInfo>>(this@PasswordActivity))
                                    .filter(AliyunLivenessFilter)
                                    .doFinally(object : Action {
                                        @Throws(Exception::class)
                                        override fun run() {
                                            dismissProgress()
                                        }
                                    })
                                    .subscribe(object : Consumer<Result<AliyunLivenessInfo>> {
                                        override fun accept(b: Result<AliyunLivenessInfo>) {
                                            // The token and ticketId come from the same response,
                                            // whose data AliyunLivenessFilter already checked is
                                            // non-null. The listener receives RPSDK's audit
                                            // outcome.
                                            RPSDK.start(b.data!!.token, this@PasswordActivity, object : RPSDK.RPCompletedListener {
                                                override fun onAuditResult(auditStatus: RPSDK.AUDIT?) {
                                                    // Maps the audit outcome to the reported code:
                                                    // AUDIT_IN_AUDIT 0, AUDIT_PASS 2, AUDIT_FAIL 1,
                                                    // AUDIT_NOT -1, AUDIT_EXCEPTION -2. For example, a
                                                    // pass sends 2. A null status reaches else and
                                                    // throws NoWhenBranchMatchedException.
                                                    var status = 0
                                                    when (auditStatus) {
                                                        RPSDK.AUDIT.AUDIT_IN_AUDIT -> {
                                                            Logger.i("PasswordActivity", "aliyun活体, 认证中")
                                                            status = 0
                                                        }
                                                        RPSDK.AUDIT.AUDIT_PASS -> {
                                                            Logger.i("PasswordActivity", "aliyun活体, 认证通过")
                                                            status = 2
                                                        }
                                                        RPSDK.AUDIT.AUDIT_FAIL -> {
                                                            Logger.e("PasswordActivity", "aliyun活体认证, 不通过")
                                                            status = 1
                                                        }
                                                        RPSDK.AUDIT.AUDIT_NOT -> {
                                                            Logger.w("PasswordActivity", "aliyun活体认证, 用户取消")
                                                            status = -1
                                                        }
                                                        RPSDK.AUDIT.AUDIT_EXCEPTION -> {
                                                            Logger.e("PasswordActivity", "aliyun活体认证, 系统异常")
                                                            status = -2
                                                        }
                                                        else -> throw NoWhenBranchMatchedException()
                                                    }
                                                    // Every outcome is reported, AUDIT_NOT and
                                                    // AUDIT_EXCEPTION included. Only a successful true
                                                    // reply opens the loan password setting; any other
                                                    // reply ends the chain, and errors are logged.
                                                    ApiClient.aliLivenessComplete(userId, b.data!!.ticketId, status)
                                                            .compose(RxTransformers.doApi<Result<Boolean>>(this@PasswordActivity))
                                                            .compose(RxTransformers.loading<Result<Boolean>>(this@PasswordActivity))
                                                            .filter(LivenessResultFilter)
                                                            .subscribe(object : Consumer<Result<Boolean>> {
                                                                @Throws(Exception::class)
                                                                override fun accept(result: Result<Boolean>) {
                                                                    openLoanPasswordSetting()
                                                                }
                                                            }, LivenessResultErrorLogger)
                                                }
                                            })
                                        }
                                    }, LivenessFailureLogger)
                        } else {
                            dismissProgress()
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        Logger.e("PasswordActivity", throwable)
                        dismissProgress()
                    }
                })
    }

    /**
     * Shared by the successful-false branch of the reset-need check and the passed liveness
     * report. It navigates with fromNative set to true.
     */
    private fun openLoanPasswordSetting() {
        ARouter.getInstance().build("/settings/loanPasswordSetting")
                .withBoolean("fromNative", true)
                .navigation()
    }
}
