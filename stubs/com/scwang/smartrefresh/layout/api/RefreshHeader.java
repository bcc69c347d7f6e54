// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): a header view the layout drives.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Called when the header is attached, with the height the layout gives it. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** The finger let go far enough to refresh. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The header reached its full height and the refresh runs. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh ended; returns how many ms the layout waits before closing the header. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** percent is offset / height, so 1 means the header is fully shown. */
    void onMoving(boolean followFinger, float percent, int offset, int height, int maxDragHeight);

    void setPrimaryColors(int... colors);
}
