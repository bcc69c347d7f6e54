// Stand-in for the androidx data-binding runtime (not served by any registry): DataBindingComponent.
// The real one is generated with a getter per instance binding adapter; this app's adapters are all
// static, so the component declares nothing and is only passed along to the bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
