/*
 * Darkens the CoordinatorLayout's whole content with a translucent black layer whose strength is
 * set through MaskView. The layer is painted after the children in dispatchDraw. The intercept
 * logic records the down point and, once a gesture turns horizontal, stops intercepting for the
 * rest of it, so a child can keep horizontal drags.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MaskCoordinatorLayout extends CoordinatorLayout implements MaskView {

  private float maskValue = 0F;

  private float downY;
  private float downX;

  private int touchSlop;

  private boolean dragging;

  public MaskCoordinatorLayout(Context context) {
    this(context, null);
  }

  public MaskCoordinatorLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MaskCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    SwipeStyleInitializer.init(context, attrs, this);
    setClipToPadding(true);
  }

  private void drawMask(Canvas canvas) {
    // The value becomes the alpha byte over black: 0.5 gives 127, colour 0x7F000000.
    int maskAlpha = (int) (maskValue * 255F);
    int maskColor = maskAlpha << 24;
    canvas.drawColor(maskColor);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Only values strictly between 0 and 1 draw; 0 and 1 both leave the content undimmed.
    if (maskValue > 0 && maskValue < 1) {
      drawMask(canvas);
    }
  }

  @Override public void setMaskValue(float value) {
    // Redraws only when the value actually changes.
    if (maskValue != value) {
      maskValue = value;
      invalidate();
    }
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        break;
      case MotionEvent.ACTION_DOWN:
        downY = ev.getY();
        downX = ev.getX();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Once a gesture is judged horizontal, every later move returns false without asking the
        // coordinator.
        if (dragging) return false;
        float curY = ev.getY();
        float curX = ev.getX();
        float dx = Math.abs(curX - downX);
        float dy = Math.abs(curY - downY);
        // With slop 24, a move of dx 30 and dy 10 marks the gesture horizontal; dx 30 and dy 40
        // goes on to the coordinator's own interception.
        if (dx > touchSlop && dx > dy) {
          dragging = true;
          return false;
        }
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }
}
