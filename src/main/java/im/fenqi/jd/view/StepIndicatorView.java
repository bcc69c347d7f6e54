/*
 * Shows a row of step markers with captions, and a progress bar behind them that fills as steps
 * are reached. setIndicators creates the bar once and rebuilds the markers on every call. A
 * one-shot global layout listener on the last marker then moves the bar so it lines up with the
 * markers' vertical centre and their horizontal span. setStep marks every marker up to the given
 * step as selected and sets the bar's progress in proportion. setStep needs setIndicators to have
 * created the container and bar first.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.jd.R;

public class StepIndicatorView extends RelativeLayout {

    private ProgressBar progressBar;
    private LinearLayout indicatorContainer;
    private float indicatorSize;

    private int progressHeight;
    private int progressTop;

    public StepIndicatorView(Context context) {
        this(context, null);
    }

    protected int getProgressBarHeight() {
        return progressHeight;
    }

    protected int getProgressBarTop() {
        return progressTop;
    }

    public StepIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StepIndicatorView);
        // Defaults are a 12dp marker, a 2dp bar and a 22dp top margin.
        indicatorSize = a.getDimension(R.styleable.StepIndicatorView_indicatorSize, DensityUtils.dp2px(12));
        progressHeight = (int) a.getDimension(R.styleable.StepIndicatorView_progressHeight, DensityUtils.dp2px(2));
        progressTop = (int) a.getDimension(R.styleable.StepIndicatorView_progressTop, DensityUtils.dp2px(22));
        a.recycle();
    }

    /**
     * Scales the step_small bitmap to a tile 2*hr wide and hr tall, tints it with the colour via
     * SRC_ATOP, and repeats it horizontally. For hr 4 the tile is 8 by 4 pixels.
     */
    private BitmapDrawable createStepDrawable(int hr, int color) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.step_small);
        float bHeight = bitmap.getHeight();
        float bWidth = bitmap.getWidth();
        float sHeight = hr;
        Matrix matrix = new Matrix();
        matrix.postScale(sHeight * 2 / bWidth, sHeight / bHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), newBitmap);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable.setTileModeX(Shader.TileMode.REPEAT);
        return drawable;
    }

    public void setIndicators(int resId, boolean showIndex) {
        // Resource ids of zero or less are ignored and leave the current markers in place.
        if (resId <= 0) {
            return;
        }
        setIndicators(getContext().getResources().getStringArray(resId), showIndex);
    }

    public void setIndicators(String[] indicators) {
        setIndicators(indicators, true);
    }

    public void setIndicators(final String[] indicators, final boolean showIndex) {
        // The bar is built on the first call only. Later calls reuse it, so its drawables keep the
        // sizes read in the constructor.
        if (progressBar == null) {
            progressBar = new ProgressBar(new ContextThemeWrapper(getContext(), R.style.stepIndicatorProgress), null, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, progressHeight);
            lp.topMargin = progressTop;

            progressBar.setBackgroundDrawable(createStepDrawable
                    (progressHeight, getResources().getColor(R.color.line_color)));
            // The tinted tile is clipped from the left, so only the share that matches the
            // progress level shows over the line-coloured background.
            ClipDrawable drawable = new ClipDrawable(createStepDrawable
                    (progressHeight, getResources().getColor(R.color.fenqi_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
            addView(progressBar, lp);
        }

        if (indicatorContainer == null) {
            indicatorContainer = new LinearLayout(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(indicatorContainer, lp);
        }
        // Markers are rebuilt from scratch on every call.
        indicatorContainer.removeAllViews();
        if (indicators != null && indicators.length > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int count = 0;
            for (String indicator : indicators) {
                View itemView = inflater.inflate(R.layout.indicator_item, indicatorContainer, false);
                final TextView indicatorView = (TextView) itemView.findViewById(R.id.text1);
                // Without showIndex, the marker keeps whatever text the item layout gives it.
                if (showIndex) {
                    indicatorView.setText(String.valueOf(count + 1));
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                lp.width = (int) indicatorSize;
                lp.height = (int) indicatorSize;
                indicatorView.setLayoutParams(lp);

                TextView textView = (TextView) itemView.findViewById(R.id.text2);
                textView.setText(indicator);
                indicatorContainer.addView(itemView);

                count++;
                // Only the last marker gets the layout listener, so the bar is placed once, after
                // all markers exist.
                if (count == indicators.length) {
                    // Once laid out, centre the progress bar vertically on the indicators and span it between the first and last one
                    indicatorView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removing the listener first makes this a one-shot
                                    // adjustment.
                                    indicatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // The bar's top is the marker's vertical centre, measured
                                    // through the view, container and marker paddings, minus half
                                    // the bar's height.
                                    int top = getPaddingTop() + ((View) indicatorView.getParent()).getPaddingTop()
                                            + indicatorView.getPaddingTop()
                                            + indicatorView.getHeight() / 2 - progressBar.getHeight() / 2;
                                    // Half of one marker slot's share of the content width. For
                                    // example, width 600, no padding and 3 markers give 100, so
                                    // the bar runs from x 100 and is 400 wide, which reaches the
                                    // first and last slot centres when the slots are equal.
                                    int padding = (getWidth() - getPaddingLeft() - getPaddingRight()) / (indicatorContainer.getChildCount() * 2);
                                    ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
                                    lp.width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * padding;
                                    progressBar.setLayoutParams(lp);
                                    progressBar.setX(getPaddingLeft() + padding);
                                    progressBar.setY(top);
                                    progressBar.requestLayout();
                                }
                            }
                    );
                }
            }
        }
    }

    public void setStep(int step) {
        int count = indicatorContainer.getChildCount();
        // Steps wrap around the marker count. For example, 4 markers and step 5 give step 1.
        step = step % count;
        for (int i = 0; i <= step; i++) {
            indicatorContainer.getChildAt(i).setSelected(true);
        }
        // Markers after the step are cleared, so moving back a step unselects them.
        for (int i = count - 1; i > step; i--) {
            indicatorContainer.getChildAt(i).setSelected(false);
        }
        // A single marker takes this branch, which avoids dividing by zero.
        if (count == 1) {
            progressBar.setProgress(0);
        } else {
            // For example, 4 markers and step 2 give 200 / 3 = 66.
            progressBar.setProgress((step * 100) / (count - 1));
        }
    }
}
