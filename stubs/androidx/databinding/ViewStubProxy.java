// Stand-in for the androidx data-binding runtime (not served by any registry): ViewStubProxy, which
// holds a ViewStub of a binding layout until it is inflated, then the binding of the inflated layout.
package androidx.databinding;

import android.view.ViewStub;

public class ViewStubProxy {

    private ViewStub viewStub;

    private ViewDataBinding binding;

    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            // The stub leaves the view tree when it inflates.
            this.viewStub = null;
            binding = DataBindingUtil.bind(containingBinding.bindingComponent, inflated, stub.getLayoutResource());
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    /**
     * The binding of the inflated layout, or null before inflation or if the layout has none.
     */
    public ViewDataBinding getBinding() {
        return binding;
    }

    /**
     * The stub, or null once it has been inflated.
     */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
