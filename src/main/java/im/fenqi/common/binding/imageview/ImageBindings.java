/*
 * Loads an image URL into an ImageView through Glide and shows the given placeholder resource
 * while loading. A null or empty URL returns early, leaving whatever the view already shows.
 */
package im.fenqi.common.binding.imageview;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片显示的相关binding
 *
 */

public final class ImageBindings {
    
    /**
     * @param imageView 图片控件
     * @param url       图片的uri地址
     */
    public static void setImageUri(ImageView imageView, String url, int placeHolder) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeHolder))
                .into(imageView);
    }
}
