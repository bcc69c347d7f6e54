/*
 * Draws one bottom tab from a TabManager.TabInfo: its title with the icon above it, plus a red dot
 * view. While attached to a window, it listens on the app event bus for PlaceState events. It
 * shows or hides the dot only when the event's place equals this tab's tag.
 */
package im.fenqi.jd.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.state.PlaceState;

@SuppressLint("ViewConstructor")
public class TabItemView extends RelativeLayout {

    TabManager.TabInfo tab;

    ImageView redDot;

    public TabItemView(Context context, TabManager.TabInfo tab) {
        super(context);
        this.tab = tab;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_tab_view, this);
        TextView tabBtn = findViewById(R.id.tab_btn);
        tabBtn.setText(tab.title);
        Drawable drawable = context.getResources().getDrawable(tab.iconRes);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
        // intrinsic size first, or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tabBtn.setCompoundDrawables(null, drawable, null, null);
        redDot = findViewById(R.id.dot_red);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach, so a view that has left the window stops
        // receiving events.
        App.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        App.getEventBus().unregister(this);
    }

    @Subscribe
    public void showRedDot(PlaceState state) {
        // Events for other tags are ignored; isShow picks between VISIBLE and GONE.
        if (tab.tag.equals(state.getPlace())) {
            redDot.setVisibility(state.isShow() ? View.VISIBLE : View.GONE);
        }
    }
}
