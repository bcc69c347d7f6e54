/*
 * Handles the hide-guide dialog's confirm button. It stores "nomind" when the remind checkbox is
 * ticked, reports an event and finishes the activity that the context must be.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.hms.res.ResourceHelper;

import hms.game.sdk.core.common.base.utils.EventReporter;
import hms.game.sdk.core.common.base.utils.SharedPrefsUtil;

final class HideGuideConfirmListener implements DialogInterface.OnClickListener {
    final View dialogView;
    final Context context;

    HideGuideConfirmListener(View view, Context context) {
        this.dialogView = view;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkbox is looked up in the dialog's own inflated view, passed in at construction.
        CheckBox checkbox = dialogView.findViewById(ResourceHelper.getViewId("hms_game_id_buoy_hide_guide_remind"));
        if (checkbox.isChecked()) {
            // From now on BuoyAutoHideNoticeManager.isGuideNeeded returns false.
            SharedPrefsUtil.getInstance().putString(context, "hms.game.sp.buoy.hide.guide", "nomind");
        }
        // Unlike the cancel and negative handlers, this one does not clear the forbid-hide flag.
        EventReporter.getInstance().report(context, "15150806", "");
        ((Activity) context).finish();
    }
}
