/*
 * ButterKnife binder for VipActivity. The constructors look up each required view by id in the
 * given root, or in the window's decor view, and assign it to the activity's annotated field. A
 * missing or wrongly typed view makes the lookup fail with the field name in the message. unbind
 * clears those same fields and drops the target.
 */
package im.fenqi.jd.ui.userlevel;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.jd.R;
import im.fenqi.jd.view.AvatarProgressView;
import im.fenqi.jd.view.UserLevelIndicatorView;

public class VipActivity_ViewBinding implements Unbinder {
    private VipActivity target;

    public VipActivity_ViewBinding(VipActivity target) {
        // The decor view is the window's root, so every view of the inflated layout is reachable;
        // the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VipActivity_ViewBinding(VipActivity target, View source) {
        this.target = target;

        target.mUserLevelIndicator = Utils.findRequiredViewAsType(source, R.id.user_level_indicator, "field 'mUserLevelIndicator'", UserLevelIndicatorView.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mAvatarPv = Utils.findRequiredViewAsType(source, R.id.avatar_pv, "field 'mAvatarPv'", AvatarProgressView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvExpMutiplier = Utils.findRequiredViewAsType(source, R.id.tv_exp_multiplier, "field 'mTvExpMutiplier'", TextView.class);
        target.mTvLevelValue = Utils.findRequiredViewAsType(source, R.id.tv_level_value, "field 'mTvLevelValue'", TextView.class);
    }

    @Override
    public void unbind() {
        VipActivity target = this.target;
        // A second unbind throws because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserLevelIndicator = null;
        target.mViewpager = null;
        target.mAvatarPv = null;
        target.mTvName = null;
        target.mTvExpMutiplier = null;
        target.mTvLevelValue = null;
    }
}
