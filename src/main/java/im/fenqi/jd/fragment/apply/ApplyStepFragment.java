/*
 * Base class for the steps shown by ApplyStepActivity. back and next pass to the activity only
 * while the fragment is added and is the fragment the activity currently shows, so a step that is
 * no longer in front cannot move the flow. next hides the soft keyboard before moving on.
 */
package im.fenqi.jd.fragment.apply;

import android.app.Activity;
import android.os.Bundle;

import im.fenqi.common.utils.KeyboardUtils;
import im.fenqi.jd.activity.ApplyStepActivity;
import im.fenqi.jd.fragment.BaseFragment;
import im.fenqi.jd.ui.BackHandler;

public abstract class ApplyStepFragment extends BaseFragment implements BackHandler {

    protected void setTitleRes(int titleRes) {
        Activity activity = getBaseActivity();
        if (activity != null) {
            activity.setTitle(titleRes);
        }
    }

    @Override
    public void back() {
        if (!isAdded()) return;
        ApplyStepActivity activity = (ApplyStepActivity) getBaseActivity();
        if (activity != null && this == activity.getShowingFragment()) {
            activity.back();
        }
    }

    public void next(Bundle bundle) {
        if (!isAdded()) return;
        KeyboardUtils.hiddenIMM(getBaseActivity());
        ApplyStepActivity activity = (ApplyStepActivity) getBaseActivity();
        if (activity != null && this == activity.getShowingFragment()) {
            activity.next(bundle);
        }
    }
}
