/*
 * Builds the agreement screen at the route /setting/agreement. Taps on its two text rows become
 * SingleActivity.load calls: the user-agreement row passes ClickEffectStyles.AGREEMENT and the
 * privacy row passes PRIVACY_AGREEMENT.
 */
package im.fenqi.jd.ui.setting

import android.os.Bundle
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import im.fenqi.jd.R
import im.fenqi.jd.activity.SingleActivity
import im.fenqi.jd.activity.ToolBarActivity
import im.fenqi.jd.api.config.ClickEffectStyles
import im.fenqi.jd.rx.RxUtils

import io.reactivex.functions.Consumer

@Route(path = "/setting/agreement")
class AgreementActivity : ToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        setTitle(R.string.about_agreement)
        // This form of RxUtils.clicks also receives the activity. PasswordActivity uses a
        // two-argument form instead. Each tap loads SingleActivity with this activity and one
        // fixed style constant.
        RxUtils.clicks(findViewById<TextView>(R.id.text_user_agreement), this, object : Consumer<Any> {
            override fun accept(any: Any?) {
                SingleActivity.load(this@AgreementActivity, ClickEffectStyles.AGREEMENT)
            }
        })
        RxUtils.clicks(findViewById<TextView>(R.id.text_privacy_agreement), this, object : Consumer<Any> {
            override fun accept(any: Any?) {
                SingleActivity.load(this@AgreementActivity, ClickEffectStyles.PRIVACY_AGREEMENT)
            }
        })

    }
}
