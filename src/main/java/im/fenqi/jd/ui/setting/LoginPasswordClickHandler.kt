/*
 * On each click, ignoring the event value, navigates through ARouter to the
 * /settings/loginPasswordSetting route.
 */
package im.fenqi.jd.ui.setting

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.functions.Consumer

object LoginPasswordClickHandler: Consumer<Any> {
    override fun accept(o: Any?) {
        ARouter.getInstance().build("/settings/loginPasswordSetting").navigation()
    }
}
