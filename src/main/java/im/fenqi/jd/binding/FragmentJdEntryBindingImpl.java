/*
 * Implements the fragment_jd_entry binding with a dirty-bit scheme. Setters and observable
 * callbacks set bits in dirtyFlags and request a rebind; executeBindings then reads and clears the
 * bits and pushes only the affected values to the views. The fragment's adapter goes to the
 * RecyclerView, and the view model's refreshCmd and loading go to the SmartRefreshLayout.
 * refreshingListener writes the layout's refreshing state back into loading, which makes that
 * binding two-way. Each pass also runs the action bar's bindings and, once the stub is inflated,
 * the stub's bindings.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import im.fenqi.common.action.ValueAction;
import im.fenqi.common.binding.viewadapter.recyclerview.RecyclerViewBindingAdapter;
import im.fenqi.jd.R;
import im.fenqi.jd.ui.cash.EntryViewModel;
import im.fenqi.jd.ui.cash.JdEntryFragment;
import im.fenqi.jd.view.binding.SmartRefreshBindings;

public class FragmentJdEntryBindingImpl extends FragmentJdEntryBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Six binding slots. Slot 0 is the root, which includes custom_actionbar into slot 3, and
        // can_content_view and vs_full_failure land in slots 4 and 5. That leaves slots 1 and 2
        // for the refresh layout and the list, matching the casts in the private constructor.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[] {"custom_actionbar"}, new int[] {3}, new int[] {R.layout.custom_actionbar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.can_content_view, 4);
        viewsWithIds.put(R.id.vs_full_failure, 5);
    }
    // views
    private final LinearLayout rootLayout;

    // listeners
    private InverseBindingListener refreshingListener = new InverseBindingListener() {
        // Runs when the refresh layout reports a change in its refreshing state and copies that
        // state into viewModel.loading. If the view model or loading is null, the change is
        // dropped.
        @Override
        public void onChange() {
            boolean isRefreshing = SmartRefreshBindings.isRefreshing(refreshLayout);
            EntryViewModel localViewModel = viewModel;
            if ((localViewModel != null)) {
                ObservableBoolean refreshingObserver = localViewModel.loading;
                if ((refreshingObserver != null)) {
                    refreshingObserver.set(isRefreshing);
                }
            }
        }
    };

    /**
     * Bits: 0x1 action bar changed, 0x2 loading changed, 0x4 fragment set, 0x8 view model set,
     * 0x10 full invalidate. The field starts at -1, but the constructor's invalidateAll replaces
     * it with 0x10.
     */
    private long dirtyFlags = -1;

    public FragmentJdEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private FragmentJdEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
                (FrameLayout) bindings[4],
                (CustomActionbarBinding) bindings[3],
                (SmartRefreshLayout) bindings[1],
                (RecyclerView) bindings[2]
                , new ViewStubProxy((ViewStub) bindings[5])
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.refreshLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.viewStubProxy.setContainingBinding(this);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 falls inside every mask tested in
            // executeBindings, so the next pass refreshes every value anyway.
            dirtyFlags = 0x10L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 13 are the same ids that setFragment and setViewModel pass to
        // notifyPropertyChanged. Any other id returns false, which tells the caller that the
        // variable does not belong to this layout.
        if (2 == variableId) {
            setFragment((JdEntryFragment) variable);
        }
        else if (13 == variableId) {
            setViewModel((EntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(JdEntryFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x4 limits the next pass to re-reading fragment.adapter and leaves the view
            // model's values untouched.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(EntryViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 makes the next pass re-read refreshCmd and loading and move the loading
            // registration over to the new view model's observable.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((CustomActionbarBinding) object, fieldId);
            case 1 :
                return onChangeRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(CustomActionbarBinding ActionBar, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and schedules nothing. Bit
        // 0x1 is in none of the masks, so on its own it only leads to the action bar bindings that
        // run at the end of executeBindings.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRefreshing(ObservableBoolean Refreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        JdEntryFragment fragment = this.fragment;
        boolean refreshingGet = false;
        me.drakeet.multitype.MultiTypeAdapter adapter = null;
        ValueAction refreshCommand = null;
        ObservableBoolean refreshing = null;
        EntryViewModel viewModel = this.viewModel;

        // Example: after setFragment only 0x4 is set. 0x4 & 0x14 is non-zero, while 0x4 & 0x1a and
        // 0x4 & 0x18 are both zero, so only the adapter is pushed.
        if ((dirtyFlags & 0x14) != 0) {
            if (fragment != null) {
                // read adapter
                adapter = fragment.adapter;
            }
        }
        // A loading change alone (0x2) passes this mask but not 0x18. refreshCommand then stays
        // null, but it is not applied, because the onRefreshCommand call below also requires 0x18.
        if ((dirtyFlags & 0x1a) != 0) {
            if ((dirtyFlags & 0x18) != 0) {
                if (viewModel != null) {
                    // read viewModel.refreshCmd
                    refreshCommand = viewModel.refreshCmd;
                }
            }
            if (viewModel != null) {
                // read viewModel.loading
                refreshing = viewModel.loading;
            }
            // Registers the observer on the current loading observable as local field 1, which
            // replaces any registration on a previous view model's observable; a null value
            // removes it.
            updateRegistration(1, refreshing);


            if (refreshing != null) {
                // read viewModel.loading.get()
                refreshingGet = refreshing.get();
            }
        }
        if ((dirtyFlags & 0x18) != 0) {

            SmartRefreshBindings.onRefreshCommand(this.refreshLayout, refreshCommand);
        }
        if ((dirtyFlags & 0x1a) != 0) {

            SmartRefreshBindings.setRefreshing(this.refreshLayout, refreshingGet);
        }
        if ((dirtyFlags & 0x10) != 0) {

            // The inverse listener is attached only on a full invalidate, that is, once per
            // invalidateAll.
            SmartRefreshBindings.setRefreshingAttrChanged(this.refreshLayout, refreshingListener);
        }
        if ((dirtyFlags & 0x14) != 0) {

            RecyclerViewBindingAdapter.setMultiAdapter(this.recyclerView, adapter);
        }
            // Runs on every pass regardless of the flags, so the included action bar is always
            // brought up to date.
            ViewDataBinding.executeBindingsOn(this.actionBar);
        if (this.viewStubProxy.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.viewStubProxy.getBinding());
        }
    }
}
