// Stand-in for the HMS game SDK (not served by any registry): dp to pixel conversion.
package hms.game.sdk.core.common.base.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
