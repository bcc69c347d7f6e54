/*
 * Extends RelativeLayout so that every constructor chains into the three-argument one, which,
 * after the superclass setup, hands the context, attributes and this view to
 * SwipeStyleInitializer.init. Measuring and layout pass straight through to RelativeLayout.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoPaddingLayout extends RelativeLayout {

    public AutoPaddingLayout(Context context) {
        this(context, null);
    }

    public AutoPaddingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPaddingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SwipeStyleInitializer.init(context, attrs, this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
