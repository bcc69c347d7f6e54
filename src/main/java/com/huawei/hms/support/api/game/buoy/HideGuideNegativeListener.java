/*
 * Handles the dialog's negative button the same way as a cancel: it clears the float window
 * manager's forbid-hide flag and finishes the host activity, so the context must be an Activity.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class HideGuideNegativeListener implements DialogInterface.OnClickListener {
    final Context context;

    HideGuideNegativeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FloatWindowManager.getInstance().setForbidHide(false);
        ((Activity) context).finish();
    }
}
