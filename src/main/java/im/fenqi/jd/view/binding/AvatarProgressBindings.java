/*
 * Data binding adapters for AvatarProgressView. setImageUri loads the image URI with Glide as a
 * Bitmap and passes it to setAvatar. When the URI is null or empty, it decodes the placeholder
 * drawable resource instead. setProgress passes the value on unchanged.
 */
package im.fenqi.jd.view.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import im.fenqi.jd.view.AvatarProgressView;

/**
 * @description: avatar progress view 绑定
 **/
public class AvatarProgressBindings {

    public static void setImageUri(AvatarProgressView avatarProgressView, String imageUri, int placeholder) {
        if (!TextUtils.isEmpty(imageUri)) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder);
            Glide.with(avatarProgressView)
                    .asBitmap()
                    .load(imageUri)
                    .apply(requestOptions)
                    .into(new CustomViewTarget<AvatarProgressView, Bitmap>(avatarProgressView) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            getView().setAvatar(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }
                    });
        } else {
            // Decoded at once on the calling thread. The placeholder id doubles as the fallback
            // image, so it must name a resource BitmapFactory can decode.
            Bitmap defaultBitmap = BitmapFactory.decodeResource(avatarProgressView.getResources(), placeholder);
            avatarProgressView.setAvatar(defaultBitmap);
        }
    }

    public static void setProgress(AvatarProgressView avatarProgressView, int progress) {
        avatarProgressView.setProgress(progress);
    }
}
