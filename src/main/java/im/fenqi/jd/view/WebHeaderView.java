/*
 * Serves as a SmartRefreshLayout pull-to-refresh header made of one centred TextView. It returns
 * itself as the header view, uses the Translate spinner style and takes the height the layout
 * gives it in onInitialized. It ignores the drag, release, state and animation callbacks, so its
 * text stays the same throughout a refresh.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import im.fenqi.common.utils.DensityUtils;

public class WebHeaderView extends AppCompatTextView implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    public WebHeaderView(Context context) {
        this(context, null);
    }

    public WebHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // The header is at least 80dp tall until onInitialized sets the height.
        setMinimumHeight(DensityUtils.dp2px(80));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
        setHeight(height);
    }

    @Override
    public void onReleased(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        // The returned value is the delay in milliseconds before the header closes; 0 closes it at
        // once.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onMoving(boolean followFinger, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the second colour is used, as the text colour; a single colour or none changes
        // nothing.
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }
}
