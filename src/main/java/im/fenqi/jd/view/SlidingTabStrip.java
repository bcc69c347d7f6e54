/*
 * Draws a coloured bar that slides under a pager's tabs as the pages scroll. setupWithViewPager
 * waits one message-loop turn and then divides the strip's measured width evenly among the pages.
 * It centres the bar inside the first tab and only then registers for scroll callbacks. From then
 * on, onPageScrolled moves the bar by whole and partial tab widths.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;

public class SlidingTabStrip extends View implements ViewPager.OnPageChangeListener {

    private Paint indicatorPaint;

    private int indicatorWidth;
    /**
     * -1 means the bar has not been placed yet, and onDraw then draws nothing.
     */
    private int indicatorLeft = -1;
    private int indicatorRight = -1;
    /**
     * The gap between a tab's left edge and the bar, which keeps the bar centred in every tab.
     */
    private int startOffset;
    private int tabWidth;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabStrip);
        // 0 means the bar spans the whole tab.
        indicatorWidth = tp.getDimensionPixelSize(R.styleable.SlidingTabStrip_stripWidth, 0);
        int color = tp.getColor(R.styleable.SlidingTabStrip_stripColor, 0);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(color);
        tp.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
            canvas.drawRect(indicatorLeft, 0, indicatorRight, getMeasuredHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example with tabWidth 360, a bar 120 wide and startOffset 120: at position 1, offset
        // 0.5, left is 120 + 540 = 660 and right is 780.
        indicatorLeft = (int) (startOffset + tabWidth * (position + positionOffset));
        indicatorRight = indicatorLeft + indicatorWidth;
        ViewCompat.postInvalidateOnAnimation(SlidingTabStrip.this);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("This method must run after viewPager had setAdapter!");
        }
        final int count = viewPager.getAdapter().getCount();
        // With zero pages nothing is set up and the bar is never drawn.
        if (count > 0) {
            post(() -> {
                // Runs after posting, so it reads the measured width from a later turn instead of
                // a width that may still be 0 now.
                tabWidth = getMeasuredWidth() / count;
                // The bar never gets wider than a tab. A width of 0 makes it fill the whole tab.
                indicatorWidth = indicatorWidth == 0 ? tabWidth : Math.min(indicatorWidth, tabWidth);
                indicatorLeft = (tabWidth - indicatorWidth) / 2;
                indicatorRight = indicatorLeft + indicatorWidth;
                startOffset = indicatorLeft;
                viewPager.addOnPageChangeListener(SlidingTabStrip.this);
            });
        }
    }
}
