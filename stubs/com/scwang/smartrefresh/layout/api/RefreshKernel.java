// Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the layout's side handed to a
// header in onInitialized. The app's headers ask nothing of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
