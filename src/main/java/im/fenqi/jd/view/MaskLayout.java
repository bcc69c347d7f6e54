/*
 * Paints a translucent black layer over the RelativeLayout's children after they are drawn, with
 * the alpha taken from the value set through MaskView.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaskLayout extends RelativeLayout implements MaskView {

  private float maskValue = 0F;

  public MaskLayout(Context context) {
    this(context, null, 0);
  }

  public MaskLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void drawMask(Canvas canvas) {
    // Alpha is maskValue times 255 in the top byte over black: 0.25 gives 63, colour 0x3F000000.
    int maskAlpha = (int) (maskValue * 255F);
    int maskColor = maskAlpha << 24;
    canvas.drawColor(maskColor);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Values of 0, 1 or outside that range draw no mask.
    if (maskValue > 0 && maskValue < 1) {
      drawMask(canvas);
    }
  }

  @Override public void setMaskValue(float value) {
    // Invalidates only when the value changes.
    if (maskValue != value) {
      maskValue = value;
      invalidate();
    }
  }
}
