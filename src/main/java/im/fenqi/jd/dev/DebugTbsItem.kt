/*
 * Debug menu entry that opens a fixed web address in SingleActivity through a StackInfo; the other
 * methods return its fixed category, icon and title resources.
 */
package im.fenqi.jd.dev

import android.content.Context
import android.content.Intent
import im.fenqi.jd.R
import im.fenqi.jd.activity.SingleActivity
import im.fenqi.module.js.model.StackInfo

class DebugTbsItem {
    fun onClick(context: Context?) {
        val info: StackInfo = StackInfo()
        info.url = "http://debugtbs.qq.com/"
        val intent: Intent = SingleActivity.getNewIntent(info)
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With a null context nothing is launched.
        if (context != null) context.startActivity(intent)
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
        return R.string.debug_tbs_debug_title
    }
}
