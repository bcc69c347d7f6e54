/*
 * Records the left, top and right system-window insets and zeroes them, so the FrameLayout's
 * standard fitting applies only the bottom inset.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedFrameLayout extends FrameLayout {
  private int[] insets = new int[4];

  public FixedFrameLayout(Context context) {
    super(context);
  }

  public FixedFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FixedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Before KitKat the rect passes through unchanged and the array keeps zeros; index 3 is never
   * written.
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

  /**
   * Returns the array itself, not a copy; later inset passes overwrite it.
   */
  public final int[] getInsets() {
    return insets;
  }
}
