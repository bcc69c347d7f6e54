/*
 * Replaces a ViewPager's internal scroller with one whose page-scroll animation always takes a
 * settable time, 250 ms unless changed, whatever duration the pager asks for. Call
 * resetViewPagerScroller once on the pager, and call setDuration whenever the timing should
 * change.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * @description: 可设置拖动时间的scroller
 **/
public class ViewPagerScroller extends Scroller {

    private int duration = 250;

    public ViewPagerScroller(Context context) {
        this(context, new DecelerateInterpolator());
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Puts this instance into the pager's private mScroller field by reflection. If the field is
     * absent or inaccessible, the exception is printed and the pager keeps its own scroller.
     */
    public void resetViewPagerScroller(ViewPager viewPager) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Ignores the duration ViewPager computes, so smooth scrolls use the field value, read when
     * each scroll starts.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        startScroll(startX, startY, dx, dy);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
