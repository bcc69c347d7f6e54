/*
 * Shows a full-width dialog with a transparent window, an amount line built from tips1, and a
 * button that closes it, notifies an optional listener and opens btnUrl in SingleActivity.
 * Factory.create puts tips1 and btnUrl into the fragment arguments. onCreateDialog parses them
 * into DialogArgs, and onViewCreated reads that parsed copy, which works because the dialog is
 * created before the view. The show overloads do nothing when an IncreaseDialog with the same tag
 * is already visible or the host is gone, and back presses are consumed.
 */
package im.fenqi.jd.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import im.fenqi.common.utils.MiscUtils
import im.fenqi.jd.R
import im.fenqi.jd.ViewIds
import im.fenqi.jd.activity.SingleActivity
import span.text.builder.SpanTextBuilder

class IncreaseDialog : CustomDialogFragment(), DialogInterface.OnKeyListener {
    /**
     * Holds the parsed arguments; the raw bundle is read through getArguments().
     */
    private var arguments: DialogArgs? = null
    private var okListener: OkListener? = null

    interface OkListener {
        fun onClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        getArguments()?.let{
            arguments = DialogArgs(it)
        }
        // Without arguments the dialog keeps the default cancel behavior and gets no key listener.
        arguments?.let { args ->
            dialog.setCancelable(args.cancelable)
            dialog.setCanceledOnTouchOutside(args.cancelable)
            dialog.setOnKeyListener(this)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists here because onCreateDialog runs first; a transparent
        // background lets the layout supply its own, and MATCH_PARENT widens the window beyond the
        // theme's minimum width.
        dialog!!.window!!.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return inflater.inflate(R.layout.fragment_increase_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { arguments ->
            val tvAmount = requireView().findViewById<TextView>(ViewIds.tv_amount)
            // For example, tips1 "100" shows "+100元", with "+" at 40% and "元" at 50% of the base
            // text size.
            tvAmount.text = SpanTextBuilder().append("+", RelativeSizeSpan(0.4f))
                .append(arguments.tips1)
                .append("元", RelativeSizeSpan(0.5f))


            val btn = requireView().findViewById<FrameLayout>(ViewIds.layout_activity)
            btn.setOnClickListener {
                // Dismissing with state loss allowed keeps a click made after onSaveInstanceState
                // from throwing.
                dismissAllowingStateLoss()
                okListener?.onClick()
                // Here arguments is the lambda's DialogArgs, not the fragment bundle.
                SingleActivity.easyLoad(context, arguments.btnUrl)
            }
        }
    }

    fun setPositiveButton( okListener: OkListener?) {
        this.okListener = okListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val fragment = manager.findFragmentByTag(tag)
        // Only a visible instance blocks the call; one that is added but not yet visible does not.
        if (fragment is IncreaseDialog && fragment.isVisible) {
            return
        }
        super.show(manager, tag)
    }

    fun show(activity: FragmentActivity, tag: String) {
        if (!MiscUtils.hasDestroyed(activity)) {
            show(activity.supportFragmentManager, tag)
        }
    }

    fun show(fragment: Fragment, tag: String) {
        if (fragment.isAdded) {
            show(fragment.fragmentManager!!, tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes back presses, so they never close the dialog; every other key
        // passes through.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private class DialogArgs {
        var tips1: String? = null
        var btnUrl: String? = null
        var cancelable = false

        internal constructor(args: Bundle) {
            tips1 = args.getString("tips1")
            btnUrl = args.getString("btnUrl")
            // If the key is absent this defaults to true; create() never sets it, so dialogs made
            // by create() can be closed by touching outside.
            cancelable = args.getBoolean("cancelable", true)
        }
    }

    companion object Factory {
        /**
         * Each parameter defaults to an empty string; passing null stores null, and DialogArgs
         * reads it back as null.
         */
        fun create (tips1: String? = "", btnUrl: String? = "", okListener: OkListener? = null): IncreaseDialog {
            val args = Bundle()
            args.putString("tips1", tips1)
            args.putString("btnUrl", btnUrl)
            val dialog = IncreaseDialog()
            dialog.setPositiveButton(okListener)
            dialog.setArguments(args)
            return dialog
        }
    }
}
