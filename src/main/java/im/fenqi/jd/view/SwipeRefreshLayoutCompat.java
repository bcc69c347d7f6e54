/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, so a
 * horizontally scrolling child keeps receiving it. Down, mostly vertical and finishing events
 * still go to the parent class's refresh handling.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    private int touchSlop;
    private float downY;
    private float downX;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        SwipeStyleInitializer.init(context, attrs, this);
        setClipToPadding(true);
    }

    /**
     * Set once a gesture turns horizontal. It is reset on down, up and cancel, so it lasts exactly
     * one gesture.
     */
    private boolean isDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal, every later move skips the parent class, so a
                // pull-to-refresh cannot start partway through.
                if (isDragging) {
                    return false;
                }
                float currentY = event.getY();
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(currentY - downY);
                // For example, with a slop of 24, moving 30 sideways and 10 down counts as
                // horizontal; moving 20 sideways does not yet.
                if (dx > touchSlop && dx > dy) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        // Every event not returned early is handled by SwipeRefreshLayout's own interception.
        return super.onInterceptTouchEvent(event);
    }
}
