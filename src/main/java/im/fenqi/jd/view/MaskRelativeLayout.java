/*
 * Passes its attributes to SwipeStyleInitializer, clips children to its padding, and paints a
 * translucent black layer over them whose strength comes from setMaskValue.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaskRelativeLayout extends RelativeLayout implements MaskView {

  private float maskValue = 0F;

  public MaskRelativeLayout(Context context) {
    this(context, null, 0);
  }

  public MaskRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MaskRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    SwipeStyleInitializer.init(context, attrs, this);
    setClipToPadding(true);
  }

  private void drawMask(Canvas canvas) {
    // A value of 0.8 gives alpha 204, colour 0xCC000000 over black.
    int maskAlpha = (int) (maskValue * 255F);
    int maskColor = maskAlpha << 24;
    canvas.drawColor(maskColor);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Drawn after the children so it covers them; values of 0, 1 or beyond skip it.
    if (maskValue > 0 && maskValue < 1) {
      drawMask(canvas);
    }
  }

  @Override public void setMaskValue(float value) {
    // Skips the redraw when the value is unchanged.
    if (maskValue != value) {
      maskValue = value;
      invalidate();
    }
  }
}
