/*
 * Binds a UserLevelInfo to the user level layout and attaches a click command to its root. The
 * views sit in slots 0 to 4 of the bindings array and need no id map. Dirty bit 1 marks the info,
 * bit 2 the click command and bit 4 a full invalidate. The info branch derives the remaining
 * experience and an avatar progress step, formats two resource strings and updates six view
 * properties, while the click branch only re-attaches the command.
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
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.view.binding.AvatarProgressBindings;
import im.fenqi.jd.view.binding.ViewClickBindings;

public class UserLevelBindingImpl extends UserLevelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all five views are reached by slot, without an id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;

    public UserLevelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0, the avatar at 1, the level text at 2, the experience text at
        // 3 and the progress bar at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (im.fenqi.jd.view.AvatarProgressView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.levelText.setTag(null);
        this.expText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 1 is the info, bit 2 the click command and bit 4 a full invalidate.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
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
        // Ids 12 and 11 match the ids that setUserLevelInfo and setUserLevelClickCmd notify; the
        // command arrives as a raw ValueAction.
        if (12 == variableId) {
            setUserLevelInfo((UserLevelInfo) variable);
        }
        else if (11 == variableId) {
            setUserLevelClickCmd((ValueAction) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserLevelClickCmd(ValueAction<View> UserLevelClickCmd) {
        this.mUserLevelClickCmd = UserLevelClickCmd;
        // Setting the bit under the shared lock keeps it from being lost while executeBindings
        // swaps the flags to zero.
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();

    }
    @Override
    public void setUserLevelInfo(UserLevelInfo UserLevelInfo) {
        this.mUserLevelInfo = UserLevelInfo;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear together; a setter that runs during the view updates sets new bits
        // and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final UserLevelInfo userLevelInfo = mUserLevelInfo;
        final ValueAction<View> userLevelClickCmd = mUserLevelClickCmd;

        // These are the values used when the info is null: the counts and level stay 0 and the
        // strings stay null, so the views still receive values.
        int userLevelInfoCurrentLevelExpRange = 0;
        int userLevelInfoCurrentLevelExpGot = 0;
        android.content.res.Resources expTextResources = null;
        java.lang.String userLevelInfoAvatarUrl = null;
        java.lang.String expTextJavaLangStringR = null;
        int userLevelInfoCurrentLevel = 0;
        int avatarProgress = 0;
        int remainingExp = 0;
        java.lang.String levelTextJavaLangStringR = null;
        java.lang.String userLevelInfoTitle = null;

        // 5 is the info bit plus the invalidate bit.
        if ((dirtyFlags & 5L) != 0) {



                if (userLevelInfo != null) {
                    // read userLevelInfo.currentLevelExpRange
                    userLevelInfoCurrentLevelExpRange = userLevelInfo.getCurrentLevelExpRange();
                    // read userLevelInfo.currentLevelExpGot
                    userLevelInfoCurrentLevelExpGot = userLevelInfo.getCurrentLevelExpGot();
                    // read userLevelInfo.title
                    userLevelInfoTitle = userLevelInfo.getTitle();
                    // read userLevelInfo.currentLevel
                    userLevelInfoCurrentLevel = userLevelInfo.getCurrentLevel();
                    // read userLevelInfo.avatarUrl
                    userLevelInfoAvatarUrl = userLevelInfo.getAvatarUrl();
                }


                // read userLevelInfo.currentLevelExpRange - userLevelInfo.currentLevelExpGot
                remainingExp = (userLevelInfoCurrentLevelExpRange) - (userLevelInfoCurrentLevelExpGot);
                // read userLevelInfo.currentLevel % 4
                avatarProgress = userLevelInfoCurrentLevel  % 4;

                // remainingExp is the range minus the amount gained, and avatarProgress is the
                // level modulo 4. For example, a range of 100, 30 gained and level 6 give 70 and
                // 2. A negative level gives a remainder of 0 or less, because Java's % keeps the
                // sign of the dividend.
                levelTextJavaLangStringR = this.levelText.getResources().getString(R.string.user_level, userLevelInfoCurrentLevel, userLevelInfoTitle);
                expTextResources = this.expText.getResources();

                // If the amount gained exceeds the range, remainingExp is negative and is
                // formatted as it is.
                expTextJavaLangStringR = expTextResources.getString(R.string.user_level_value, remainingExp);
        }
        if ((dirtyFlags & 5L) != 0) {

            AvatarProgressBindings.setProgress(this.avatarView, avatarProgress);
            AvatarProgressBindings.setImageUri(this.avatarView, userLevelInfoAvatarUrl, R.mipmap.ic_avatar);
            // Max is set before progress so that the new progress is checked against the new
            // range; ProgressBar clamps progress to that range, so a gain above the range shows a
            // full bar.
            this.progressBar.setMax(userLevelInfoCurrentLevelExpRange);
            this.progressBar.setProgress(userLevelInfoCurrentLevelExpGot);
            TextViewBindingAdapter.setText(this.levelText, levelTextJavaLangStringR);
            TextViewBindingAdapter.setText(this.expText, expTextJavaLangStringR);
        }
        // 6 is the click bit plus the invalidate bit, so changing only the info (bit 1) leaves the
        // click handler alone.
        if ((dirtyFlags & 6L) != 0) {

            // The root layout, not a child view, receives the command together with the fixed
            // label literal.
            ViewClickBindings.onClickCommand(this.rootLayout, userLevelClickCmd, true, "我的等级", null, null);
        }
    }
}
