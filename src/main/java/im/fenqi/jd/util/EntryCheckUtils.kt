/*
 * Schedules login-gated popups: each show method starts a short Rx timer, asks ApiClient for data
 * for the current user id, passes the response through RxTransformers.doApiQuiet with the caller's
 * ViewActions, and shows a dialog on the given FragmentManager. Image popups load alertUrl with
 * Glide first and show only once the drawable is ready. Errors reaching a subscriber are logged
 * under the EntryCheckUtils tag.
 */
package im.fenqi.jd.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import im.fenqi.common.base.ViewActions
import im.fenqi.common.utils.Logger
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.fragment.dialog.IncreaseDialog
import im.fenqi.jd.fragment.dialog.PromotionDialog
import im.fenqi.jd.fragment.dialog.RecallDialog
import im.fenqi.jd.rx.RxTransformers

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object EntryCheckUtils {

    fun showPromotionDialog(activity: Activity, handler: ViewActions, fm: FragmentManager) {
        if (!AccountManager.isLogin()) return

        // Login is checked again after the 300 ms wait, so a logout during the delay cancels the
        // request.
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .filter { AccountManager.isLogin() }
            .flatMap { ApiClient.getService().getHomePromotionInfo(AccountManager.getUserId()) }
            .compose(RxTransformers.doApiQuiet(handler))
            .filter {
                // Only successful results with a non-empty data collection pass, which is what
                // lets the subscriber read data!![0] without an index error.
                it.isSuccess && !CommonUtils.isCollectionEmpty(it.data)
            }
            .subscribe({ result ->
                val info = result.data!![0]
                if (TextUtils.isEmpty(info.alertUrl)) return@subscribe

                // The dialog waits for the decoded drawable, and Glide.with(activity) ties the
                // load to that activity's lifecycle.
                Glide.with(activity).load(info.alertUrl).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        PromotionDialog.Builder().setDrawable(resource).setDirectUrl(info.directUrl).create()
                            .show(fm, "PromotionDialog")
                    }

                    // Nothing is dismissed here, unlike marketing, which removes the
                    // PromotionDialog tag when its target is cleared.
                    override fun onLoadCleared(drawable: Drawable?) {}

                })
            }, { Logger.e("EntryCheckUtils", it) })
    }

    fun marketing(activity: Activity, handler: ViewActions, fm: FragmentManager) {
        if (!AccountManager.isLogin()) return
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .filter { AccountManager.isLogin() }
            .flatMap { ApiClient.getService().getMarketingInfo(AccountManager.getUserId()) }
            .compose(RxTransformers.doApiQuiet(handler))
            .filter {
                it.isSuccess && !CommonUtils.isCollectionEmpty(it.data)
            }
            .subscribe({ result ->
                val info = result.data!![0]
                if (!TextUtils.isEmpty(info.alertUrl)) {
                    // Type 1 shows IncreaseDialog without loading the image, though alertUrl must
                    // still be non-empty to reach it; other types take the Glide path.
                    if (info.type == 1) {
                        // Title is the first params entry, or "" when params is null or empty; for
                        // example, params ["x","y"] gives "x".
                        val title = if (info.params.isNullOrEmpty()) "" else info.params.first()
                        IncreaseDialog.Factory.create(title, info.directUrl).show(fm, "IncreaseDialog")
                    } else {
                        Glide.with(activity).load(info.alertUrl).into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                PromotionDialog.Builder().setDrawable(resource).setDirectUrl(info.directUrl).create()
                                    .show(fm, "PromotionDialog")
                            }

                            // When Glide clears the target, any dialog still shown under the
                            // PromotionDialog tag is dismissed.
                            override fun onLoadCleared(drawable: Drawable?) {
                                removeOldDialogByTag(fm, "PromotionDialog")
                            }
                        })
                    }

                }
            }, { Logger.e("EntryCheckUtils", it) })
    }

    /**
     * 唤醒挽回弹窗
     */
    fun recallUser(handler: ViewActions, fm: FragmentManager) {
        // Login is checked only here, before the 1000 ms timer, and only isSuccess is filtered, so
        // a null payload is handled below.
        if (!AccountManager.isLogin()) return
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .flatMap { ApiClient.getService().recallUser(AccountManager.getUserId()) }
            .compose(RxTransformers.doApiQuiet(handler))
            .filter { it.isSuccess }
            .subscribe({ result ->
                val (_, _, info) = result
                // Result is destructured by position, so info is its third component, and the
                // dialog appears only when that is non-null.
                if (info != null) {
                    RecallDialog.Factory.create(
                        info.title,
                        info.prizeAmount,
                        info.prizeContent,
                        info.prizeDesc,
                        info.btnDesc,
                        info.btnUrl,
                        timeLimit = info.btnTime
                    ).show(fm, "recallDialog")
                }
            }, { Logger.e("EntryCheckUtils", it) })
    }

    /**
     * Acts only when a fragment exists under the tag and is a DialogFragment;
     * dismissAllowingStateLoss skips the saved-state check, and any exception it throws is logged
     * rather than propagated.
     */
    fun removeOldDialogByTag(fm: FragmentManager, tag: String?) {
        val fragment = fm.findFragmentByTag(tag)
        if (fragment != null) {
            if (fragment is DialogFragment) {
                try {
                    fragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    Logger.e("EntryCheckUtils", e)
                }
            }
        }
    }
}
