/*
 * Drives a captcha "resend" control from CountDownHelper callbacks, using a text view and a
 * progress bar stacked in one frame. onReady swaps the text for the spinner. onStart, or the first
 * onTick if onStart never arrived, shows the text again and disables it. Each onTick writes the
 * remaining value through countDownFormat, and onFinish restores and re-enables the initial text.
 * Enabled state and clicks are forwarded to the inner text view, not the frame. Child state is
 * kept inside this frame's own SavedState rather than the window-wide container, so several
 * instances whose children share the ids tv and pb do not overwrite each other.
 */
package im.fenqi.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.fenqi.common.R;
import im.fenqi.common.utils.CountDownHelper;
import im.fenqi.common.utils.Logger;

public class CaptchaTimerLayout extends FrameLayout implements CountDownHelper.CountDownListener {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * True from onStart until onFinish; onTick checks it, so a tick that arrives without an
     * earlier onStart still switches the view into counting mode.
     */
    private boolean counting;
    /**
     * Label read from the initText attribute; it is shown at creation and again by onFinish, and
     * is null when the attribute is absent.
     */
    private String initText;
    /**
     * Pattern read from countDownFormatText and given millisUntilFinished as its single long
     * argument, so it needs a conversion such as %d; for example "%d" with 5 gives "5".
     */
    private String countDownFormat;

    public CaptchaTimerLayout(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaTimerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaTimerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates straight into this frame; the layout must contain views with ids tv and pb,
        // since every later call goes through these two fields.
        LayoutInflater.from(context).inflate(R.layout.layout_captcha_text, this);
        this.textView = findViewById(R.id.tv);
        this.progressBar = findViewById(R.id.pb);
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        // Text size falls back to captcha_default_text_size; the color is applied only when the
        // attribute is given, otherwise the text view keeps its own color.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CaptchaTimerLayout);
        initText = attributes.getString(R.styleable.CaptchaTimerLayout_initText);
        ColorStateList textColor = attributes.getColorStateList(R.styleable.CaptchaTimerLayout_captchaTextColor);
        float textSize = attributes.getDimension(R.styleable.CaptchaTimerLayout_captchaTextSize, getResources().getDimension(R.dimen.captcha_default_text_size));
        countDownFormat = attributes.getString(R.styleable.CaptchaTimerLayout_countDownFormatText);
        setText(initText);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // getDimension already returns pixels, so the size is set in PX; the default sp unit would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        attributes.recycle();
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this frame's own state; the children are restored from SavedState in
        // onRestoreInstanceState instead of from the shared container.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezes only this frame, keeping the children's ids out of the shared container;
        // onSaveInstanceState stores them privately.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void onFinish() {
        Logger.d("CaptchaLayout", "captchaTime stop");
        counting = false;
        showProgress(false);
        setEnabled(true);
        setText(initText);
    }

    @Override
    public void onReady() {
        showProgress(true);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was built by onSaveInstanceState below; any other Parcelable type
        // fails the cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Each child reads its own entries, keyed by its view id, from the array held only by this
        // frame.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(savedState.childStates);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        SavedState savedState = new SavedState(state);
        // A fresh array per save, so the children's entries never mix with those of other views in
        // the window.
        savedState.childStates = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(savedState.childStates);
        }
        return savedState;
    }

    @Override
    public void onStart() {
        Logger.d("CaptchaLayout", "captchaTime start");
        counting = true;
        showProgress(false);
        setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.d("CaptchaLayout", "captchaTime tick: " + millisUntilFinished);
        // Covers a listener attached to a timer that is already running: onStart runs once,
        // disabling the text and hiding the spinner before the first value is shown.
        if (!counting){
            onStart();
        }
        setText(String.format(countDownFormat, millisUntilFinished));
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (textView != null){
            textView.setOnClickListener(l);
        }
    }

    public void setText(String text) {
        if (textView != null){
            textView.setText(text);
        }
    }

    /**
     * The argument is passed to Typeface.defaultFromStyle, so it must be a style constant such as
     * Typeface.BOLD.
     */
    public void setTextTypeface(int resID){
        textView.setTypeface(Typeface.defaultFromStyle(resID));

    }

    public void showProgress(boolean show) {
        if (textView == null || progressBar == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps both children measured, so the frame's size does not
        // change when text and spinner swap.
        textView.setVisibility(show ? INVISIBLE : VISIBLE);
        progressBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
