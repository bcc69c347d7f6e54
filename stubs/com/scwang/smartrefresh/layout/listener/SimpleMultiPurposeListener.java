// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): a listener whose callbacks do
// nothing unless overridden. Of its callbacks the app only uses onStateChanged.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SimpleMultiPurposeListener {

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Left to subclasses.
    }
}
