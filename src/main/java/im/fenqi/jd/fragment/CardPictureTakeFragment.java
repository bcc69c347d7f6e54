/*
 * Card-photo variant of CameraFragment with its own control layout and a transparent toolbar. It
 * sizes the tip view to fill the gap between the toolbar area and the card frame drawn by a
 * RectView, and its PageBundle stores the same keys under this class name.
 */
package im.fenqi.jd.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import im.fenqi.jd.R;
import im.fenqi.jd.model.CameraConfigInfo;
import im.fenqi.jd.view.RectView;

public class CardPictureTakeFragment extends CameraFragment {

    /**
     * Makes sure the layout listener is registered at most once per instance.
     */
    private boolean guideAdjusted;

    public static Bundle PageBundle(CameraConfigInfo uploadPicInfo, String groupId) {
        return PageBundle(uploadPicInfo, groupId, false);
    }

    /**
     * @param uploadPicInfo 预览界面信息
     * @param groupId       跳转页面使用的 GroupId
     * @param isReupload    是否为重新上传模式
     * @return 预览相机界面
     */
    public static Bundle PageBundle(CameraConfigInfo uploadPicInfo, String groupId, boolean isReupload) {

        Bundle data = new Bundle();
        data.putString("fragment", CardPictureTakeFragment.class.getName());
        data.putParcelable("data", uploadPicInfo);
        data.putString("group_id", groupId);
        data.putBoolean("is_reupload", isReupload);

        return data;
    }


    @Override
    protected void applyGuideRect(final View view, final View tipView) {
        // The flag is set before the frame check, so a null frame rect is never retried.
        if (!guideAdjusted && view instanceof RectView) {

            guideAdjusted = true;

            final RectView guideView = (RectView) view;
            final Rect frameRect = guideView.getFrameRect();
            if (frameRect == null) {
                return;
            }

            final ViewGroup parent = (ViewGroup) toolbar.getParent();
            // Waits for a layout pass so the parent's measured height is known, and the listener
            // removes itself on its first call. The tip height is the frame top minus that height:
            // a top of 400 px under a 160 px bar gives 240 px. The frame rect was read when the
            // listener was added.
            parent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            Rect finalRect = frameRect;

                            // 提示区域高度填满标题栏与取景框之间
                            ViewGroup.LayoutParams params = tipView.getLayoutParams();
                            params.height = finalRect.top - parent.getMeasuredHeight();
                            tipView.setLayoutParams(params);
                        }
                    });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_camera_control_for_card;
    }

    @Override
    protected boolean isTransparentToolbar() {
        return true;
    }
}
