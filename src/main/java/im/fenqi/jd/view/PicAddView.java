/*
 * A picture slot that shows an add icon until an image is supplied, then swaps the icon for that
 * image. It inflates its own layout and reads a title attribute. Files and URLs load through Glide
 * as circles with the add icon as placeholder. Click listeners go to the inner content frame
 * instead of to the view itself.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import im.fenqi.common.glide.CircleTransformation;
import im.fenqi.jd.R;
import im.fenqi.jd.Styleable;

public class PicAddView extends LinearLayout {

    private View contentView;
    private ImageView addIcon;
    private ImageView picImage;
    private TextView titleView;

    public PicAddView(Context context) {
        this(context, null);
    }

    public PicAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pic_add_item, this);
        contentView = findViewById(R.id.fl_content);
        addIcon = findViewById(R.id.iv_add);
        picImage = findViewById(R.id.iv_pic);
        titleView = findViewById(R.id.tv_title);
        // Index 0 of Styleable.PicAddView holds the title; a missing or empty string keeps the
        // layout's own text.
        TypedArray array = getContext().obtainStyledAttributes(attrs, Styleable.PicAddView);
        setTitle(array.getString(0));
        array.recycle();
    }

    /**
     * Resource ids of 0 or below are ignored.
     */
    private void setTitle(int resId) {
        if (resId > 0) {
            titleView.setText(resId);
        }
    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public ImageView getImage() {
        return picImage;
    }

    /**
     * An empty path returns early and leaves the add icon showing. Local files skip both caches,
     * so a file rewritten at the same path is read again.
     */
    public void setImgPath(Fragment fragment, String path) {
        if (TextUtils.isEmpty(path))
            return;
        loadImage(fragment, path, false);
    }

    /**
     * URLs use Glide's full disk cache and its memory cache.
     */
    public void setImgUrl(Fragment fragment, String url) {
        if (TextUtils.isEmpty(url))
            return;
        loadImage(fragment, url, true);
    }

    /**
     * Shows the bitmap as given, without the circle crop used for paths and URLs.
     */
    public void setImgBitmap(Bitmap bitmap) {
        picImage.setVisibility(VISIBLE);
        addIcon.setVisibility(GONE);
        picImage.setImageBitmap(bitmap);
    }

    /**
     * The request follows the fragment's lifecycle; until it completes, the now-visible image view
     * shows the add-icon placeholder.
     */
    private void loadImage(Fragment fragment, String url, boolean cache) {
        picImage.setVisibility(VISIBLE);
        addIcon.setVisibility(GONE);
        Glide.with(fragment)
                .load(url)
                .diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!cache)
                .placeholder(R.mipmap.ic_pic_add)
                .transform(new CircleTransformation())
                .into(picImage);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        contentView.setOnClickListener(l);
    }
}
