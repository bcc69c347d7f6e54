/*
 * Shows an ordered list of fragments, named by class in fragmentTags, one at a time in the
 * fl_container of activity_apply_step, on top of BaseActivity. Callers build the launch intent
 * with getNewIntent, which carries the tag list, an optional starting tag and an entry bundle.
 * onCreate reads these, lets saved state override them, and shows the starting step through
 * switchToStep. next either advances after merging its bundle into entryData, or finishes with
 * RESULT_OK on the last step; back and onBackPressed step the other way. All step changes read and
 * update currentIndex and the fragments cache.
 */
package im.fenqi.jd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.ui.BackHandler;

import java.util.ArrayList;
import java.util.Arrays;

public class ContainerActivity extends BaseActivity {

  private static final String TAG3 = ContainerActivity.class.getSimpleName();

  /**
   * Accumulates the bundles given to next; saved under "steps_bundle" and passed to switchToStep
   * by onCreate.
   */
  private Bundle entryData;
  /**
   * Fragment class names in step order; each doubles as the fragment manager tag and the name
   * createFragment instantiates.
   */
  private ArrayList<String> fragmentTags;
  /**
   * Left at 0 if step_index names no tag.
   */
  private int currentIndex = 0;

  /**
   * Cache from step position to fragment; restored slots may be null when no fragment was found by
   * tag.
   */
  private SparseArray<BaseFragment> fragments;

  public static Intent getNewIntent(String... tags) {
    return getNewIntent(null, null, tags);
  }

  public static Intent getNewIntent(ArrayList<String> tags) {
    return getNewIntent(null, null, tags);
  }

  /**
   * The Arrays.asList result is copied into an ArrayList, the type the intent extra requires.
   */
  public static Intent getNewIntent(String index, Bundle bundle, String... tags) {
    ArrayList<String> t = new ArrayList<>(Arrays.asList(tags));
    return getNewIntent(index, bundle, t);
  }

  /**
   * index names a tag rather than a position; onCreate defaults any null argument.
   */
  public static Intent getNewIntent(String index, Bundle bundle, ArrayList<String> tags) {
    Intent newIntent = new Intent(App.getInstance(), ContainerActivity.class);
    newIntent.putStringArrayListExtra("fragment_tags", tags);
    newIntent.putExtra("step_index", index);
    newIntent.putExtra("entry_data", bundle);
    return newIntent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_step);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    this.fragmentTags = intent.getStringArrayListExtra("fragment_tags");
    if (this.fragmentTags == null) {
      this.fragmentTags = new ArrayList<>();
    }

    this.entryData = intent.getBundleExtra("entry_data");
    if (this.entryData == null) {
      this.entryData = new Bundle();
    }

    // The starting step is the first tag equal to step_index; e.g. [X, Y] with "Y" starts at 1,
    // and null starts at 0.
    String indexString = intent.getStringExtra("step_index");
    for (int index = 0; index < fragmentTags.size(); index++) {
      String name = fragmentTags.get(index);
      if (name.equals(indexString)) {
        currentIndex = index;
        break;
      }
    }

    fragments = new SparseArray<>();

    // On recreation, the saved tag list, index and bundle override the intent.
    if (savedInstanceState != null) {

      ArrayList<String> temp = savedInstanceState.getStringArrayList("steps_tags");
      if (temp != null) {
        fragmentTags = temp;
      }

      // -1 when the key is absent, which skips the loop that reattaches fragments.
      currentIndex = savedInstanceState.getInt("steps_index", -1);

      Bundle instanceBundle = savedInstanceState.getBundle("steps_bundle");
      if (instanceBundle != null) {
        entryData.putAll(instanceBundle);
      }

      if (currentIndex != -1) {
        // Fragments the manager restored are found by tag. Every one except the current step's is
        // detached, and each result is cached so switchToStep does not instantiate duplicates.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int index = 0; index < fragmentTags.size(); index++) {
          String name = fragmentTags.get(index);
          BaseFragment tempFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(name);
          if (!name.equals(fragmentTags.get(currentIndex)) && tempFragment != null
            && !tempFragment.isDetached()) {
            transaction.detach(tempFragment);
          }
          fragments.put(index, tempFragment);
        }
        transaction.commitAllowingStateLoss();
      }
    }
    // With an empty cache this creates the starting fragment with entryData as arguments; after a
    // restore it leaves a cached fragment of the right class untouched.
    switchToStep(currentIndex, entryData);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saved under the keys onCreate restores from.
    outState.putInt("steps_index", currentIndex);
    outState.putBundle("steps_bundle", entryData);
    outState.putStringArrayList("steps_tags", fragmentTags);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.d(TAG3, "onDestroy");
  }

  /**
   * A null bundle makes switchToStep reattach the earlier fragment with its state; no effect on
   * step 0.
   */
  public synchronized void back() {
    if (currentIndex > 0) {
      switchToStep(currentIndex - 1, null);
    }
  }

  /**
   * May be null if the current step's fragment was never created.
   */
  public synchronized BaseFragment getShowingFragment() {
    return fragments.get(currentIndex, null);
  }

  public synchronized void next() {
    next(null);
  }

  @Override
  public void onBackPressed() {
    // First step: close the activity with RESULT_OK.
    if (currentIndex == 0) {
      setResult(RESULT_OK);
      super.onBackPressed();
      return;
    }
    // Past step 0 the shown fragment must be a BackHandler, and handleBackKey decides whether it
    // handles back itself or the activity closes with RESULT_OK. With no fragment, the activity
    // steps back.
    BackHandler fragment = (BackHandler) getShowingFragment();
    if (fragment == null) {
      back();
      return;
    }

    if (fragment.handleBackKey()) {
      fragment.back();
    } else {
      setResult(RESULT_OK);
      super.onBackPressed();
    }
  }

  // Shows the fragment of the given step, detaching the currently shown one.
  private void switchToStep(int nextIndex, Bundle bundle) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    int transit;
    // Forward gets the open animation; backward or the same step gets the close one.
    if (nextIndex > currentIndex) {
      transit = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    } else {
      transit = FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
    }
    transaction.setTransition(transit);

    BaseFragment lastFragment = fragments.get(currentIndex, null);
    if (lastFragment != null) {
      // Same index means onCreate is showing the current step. The fragment is rebuilt only if its
      // class no longer matches the tag, and the method then returns without touching
      // currentIndex.
      if (currentIndex == nextIndex) {
        if (!lastFragment.getClass().getName().equals(fragmentTags.get(currentIndex))) {
          transaction.remove(lastFragment);
          String tag = fragmentTags.get(currentIndex);
          BaseFragment fragment = createFragment(tag, bundle);
          if (!fragment.isAdded()) {
            transaction.replace(R.id.fl_container, fragment, tag);
          }
          try {
            transaction.commitAllowingStateLoss();
          } catch (Exception e) {
            e.printStackTrace();
          }
          fragments.setValueAt(currentIndex, fragment);
        }
        return;
      } else if (!lastFragment.isDetached()) {
        transaction.detach(lastFragment);
      }
    }
    BaseFragment fragment = fragments.get(nextIndex, null);
    if (fragment != null) {
      // Arguments are compared by reference. A different non-null bundle removes the cached
      // fragment at once, committed without animation, and replaces it with a new instance built
      // from that bundle in a fresh transaction.
      if (bundle != null && fragment.getArguments() != bundle) {
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(transit);
        String tag = fragmentTags.get(nextIndex);
        fragment = createFragment(tag, bundle);
        fragments.put(nextIndex, fragment);
        if (!fragment.isAdded()) {
          transaction.replace(R.id.fl_container, fragment, tag);
        }
      } else if (fragment.isDetached()) {
        transaction.attach(fragment);
      }
    } else {
      // Step never shown before: create it, cache it and place it in the container.
      String tag = fragmentTags.get(nextIndex);
      fragment = createFragment(tag, bundle);
      fragments.put(nextIndex, fragment);
      if (!fragment.isAdded()) {
        transaction.replace(R.id.fl_container, fragment, tag);
      }
    }
    // Set before committing, so a failed commit still leaves the index on the new step.
    currentIndex = nextIndex;
    try {
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * bundle is merged into entryData for saving, while the next fragment gets bundle alone as
   * arguments. At the last step, e.g. index 1 of 2 tags, or with no tags at all, this finishes
   * with RESULT_OK instead.
   */
  public synchronized void next(Bundle bundle) {
    //store bundle temp
    if (currentIndex < fragmentTags.size() - 1) {
      if (bundle != null) {
        entryData.putAll(bundle);
      }
      switchToStep(currentIndex + 1, bundle);
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }

  /**
   * The tag is the fragment class name; bundle may be null.
   */
  private BaseFragment createFragment(String tag, Bundle bundle) {
    return (BaseFragment) Fragment.instantiate(this, tag, bundle);
  }
}
