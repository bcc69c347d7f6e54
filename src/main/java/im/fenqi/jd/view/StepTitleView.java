/*
 * Shows the title for one step from an array of strings, with an optional step-number view whose
 * visibility is fixed when the view is created. The array comes from a resource or from a direct
 * array. setStep then picks an entry and ignores any step outside the array.
 */
package im.fenqi.jd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.fenqi.jd.R;

public class StepTitleView extends LinearLayout {

    private TextView stepNumberView;
    private TextView titleView;

    private String[] steps;

    /**
     * Read once from attributes. It controls both the view's visibility and whether setStep writes
     * the number.
     */
    private boolean showStepNumber;

    public StepTitleView(Context context) {
        this(context, null);
    }

    public StepTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.step_text_view, this);

        stepNumberView = (TextView) findViewById(R.id.tv_step);
        titleView = (TextView) findViewById(R.id.tv_title);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StepTitleView);
        // Hidden by default.
        showStepNumber = a.getBoolean(R.styleable.StepTitleView_showStepNumber, false);
        stepNumberView.setVisibility(showStepNumber ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    public void setStepArray(int resId) {
        // Resource ids of zero or less are ignored, and the previous array is kept.
        if (resId <= 0) {
            return;
        }
        this.steps = getContext().getResources().getStringArray(resId);
    }

    public void setStepArray(String[] steps) {
        this.steps = steps;
    }

    @SuppressLint("SetTextI18n")
    public void setStep(int step) {
        // A null or empty array, or an out-of-range step, leaves both texts unchanged.
        if (steps != null && steps.length > 0 && step < steps.length && step >= 0) {
            if (showStepNumber) {
                stepNumberView.setText("" + step);
            }
            titleView.setText(steps[step]);
        }
    }
}
