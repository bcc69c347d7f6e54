/*
 * Binds the user level row. A click on it opens the "/user/vip" route through ARouter with the
 * UserLevelInfo attached, and uses a shared-element transition from the avatar and the row.
 */
package im.fenqi.jd.ui.cash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.binding.UserLevelBinding;
import im.fenqi.jd.model.UserLevelInfo;

public class UserLevelBinder extends BaseBindingViewBinder<UserLevelBinding, UserLevelInfo> {

    @Override
    protected void bind(BindingViewHolder<UserLevelBinding> holder, UserLevelBinding binding, UserLevelInfo item) {
        binding.setUserLevelInfo(item);
        binding.setUserLevelClickCmd(view -> {
            Context context = binding.getRoot().getContext();
            // makeSceneTransitionAnimation needs an Activity, so a click in any other context does
            // nothing.
            if (context instanceof Activity) {
                // The transition names come from string resources. The target screen must use the
                // same names for the avatar and root to animate across.
                Pair<View, String> avatarViewPair = Pair.create(binding.avatarView, context.getString(R.string.vip_level_avatar));
                Pair<View, String> rootViewPair = Pair.create(binding.getRoot(), context.getString(R.string.vip_level_root));

                ActivityOptionsCompat opts = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (Activity) context,
                        avatarViewPair,
                        rootViewPair
                );

                // The item is passed under the key "userLevel", which the destination has to read
                // with the same key.
                ARouter.getInstance().build("/user/vip")
                        .withOptionsCompat(opts)
                        .withObject("userLevel", item)
                        .navigation(context);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_level;
    }
}
