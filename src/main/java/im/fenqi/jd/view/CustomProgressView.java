/*
 * Inflates a loading layout into this LinearLayout and starts its frame animation as soon as the
 * view is constructed.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.fenqi.jd.R;

public class CustomProgressView extends LinearLayout {
    public CustomProgressView(Context context) {

        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startLoadingAnimation(context);
    }

    /**
     * The iv_loading image must hold an AnimationDrawable or the cast throws; nothing in this
     * class stops the animation once started.
     */
    private void startLoadingAnimation(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.progressbar_item, this);
        ImageView imageView = findViewById(R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
}
