/*
 * Sets a TradePasswordResetActivity's openedFromNative flag from the boolean "fromNative" intent
 * extra. When the extra is absent, the field keeps its current value. It also looks up ARouter's
 * serialization service before setting the flag.
 */
package im.fenqi.jd.ui.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TradePasswordResetActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a TradePasswordResetActivity; a null target fails at the non-null
        // assertion.
        val substitute = target as TradePasswordResetActivity?
        substitute!!.openedFromNative = substitute.intent.getBooleanExtra("fromNative",
                substitute.openedFromNative)
    }
}
