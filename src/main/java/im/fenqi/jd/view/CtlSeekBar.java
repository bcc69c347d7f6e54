/*
 * Wraps a SeekBar so callers work in real values from minValue up to a real maximum, snapped to
 * multiples of step, while the underlying ProgressBar counts from 0. setMax and setProgress
 * subtract minValue before passing values to the superclass. snapProgress maps a raw position
 * back: it rounds to the nearest step, adds minValue and caps at realMax. The bar listens to
 * itself, so changes and drag start and stop reach the two external listeners as snapped real
 * values, and releasing the thumb moves it onto the snapped spot. The real range, step and
 * progress survive recreation through SavedState.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import im.fenqi.jd.R;

public class CtlSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public CtlSeekBar(Context context) {
        this(context, null);
    }

    public CtlSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtlSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass constructor applied its max before minValue was initialized.
        setMax(Math.max(realMax, minValue));
        init(context, attrs);
    }

    /**
     * Real value of underlying position 0; setMax and setProgress read it when they run, so set it
     * before calling them.
     */
    private int minValue = 500;
    /**
     * Snap interval in real units; it must not be 0 because snapProgress divides by it.
     */
    private int step = 100;
    /**
     * Set only in setProgress, which onStopTrackingTouch also calls with the snapped value when a
     * drag ends; this is what onSaveInstanceState stores.
     */
    private int realProgress;
    /**
     * Full real maximum; the superclass max is realMax minus minValue.
     */
    private int realMax;

    /**
     * Both listeners get the same snapped onProgressChanged; only this one also hears drag start
     * and stop.
     */
    private OnSeekBarChangeListener changeListener;
    private ProgressChangeListener progressListener;

    public int getRealMax() {
        return realMax;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Reads the raw position and snaps it, so an off-step setProgress(650) reads back as 700 with
     * the defaults (raw 150 rounds to 200).
     */
    public int getRealProgress() {
        return snapProgress(getProgress());
    }

    /**
     * Rounds half up to a step multiple: with minValue 500 and step 100, raw 149 gives 100 + 500 =
     * 600 and raw 150 gives 700. The cap matters when the range is not a step multiple: realMax
     * 1050 leaves a raw max of 550, which rounds to 600 + 500 = 1100 and is cut to 1050.
     */
    private int snapProgress(int progress) {
        progress = (progress + step / 2) / step * step + minValue;
        if (progress > realMax) progress = realMax;
        return progress;
    }

    public void init(Context context, AttributeSet attrs) {
        // The bar is its own listener, so outside code must register through
        // setOnCtlSeekBarChangeListener; calling setOnSeekBarChangeListener would replace this
        // routing and its snapping.
        setOnSeekBarChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float corners = 32;
            float[] outerR = new float[]{corners, corners, corners,
                    corners, corners, corners,
                    corners, corners};
            ShapeDrawable mProgressDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
            // The factory decodes the tiled bitmap again each time the shape is resized.
            mProgressDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new BitmapShader(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.bg_seekbar_forground),
                            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
            });
            // ProgressBar sets this layer's level from the progress fraction, and the ClipDrawable
            // shows that share of the width starting from the left.
            ClipDrawable proGress = new ClipDrawable(mProgressDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);

            ShapeDrawable background = new ShapeDrawable(new RoundRectShape(outerR, null,
                    null));
            background.getPaint().setColor(Color.parseColor("#f4f4f4"));

            Drawable[] drawArray = new Drawable[]{background, proGress};
            LayerDrawable drawable = new LayerDrawable(drawArray);
            // These ids let ProgressBar pick out which layer is the track and which is the
            // progress.
            drawable.setId(0, android.R.id.background);
            drawable.setId(1, android.R.id.progress);
            setProgressDrawable(drawable);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Listeners see the snapped real value, not the raw offset: raw 149 arrives as 600 with
        // the defaults.
        progress = snapProgress(progress);
        if (changeListener != null) {
            changeListener.onProgressChanged(this, progress, fromUser);
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // minValue and step are restored first because setMax subtracts minValue and throws when
        // the max is below it; setProgress runs last so the saved real value decides the final
        // position.
        SavedState savedState = (SavedState) state;
        setMinValue(savedState.minValue);
        setStep(savedState.step);
        setMax(savedState.maxValue);
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);
        setProgress(savedState.progressValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Stores real values, which onRestoreInstanceState turns back into raw ones through setMax
        // and setProgress.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.minValue = minValue;
        savedState.step = step;
        savedState.maxValue = realMax;
        savedState.progressValue = realProgress;
        return savedState;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps the thumb on release: raw 149 becomes real 600, which setProgress turns back into
        // raw 100.
        seekBar.setProgress(snapProgress(seekBar.getProgress()));
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public synchronized void setMax(int max) {
        // With minValue 500, setMax(5000) keeps realMax 5000 and gives the superclass 4500, while
        // setMax(400) throws.
        if (max < minValue) {
            throw new UnsupportedOperationException("The maxValue cannot be less than the minValue!");
        }
        realMax = max;
        super.setMax(max - minValue);
    }

    /**
     * Does not rescale the current range or progress; the new value only affects later setMax and
     * setProgress calls.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setOnCtlSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnProgressChangeListener(ProgressChangeListener l) {
        this.progressListener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Takes a real value: with minValue 500, setProgress(800) sets raw 300.
        realProgress = progress;
        super.setProgress(progress - minValue);
    }

    /**
     * Carries the real range, step and progress through a parcel; the parcel constructor must read
     * the ints in the same order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int minValue, maxValue, step, progressValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.minValue = in.readInt();
            this.step = in.readInt();
            this.maxValue = in.readInt();
            this.progressValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.minValue);
            out.writeInt(this.step);
            out.writeInt(this.maxValue);
            out.writeInt(this.progressValue);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Receives the same snapped real value as the seek bar listener, for callers that only care
     * about value changes.
     */
    public interface ProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }
}
