/*
 * Passes an animation's end on to the given end listener, if any. The other animation events are
 * left to the adapter base class.
 */
package com.huawei.hms.support.api.game.buoy;

import android.view.animation.Animation;

class NoticeAnimationListener extends SmallWindowView.AnimationAdapter {
    final SmallWindowView.AnimationEndListener listener;

    NoticeAnimationListener(SmallWindowView smallWindowView, SmallWindowView.AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animationRes) {
        if (listener != null) {
            listener.onEnd();
        }
    }
}
