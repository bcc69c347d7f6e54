/*
 * Fragment that shows the no-service layout with its title set to the app name; its Factory builds
 * a Bundle that names this class under the "fragment" key, for hosts that create fragments by
 * class name.
 */
package im.fenqi.jd.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import im.fenqi.jd.R

class NoServiceFragment : BaseFragment(){
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.layout_no_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title:TextView = view.findViewById(R.id.title)
        title.setText(R.string.app_name)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory{
        /**
         * Returns a new bundle on every call and never returns null, although the declared type is
         * nullable.
         */
        fun PageBundle(): Bundle? {
            val bundle = Bundle()
            bundle.putString("fragment", NoServiceFragment::class.java.getName())
            return bundle
        }
    }

}
