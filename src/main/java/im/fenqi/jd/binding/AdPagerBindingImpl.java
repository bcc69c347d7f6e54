/*
 * Concrete binding for the ad pager layout. The public constructor resolves the views into a
 * three-slot array: slot 0 is the root, and slots 1 and 2 are looked up by id through
 * sViewsWithIds. It hands the array to the private constructor, which passes the views to the base
 * class, clears the root's tag and requests a first rebind. The banner item is only stored, and
 * executeBindings does nothing but clear the dirty flags.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.fenqi.jd.R;
import im.fenqi.jd.model.BannersItem;

public class AdPagerBindingImpl extends AdPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers must match the casts in the private constructor: slot 1 becomes the
        // ViewPager and slot 2 the indicator.
        sViewsWithIds.put(R.id.vp_ad, 1);
        sViewsWithIds.put(R.id.ad_indicator, 2);
    }

    public AdPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (im.fenqi.jd.view.SlidingBannerIndicator) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 2 is the only flag this class sets; the constructor's invalidateAll replaces the initial
     * -1 with it.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false, so the caller can tell that
        // the variable does not belong to this layout.
        if (1 == variableId) {
            setBannersItem((BannersItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBannersItem(BannersItem BannersItem) {
        this.mBannersItem = BannersItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }

    }
}
