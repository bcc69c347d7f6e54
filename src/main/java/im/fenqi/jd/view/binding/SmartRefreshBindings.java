/*
 * Two-way data binding adapters that map the boolean refreshing and loadMore attributes onto
 * SmartRefreshLayout states and send refresh and load-more gestures to commands.
 * setRefreshingAttrChanged tells data binding when the layout state changes. Data binding then
 * reads isRefreshing, and setRefreshing pushes values back. The state checks in the setters stop
 * that round trip from restarting or ending an operation already in the wanted state.
 */
package im.fenqi.jd.view.binding;

import androidx.databinding.InverseBindingListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import im.fenqi.common.action.ValueAction;

public class SmartRefreshBindings {
    public static void setRefreshing(SmartRefreshLayout refreshLayout, boolean refreshing) {
        if (refreshing) {
            // Starts a refresh only when none is running, so a true echoed back by the binding
            // does not call autoRefresh again.
            if (refreshLayout.getState() != RefreshState.Refreshing) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
        }
    }

    public static boolean isRefreshing(SmartRefreshLayout refreshLayout) {
        return refreshLayout.getState() == RefreshState.Refreshing;
    }

    public static void setRefreshingAttrChanged(SmartRefreshLayout refreshLayout, final InverseBindingListener inverseBindingListener) {
        if (inverseBindingListener == null) {
            // A null binding listener removes the layout's multi-purpose listener.
            refreshLayout.setOnMultiPurposeListener(null);
        } else {
            // Fires on every state transition, not just entering or leaving Refreshing, so binding
            // also re-reads isRefreshing on transitions such as Loading.
            refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    inverseBindingListener.onChange();
                }
            });
        }
    }

    public static void onRefreshCommand(SmartRefreshLayout smartRefreshLayout, final ValueAction<RefreshLayout> command) {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (command != null) {
                command.execute(refreshLayout);
            }

        });
    }

    public static void onLoadMoreCommand(SmartRefreshLayout smartRefreshLayout, final ValueAction<RefreshLayout> command) {
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (command != null) {
                command.execute(refreshLayout);
            }
        });
    }

    public static void setLoadMore(SmartRefreshLayout refreshLayout, boolean loadMore) {
        if (loadMore) {
            // Same guard as setRefreshing, applied to the Loading state.
            if (refreshLayout.getState() != RefreshState.Loading) {

                refreshLayout.autoLoadMore();
            }
        } else {
            if (refreshLayout.getState() == RefreshState.Loading) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    public static boolean isLoadMore(SmartRefreshLayout refreshLayout) {
        return refreshLayout.getState() == RefreshState.Loading;
    }

}
