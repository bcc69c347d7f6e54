/*
 * An action bar row that inflates custom_actionbar into itself and keeps its title TextView and
 * Toolbar. Each constructor calls the matching AutoPaddingLayout constructor, which runs that
 * class's own setup, and then runs initViews once. A title change plays the push_up_in animation
 * on the title.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import im.fenqi.jd.R;

public class CenterTitleActionBar extends AutoPaddingLayout {

    private TextView titleView;
    private Toolbar actionToolbar;

    public CenterTitleActionBar(Context context) {
        super(context);
        initViews(context);
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_actionbar, this, true);
        titleView = (TextView) findViewById(R.id.title);
        actionToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    public String getTitle() {
        return titleView.getText().toString().trim();
    }

    public Toolbar getToolbar() {
        return actionToolbar;
    }

    public void setTitle(int stringRid) {
        CharSequence charSequence = getContext().getText(stringRid);
        setTitle(charSequence);
    }

    /**
     * A null title, or text equal to the current one, is skipped, so repeating a title does not
     * replay the animation. The text is set before the animation starts, so it is the new title
     * that animates.
     */
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            String oldTitle = titleView.getText().toString();
            if ((title != null) && !title.equals(oldTitle)) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                titleView.setText(title);
                titleView.startAnimation(animation);
            }
        }
    }
}
