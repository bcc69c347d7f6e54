/*
 * Makes a ViewPager's outgoing left page slide out slowly while a MaskView child follows the swipe
 * progress.
 */
package im.fenqi.jd.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;

public class MaskPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();
        if (position <= -1) {
            page.setTranslationX(-pageWidth);
        } else if (position <= 0) {
            // Position -0.5 with width 1000 gives 425, so the page holds 85% of its place and the
            // mask gets 0.5.
            float translateValue = -position * pageWidth * 0.85f;
            page.setTranslationX(translateValue);
            MaskView maskView = (MaskView) page.findViewById(R.id.mask);
            if (maskView != null) {
                maskView.setMaskValue(-position);
            }

        } else if (position <= 1) {
            page.setTranslationX(0f);
        }

    }
}
