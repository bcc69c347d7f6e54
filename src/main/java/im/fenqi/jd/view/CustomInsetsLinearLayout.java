/*
 * Keeps the left, top and right system-window insets in an array for callers and lets only the
 * bottom inset reach the standard fitting.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 记录并消费左、上、右三边的 Insets
 */
public class CustomInsetsLinearLayout extends LinearLayout {
  private int[] insets = new int[4];

  public CustomInsetsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomInsetsLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomInsetsLinearLayout(Context context) {
    super(context);
  }

  /**
   * From KitKat on the three sides are stored, then zeroed in the rect before super runs, so only
   * the bottom can become padding; earlier versions pass the rect unchanged and the array stays at
   * zeros. Index 3 is never written.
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
   * Returns the array itself, which the next inset pass overwrites.
   */
  public final int[] getInsets() {
    return insets;
  }
}
