/*
 * Binds the settings screen's rows to click commands held by a SettingViewModel. The model is the
 * only input and none of its values are observed, so the mask has just two bits: 0x1 for a new
 * model and 0x2 for a full invalidate. Either bit makes executeBindings read all seven commands in
 * one go and reapply them to the seven rows.
 */
package im.fenqi.jd.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.ui.setting.SettingViewModel;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // versionText has an id but no binding expression, so it gets slot 8, after the root at 0
        // and the seven bound rows at 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_version, 8);
    }

    /**
     * The root and six rows have no public field in the base class, so they are kept here to
     * receive their tags and click commands.
     */
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView itemOneView;
    @NonNull
    private final TextView itemTwoView;
    @NonNull
    private final TextView itemThreeView;
    @NonNull
    private final TextView itemFourView;
    @NonNull
    private final TextView itemFiveView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivitySettingBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, the seven bound rows and versionText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the commands are read directly, so no observable is registered and
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (TextView) bindings[8]
        );
        this.aboutText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.itemOneView = (TextView) bindings[2];
        this.itemOneView.setTag(null);
        this.itemTwoView = (TextView) bindings[3];
        this.itemTwoView.setTag(null);
        this.itemThreeView = (TextView) bindings[4];
        this.itemThreeView.setTag(null);
        this.itemFourView = (TextView) bindings[5];
        this.itemFourView.setTag(null);
        this.itemFiveView = (TextView) bindings[7];
        this.itemFiveView.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2, so the first pass applies the commands, or passes nulls if no model
        // is set yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Uses the same variable id 13 as the login binding; other ids are refused with false.
        if (13 == variableId) {
            setViewModel((SettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // OR-ing keeps a pending invalidate bit if one is already set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the mask under the lock lets a setViewModel that arrives mid-pass schedule a
        // further pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingViewModel viewModel = this.viewModel;
        // field declarations
        ValueAction<View> dataMessageSettingClick = null;
        ValueAction<View> dataUserInfoClick = null;
        ValueAction<View> dataQuitClick = null;
        ValueAction<View> dataMarketClick = null;
        ValueAction<View> dataAgreementClick = null;
        ValueAction<View> dataServiceCallClick = null;
        ValueAction<View> dataEmptyClick = null;

        // Example: after setViewModel with a non-null model the mask is 0x1, and 0x1 & 0x3 is
        // non-zero, so all seven commands are read. With a null model the locals keep their null
        // defaults.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            dataUserInfoClick = viewModel.userInfoClick;
            dataAgreementClick = viewModel.agreementClick;
            dataQuitClick = viewModel.quitClick;
            dataServiceCallClick = viewModel.serviceCallClick;
            dataMarketClick = viewModel.marketClick;
            dataMessageSettingClick = viewModel.messageSettingClick;
            dataEmptyClick = viewModel.emptyClick;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            ViewClickBindings.onClickCommand(aboutText, dataServiceCallClick, false, null, null, null);
            ViewClickBindings.onClickCommand(titleView, dataUserInfoClick, false, null, null, null);
            ViewClickBindings.onClickCommand(itemOneView, dataAgreementClick, false, null, null, null);
            ViewClickBindings.onClickCommand(itemTwoView, dataMessageSettingClick, false, null, null, null);
            ViewClickBindings.onClickCommand(itemThreeView, dataEmptyClick, false, null, null, null);
            ViewClickBindings.onClickCommand(itemFourView, dataMarketClick, false, null, null, null);
            ViewClickBindings.onClickCommand(itemFiveView, dataQuitClick, false, null, null, null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
