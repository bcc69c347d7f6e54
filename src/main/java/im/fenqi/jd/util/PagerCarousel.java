/*
 * Auto-advances a ViewPager whose adapter is a BannerPagerAdapter. open starts an Rx interval,
 * bound to the given lifecycle, that calls scrollToNext on the main thread every intervalMillis. A
 * shared scrollEnabled flag gates each tick: pause and a user drag clear it, while resume, an idle
 * scroll state and release set it. release disposes the timer, so open must be called again to
 * restart it.
 */
package im.fenqi.jd.util;

import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle3.LifecycleProvider;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.adapter.BannerPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 使用示例：
 * pagerCarousel = new PagerCarousel(viewPager);
 * pagerCarousel.open(this);
 * <p>
 * 如果数据源有变化（调用过 pagerAdapter.notifyDataSetChanged()），调用该方法：
 * pagerCarousel.release();
 * pagerCarousel.open(this);
 * <p>
 * 使用完成后一定要调用该方法：
 * pagerCarousel.release();
 * <p>
 * 同时，活动页面处于其他未知时应该暂停自动播放
 * onResume -> carousel.resume();
 * onPause -> carousel.pause();
 * <p>
 * ViewPager 的 adapter 必须继承 BannerPagerAdapter
 */
public class PagerCarousel {

    private BannerPagerAdapter adapter;

    /**
     * Used both as the delay before the first tick and as the period between ticks; 3000 ms with
     * the one-argument constructor.
     */
    private int intervalMillis;

    private Disposable timerDisposable;

    private boolean scrollEnabled = true;

    public PagerCarousel(ViewPager viewPager) {
        this(viewPager, 3000);
    }

    public PagerCarousel(ViewPager viewPager, int millis) {
        // The adapter must already be set; the cast throws ClassCastException if it is not a
        // BannerPagerAdapter.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("This method must run after viewPager had setAdapter!");
        }
        adapter = (BannerPagerAdapter) viewPager.getAdapter();
        // The listener is attached here, so user drags toggle scrollEnabled from construction
        // onward.
        viewPager.addOnPageChangeListener(pageChangeListener);
        intervalMillis = millis;
    }

    /**
     * Ticks that arrive while scrollEnabled is false are dropped, not queued, so after a pause the
     * next scroll waits for the next tick. The lifecycle binding also ends the interval when the
     * provider's lifecycle ends.
     */
    public <E> void open(LifecycleProvider<E> activityLifecycleOwner) {
        Logger.d("VewPagerCarouse", "open");
        // 如果为一页 或 无数据，则不需要轮播图
        if (adapter == null || adapter.getRealCount() <= 1) {
            return;
        }
        // setStartItem runs only while the pager is at position 0, so reopening after release
        // keeps the current page.
        if (adapter.getCurrentItem() == 0) {
            adapter.setStartItem();
        }
        // 每隔 intervalMillis(默认3s) scroll to next one
        timerDisposable = Observable.interval(intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
                .filter(interval -> scrollEnabled)
                .compose(activityLifecycleOwner.bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interval -> adapter.scrollToNext(),
                        throwable -> Logger.e("VewPagerCarouse", throwable));
    }

    public void pause() {
        scrollEnabled = false;
    }

    public void release() {
        Logger.d("VewPagerCarouse", "release");
        // Disposing stops the interval; clearing the reference makes a second release a no-op.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Re-enabling here means a later open starts unpaused even if pause was called before
        // release.
        scrollEnabled = true;
    }

    public void resume() {
        scrollEnabled = true;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag stops auto-advance so the timer does not move the page under the user's
            // finger; returning to idle re-enables it, which also overrides an earlier pause call.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrollEnabled = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollEnabled = true;
            }
        }

    };
}
