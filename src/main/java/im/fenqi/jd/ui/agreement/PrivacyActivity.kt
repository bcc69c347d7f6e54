/*
 * Shows the privacy-policy page inside a SalesPageFragment and waits for the user to accept or
 * decline it. Accepting stores true under the privacy key supplied by OnlineConfig and routes to
 * home. Declining only opens a dialog and leaves the user on this page. Both buttons report a
 * click event labelled with their text.
 */
package im.fenqi.jd.ui.agreement

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

import im.fenqi.jd.R
import im.fenqi.jd.ViewIds
import im.fenqi.jd.activity.SingleActivity
import im.fenqi.jd.api.config.ClickEffectStyles
import im.fenqi.jd.fragment.SalesPageFragment
import im.fenqi.jd.fragment.dialog.ShowInfoDialog
import im.fenqi.jd.account.DataManager
import im.fenqi.jd.rx.RxUtils
import service.UbtServer
import im.fenqi.jd.startup.OnlineConfig

import io.reactivex.functions.Consumer

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Routed by ARouter under this path, which other screens use to open the page.
 */
@Route(path = "/agreement/privacy")
class PrivacyActivity : SingleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_privacy)

        UbtServer.getInstance().onPageEvent(activityName, getString(R.string.app_name) + "-隐私政策")

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val privacyFragment = SalesPageFragment()

            privacyFragment.arguments = SalesPageFragment.PageBundle(ClickEffectStyles.PRIVACY, "", "")

            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, privacyFragment)
                    .commit()

            // Runs through the main dispatcher instead of inline, which turns off the fragment's
            // back-key gesture handling for this page.
            MainScope().launch { privacyFragment.enableGesture(false, "backKey") }
        }

        RxUtils.clicks(findViewById<Button>(ViewIds.btn_yes), this, Consumer<Any> {
            UbtServer.getInstance().onClickEvent(findViewById<Button>(ViewIds.btn_yes).text.toString())
            val onlineConfig = OnlineConfig.get()
            // The key comes from online configuration, so its value decides which stored flag
            // counts as acceptance.
            DataManager.getInstance().setValue(DataManager::class.java, onlineConfig.privacyKey, true, 2)
            // Clears the stack above home and finishes this page on arrival or interruption, so
            // the policy page does not stay behind home.
            ARouter.getInstance().build("/main/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this@PrivacyActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            this@PrivacyActivity.finish()
                        }

                        override fun onInterrupt(postcard: Postcard) {
                            this@PrivacyActivity.finish()
                        }
                    })
        })

        RxUtils.clicks(findViewById<Button>(ViewIds.btn_no), this, Consumer<Any> {
            UbtServer.getInstance().onClickEvent(findViewById<Button>(ViewIds.btn_no).text.toString())
            // Only explains that agreement is required, and the page stays open until the user
            // accepts.
            ShowInfoDialog.ShowInfoBuilder()
                    .setTitle("您需要同意《隐私政策》方可使用相关服务。")
                    .setCancelable(true)
                    .setPositiveButton(R.string.get_it, null)
                    .create()
                    .show(this@PrivacyActivity, "disagree_dialog")
        })
    }

    companion object {
    }
}
