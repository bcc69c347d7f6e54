/*
 * Draws a centred row of page dots and fills the current page's dot with the selected colour. The
 * dot count comes from setCount, or from the pager's adapter in setupWithViewPager when no count
 * was set. Once registered with the pager, only onPageSelected acts: it updates currentPage and
 * redraws on the next animation frame.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.R;

public class SlidingBannerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Number of dots. It stays 0 until setCount or setupWithViewPager fills it.
     */
    private int count;
    private int currentPage;

    private Paint selectedPaint;
    private Paint unselectedPaint;

    /**
     * Treated as the dot's diameter: circles are drawn with a radius of half this value, and a
     * wrap_content height is twice it plus padding.
     */
    private float dotRadius;
    private float dotSpacing;

    public SlidingBannerIndicator(Context context) {
        this(context, null);
    }

    public SlidingBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.SlidingBannerIndicator);
        // Colours default to 0, which is fully transparent.
        int selectedColor = tp.getColor(R.styleable.SlidingBannerIndicator_selectedDotColor, 0);
        int unselectedColor = tp.getColor(R.styleable.SlidingBannerIndicator_unselectedDotColor, 0);
        dotRadius = tp.getDimension(R.styleable.SlidingBannerIndicator_dotRadius, DensityUtils.dp2px(5));
        dotSpacing = tp.getDimension(R.styleable.SlidingBannerIndicator_dotSpacing, DensityUtils.dp2px(10));
        tp.recycle();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page, no dots are drawn.
        if (count < 2) {
            return;
        }
        // Centres the row. For example, width 300, spacing 30 and 3 dots give startX = 150 - 30 =
        // 120, so the dots sit at 120, 150 and 180.
        int startX = (int) (getMeasuredWidth() / 2 - dotSpacing * (count - 1) / 2);
        int y = getMeasuredHeight() / 2;
        for (int i = 0; i < count; i++) {
            if (currentPage == i) {
                canvas.drawCircle(startX + i * dotSpacing, y, dotRadius / 2, selectedPaint);
            } else {
                canvas.drawCircle(startX + i * dotSpacing, y, dotRadius / 2, unselectedPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a wrap_content height is replaced, and only by an AT_MOST limit. This assumes
        // layout params are already set.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (dotRadius * 2 + getPaddingBottom() + getPaddingTop()), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps an adapter with more pages than dots back onto the dots. For example,
        // count 3 and position 7 give dot 1. With count 0 the first dot is kept.
        currentPage = count > 0 ? position % count : 0;
        ViewCompat.postInvalidateOnAnimation(SlidingBannerIndicator.this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A count set here before setupWithViewPager is kept, because that method only fills count
     * while it is 0.
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        // Throws unless the pager already has an adapter, since that adapter supplies the dot
        // count.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("This method must run after viewPager had setAdapter!");
        }
        if (count == 0) {
            count = viewPager.getAdapter().getCount();
            invalidate();
        }
        // The listener is added on a later message-loop turn, not during this call.
        post(() -> viewPager.addOnPageChangeListener(SlidingBannerIndicator.this));
    }
}
