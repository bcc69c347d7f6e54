/*
 * Draws a horizontal level track in which every labelInterval-th level is a major node with a
 * label and an optional description, and keeps it in step with a ViewPager whose page p stands for
 * level p times labelInterval. initConfigs sets the range, the current level and the selected
 * node. onSizeChanged and initConfigs derive nodeSpacing from the width, and onDraw shifts the
 * track so the selected node sits under a fixed indicator. setupWithViewPager must run after the
 * pager has an adapter. After that, onPageScrolled moves the track through translateFraction and
 * onPageScrollStateChanged snaps selectedNode to the pager's page.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.view.evaluator.HsvColorEvaluator;

public class UserLevelIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private Paint reachedLinePaint;
    private Paint unreachedLinePaint;
    private Paint outlinePaint;
    private Paint reachedCirclePaint;
    private Paint haloPaint;
    private Paint nodePaint;

    /**
     * Colour of the reached line, the reached circles and the selected label; it defaults to
     * R.color.global_color.
     */
    private int reachedColor;

    private TextPaint unreachedLabelPaint;
    private TextPaint reachedTextPaint;
    private TextPaint unreachedTextPaint;
    private Bitmap reachedIcon,unreachedIcon;

    private SparseArray<String> descriptions;

    private int haloRadius = dpToPx(15);
    private int indicatorRadius = dpToPx(10);
    private float reachedNodeRadius = dpToPx(5);
    private float unreachedNodeRadius = dpToPx(4);
    private float dotRadius = dpToPx(2);
    private float horizontalPadding;
    /**
     * Pixel distance between adjacent levels. Level i is drawn at i * nodeSpacing from level 0,
     * not from minLevel.
     */
    private float nodeSpacing;

    /**
     * Baselines for the minor labels, the major labels and the descriptions. All of them lie below
     * the track, which is drawn at y = haloRadius.
     */
    private float unreachedLabelY;
    private float reachedLabelY;
    private float descriptionY;

    /**
     * Every level divisible by this value is a major node. It is also the number of levels that
     * one pager page moves.
     */
    private int labelInterval = 4;

    private int maxLevel = 40;
    private int minLevel = 0;
    private int level;
    /**
     * The major level placed under the indicator when translateFraction is 0.
     */
    private int selectedNode;
    private HsvColorEvaluator colorEvaluator;
    private ViewPager viewPager;
    /**
     * Scroll offset measured in intervals: 1 brings the next major node under the indicator and -1
     * the previous one.
     */
    private float translateFraction;

    int smallTextSize = dpToPx(12);
    int largeTextSize = dpToPx(18);
    private final int unreachedTextColor = Color.parseColor("#999999");

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getSelectedNode() {
        return selectedNode;
    }

    public UserLevelIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public UserLevelIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public UserLevelIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {


        // Attributes are read by index from the Styleable array, with defaults of a 4dp line width
        // and a 30dp padding. The same width is used for both the reached and the unreached line.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, im.fenqi.jd.Styleable.UserLevelIndicatorView, defStyle, 0);
        reachedColor = a.getColor(3, getResources().getColor(R.color.global_color));
        float unreachedLineWidth = a.getDimension(2, dpToPx(4));
        horizontalPadding = a.getDimension(4, dpToPx(30));
        a.recycle();

        reachedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedLinePaint.setColor(reachedColor);
        reachedLinePaint.setStrokeWidth(unreachedLineWidth);

        unreachedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedLinePaint.setColor(Color.parseColor("#4cffffff"));
        unreachedLinePaint.setStrokeWidth(unreachedLineWidth);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.RED);
        outlinePaint.setStyle(Paint.Style.STROKE);

        reachedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedCirclePaint.setColor(reachedColor);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setColor(Color.parseColor("#66cda55c"));

        nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaint.setColor(Color.WHITE);


        unreachedLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unreachedLabelPaint.setTextAlign(Paint.Align.CENTER);
        unreachedLabelPaint.setColor(Color.WHITE);
        unreachedLabelPaint.setTextSize(dpToPx(10));

        reachedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        reachedTextPaint.setTextAlign(Paint.Align.CENTER);
        reachedTextPaint.setColor(Color.WHITE);
        reachedTextPaint.setTextSize(smallTextSize);

        unreachedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unreachedTextPaint.setTextAlign(Paint.Align.CENTER);
        unreachedTextPaint.setColor(unreachedTextColor);
        unreachedTextPaint.setTextSize(smallTextSize);

        reachedIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_reached_level);
        unreachedIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_unreached_level);

        // Each baseline sits below the one before it by a line of text plus a small gap, starting
        // from the track line.
        unreachedLabelY = haloRadius + unreachedLabelPaint.getFontSpacing() + dpToPx(8);
        reachedLabelY = unreachedLabelY + reachedTextPaint.getFontSpacing() + dpToPx(7);
        descriptionY = unreachedLabelY + reachedTextPaint.getFontSpacing() * 2 + dpToPx(9);

        colorEvaluator = new HsvColorEvaluator();
    }

    private int getDefaultHeight() {
        // reachedTextPaint is shared with onDraw. The large size is set only to read the descent
        // of the biggest label, and the small size is then restored.
        reachedTextPaint.setTextSize(largeTextSize);
        int height = (int) (descriptionY + reachedTextPaint.getFontMetrics().descent);
        reachedTextPaint.setTextSize(smallTextSize);
        return height + getPaddingBottom() + getPaddingTop();
    }

    private void setTranslateFraction(float translateFraction) {
        this.translateFraction = translateFraction;
        invalidate();
    }

    /**
     * @param selectedNode  should be a multiple of interval
     */
    public void initConfigs(int minLevel, int maxLevel, int level,
                            int interval, int selectedNode, SparseArray<String> descriptions) {
        // Nothing is validated. No relayout is requested, because the measured height does not
        // depend on these values.
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.level = level;
        this.labelInterval = interval;
        this.selectedNode = selectedNode;
        this.descriptions = descriptions;
        // Spacing depends on labelInterval, so it is recomputed here. Before the first layout
        // getWidth() is 0; onSizeChanged recomputes the spacing once the view has a size.
        nodeSpacing = (getWidth() - horizontalPadding * 2) / (labelInterval * 2);
        invalidate();
    }

    public void initConfigs(int minLevel, int maxLevel, int level,
                            int interval, SparseArray<String> descriptions) {
        // Picks the highest major node not above level: level 10 with interval 4 gives 8.
        initConfigs(minLevel, maxLevel, level, interval, level - level % interval, descriptions);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Puts level selectedNode at horizontalPadding + labelInterval * nodeSpacing, then shifts
        // the track by translateFraction intervals. With padding 90, spacing 112.5, interval 4 and
        // selected node 8 this gives -360, so level 8 lands at 540.
        float startX = horizontalPadding + labelInterval * nodeSpacing - selectedNode * nodeSpacing
                - labelInterval * nodeSpacing * translateFraction;
        float y =  haloRadius;

        float progressStart;

        progressStart = startX;
        // The reached line runs from level 0 to the current level.
        float progressEnd = progressStart + level * nodeSpacing;

        canvas.drawLine(progressStart, y, progressEnd, y, reachedLinePaint);

        // Unreached segments stop this far short of each major node, so its circle stands clear of
        // the line.
        float cutwidth = unreachedNodeRadius + dpToPx(2);

        float unstart = level;
        // Draws one segment per major node above level. For level 5, interval 4 and max 12, the
        // segments run from 5 to 8 minus the gap, then from 8 plus the gap to 12 minus the gap.
        // The first segment starts exactly at level so it joins the reached line.
        for (int i = level + 1; i <= maxLevel; i++) {
            if (i % labelInterval == 0) {
                progressStart = unstart == level ? unstart * nodeSpacing + startX
                        : unstart * nodeSpacing + startX + cutwidth;
                progressEnd = i * nodeSpacing + startX - cutwidth;
                unstart = i;
                canvas.drawLine(progressStart, y, progressEnd, y, unreachedLinePaint);
            }
        }
        // Draws the tail past the last major node when maxLevel is not itself one, with no gap at
        // the far end. With max 14 the tail runs from 12 plus the gap to 14.
        if (unstart != maxLevel) {
            progressStart = unstart == level ? unstart * nodeSpacing + startX
                    : unstart * nodeSpacing + startX + cutwidth;
            progressEnd = maxLevel * nodeSpacing + startX;
            canvas.drawLine(progressStart, y, progressEnd, y, unreachedLinePaint);

        }
        for (int i = minLevel; i <= maxLevel; i++) {
            float x = i * nodeSpacing + startX;
            // Minor levels always get a small dot and a small label, whatever the progress.
            if (i % labelInterval != 0) {
                canvas.drawCircle(x, y, dotRadius, nodePaint);
                canvas.drawText(String.format("LV.%s", i), x, unreachedLabelY,
                        unreachedLabelPaint);
            } else {
                // Descriptions are looked up only for major levels; the array may be null or may
                // lack the key.
                String description = descriptions == null ? null : descriptions.get(i);
                if (i <= level) {
                    canvas.drawCircle(x, y, reachedNodeRadius, reachedCirclePaint);
                    canvas.drawCircle(x, y, dotRadius, nodePaint);
                    float textSize;
                    int textColor = Color.WHITE;
                    // The selected label shrinks from the large to the small size and fades from
                    // reachedColor to white as the scroll grows. At a fraction of 0.25, with sizes
                    // of 18dp and 12dp, it is 16.5dp.
                    if (selectedNode == i) {
                        textColor = colorEvaluator.evaluate(Math.abs(translateFraction),
                                reachedColor, Color.WHITE);
                        textSize = largeTextSize - (largeTextSize - smallTextSize)
                                * Math.abs(translateFraction);
                    } else if (selectedNode + labelInterval == i && translateFraction >= 0 ||
                            selectedNode - labelInterval == i && translateFraction <= 0) {
                        // The neighbour in the scroll direction does the reverse, growing to
                        // 13.5dp at a fraction of 0.25. That neighbour is the next major node for
                        // positive fractions and the previous one for negative fractions.
                        textColor = colorEvaluator.evaluate(Math.abs(translateFraction),
                                Color.WHITE, reachedColor);

                        textSize = smallTextSize + (largeTextSize - smallTextSize)
                                * Math.abs(translateFraction);

                    } else {
                        textSize = smallTextSize;
                    }
                    reachedTextPaint.setColor(textColor);
                    reachedTextPaint.setTextSize(textSize);
                    canvas.drawText(String.format("LV.%s", i), x, reachedLabelY,
                            reachedTextPaint);

                    if (!TextUtils.isEmpty(description)) {
                        // The description is drawn in the colour just left on the paint by the
                        // label, but at the small size.
                        reachedTextPaint.setTextSize(smallTextSize);
                        canvas.drawText(description, x, descriptionY,
                                reachedTextPaint);
                    }
                } else {
                    // Unreached major nodes keep the grey text colour; only their label size
                    // follows the scroll.
                    canvas.drawCircle(x, y, unreachedNodeRadius, nodePaint);
                    if (!TextUtils.isEmpty(description)) {
                        unreachedTextPaint.setTextSize(smallTextSize);
                        canvas.drawText(description, x, descriptionY, unreachedTextPaint);
                    }
                    float textSize;
                    if (selectedNode == i) {
                        textSize = largeTextSize - (largeTextSize - smallTextSize)
                                * Math.abs(translateFraction);

                    } else if (selectedNode + labelInterval == i && translateFraction >= 0 ||
                            selectedNode - labelInterval == i && translateFraction <= 0) {
                        textSize = smallTextSize + (largeTextSize - smallTextSize)
                                * Math.abs(translateFraction);

                    } else {
                        textSize = smallTextSize;
                    }
                    unreachedTextPaint.setTextSize(textSize);
                    canvas.drawText(String.format("LV.%s", i), x, reachedLabelY,
                            unreachedTextPaint);
                }
            }
        }

        // the indicator stays fixed while the nodes scroll under it
        float indicatorX = horizontalPadding + labelInterval * nodeSpacing;
        canvas.drawCircle(indicatorX, y, haloRadius, haloPaint);
        canvas.drawCircle(indicatorX, y, indicatorRadius, nodePaint);

        // The icon shows whether the selected node has been reached. It is centred on the
        // indicator using integer halves of the bitmap size.
        Bitmap bmp = selectedNode <= level ? reachedIcon : unreachedIcon ;
        int height = bmp.getHeight();

        canvas.drawBitmap(bmp
                , indicatorX - bmp.getWidth() / 2
                , y - height / 2, nodePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // With wrap_content, the height from getDefaultHeight is passed as AT_MOST, which View's
        // default measuring takes as the final size. Any other layout height uses the parent's
        // spec.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = getDefaultHeight();
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * The last state seen by onPageScrollStateChanged. It starts at 0, which is SCROLL_STATE_IDLE.
     */
    int lastScrollState;

    @Override
    public void onPageScrollStateChanged(int state) {
        // Snaps when scrolling settles, or when a new drag starts while the pager is still
        // settling, so that onPageScrolled measures from the page that is now current. A drag that
        // starts from idle changes nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE
                || (state == ViewPager.SCROLL_STATE_DRAGGING && lastScrollState != ViewPager.SCROLL_STATE_IDLE)) {
            translateFraction = 0;
            syncSelectedNode();
        }
        lastScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nodeSpacing cancels out, so the fraction is the scroll position minus the selected page.
        // Selected node 8 with interval 4 is page 2: position 2 with offset 0.3 gives 0.3, and
        // position 1 with offset 0.7 gives -0.3.
        setTranslateFraction((labelInterval * nodeSpacing * (position + positionOffset)
                - selectedNode * nodeSpacing) / (labelInterval * nodeSpacing));
    }

    /**
     * The selection is taken from getCurrentItem through syncSelectedNode, not from this callback.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Twice the interval in steps fits between the paddings, so the indicator sits at the
        // horizontal centre. For width 1080, padding 90 and interval 4, spacing is 112.5 and the
        // indicator is at 540.
        nodeSpacing = (getWidth() - horizontalPadding * 2) / (labelInterval * 2);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("This method must run after viewPager had setAdapter!");
        }
        this.viewPager = viewPager;
        // Shows the page that matches the selected node before listening: page index =
        // selectedNode / labelInterval.
        viewPager.setCurrentItem(selectedNode / labelInterval);
        if (viewPager.getAdapter().getCount() > 0) {
            // The listener is added on a later main-thread pass, after setCurrentItem. With an
            // empty adapter it is never added, and the view does not follow the pager.
            post(new Runnable() {
                @Override
                public void run() {
                    viewPager.addOnPageChangeListener(UserLevelIndicatorView.this);
                }
            });
        }
    }

    private void syncSelectedNode() {
        // Multiplying the page index by labelInterval keeps selectedNode on a major level.
        selectedNode = viewPager.getCurrentItem() * labelInterval;
        invalidate();
    }

    private static int dpToPx(float dp) {

        return DensityUtils.dp2px(dp);
    }
}
