/*
 * A ViewPager that takes a gesture away from its children only when the gesture starts in a thin
 * strip at an enabled edge. It can also be switched to swallow every touch, and it records the
 * left, top and right insets while zeroing them.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {

  private int[] insets = new int[4];

  /**
   * As onInterceptTouchEvent tests them, rightTouchSlopEnabled governs the strip at the left edge
   * and leftTouchSlopEnabled the strip at the right edge.
   */
  private boolean rightTouchSlopEnabled = false;
  private boolean leftTouchSlopEnabled = false;
  private boolean touchEventEnabled = true;
  private boolean intercepting;
  /**
   * Read lazily on the first intercept; 0 means not yet loaded.
   */
  private int touchSlop;

  public FixedViewPager(Context context) {
    super(context);
  }

  public FixedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  //未根据RTL 处理此问题
  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When disabled every event is intercepted, so children get none and onTouchEvent consumes
    // them.
    if (!touchEventEnabled) return true;
    if (touchSlop == 0) {
      touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    final int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        float x = ev.getX();
        float xFromRight = getWidth() - x;
        // With width 1080 and slop 24, a down at x 1060 gives xFromRight 20 and is intercepted
        // only if leftTouchSlopEnabled is set. Moves leave the flag alone, so the decision made on
        // down lasts until up or cancel.
        intercepting = ((rightTouchSlopEnabled && x <= touchSlop)
            || (leftTouchSlopEnabled && xFromRight <= touchSlop));
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        intercepting = false;
        break;
    }
    // super.onInterceptTouchEvent is never called, so the pager's own swipe detection cannot take
    // a gesture from a child that has consumed it.
    return intercepting;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Exceptions from ViewPager's handling are swallowed; while enabled the method then returns
    // false and reports the event as unconsumed.
    try {
      return touchEventEnabled ? super.onTouchEvent(ev) : true;
    } catch (Exception ignored) {
      return !touchEventEnabled;
    }
  }

  /**
   * From KitKat on, left, top and right are stored and zeroed so only the bottom inset reaches
   * super.
   */
  @Override protected final boolean fitSystemWindows(Rect insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.insets[0] = insets.left;
      this.insets[1] = insets.top;
      this.insets[2] = insets.right;
      insets.left = 0;
      insets.top = 0;
      insets.right = 0;
    }
    return super.fitSystemWindows(insets);
  }

  public final int[] getInsets() {
    return insets;
  }

  public void setRightTouchSlopEnable(boolean enabled) {
    rightTouchSlopEnabled = enabled;
  }

  public void setLeftTouchSlopEnable(boolean enabled) {
    leftTouchSlopEnabled = enabled;
  }

  public void setTouchEventEnable(boolean enabled) {
    touchEventEnabled = enabled;
  }
}
