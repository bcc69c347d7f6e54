/*
 * Shows one sales page built from the "data" StackInfo extra and hosts more pages pushed on top
 * through StackHost, keeping its own fragment back stack. A pop removes one entry or a whole
 * group, or finishes the activity, and can set RESULT_OK and refresh the page now on top. Pause
 * and resume tell the visible BaseFragment that its page ends or starts. No reference to the first
 * fragment is kept. easyLoad can start the activity from any context in a new task, with a
 * "disableAutoPush" flag in the page context.
 */
package im.fenqi.jd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.util.TokenInvalidHandler;
import im.fenqi.jd.view.FixedFrameLayout;
import im.fenqi.module.js.BaseWebFragment;
import im.fenqi.module.js.StackHost;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleActivity extends BaseActivity implements StackHost {
    /**
     * Set by enableGesture with type "backKey"; while true, onBackPressed returns at once.
     */
    private boolean backKeyDisabled = false;

    private Fragment getVisibleFragment() {
        // Returns the first visible fragment in manager order. If none is visible but exactly one
        // fragment exists, that one is returned; otherwise the result is null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }

        if (fragments.size() == 1) {
            return fragments.get(0);
        }

        return null;
    }

    /**
     * Only the topmost (last added) visible fragment is refreshed.
     */
    private void refreshVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end of the list; the break stops after the first visible fragment even
        // when it is neither a web page nor the main fragment.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isVisible()) {
                continue;
            }

            if (fragment instanceof BaseWebFragment) {
                ((BaseWebFragment)fragment).startRefresh();
                ((BaseWebFragment)fragment).onRefresh();
            } else if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).refreshIPagement();
            }

            break;
        }
    }

    public static void easyLoad(Context context, String url) {
        if (context == null) {
            return;
        }

        StackInfo info = new StackInfo();
        info.setUrl(url);

        // The page context is the JSON text with "disableAutoPush" set to true, stored as a string
        // on the StackInfo.
        JsonObject object = new JsonObject();
        object.addProperty("disableAutoPush", true);
        info.setContext(object.toString());

        Intent intent = getNewIntent(info);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getNewIntent(StackInfo stackInfo) {
        Intent intent = new Intent(App.getInstance(), SingleActivity.class);
        intent.putExtra("data", stackInfo);
        return intent;
    }

    public static void load(Context context, String url) {
        if (context == null) {
            return;
        }

        StackInfo info = new StackInfo();
        info.setUrl(url);
        // Started without FLAG_ACTIVITY_NEW_TASK, unlike easyLoad.
        context.startActivity(getNewIntent(info));
    }

    @Override
    public void OAuthAccount(LoginArgs args) {
        // The login arguments are not kept; only the token-invalid event is posted.
        TokenInvalidHandler.INSTANCE.post(null);
    }

    @Override
    public boolean enableGesture(boolean enable, String type) {
        if (type.equals("backKey")) {
            backKeyDisabled = !enable;
        }

        return false;
    }

    public int getPagesCount() {
        // Counts back stack entries only, so the first sales page, added without one, is not
        // included.
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void onBackPressed() {
        if (backKeyDisabled) {
            return;
        }

        popStack(null, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FixedFrameLayout(this);
        rootLayout.setId(R.id.container);
        // The id is set in code so that every fragment transaction can target R.id.container.
        rootLayout.setFitsSystemWindows(true);
        setContentView(rootLayout);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragments itself.
        if (savedInstanceState == null) {
            StackInfo stackInfo = getIntent().getParcelableExtra("data");
            // Built through Fragment.instantiate, as pushed pages are, with the StackInfo packed
            // into its arguments by PageBundle.
            Fragment fragment = Fragment.instantiate(this, SalesPageFragment.class.getName(),
                    SalesPageFragment.PageBundle(stackInfo));
            // Added without addToBackStack, so this root page is never popped; an empty back stack
            // finishes the activity instead.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Fragment visibleFragment = getVisibleFragment();
        if (visibleFragment != null && visibleFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) visibleFragment;
            baseFragment.onPageEnd();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        Fragment visibleFragment = getVisibleFragment();
        if (visibleFragment != null && visibleFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) visibleFragment;
            baseFragment.onPageStart();
        }
    }

    @Override
    public void popStack(String groupId, boolean refresh) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With entries present, a group id removes the matching fragments, and otherwise one entry
        // is popped or the activity finishes if that fails. An empty back stack always finishes,
        // setting RESULT_OK first when refresh is true.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            if (groupId != null){
                // remove every fragment belonging to the given group
                List<Fragment> fragments = fragmentManager.getFragments();
                ArrayList<Fragment> removeFragments = new ArrayList<>();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment == null) {
                            continue;
                        }

                        // A fragment matches when its arguments hold a StackInfo under "data"
                        // whose group id equals groupId. Fragments without arguments or without
                        // that entry stay. Example: with pages of groups "a", "b", "b", a call for
                        // "b" removes the last two pages.
                        Bundle fragmentArgs = fragment.getArguments();
                        if (fragmentArgs != null) {
                            StackInfo info = fragmentArgs.getParcelable("data");
                            if (info == null) {
                                continue;
                            }

                            if (groupId.equals(info.getGroupId())) {
                                removeFragments.add(fragment);
                            }
                        }
                    }
                }

                if (removeFragments.size() > 0) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    for (Fragment fragment : removeFragments) {
                        transaction.remove(fragment);
                    }

                    // Committed immediately so refreshVisibleFragment sees the updated list; state
                    // loss is allowed, so this may run after state is saved.
                    transaction.commitNowAllowingStateLoss();

                    if (refresh) {
                        refreshVisibleFragment();
                    }
                }
            } else if (!getSupportFragmentManager().popBackStackImmediate()) {
                if (refresh) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            } else if (refresh) {
                refreshVisibleFragment();
            }
        } else {
            if (refresh) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void pushStack(Bundle info) {
        // The bundle's "fragment" string names the fragment class, the same bundle becomes its
        // arguments, and the fragment's toString is used as its tag.
        Fragment fragment = Fragment.instantiate(this, info.getString("fragment"), info);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(null);
        // State loss is tolerated, so a push after onSaveInstanceState does not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void pushStack(Bundle info, boolean fromLoginPage) {
        Fragment fragment = Fragment.instantiate(this, info.getString("fragment"), info);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // From the login page the new fragment replaces the container's content with no back stack
        // entry, so back does not return to the replaced page.
        if (fromLoginPage) {
            transaction.replace(R.id.container, fragment, fragment.toString());
        } else {
            transaction.add(R.id.container, fragment, fragment.toString());
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void resetStacks(ArrayList<StackInfo> list) {

    }
}
