/*
 * Shows a dialog with four tip lines, a close button and a confirm button whose label counts down
 * the seconds until the dialog closes itself. create packs the texts, label, link and time limit
 * into the fragment arguments. onCreateDialog reads them into Args, which onViewCreated then uses
 * to fill the views and start the countdown. The ticks are produced on the computation scheduler,
 * delivered on the main thread and bound to the fragment lifecycle. The back key is swallowed, so
 * the dialog closes only through the close button, the confirm button or the countdown reaching
 * zero.
 */
package im.fenqi.jd.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import im.fenqi.common.utils.Logger
import im.fenqi.common.utils.MiscUtils
import im.fenqi.jd.R
import im.fenqi.jd.activity.SingleActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RecallDialog : CustomDialogFragment(), DialogInterface.OnKeyListener {

	companion object Factory {
		//弹框创建工厂
		fun create(
			tips1: String = "",
			tips2: String = "",
			tips3: String = "",
			tips4: String = "",
			btnText: String = "ok",
			btnUrl: String = "",
			listener: OnConfirmListener? = null,
			timeLimit: Int
		): RecallDialog {
			// The listener cannot go into a Bundle, so it is set on the instance, while the
			// strings and the limit travel as arguments.
			val args = Bundle()
			args.putString("tips1", tips1)
			args.putString("tips2", tips2)
			args.putString("tips3", tips3)
			args.putString("tips4", tips4)
			args.putString("btnText", btnText)
			args.putString("btnUrl", btnUrl)
			args.putInt("timeLimit", timeLimit)
			val dialog = RecallDialog()
			dialog.setPositiveButton(listener)
			dialog.arguments = args
			return dialog
		}
	}

	private var okBtnListener: OnConfirmListener? = null

	private val lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this)

	/**
	 * Set in onCreateDialog and stays null when there are no arguments; then onViewCreated fills
	 * no text, wires no confirm click and starts no countdown.
	 */
	private var args: Args? = null

	private class Args(args: Bundle) {
		var tips1: String? = args.getString("tips1")
		var tips2: String? = args.getString("tips2")
		var tips3: String? = args.getString("tips3")
		var tips4: String? = args.getString("tips4")
		var btnText: String? = args.getString("btnText")
		var btnUrl: String? = args.getString("btnUrl")
		var timeLimit = args.getInt("timeLimit", 0)
		/**
		 * create never writes this key, so dialogs built through it read false here and cannot be
		 * cancelled by back or by touching outside.
		 */
		var cancelable = args.getBoolean("cancelable", false)
	}

	//点击监听器
	interface OnConfirmListener {
		fun onClick()
	}

	//设置确认监听器
	fun setPositiveButton(listener: OnConfirmListener?) {
		okBtnListener = listener
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth)
	}

	/**
	 * 创建弹框
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		arguments?.let {
			args = Args(it)
		}
		args?.run {
			dialog.setCancelable(cancelable)
			dialog.setCanceledOnTouchOutside(cancelable) //点击外部区域是否影响弹框的显示
			dialog.setOnKeyListener(this@RecallDialog)
		}
		return dialog
	}

	/**
	 * dialog专用视图
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The dialog and its window already exist here, because onCreateDialog runs before
		// onCreateView.
		val window = dialog!!.window!!
		//消除边框干扰
		window.setBackgroundDrawableResource(android.R.color.transparent)
		window.setLayout(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		return inflater.inflate(R.layout.fragment_recall_dialog, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		args?.run {
			requireView().findViewById<TextView>(R.id.tv_tips1).text = tips1
			requireView().findViewById<TextView>(R.id.tv_tips2).text = tips2
			requireView().findViewById<TextView>(R.id.tv_tips3).text = tips3
			requireView().findViewById<TextView>(R.id.tv_tips4).text = tips4
			if (!btnText.isNullOrEmpty()) {
				val button = requireView().findViewById<Button>(R.id.btn_confirm)
				// The label starts at the full limit, for example ok(5s) for timeLimit 5, because
				// the first tick only arrives one second later.
				button.text = "${btnText}(${timeLimit}s)"
			}

			requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(ConfirmClickListener(this, this@RecallDialog))

			if (timeLimit > 0) {
				// Emits 1 through timeLimit, one per second, with the first after one second.
				// bindToLifecycle disposes the stream at the matching lifecycle event, so later
				// ticks do not touch a destroyed view.
				Observable.intervalRange(1L, timeLimit.toLong(), 1, 1, TimeUnit.SECONDS)
					.map(CountdownMapper(this))
					.subscribeOn(Schedulers.computation())
					.observeOn(AndroidSchedulers.mainThread())
					.compose(lifecycleProvider.bindToLifecycle())
					.subscribe(IntervalObserver(this, this@RecallDialog), ErrorLogger, CompleteAction)
			}
		}
		//关闭弹框按钮点击事件
		requireView().findViewById<ImageView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				dismissAllowingStateLoss()
			}
		})
	}

	override fun show(manager: FragmentManager, tag: String?) {
		val oldTag = manager.findFragmentByTag(tag)
		// Returns early while a visible RecallDialog already holds this tag, so repeated calls do
		// not stack copies.
		if (oldTag != null && oldTag is RecallDialog && oldTag.isVisible) {
			return
		}
		super.show(manager, tag)
	}

	fun show(activity: FragmentActivity, tag: String) {
		if (!MiscUtils.hasDestroyed(activity)) {
			val fm = activity.supportFragmentManager
			show(fm, tag)
		}
	}

	fun show(fragment: Fragment, tag: String) {
		if (fragment.isAdded) {
			val fm = fragment.fragmentManager!!
			show(fm, tag)
		}
	}

	/**
	 * Returns true for both the down and the up event of the back key, so both are consumed; every
	 * other key returns false and is handled normally.
	 */
	override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
		//拦截返回按钮的点击事件，必须点击关闭按钮
		return keyCode == KeyEvent.KEYCODE_BACK
	}

	//确认按钮点击：关闭弹框、回调监听器并打开链接
	private class ConfirmClickListener(
		private val args: Args,
		private val dialog: RecallDialog
	) : View.OnClickListener {
		override fun onClick(v: View?) {
			// The dialog is dismissed first, then the listener runs, and then btnUrl is opened
			// with the dialog's context.
			dialog.dismissAllowingStateLoss()
			dialog.okBtnListener?.onClick()
			SingleActivity.easyLoad(dialog.context, args.btnUrl)
		}
	}

	//将已过的秒数换算为剩余秒数
	private class CountdownMapper(private val args: Args) :
		Function<Long, Long> {
		override fun apply(t: Long): Long {
			// Turns elapsed seconds into remaining seconds: with timeLimit 3, ticks 1, 2 and 3
			// become 2, 1 and 0.
			return args.timeLimit - t
		}
	}

	//刷新倒计时，归零时关闭弹框
	private class IntervalObserver(private val args: Args, private val dialog: RecallDialog) :
		Consumer<Long?> {
		override fun accept(t: Long?) {
			Logger.d("RecallDialog", "interval $t")
			if (!TextUtils.isEmpty(args.btnText)) {
				val button = dialog.requireView().findViewById<Button>(R.id.btn_confirm)
				button.text = "${args.btnText}(${t}s)"
			}
			// Only the last tick maps to 0, so the dialog closes exactly when the range completes.
			if (t == 0L) {
				dialog.dismissAllowingStateLoss()
			}
		}
	}

	private object ErrorLogger : Consumer<Throwable> {
		override fun accept(t: Throwable) {
			// A countdown error is only logged, so the dialog stays open and the label keeps its
			// last value.
			Logger.e("RecallDialog", t)
		}
	}

	private object CompleteAction : Action {
		override fun run() {
			Logger.d("RecallDialog", "interval complete!")
		}
	}
}
