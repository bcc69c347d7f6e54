/*
 * Shows one sales page in a full-screen container and lets that page push more fragments on top
 * through StackHost, each ordinary push adding a back stack entry. A pop removes one entry or
 * every fragment of a group, or finishes the activity when the back stack is empty, and can set
 * RESULT_OK and refresh the page now on top. Pause and resume tell the visible BaseFragment that
 * its page ends or starts. The StackInfo to show arrives as the "data" extra built by
 * getNewIntent.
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

public class PresentActivity extends BaseActivity implements StackHost {
    /**
     * Set only when onCreate builds the first fragment; after recreation it stays null, so
     * onResume skips the left button call.
     */
    private SalesPageFragment salesPageFragment;

    /**
     * Set by enableGesture with type "backKey"; while true, back presses are ignored.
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
     * Only the topmost visible fragment is refreshed.
     */
    private void refreshVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end so the most recently added visible fragment is chosen; the break
        // stops at the first visible one even when it is of neither type.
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

    public static Intent getNewIntent(StackInfo stackInfo) {
        Intent intent = new Intent(App.getInstance(), PresentActivity.class);
        intent.putExtra("data", stackInfo);
        return intent;
    }

    public static void load(Context context, String url) {
        if (context == null) {
            return;
        }

        StackInfo info = new StackInfo();
        info.setUrl(url);
        // Unlike SingleActivity.easyLoad, no FLAG_ACTIVITY_NEW_TASK is added here.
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
            salesPageFragment = new SalesPageFragment();
            StackInfo stackInfo = getIntent().getParcelableExtra("data");
            salesPageFragment.setArguments(SalesPageFragment.PageBundle(stackInfo));

            // The root fragment is added without addToBackStack, so popping never removes it; an
            // empty back stack finishes the activity instead.
            getSupportFragmentManager().beginTransaction().add(R.id.container, salesPageFragment).commit();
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
    protected void onResume() {
        super.onResume();

        if (salesPageFragment != null) {
            salesPageFragment.setLeftButton(2, null, true);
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
                        // whose group id equals groupId; fragments without arguments or without
                        // that entry are kept. Example: group "g1" with two pages pushed under
                        // "g1" removes both pages.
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

                    // Committed immediately so refreshVisibleFragment sees the list without the
                    // removed fragments; state loss is allowed, so this may run after state is
                    // saved.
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
        // From the login page the new fragment replaces whatever is in the container, with no back
        // stack entry, so back does not return to the replaced page.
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
