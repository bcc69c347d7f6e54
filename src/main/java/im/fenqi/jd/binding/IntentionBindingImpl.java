/*
 * Concrete binding for the intention layout. Views are resolved into an eleven-slot array: slot 0
 * is the root LinearLayout, slots 1 and 2 are the seek bar and start button, and slots 3 to 10 are
 * looked up by id. Each setter stores its value, sets its own dirty bit, notifies listeners and
 * requests a rebind. executeBindings then snapshots the flags and pushes only the affected values
 * to the views. Bits 1, 2 and 4 stand for page info, the start click command and the seek bar
 * command, and bit 8 for a full invalidate.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.view.binding.CtlSeekBarBindings;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class IntentionBindingImpl extends IntentionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 2 are absent here, so only slots 3
     * to 10 are reached through an id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.tab_indicator, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
        sViewsWithIds.put(R.id.tv_borrow, 6);
        sViewsWithIds.put(R.id.ll_period, 7);
        sViewsWithIds.put(R.id.text_period, 8);
        sViewsWithIds.put(R.id.ll_purpose, 9);
        sViewsWithIds.put(R.id.text_purpose, 10);
    }
    // views
    private final LinearLayout rootLayout;

    public IntentionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The indices must agree with sViewsWithIds and with the base constructor's argument order.
     * Slots 7 and 9 are both LinearLayouts, and slots 6, 8 and 10 are all TextViews, so a swapped
     * index would still cast without error.
     */
    private IntentionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (im.fenqi.jd.view.CtlSeekBar) bindings[1]
            , (im.fenqi.jd.view.SlidingTabStrip) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        // Tags are cleared on the root, the start button and the seek bar, which are the three
        // views this class writes to later.
        this.startButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view even if no
        // variable has been set.
        invalidateAll();
    }
    /**
     * Bit 1 is page info, bit 2 the start click command, bit 4 the seek bar command and bit 8 a
     * full invalidate.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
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
        // Ids 4, 9 and 7 match the ids that setPageInfo, setStartClickCmd and
        // setSeekBarOnChangeCmd pass to notifyPropertyChanged. Both commands arrive as raw
        // ValueAction.
        if (4 == variableId) {
            setPageInfo((JdHomePageInfo) variable);
        }
        else if (9 == variableId) {
            setStartClickCmd((ValueAction) variable);
        }
        else if (7 == variableId) {
            setSeekBarOnChangeCmd((ValueAction) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPageInfo(JdHomePageInfo PageInfo) {
        this.mPageInfo = PageInfo;
        // The bit is set under the same lock that executeBindings uses to swap the flags, so it
        // cannot be lost. A bit set after the swap simply causes another rebind.
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();

    }
    @Override
    public void setStartClickCmd(ValueAction<View> StartClickCmd) {
        this.mStartClickCmd = StartClickCmd;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();

    }
    @Override
    public void setSeekBarOnChangeCmd(ValueAction<com.jakewharton.rxbinding2.widget.SeekBarChangeEvent> SeekBarOnChangeCmd) {
        this.mSeekBarOnChangeCmd = SeekBarOnChangeCmd;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. Any setter called while the views
        // are being updated sets new bits, and a later pass picks them up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so a single pass uses one consistent set of
        // values.
        final JdHomePageInfo pageInfo = mPageInfo;
        final ValueAction<View> startClickCmd = mStartClickCmd;
        final ValueAction<com.jakewharton.rxbinding2.widget.SeekBarChangeEvent> seekBarOnChangeCmd = mSeekBarOnChangeCmd;

        String pageInfoBtnDesc = null;

        // 9 is bit 1 plus bit 8, so the button text is refreshed when page info changes or on a
        // full invalidate; with null page info it is set to null.
        if ((dirtyFlags & 9L) != 0) {



                if (pageInfo != null) {
                    // read pageInfo.btnDesc
                    pageInfoBtnDesc = pageInfo.getBtnDesc();
                }
        }
        if ((dirtyFlags & 9L) != 0) {

            TextViewBindingAdapter.setText(this.startButton, pageInfoBtnDesc);
        }
        // 0xa is bit 2 plus bit 8, so the click command is re-attached when it changes or on a
        // full invalidate, and a null command is passed on as null.
        if ((dirtyFlags & 0xaL) != 0) {

            ViewClickBindings.onClickCommand(this.startButton, startClickCmd, true, null, null, null);
        }
        // 0xc is bit 4 plus bit 8. For example, after only setSeekBarOnChangeCmd the flags are 4;
        // both 4 & 9 and 4 & 0xa are 0, so only this branch runs.
        if ((dirtyFlags & 0xcL) != 0) {

            CtlSeekBarBindings.onChangeCommand(this.seekBar, seekBarOnChangeCmd);
        }
    }
}
