/*
 * Runs a multi-step flow in one screen: fragmentTags holds fragment class names in order, and one
 * of them at a time is shown in fl_container. The getNewIntent overloads pack the tag list, an
 * optional starting tag and an entry bundle as extras. onCreate reads these back, overlays any
 * saved state, and hands them to switchToStep. next merges a caller's bundle into entryData and
 * moves forward, or finishes with RESULT_OK after the last step, while back and onBackPressed move
 * backward. currentIndex and the fragments cache are the shared state that every step change reads
 * and updates.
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

public class ApplyStepActivity extends ToolBarActivity {

  private static final String TAG2 = ApplyStepActivity.class.getSimpleName();

  /**
   * Collects the bundles given to next, is saved under "steps_bundle", and is passed to
   * switchToStep from onCreate.
   */
  private Bundle entryData;
  /**
   * Each entry is a fragment class name, used both by createFragment to instantiate it and as its
   * fragment manager tag.
   */
  private ArrayList<String> fragmentTags;
  /**
   * Stays 0 when the step_index extra matches no tag.
   */
  private int currentIndex = 0;

  /**
   * Maps a step position to its fragment; slots can hold null after a restore that found no
   * fragment under that tag.
   */
  private SparseArray<BaseFragment> fragments;

  public static Intent getNewIntent(String... tags) {
    return getNewIntent(null, null, tags);
  }

  public static Intent getNewIntent(ArrayList<String> tags) {
    return getNewIntent(null, null, tags);
  }

  /**
   * The varargs are copied into an ArrayList because the intent extra takes an ArrayList.
   */
  public static Intent getNewIntent(String index, Bundle bundle, String... tags) {
    ArrayList<String> t = new ArrayList<>(Arrays.asList(tags));
    return getNewIntent(index, bundle, t);
  }

  /**
   * index is a tag, not a position; onCreate replaces a null index, bundle or tag list with a
   * default.
   */
  public static Intent getNewIntent(String index, Bundle bundle, ArrayList<String> tags) {
    Intent newIntent = new Intent(App.getInstance(), ApplyStepActivity.class);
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

    // Example: tags [A, B, C] with step_index "B" give currentIndex 1; a null or unknown value
    // leaves it at 0.
    String indexString = intent.getStringExtra("step_index");
    for (int index = 0; index < fragmentTags.size(); index++) {
      String name = fragmentTags.get(index);
      if (name.equals(indexString)) {
        currentIndex = index;
        break;
      }
    }

    fragments = new SparseArray<>();

    // On recreation, saved values take precedence over the intent's.
    if (savedInstanceState != null) {

      ArrayList<String> temp = savedInstanceState.getStringArrayList("steps_tags");
      if (temp != null) {
        fragmentTags = temp;
      }

      // A missing key gives -1, which skips the reattach loop below.
      currentIndex = savedInstanceState.getInt("steps_index", -1);

      Bundle instanceBundle = savedInstanceState.getBundle("steps_bundle");
      if (instanceBundle != null) {
        entryData.putAll(instanceBundle);
      }

      if (currentIndex != -1) {
        // The fragment manager has re-added fragments by tag. All but the current step's are
        // detached so only one is visible, and each lookup, null or not, is cached so switchToStep
        // reuses it instead of creating a duplicate.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int index = 0; index < fragmentTags.size(); index++) {
          String name = fragmentTags.get(index);
          BaseFragment tempFragment = (BaseFragment)
            getSupportFragmentManager().findFragmentByTag(name);
          if (!name.equals(fragmentTags.get(currentIndex)) && tempFragment != null
            && !tempFragment.isDetached()) {
            transaction.detach(tempFragment);
          }
          fragments.put(index, tempFragment);
        }
        transaction.commitAllowingStateLoss();
      }
    }
    // On first launch the cache is empty, so this instantiates the starting fragment with
    // entryData as arguments. After a restore whose cached fragment matches its tag's class, it
    // returns without changes.
    switchToStep(currentIndex, entryData);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // These three keys are exactly what onCreate reads back.
    outState.putInt("steps_index", currentIndex);
    outState.putBundle("steps_bundle", entryData);
    outState.putStringArrayList("steps_tags", fragmentTags);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.d(TAG2, "onDestroy");
  }

  /**
   * Passes a null bundle, so the previous step's cached fragment is reattached with its state
   * rather than rebuilt; does nothing on the first step.
   */
  public synchronized void back() {
    if (currentIndex > 0) {
      switchToStep(currentIndex - 1, null);
    }
  }

  /**
   * Null when the current step has no fragment yet.
   */
  public synchronized BaseFragment getShowingFragment() {
    return fragments.get(currentIndex, null);
  }

  public synchronized void next() {
    next(null);
  }

  @Override
  public void onBackPressed() {
    // On the first step, back leaves the activity with RESULT_OK.
    if (currentIndex == 0) {
      setResult(RESULT_OK);
      super.onBackPressed();
      return;
    }
    // The shown fragment is cast to BackHandler. If handleBackKey claims the key, the fragment's
    // back() runs; otherwise the activity closes with RESULT_OK.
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
    // Moving forward uses the open transition; moving back or staying on the same step uses the
    // close one.
    if (nextIndex > currentIndex) {
      transit = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    } else {
      transit = FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
    }
    transaction.setTransition(transit);

    BaseFragment lastFragment = fragments.get(currentIndex, null);
    if (lastFragment != null) {
      // A same-step call comes from onCreate. The cached fragment is replaced only when its class
      // differs from the tag, and either way the method returns without detaching anything or
      // changing currentIndex.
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
      // A non-null bundle that is not the same object as the cached fragment's arguments forces a
      // rebuild. The old fragment is removed in its own committed transaction with no animation,
      // then a fresh one is created from the new bundle.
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
      // First visit to this step: instantiate it with the bundle as arguments and cache it.
      String tag = fragmentTags.get(nextIndex);
      fragment = createFragment(tag, bundle);
      fragments.put(nextIndex, fragment);
      if (!fragment.isAdded()) {
        transaction.replace(R.id.fl_container, fragment, tag);
      }
    }
    // Updated before the commit, so the index moves even if committing throws.
    currentIndex = nextIndex;
    try {
      transaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Merges the bundle into entryData so it survives recreation, but only the bundle itself becomes
   * the next fragment's arguments. Example: with 3 tags and currentIndex 2, the check 2 < 2 fails
   * and the activity finishes; an empty tag list also finishes here.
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
   * Fragment.instantiate treats the tag as a class name and sets bundle, possibly null, as the
   * fragment's arguments.
   */
  private BaseFragment createFragment(String tag, Bundle bundle) {
    return (BaseFragment) Fragment.instantiate(this, tag, bundle);
  }
}
