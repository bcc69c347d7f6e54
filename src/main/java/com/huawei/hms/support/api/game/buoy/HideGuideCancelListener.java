/*
 * Handles cancelling the hide-guide dialog by clearing the float window manager's forbid-hide flag
 * and finishing the host activity, so the context must be an Activity.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class HideGuideCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    HideGuideCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FloatWindowManager.getInstance().setForbidHide(false);
        ((Activity) context).finish();
    }
}
