/*
 * Binds one privilege entry, showing a logo image, a name and a description read from a
 * PrivilegeInfo. The four views sit in slots 0 to 3 of the bindings array and are kept in private
 * fields, because the base constructor takes no views. setPrivilegeInfo stores the item, sets bit
 * 1 and requests a rebind. executeBindings reads the three strings once and pushes them to the
 * views whenever bit 1 or the invalidate bit 2 is set.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import im.fenqi.common.binding.imageview.ImageBindings;
import im.fenqi.jd.R;
import im.fenqi.jd.model.PrivilegeInfo;

public class PrivilegeItemBindingImpl extends EntryTipsListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is reached by its slot, without an id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mContainer;
    private final ImageView mLogoImage;
    private final TextView mNameText;
    private final TextView mDescText;

    public PrivilegeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the container at 0, the logo at 1, the name at 2 and the description at 3,
        // matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PrivilegeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mLogoImage = (ImageView) bindings[1];
        this.mLogoImage.setTag(null);
        this.mNameText = (TextView) bindings[2];
        this.mNameText.setTag(null);
        this.mDescText = (TextView) bindings[3];
        this.mDescText.setTag(null);
        setRootTag(root);
        // Forces the first pass to fill all three views, using nulls if no item has been set yet.
        invalidateAll();
    }
    /**
     * Bit 1 marks a new item and bit 2 a full invalidate; the constructor's invalidateAll replaces
     * the initial -1.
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
        // Id 5 is the id that setPrivilegeInfo notifies; any other id returns false.
        if (5 == variableId) {
            setPrivilegeInfo((PrivilegeInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPrivilegeInfo(PrivilegeInfo PrivilegeInfo) {
        this.mPrivilegeInfo = PrivilegeInfo;
        synchronized(this) {
            // The bit is set under the lock shared with executeBindings, so an update made during
            // a pass still triggers a later one.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together, so only changes made after this point cause
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PrivilegeInfo privilegeInfo = mPrivilegeInfo;

        String privilegeInfoDesc = null;
        String privilegeInfoLogoUrl = null;
        String privilegeInfoName = null;

        if ((dirtyFlags & 3L) != 0) {



                // With no item, all three strings stay null, so both texts are cleared and the
                // logo gets a null URL along with the ic_jd_entry_tips1 resource.
                if (privilegeInfo != null) {
                    // read privilegeInfo.desc
                    privilegeInfoDesc = privilegeInfo.getDesc();
                    // read privilegeInfo.logoUrl
                    privilegeInfoLogoUrl = privilegeInfo.getLogoUrl();
                    // read privilegeInfo.name
                    privilegeInfoName = privilegeInfo.getName();
                }
        }
        // The same mask as above: 3 is the item bit plus the invalidate bit.
        if ((dirtyFlags & 3L) != 0) {

            ImageBindings.setImageUri(this.mLogoImage, privilegeInfoLogoUrl, R.mipmap.ic_jd_entry_tips1);
            TextViewBindingAdapter.setText(this.mNameText, privilegeInfoName);
            TextViewBindingAdapter.setText(this.mDescText, privilegeInfoDesc);
        }
    }
}
