/*
 * Hosts a web page inside a pull-to-refresh layout under a custom action bar, with a progress bar
 * that fades out when loading completes. onCreateView builds the views and wraps the WebView in a
 * MallWebView, and onActivityCreated then starts the first load. The page itself controls gestures
 * through enableGesture, and the "pullToRefresh" argument is applied again each time a page
 * finishes. The refresh header decides what a pull does: a ClassicsHeader reloads, while a
 * WebHeaderView only shows the page URL and closes again at once.
 */
package im.fenqi.jd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.h5.MallWebView;
import im.fenqi.jd.view.CenterTitleActionBar;
import im.fenqi.jd.view.WebHeaderView;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.JsWebView;

/**
 * 网页
 *
 */

public class SalesPageFragment extends PageFragment implements MenuItem.OnMenuItemClickListener,
        OnRefreshListener {

    /**
     * Header mode flag; it selects the WebHeaderView branch in setPullToRefreshStatus and
     * onPageFinished.
     */
    private boolean webHeaderRefresh;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rootView;

    private CenterTitleActionBar actionBar;
    private Space topSpace;
    private ProgressBar progressBar;
    private Animation fadeAnimation;
    /**
     * Starts true so the left button is shown by default; onCreateView reads it for the button's
     * first state.
     */
    private boolean backKeyEnabled = true;

    @Override
    public boolean enableGesture(boolean enabled, String gesture) {
        Logger.d("SalesPageFragment", "enableGesture enable: %s, type: %s", enabled, gesture);
        switch (gesture) {
            case "pullToRefresh":
                setPullToRefreshStatus(enabled);
                return true;
            case "backKey":
                backKeyEnabled = enabled;
                setLeftButtonVisible(backKeyEnabled);
                break;
        }
        return false;
    }

    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public StackInfo getStackInfo() {
        // Reads the StackInfo that PageBundle stores under "data".
        return getArguments().getParcelable("data");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so refreshLayout and the wrapped WebView already exist when the
        // first load starts.
        startRefresh();
        loadPage(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_sales_page, container, false);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        View view = rootView.findViewById(R.id.webView);
        // Fades from half opacity to none over 250 ms; showProgress attaches it when progress
        // reaches 100.
        fadeAnimation = new AlphaAnimation(.5f, 0f);
        fadeAnimation.setDuration(250);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        setWebView(new MallWebView((WebView) view, this));
        actionBar = (CenterTitleActionBar) rootView.findViewById(R.id.custom_actionbar);
        topSpace = (Space) rootView.findViewById(R.id.top_space);
        actionBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so it runs once, after the
                // bar has a real height to copy.
                actionBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
                // The spacer takes the bar's height, which pushes the refresh layout below the
                // bar; setWebViewStyle can hide the spacer.
                layoutParams.height = actionBar.getHeight();
                topSpace.setLayoutParams(layoutParams);
            }
        });
        setToolbar(actionBar.getToolbar());
        setLeftButtonVisible(backKeyEnabled);
        return rootView;
    }

    @Override
    public void onPageFinished(JsWebView webView, String url) {
        super.onPageFinished(webView, url);
        // Slide-to-close is switched off on every finished page, and pull-to-refresh is restored
        // from the arguments, defaulting to off.
        manageGesture(false, "slideToClose");
        Bundle bundle = getArguments();
        if (bundle != null) {
            manageGesture(bundle.getBoolean("pullToRefresh", false), "pullToRefresh");
        }
        RefreshHeader header = refreshLayout.getRefreshHeader();
        if (webHeaderRefresh && header instanceof WebHeaderView) {
            ((WebHeaderView) header).setText(String.format("网页由 %s 提供", getWebView().getUrl()));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        RefreshHeader header = this.refreshLayout.getRefreshHeader();
        // A ClassicsHeader pull reloads through the parent's onRefresh(). With a WebHeaderView or
        // no header, the pull is ended at once with zero delay, so it only reveals the header
        // text.
        if (header != null && !(header instanceof WebHeaderView)) {
            onRefresh();
        } else {
            this.refreshLayout.finishRefresh(0);
        }
    }

    @Override
    public void setPullToRefreshStatus(boolean enable) {
        // Enabling always uses a ClassicsHeader. When disabled, pulling stays on with a
        // WebHeaderView in header mode and is otherwise turned off.
        if (enable) {
            if (refreshLayout.getRefreshHeader() instanceof WebHeaderView) {
                ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
                refreshLayout.setRefreshHeader(mClassicsHeader);
            }
            refreshLayout.setEnableRefresh(true);
        } else if (webHeaderRefresh) {
            if (!(refreshLayout.getRefreshHeader() instanceof WebHeaderView)) {
                WebHeaderView webHeaderView = new WebHeaderView(getContext());
                refreshLayout.setRefreshHeader(webHeaderView);
            }
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void setTitle(String title) {
        // Empty titles and titles that are bare web addresses keep the current title, and after a
        // failed load the bar is not touched at all.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (android.util.Patterns.WEB_URL.matcher(title).matches()) {
            return;
        }
        if (!loadFailed) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void setWebViewStyle(boolean isTransparent) {
        // GONE removes the spacer so the page draws under the bar; INVISIBLE keeps its height
        // reserved.
        topSpace.setVisibility(isTransparent ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void showProgress(int newProgress) {
        // Progress can arrive before onCreateView has built the bar.
        if (null == progressBar) {
            return;
        }
        progressBar.setProgress(newProgress);
        // At 100 the bar fades out and hides. From 91 to 99 it is drawn at half opacity. At 90 or
        // less a hidden bar comes back at full opacity, so a new load starting at 10 after a
        // finished one shows it again.
        if (100 == newProgress) {
            progressBar.setAnimation(fadeAnimation);
            progressBar.setVisibility(View.GONE);
        } else if (newProgress > 90) {
            progressBar.setAlpha(.5f);
        } else {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setAlpha(1f);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stopRefresh() {
        // Ends the HUD and the refresh animation together.
        hideHUD();
        refreshLayout.finishRefresh();
    }

    protected void setLeftButtonVisible(boolean visible) {
        setLeftButton(1, null, visible);
    }

    @Override
    protected void handleNativeMenuClick(String callbackId) {
        super.handleNativeMenuClick(callbackId);
    }

    /**
     * "fragment" names this class and "data" carries the StackInfo that getStackInfo reads back.
     */
    public static Bundle PageBundle(StackInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", SalesPageFragment.class.getName());
        bundle.putParcelable("data", info);
        return bundle;
    }

    public static Bundle PageBundle(String url, String title, String context) {
        StackInfo stackInfo = new StackInfo();
        stackInfo.setUrl(url);
        stackInfo.setTitle(title);
        stackInfo.setContext(context);
        return PageBundle(stackInfo);
    }
}
