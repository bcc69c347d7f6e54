/*
 * Builds the hide-guide alert dialog from named resources and wires its exits to the confirm,
 * negative and cancel listeners. The hasSensor flag picks the guide text. With a sensor the gif
 * view stays; without one it is hidden and the text gets bottom padding instead. Every listener
 * finishes the context as an Activity, so the caller must pass one.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.res.ResourceHelper;

import hms.game.sdk.core.common.base.utils.DensityUtil;

public class HideGuideDialog {
    public static AlertDialog createDialog(Context context, boolean hasSensor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, HideGuideDialog.getDialogThemeId(context));
        builder.setTitle(ResourceHelper.getStringId("hms_game_hide_guide_title"));
        View dialogView = View.inflate(context, ResourceHelper.getLayoutId("hms_game_buoy_hide_guide_dialog"), null);
        if (hasSensor) {
            TextView guideText = dialogView.findViewById(ResourceHelper.getViewId("hms_game_id_buoy_hide_guide_text"));
            guideText.setText(ResourceHelper.getString("hms_game_hide_guide_content_sensor"));
        } else {
            TextView guideText = dialogView.findViewById(ResourceHelper.getViewId("hms_game_id_buoy_hide_guide_text"));
            guideText.setText(ResourceHelper.getString("hms_game_hide_guide_content_nosensor"));
            // Adds 16 dp under the text because the gif view is hidden on this path.
            guideText.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 16.0f));
            dialogView.findViewById(ResourceHelper.getViewId("hms_game_id_buoy_hide_guide_gif")).setVisibility(View.GONE);
        }
        builder.setView(dialogView);
        builder.setPositiveButton(ResourceHelper.getStringId("hms_game_hide_guide_btn_confirm"), new HideGuideConfirmListener(dialogView, context));
        builder.setNegativeButton(ResourceHelper.getStringId("hms_game_hide_guide_btn_cancel"), new HideGuideNegativeListener(context));
        builder.setOnCancelListener(new HideGuideCancelListener(context));
        AlertDialog dialogInstance = builder.create();
        // Back press cancels and reaches HideGuideCancelListener, but a touch outside the dialog
        // does nothing.
        dialogInstance.setCanceledOnTouchOutside(false);
        dialogInstance.setCancelable(true);
        return dialogInstance;
    }

    private static int getEmuiThemeId(Context context) {
        // getIdentifier returns 0 when no such style exists, and a null context also gives 0.
        return context == null ? 0 : context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
    }

    protected static int getDialogThemeId(Context context) {
        // Theme id 0 lets the builder use the context's default alert theme. Without the EMUI
        // style, for example, Theme_Material_Dialog_Alert is used.
        return getEmuiThemeId(context) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 0 : android.R.style.Theme_Material_Dialog_Alert;
    }
}
