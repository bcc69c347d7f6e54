/*
 * ViewPager that ignores swipe gestures, because scrollEnabled starts false and nothing in the
 * class changes it. It also jumps to a new page without the smooth-scroll animation.
 */
package im.fenqi.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            // Returning false leaves touches to the page's children, so buttons inside pages still
            // respond.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onTouchEvent(arg0);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // The single-argument call always passes smoothScroll false, so the page switches at once.
        super.setCurrentItem(item, false);
    }
}
