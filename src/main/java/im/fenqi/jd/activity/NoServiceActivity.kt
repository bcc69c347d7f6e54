/*
 * Hosts NoServiceFragment in a full-screen container built in code, and reports a page event each
 * time the activity is created.
 */
package im.fenqi.jd.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import im.fenqi.jd.R
import im.fenqi.jd.fragment.NoServiceFragment
import service.UbtServer
import im.fenqi.jd.view.FixedFrameLayout

@Route(path = "/main/noservice")
class NoServiceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout: FrameLayout = FixedFrameLayout(this)
        layout.id = R.id.container
        layout.fitsSystemWindows = true
        setContentView(layout)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment =
                Fragment.instantiate(this, NoServiceFragment::class.java.name, null)
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
        // This is sent on every onCreate, recreations included.
        UbtServer.getInstance().onPageEvent("原生-打烊", "示例应用-打烊页")
    }
}
