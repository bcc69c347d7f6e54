// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): what a refresh layout offers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public interface RefreshLayout {

    RefreshState getState();

    RefreshHeader getRefreshHeader();

    void setRefreshHeader(RefreshHeader header);

    void setEnableRefresh(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Load more is offered only once a listener is set. */
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Told of every state change; null removes it. */
    void setOnMultiPurposeListener(SimpleMultiPurposeListener listener);

    /** Opens the header and refreshes as if pulled; false when refresh is off or the layout is busy. */
    boolean autoRefresh();

    boolean autoLoadMore();

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishRefresh(boolean success);

    void finishLoadMore();

    void finishLoadMore(boolean success);

    /** noMoreData stops further load more until the next refresh finishes. */
    void finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
