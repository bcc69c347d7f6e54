/*
 * Runs the launch screen, which shows either a three-page first-run guide or a timed promotional
 * image before routing to the home screen. onCreate records the start time and picks the guide or
 * the image layout from a stored flag; onResume, on the image path, shows the cached promotion and
 * then a fresh one fetched from the API. The image path leaves through a timer that
 * scheduleNavigation starts and cancelScheduledNavigation stops via skipSubject. The home route
 * finishes the activity, and the guide page saves the flag that selects the image path from then
 * on.
 */
package im.fenqi.jd.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

import im.fenqi.common.slideback.ActivityTracker
import im.fenqi.common.utils.JsonUtils
import im.fenqi.common.utils.Logger
import im.fenqi.jd.R
import im.fenqi.jd.App
import im.fenqi.jd.ViewIds
import im.fenqi.jd.account.AccountManager
import im.fenqi.jd.account.DataManager
import im.fenqi.jd.activity.BaseActivity
import im.fenqi.jd.adapter.ViewListPagerAdapter
import im.fenqi.jd.api.ApiClient
import im.fenqi.jd.model.Result
import im.fenqi.jd.model.SplashActivityInfo
import im.fenqi.jd.rx.RxTransformers
import im.fenqi.jd.rx.RxUtils
import im.fenqi.jd.startup.OnlineConfig
import im.fenqi.jd.view.SlidingBannerIndicator
import im.fenqi.jd.view.ViewPagerScroller

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    /**
     * Posted to the decor view, so it runs on the main thread after the work already queued,
     * including the rest of onCreate. A positive App.startTime means a cold start, measured from
     * that process time; it is then reset to 0, so later launches in the same process are logged
     * as hot starts measured from startMillis.
     */
    class StartupTimeLogger(private val startMillis: Long) : Runnable {

        override fun run() {
            val msg = if (App.startTime > 0) "Cold startup:" else "HOT startup:"
            val startTime = if (App.startTime > 0) App.startTime else startMillis
            val timeFly = System.currentTimeMillis() - startTime
            Logger.i(TAG, "%s %sms", msg, timeFly)
            App.startTime = 0
        }
    }

    /**
     * Set first in onCreate and read by scheduleNavigation, so the delay on screen counts from
     * creation rather than from the moment a timer is scheduled.
     */
    private var startTime: Long = 0

    /**
     * Each emission completes every navigation timer subscribed so far through takeUntil. Timers
     * created later are not affected by earlier emissions.
     */
    private val skipSubject = PublishSubject.create<Int>()

    override fun onCreate(bundle: Bundle?) {
        // Taken before super.onCreate so that base-class setup is part of the measured startup
        // time.
        startTime = System.currentTimeMillis()
        super.onCreate(bundle)
        recordStartupTime(startTime)
        setContentView(R.layout.activity_splash)
        OnlineConfig.get()
        // True once the guide's confirm button has saved the flag, so the guide appears only until
        // it is confirmed. The naming reads the other way round.
        val isAppGuideShow = DataManager.getInstance().getBooleanValue(SplashActivity::class.java, KEY_USER_GUIDE_V1, 1)
        // The guide path schedules no timer, so leaving it depends only on the confirm button on
        // the third page.
        if (!isAppGuideShow) {
            val guideLayout = findViewById<FrameLayout>(ViewIds.layout_guide)
            guideLayout.visibility = View.VISIBLE
            val adLayout = findViewById<FrameLayout>(ViewIds.layout_activity)
            adLayout.visibility = View.GONE
            val guides = ArrayList<View>()
            val guideView1 = View.inflate(this, R.layout.layout_splash_user_guide1, null)
            val textView1 = guideView1.findViewById<TextView>(R.id.tv_title)
            textView1.text = Html.fromHtml(getString(R.string.splash_user_guide_middle_text1))
            guides.add(guideView1)
            val guideView2 = View.inflate(this, R.layout.layout_splash_user_guide2, null)
            val textView2 = guideView2.findViewById<TextView>(R.id.tv_title)
            textView2.text = Html.fromHtml(getString(R.string.splash_user_guide_middle_text2))
            guides.add(guideView2)
            val guideView3 = View.inflate(this, R.layout.layout_splash_user_guide3, null)
            val textView3 = guideView3.findViewById<TextView>(R.id.tv_title)
            textView3.text = Html.fromHtml(getString(R.string.splash_user_guide_middle_text3))
            val confirm = guideView3.findViewById<View>(R.id.btn_confirm)
            // Saves the flag before navigating, so the next launch skips the guide.
            confirm.setOnClickListener {
                DataManager.getInstance().setValue(SplashActivity::class.java, KEY_USER_GUIDE_V1, true, 1)
                navigateToHome()
            }
            guides.add(guideView3)

            val pagerAdapter = ViewListPagerAdapter(guides)
            val guidePager = findViewById<ViewPager>(R.id.vp_ad)
            guidePager.adapter = pagerAdapter

            //控制viewpager的切换速度
            val scroller = ViewPagerScroller(guidePager.context)
            scroller.setDuration(300)
            scroller.resetViewPagerScroller(guidePager)
            val adIndicator = findViewById<SlidingBannerIndicator>(R.id.ad_indicator)
            adIndicator.setupWithViewPager(guidePager)
        } else {
            val guideLayout = findViewById<FrameLayout>(ViewIds.layout_guide)
            guideLayout.visibility = View.GONE
            val adLayout = findViewById<FrameLayout>(ViewIds.layout_activity)
            adLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        val isAppGuideShow = DataManager.getInstance().getBooleanValue(SplashActivity::class.java, KEY_USER_GUIDE_V1, 1)
        // The image path shows cached data at once, then lets the network result replace it.
        if (isAppGuideShow) {
            val di = DataManager.getInstance()
            val info = di.getStringValue(SplashActivity::class.java, KEY_ACTIVITY_INFO)
            if (TextUtils.isEmpty(info)) {
                // 初次访问splash页面，没数据过一会儿展示
                scheduleNavigation(DEFAULT_AD_MILLISECONDS)
            } else {
                // Null, unparsable data or a missing image URL falls back to the default 1500 ms
                // wait with no image.
                val si = JsonUtils.fromJson(info, SplashActivityInfo::class.java)
                if (si == null || TextUtils.isEmpty(si.imageUrl)) {
                    scheduleNavigation(DEFAULT_AD_MILLISECONDS)
                } else {
                    showActivityInfo(si)
                }
            }

            // Only successful results carrying data get through the filter, so the data!! below
            // cannot throw. A failure leaves the cached or default timer running.
            ApiClient.getService().splashActivity()
                    .compose(RxTransformers.doApiQuiet<Result<SplashActivityInfo>>(this))
                    .filter(SuccessResultFilter)
                    .subscribe({ splashActivityInfoResult ->
                        // 取消已安排的跳转
                        cancelScheduledNavigation()
                        val siNew = splashActivityInfoResult.data!!
                        showActivityInfo(siNew)
                        DataManager
                                .getInstance()
                                .setValue(SplashActivity::class.java, KEY_ACTIVITY_INFO, JsonUtils.toJson(siNew))
                    }, ErrorLogger)
        }
    }

    private fun showActivityInfo(si: SplashActivityInfo) {
        val activityImage = findViewById<ImageView>(ViewIds.iv_activity)
        Glide.with(this)
                .load(si.imageUrl)
                .into(activityImage)

        // The image is clickable only when a link exists and the user is logged in. Otherwise the
        // timer alone leaves the screen.
        if (!TextUtils.isEmpty(si.directUrl) && AccountManager.isLogin()) {
            RxUtils.clicks(findViewById<ImageView>(ViewIds.iv_activity), Consumer<Any> { _ ->
                // the ad's link replaces the timed jump home
                cancelScheduledNavigation()
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The link is wrapped as a one-field JSON object and Base64-encoded without line
                // breaks, so it fits in one query parameter of the app's own scheme URI.
                val rawJson = "{\"url\":\"" + si.directUrl + "\"}"
                val query = android.util.Base64.encodeToString(rawJson.toByteArray(), android.util.Base64.NO_WRAP)
                Logger.d(TAG, "rawJson=$rawJson, query=$query")
                intent.data = Uri.parse(getString(R.string.scheme) + "://h5?data=" + query)
                startActivity(intent)
                finish()
            })
        }
        // 显示时间可后台配置
        scheduleNavigation(si.duration * 1000L)
    }

    private fun scheduleNavigation(baseTime: Long) {
        val timeFly = System.currentTimeMillis() - startTime
        Logger.i(TAG, "TimeFly: %sms", timeFly)
        // Subtracts the time already spent since onCreate, with a floor of zero. With baseTime
        // 1500 and 400 ms elapsed, the wait is 1100 ms; with 2000 ms elapsed, it is 0.
        val delayTime = if (timeFly < baseTime) baseTime - timeFly else 0L
        Observable
                .timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(skipSubject)
                .subscribe({
                    // If the app is in the background, nothing navigates here. A later onResume
                    // runs the image path again and schedules a new timer, whose delay by then is
                    // usually 0.
                    if (ActivityTracker.isAppInBackground) {
                        Logger.e(TAG, "App running in background.")
                    } else {
                        navigateToHome()
                    }
                }, ErrorPrinter)
    }

    object ErrorPrinter : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }

    object ErrorLogger : Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Rejects results that report failure or carry no data.
     */
    object SuccessResultFilter : Predicate<Result<SplashActivityInfo>> {

        @Throws(Exception::class)
        override fun test(it: Result<SplashActivityInfo>): Boolean {
            return it.isSuccess && it.data != null
        }
    }


    private fun cancelScheduledNavigation() {
        skipSubject.onNext(0)
    }

    private fun navigateToHome() {
        // Both callbacks finish the splash, so it closes whether the route arrives or is
        // interrupted.
        ARouter
                .getInstance()
                .build("/main/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }

                    override fun onInterrupt(postcard: Postcard) {
                        finish()
                    }
                })
    }

    companion object {

        private const val TAG = "SplashActivity"

        private val KEY_USER_GUIDE_VERSION = 1

        /**
         * Evaluates to "user_guide_v1". Raising KEY_USER_GUIDE_VERSION yields a new key, which
         * shows the guide again to users who confirmed it under the old one.
         */
        internal val KEY_USER_GUIDE_V1 = "user_guide_v" + KEY_USER_GUIDE_VERSION

        private val KEY_ACTIVITY_INFO = "activityInfo"

        // ms
        private val DEFAULT_AD_MILLISECONDS: Long = 1500
    }

    private fun recordStartupTime(startMillis: Long) {
        window.decorView.post(StartupTimeLogger(startMillis))
    }
}
