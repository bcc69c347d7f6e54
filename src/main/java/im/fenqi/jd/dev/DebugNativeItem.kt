/*
 * Debug menu entry that opens the /dev/test route through ARouter and returns fixed category, icon
 * and title resources.
 */
package im.fenqi.jd.dev

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import im.fenqi.jd.R

class DebugNativeItem {
    fun onClick(context: Context?) {
        // The context argument is not used; ARouter navigates without it.
        ARouter.getInstance().build("/dev/test").navigation()
    }

    fun onAppInit(context: Context?) {
    }

    fun getCategory(): Int {
        return 0
    }

    fun getIcon(): Int {
        return R.mipmap.ic_launcher
    }

    fun getName(): Int {
        return R.string.debug_native_title
    }
}
