/*
 * Binds the fragment_jd_entry layout to two variables, a JdEntryFragment and an EntryViewModel,
 * and exposes its action bar binding, refresh layout, list and view stub as public fields. Callers
 * get an instance from one of the inflate or bind overloads. Each overload ends in the
 * ViewDataBinding.inflate or bind call with R.layout.fragment_jd_entry, using the default binding
 * component unless one is passed. The concrete subclass decides how setting a variable reaches the
 * views.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import im.fenqi.jd.R;
import im.fenqi.jd.ui.cash.EntryViewModel;
import im.fenqi.jd.ui.cash.JdEntryFragment;

public abstract class FragmentJdEntryBinding extends ViewDataBinding {

    /**
     * Binding of the included action bar layout. The constructor registers it with
     * setContainedBinding, so its rebind requests are routed through this binding.
     */
    public final CustomActionbarBinding actionBar;

    public final SmartRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    /**
     * Wraps the failure view stub; it has a binding only after the stub has been inflated.
     */
    public final ViewStubProxy viewStubProxy;

    /**
     * Written by the subclass's setFragment and read back by getFragment; it is null until set.
     */
    protected JdEntryFragment fragment;

    protected EntryViewModel viewModel;

    protected FragmentJdEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     FrameLayout canContentView, CustomActionbarBinding actionBar, SmartRefreshLayout refreshLayout,
                                     RecyclerView recyclerView, ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        setContainedBinding(this.actionBar);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.viewStubProxy = viewStub;
    }

    /**
     * The implementation must store the value in fragment, because getFragment only reads that
     * field.
     */
    public abstract void setFragment(JdEntryFragment fragment);

    public JdEntryFragment getFragment() {
        return fragment;
    }

    public abstract void setViewModel(EntryViewModel viewModel);

    public EntryViewModel getViewModel() {
        return viewModel;
    }

    public static FragmentJdEntryBinding inflate(LayoutInflater inflater,
                                                 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach, so the root is left for the caller to add.
     */
    public static FragmentJdEntryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentJdEntryBinding inflate(LayoutInflater inflater,
                                                 Object component) {
        return (FragmentJdEntryBinding) ViewDataBinding.inflate(inflater, R.layout.fragment_jd_entry, null, false, component);
    }

    @Deprecated
    public static FragmentJdEntryBinding inflate(LayoutInflater inflater,
                                                 ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentJdEntryBinding) ViewDataBinding.inflate(inflater, R.layout.fragment_jd_entry, root, attachToRoot, component);
    }

    /**
     * The view must be the root of an inflated fragment_jd_entry layout.
     */
    public static FragmentJdEntryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentJdEntryBinding bind(View view, Object component) {
        return (FragmentJdEntryBinding) ViewDataBinding.bind(component, view, R.layout.fragment_jd_entry);
    }
}
