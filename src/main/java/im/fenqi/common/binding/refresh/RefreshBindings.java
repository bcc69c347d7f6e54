/*
 * Binds a SwipeRefreshLayout's spinner to a boolean and runs an Action on each pull-to-refresh;
 * with a null Action the pull does nothing.
 */
package im.fenqi.common.binding.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import im.fenqi.common.action.Action;

public class RefreshBindings {
    
    public static void setRefreshing(SwipeRefreshLayout view, boolean isRefreshing) {
        view.setRefreshing(isRefreshing);
    }
    
    public static void onRefreshCommand(SwipeRefreshLayout view, final Action action) {
        view.setOnRefreshListener(() -> {
            if (action != null) {
                action.execute();
            }
        });
    }
    
    
}
