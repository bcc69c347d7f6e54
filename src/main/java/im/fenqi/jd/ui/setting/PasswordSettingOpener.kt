/*
 * Click consumer that ignores the click value and opens the password settings screen through its
 * ARouter path.
 */
package im.fenqi.jd.ui.setting

import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer

internal object PasswordSettingOpener : Consumer<Any> {
    override fun accept(`object`: Any) {
        ARouter.getInstance().build("/settings/password").navigation()
    }
}
