/*
 * Hosts the main screen as a stack of pages in a view pager, and FragmentStackAdapter owns those
 * pages. The StackHost push, pop and reset calls all go through that adapter, and the lifecycle
 * callbacks pass page start, end and event signals to it. UriRouter parses the intent's URI on a
 * fresh start and again in onNewIntent. Between onCreate and onDestroy the activity listens on the
 * app event bus for account checks, relogin, debug and red dot events. OAuthAccount stores
 * loginArgs and checkAccount reads it, while callers set jdPayEmitter and onActivityResult feeds
 * it.
 */
package im.fenqi.jd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import com.squareup.otto.Subscribe;

import im.fenqi.common.utils.KeyboardUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.adapter.FragmentStackAdapter;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.dev.DebugTools;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.h5.UriRouter;
import im.fenqi.jd.model.MessageListInfo;
import im.fenqi.jd.model.User;
import im.fenqi.jd.rx.RxTransformers;
import im.fenqi.jd.startup.UpdateManager;
import im.fenqi.jd.state.AccountHolder;
import im.fenqi.jd.state.IndexHolder;
import im.fenqi.jd.state.LoginArgsHolder;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.state.RedDotStatusChangedEvent;
import im.fenqi.jd.util.EntryCheckUtils;
import im.fenqi.jd.util.RedDotUtils;
import im.fenqi.jd.util.TokenInvalidHandler;
import im.fenqi.jd.view.FixedViewPager;
import im.fenqi.jd.view.MaskPageTransformer;
import im.fenqi.jd.view.ViewPagerScroller;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.StackHost;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/home", extras = 7)
public class MainActivity extends BaseActivity implements StackHost {

    /**
     * Pager whose pages are the stacked fragments; touch handling on it is turned on only after
     * initHomeStack pushes the home page.
     */
    private FixedViewPager viewPager;

    /**
     * Stays null until initViewPager runs in onCreate, which is why several callbacks check it and
     * log instead of using it.
     */
    private FragmentStackAdapter pageAdapter;

    /**
     * Created in onCreate and used by onResume, so onResume relies on onCreate having run first.
     */
    private UpdateManager updateComponent;

    /**
     * Receives one payment result in onActivityResult; it is completed after that value, but the
     * reference is kept.
     */
    private ObservableEmitter<String> jdPayEmitter;

    /**
     * Login settings kept from OAuthAccount until the next checkAccount event.
     */
    private LoginArgs loginArgs;

    /**
     * Set through enableGesture with type "backKey"; while true, onBackPressed returns at once.
     */
    private boolean backKeyDisabled = false;

    private void handleIntent(Intent intent) {
        // The data URI may be null, for example after getNewIntent() without a URI.
        UriRouter.getInstance().parseUri(this, intent.getData());
    }

    private void initViewPager() {
        // Runs once; later calls keep the existing pager and adapter.
        if (viewPager == null || pageAdapter == null) {
            viewPager = findViewById(R.id.root);
            viewPager.setPageTransformer(false, new MaskPageTransformer());
            // An adapter already on the pager is reused as is, and the custom scroller is
            // installed only together with a newly built adapter.
            if (viewPager.getAdapter() == null) {
                pageAdapter = new FragmentStackAdapter(this, viewPager);
                new ViewPagerScroller(this).resetViewPagerScroller(viewPager);
            } else {
                pageAdapter = (FragmentStackAdapter) viewPager.getAdapter();
            }
        }
    }

    public static Intent getNewIntent() {
        return getNewIntent(null);
    }

    public static void launch() {
        // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front, where it gets
        // onNewIntent instead of a new activity being created.
        ARouter.getInstance().build("/main/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
    }

    @Override
    public void OAuthAccount(LoginArgs mLoginArgs) {
        // Stored so that checkAccount can reuse these arguments once the token-invalid event has
        // been handled.
        this.loginArgs = mLoginArgs;
        TokenInvalidHandler.INSTANCE.post(null);
    }

    @Subscribe
    public void checkAccount(AccountHolder holder) {
        User user = AccountManager.getUser();
        // A missing account or missing local user forces a full relogin: arguments are created if
        // absent, refresh is turned off and relogin on. When both exist, the stored loginArgs,
        // which may still be null, are passed on unchanged.
        if (holder.getAccount() == null || user == null) {
            if (loginArgs == null) {
                loginArgs = new LoginArgs(true);
            }
            loginArgs.setRefresh(false);
            loginArgs.setRelogin(true);
        }
        // Calls the bus handler directly instead of posting, so the adapter gets the arguments
        // synchronously.
        onReLogin(new LoginArgsHolder(loginArgs));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN goes through the normal activity dispatch, after possibly dropping
        // focus from an EditText; every other event goes to the window and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // hide the soft keyboard when touching outside the focused EditText
            if (clearFocusIfTouchedOutside(getCurrentFocus(), ev)) {
                KeyboardUtils.hiddenIMM(this);
            }

            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean enableGesture(boolean enable, String type) {
        Logger.d("MainActivity", "enableGesture enable: %s, type: %s", enable, type);
        // Returns true only for "slideToClose"; "backKey" sets backKeyDisabled and returns false,
        // and any other type returns false with no effect.
        if (type.equals("slideToClose")) {
            return true;
        } else if (type.equals("backKey")) {
            backKeyDisabled = !enable;
        }

        return false;
    }

    public Object getCurrentPage() {
        // Returns null and logs when the adapter has not been built yet.
        if (pageAdapter != null) {
            return pageAdapter.getCurrentPage();
        }

        Logger.e("mAdapter is null!");
        return null;
    }

    public int getPagesCount() {
        // Unlike getCurrentPage, this does not check whether the adapter exists.
        return pageAdapter.getPagesCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Logger.d("MainActivity", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only result code 1024 with a non-null intent and a registered emitter counts as a
        // payment result; the "jdpay_Result" string is emitted and the stream completed.
        if (intent != null && 1024 == resultCode && jdPayEmitter != null) {
            // 京东支付
            String result = intent.getStringExtra("jdpay_Result");
            jdPayEmitter.onNext(result);
            jdPayEmitter.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        if (backKeyDisabled) {
            return;
        }

        // A null group id makes the adapter pop a single page, and refresh is false so nothing
        // reloads.
        popStack(null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
        // The pager and adapter must exist before initHomeStack pushes the home page.
        initViewPager();
        // Paired with unregister in onDestroy; the @Subscribe methods get events only between the
        // two.
        App.getEventBus().register(this);
        updateComponent = new UpdateManager(this);
        initHomeStack(savedInstanceState);

        EntryCheckUtils.INSTANCE.marketing(this, this, getSupportFragmentManager());
    }

    @Subscribe
    public void onDebug(IndexHolder holder) {
        // Any IndexHolder event opens the debug tool; the holder's content is not read.
        DebugTools.openDebugTool(this);
    }

    /**
     * Asks for the logged-in user's unread messages and marks the "msg" place when there are any.
     */
    @Subscribe
    public void onRedDotStatusChanged(RedDotStatusChangedEvent event) {
        User user = AccountManager.getUser();
        // With no logged-in user, nothing is requested and the red dot is left as it is.
        if (user == null) {
            return;
        }
        // Errors are only logged and leave the red dot unchanged.
        ApiClient.getUnReadMessage(user.getId())
                .compose(RxTransformers.doApiQuiet(this))
                .subscribe(result -> {
                    List<MessageListInfo.MsgInfo> unread = result.getData() != null ? result.getData().getMsgList() : null;
                    // For example, a successful result with two unread messages shows the dot,
                    // while a failed result or a null or empty list passes false.
                    RedDotUtils.showRedDot(new PlaceState("msg", result.isSuccess() && unread != null && !unread.isEmpty()));
                }, error -> Logger.e("MainActivity", error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update check is cancelled before the component is torn down.
        App.getEventBus().unregister(this);
        if (updateComponent != null) {
            updateComponent.cancelCheckUpdate();
            updateComponent.destroyComponent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance routes the new URI the same way a fresh start does in initHomeStack.
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageAdapter != null) {
            // Paired with onPageStart in onResumeFragments.
            pageAdapter.onPageEnd();
        }
    }

    @Subscribe
    public void onReLogin(LoginArgsHolder holder) {
        if (pageAdapter != null) {
            pageAdapter.onReLogin(holder.getArgs());
        } else {
            Logger.e("mAdapter is null!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateComponent.checkUpdate();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pageAdapter != null) {
            // Page event 1 is sent before onPageStart each time the fragments resume.
            pageAdapter.onPageEvent(1);
            pageAdapter.onPageStart();
        } else {
            Logger.e("mAdapter is null!");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // Each BaseFragment gets page event 2 before its state is saved, because
        // super.onSaveInstanceState runs after the loop.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment mBaseFragment = (BaseFragment) fragment;
                    mBaseFragment.onPageEvent(2, null);
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void popStack(String groupId, boolean refresh) {
        // A null groupId is how onBackPressed asks the adapter for a plain pop.
        pageAdapter.pop(groupId, refresh);
    }

    @Override
    public void pushStack(Bundle info) {
        // Plain pushes always pass false for the login-page flag.
        pageAdapter.push(info, false);
    }

    @Override
    public void resetStacks(ArrayList<StackInfo> list) {
        // A missing adapter or a null or empty list leaves the stack untouched.
        if (pageAdapter == null || list == null || list.size() <= 0) {
            return;
        }

        // When pages exist, page 0 is cast to MainFragment and switched to the first entry's
        // group; if setCurrentTab returns -1, the first entry is stored under "index" in the main
        // fragment's bundle instead. When there are no pages, a fresh main page is pushed.
        int currentSize = pageAdapter.getCount();
        if (currentSize > 0) {
            MainFragment mainFragment = (MainFragment) pageAdapter.getPage(0);
            int result = mainFragment.setCurrentTab(list.get(0).getGroupId());
            if (result == -1) {
                pageAdapter.getMainFragmentBundle().putParcelable("index", list.get(0));
            }
        } else {
            pushStack(MainFragment.PageBundle());
        }

        // the first entry belongs to the main page, the rest become stacked sales pages
        int pending = list.size() - 1;
        if (pending >= 0) {
            // Example: three entries give pending 2, so bundle[0] is built from entry 1 and
            // bundle[1] from entry 2; a single entry gives an empty array, which still goes to the
            // adapter.
            Bundle[] bundle = new Bundle[pending];
            int i = 0;
            while ( i < pending) {
                bundle[i] = SalesPageFragment.PageBundle(list.get(i + 1));
                i++;
            }

            pageAdapter.resetStacks(bundle, false);
        }
    }

    public void setJdPayEmitter(ObservableEmitter<String> jdPayEmitter) {
        this.jdPayEmitter = jdPayEmitter;
    }

    private void initHomeStack(Bundle savedInstanceState) {
        // Only a fresh start pushes the home page and routes the launch intent; after recreation
        // nothing is pushed and the intent is not routed again.
        if (savedInstanceState == null) {
            pushStack(MainFragment.PageBundle());
            viewPager.setTouchEventEnable(true);
            handleIntent(getIntent());
        }
    }

    public static Intent getNewIntent(Uri uri) {
        // Uses the application context, and the flags let an existing instance receive the URI
        // through onNewIntent.
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void pushStack(Bundle info, boolean fromLoginPage) {
        // Same as pushStack(Bundle), except that the login-page flag is passed through to the
        // adapter.
        pageAdapter.push(info, fromLoginPage);
    }

    private boolean clearFocusIfTouchedOutside(View v, MotionEvent event) {
        boolean cleared = false;
        if (v != null && v instanceof EditText) {
            // Compares the touch point with the view's rectangle in window coordinates. The bounds
            // are exclusive: for a field at left 100 and width 200, x of 100 or 300 counts as
            // outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean touchInside = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;

            if (!touchInside) {
                // Turning focusable off drops the current focus; focusable-in-touch-mode is set
                // back on so the field can take focus on the next tap.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);

                cleared = true;
            }
        }

        // True makes dispatchTouchEvent hide the keyboard; a focused view that is not an EditText,
        // or a touch inside the field, gives false.
        return cleared;
    }
}
