/*
 * Hosts a web page in a fragment with a centred action bar, pull-to-refresh and a loading
 * animation. onCreateView builds a RelativeLayout and lets createPageView add the action bar, wire
 * the refresh layout and wrap the web view in MallWebView. It then hides the page view, shows the
 * loading animation and starts loadPage. The URL, default title, pull-to-refresh flag and native
 * menus come from the Bundle made by the build methods. onPageFinished applies the flag and swaps
 * the animation for the page, and getStackInfo lazily turns the URL and title into a cached
 * StackInfo.
 */
package im.fenqi.jd.fragment.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebView;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.h5.MallWebView;
import im.fenqi.jd.model.NativeMenu;
import im.fenqi.jd.view.CenterTitleActionBar;
import im.fenqi.module.js.JsWebView;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;

public class NavigationSalesPage extends PageFragment
        implements NavigationCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreateView; createPageView stores the same object in pageContainer.
     */
    protected RelativeLayout container;
    private CenterTitleActionBar actionBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by showLoadingView and hidden in onPageFinished.
     */
    private ImageView loadingView;
    private RelativeLayout pageContainer;
    private StackInfo stackInfo;

    private void showLoadingView(RelativeLayout container) {
        loadingView = new ImageView(getContext());
        // The view is added before its layout params are read, because addView gives it the
        // container's default params, which are RelativeLayout.LayoutParams; reading them earlier
        // would return null.
        container.addView(loadingView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The animation is square, with both sides taken from the progress_size dimension in
        // pixels and truncated to an int.
        int progress_size = (int) App.getInstance()
                .getResources().getDimension(R.dimen.progress_size);
        params.width = params.height = progress_size;
        loadingView.setLayoutParams(params);
        loadingView.setBackgroundResource(R.drawable.loading);
        // The cast needs the loading drawable to be an animation list, and start runs its frames.
        android.graphics.drawable.AnimationDrawable ad =
                (android.graphics.drawable.AnimationDrawable) loadingView.getBackground();
        ad.start();
    }

    /**
     * These keys must match those read in getStackInfo, createPageView and onPageFinished; this
     * overload writes no native menus, so createPageView receives null for them.
     */
    public static Bundle build(String url, String title, boolean isPullToRefresh) {
        Bundle args = new Bundle();
        args.putString("data", url);
        args.putString("title", title);
        args.putBoolean("pullToRefresh", isPullToRefresh);
        return args;
    }

    private void loadData() {
        Logger.d("NavigationSalesPage", "LoadData");
        loadPage(true);
    }

    @Override protected void handleNativeMenuClick(String uri) {
        // These actions are recognised but need no handling on this page.
        switch (uri) {
            case "action:scan_qr":
                break;
            case "action:debug":
                break;
        }
    }

    @Override
    public boolean enableGesture(boolean enabled, String gesture) {
        // Only the pullToRefresh gesture is handled, by enabling or disabling the refresh layout;
        // true reports it handled, and any other name returns false.
        if (gesture.equals("pullToRefresh")) {
            swipeRefreshLayout.setEnabled(enabled);
            return true;
        }
        return false;
    }

    @Override
    public RelativeLayout getRootView() {
        return pageContainer;
    }

    @Override
    public StackInfo getStackInfo() {
        // Built once from the arguments and then cached; with no arguments or an empty URL it
        // stays null, so a later call tries again.
        if (stackInfo == null) {
            Bundle args = getArguments();
            if (args != null) {
                String url = args.getString("data");
                String title = args.getString("title");
                if (!TextUtils.isEmpty(url)) {
                    stackInfo = new StackInfo();
                    stackInfo.setUrl(url);
                    stackInfo.setTitle(title);
                }
            }
        }
        return stackInfo;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        App.getEventBus().register(this);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setMenu(menu);
        refreshMenu();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup con, Bundle savedInstanceState) {
        container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        // createPageView has already added the action bar to the container, so the page view added
        // here follows it in child order; it stays invisible until a page finishes.
        View view = createPageView(inflater, container, savedInstanceState);
        view.setVisibility(View.INVISIBLE);
        container.addView(view);

        // The loading view is added last, so it is drawn above the page view.
        showLoadingView(container);
        loadData();
        return container;
    }

    @Override public void onPageFinished(JsWebView view, String url) {
        super.onPageFinished(view, url);
        Bundle args = getArguments();
        if (args != null) {
            // The gesture state is re-applied from the flag on every finished page, defaulting to
            // off.
            boolean isPullToRefresh = args.getBoolean("pullToRefresh", false);
            manageGesture(isPullToRefresh, "pullToRefresh");
        }
        // Once the refresh layout is visible, later finishes skip this block and leave the loading
        // view as it is.
        if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override public void onPageStart() {
        super.onPageStart();
        // The status bar is changed only while an activity is attached.
        if (getActivity() != null) {
            StatusBarUtils.setLightStatusBar(getActivity(), true);
        }
    }

    @Override public void setTitle(String title) {
        // Empty titles and titles that are themselves a web URL are ignored and the current title
        // is kept; after a load failure the title is also left alone, and before createPageView
        // runs there is no action bar to set.
        if (TextUtils.isEmpty(title)) return;
        if (Patterns.WEB_URL.matcher(title).matches()) return;
        if (!loadFailed) {
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Does nothing on this page; the refresh layout is switched on and off in enableGesture.
     */
    @Override public void setPullToRefreshStatus(boolean enable) {

    }

    /**
     * Progress is not shown; the loading animation stays until onPageFinished.
     */
    @Override public void showProgress(int newProgress) {

    }

    /**
     * Shows the refresh indicator only when it is not already showing, while stopRefresh clears it
     * unconditionally.
     */
    @Override public void startRefresh() {
        if(!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Uses the same keys as the shorter build plus native_menus, which createPageView hands to
     * addNativeMenus.
     */
    public static Bundle build(String url, String defaultTitle, ArrayList<NativeMenu> menus, boolean isPullToRefresh) {
        Bundle args = new Bundle();
        args.putString("data", url);
        args.putString("title", defaultTitle);
        args.putParcelableArrayList("native_menus", menus);
        args.putBoolean("pullToRefresh", isPullToRefresh);
        return args;
    }

    // Builds the page: action bar, pull-to-refresh layout and web view.
    protected View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation_sales, container, false);
        // The container must be the RelativeLayout from onCreateView; it becomes the view returned
        // by getRootView and receives the action bar, while root is inflated unattached and added
        // by the caller.
        pageContainer = (RelativeLayout) container;

        actionBar = new CenterTitleActionBar(getContext());
        actionBar.setId(R.id.custom_actionbar);
        pageContainer.addView(actionBar);

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.global_color);
        // A pull gesture calls this page's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        WebView h5View = (WebView) root.findViewById(R.id.can_content_view);
        // The layout's WebView is wrapped in MallWebView together with this page, and the wrapper
        // is handed to the base class.
        MallWebView webView = new MallWebView(h5View, this);
        setWebView(webView);

        Bundle args = getArguments();
        if (args != null) {
            ArrayList<NativeMenu> menuList = args.getParcelableArrayList("native_menus");
            // With the three-argument build the list is absent and null is passed on.
            addNativeMenus(menuList);
        }

        setToolbar(actionBar.getToolbar());

        return root;
    }


}
