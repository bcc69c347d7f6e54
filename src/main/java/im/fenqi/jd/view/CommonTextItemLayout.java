/*
 * A display-only form row inflated from common_text_item, with a left label, a centre text that
 * takes its hint from itemHint, a right text and an optional arrow image, all looked up at
 * construction. initFromAttributes applies the attributes once. After that, callers mainly work
 * through the centre text, the arrow and the right text's colour and gravity, while the right
 * text's content and the left label have only private setters. Child states are saved in this
 * view's own SparseArray, as in CommonEditItemLayout.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.fenqi.jd.R;

/*!
 * 总内容 ｜左边文字 ｜中间文字 显示 ｜可以设置是否显示 箭头
 *
 */

public class CommonTextItemLayout extends FrameLayout {

    private TextView leftText, rightText, centerText;

    private ImageView arrowImage;

    private int leftTextWidth;

    public CommonTextItemLayout(Context context) {
        this(context, null);
    }

    public CommonTextItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);

    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);	//不去保留id view的数据
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);//不去保留id view的数据
    }

    /**
     * Returns the trimmed centre text, and an empty view gives an empty string.
     */
    public String getText() {
        return centerText.getText().toString().trim();
    }

    /**
     * 获取中间文字框
     *
     * @return
     */
    public TextView getView() {
        return centerText;
    }

    /**
     * Initializes the view using attributes described in {@code attrs} parameter.
     *
     * @param context The parent context.
     * @param attrs   The attribute set to read.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.common_text_item, this);
        leftText = (TextView) findViewById(R.id.leftText);
        rightText = (TextView) findViewById(R.id.rightText);
        centerText = (TextView) findViewById(R.id.centerText);
        arrowImage = (ImageView) findViewById(R.id.arrawImage);

        centerText.setHintTextColor(getResources().getColor(R.color.text_color_hint));

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);

        // These locals shadow the leftText and centerText fields. That is why the lines below
        // reach the field through this.leftText and pass the hint string, not the view, to
        // setHint.
        String leftText = ta.getString(R.styleable.CommonItemLayout_leftText);
        String centerText = ta.getString(R.styleable.CommonItemLayout_itemHint);
        // arrowVisible controls visibility, but a drawable from arrowDrawable below forces the arrow
        // visible even when it is false.
        boolean arrowIsVisable = ta.getBoolean(R.styleable.CommonItemLayout_arrowVisible, false);
        Drawable arrowBg = ta.getDrawable(R.styleable.CommonItemLayout_arrowDrawable);
        // This is a pixel width truncated by the cast, and onLayout applies it again on every
        // pass.
        leftTextWidth = (int) ta.getDimension(R.styleable.CommonItemLayout_leftTextWidth, getResources().getDimension(R.dimen.left_text_width));
        this.leftText.getLayoutParams().width = leftTextWidth;

        setLeftText(leftText);
        setHint(centerText);
        arrowImage.setVisibility(arrowIsVisable ? View.VISIBLE : View.GONE);
        if (arrowBg != null) {
            arrowImage.setImageDrawable(arrowBg);
            arrowImage.setVisibility(View.VISIBLE);
        }

        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cast requires leftText's parent in common_text_item to be a RelativeLayout. The
        // width comes from leftTextWidth or R.dimen.left_text_width.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
        leftParams.width = leftTextWidth;
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Restores children from the array written by onSaveInstanceState, and the state must be the
     * SavedState built there.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.sparseState);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.sparseState = new SparseArray<Parcelable>();

        // Each child writes its id-keyed state into this row's own array, so another row with the
        // same child ids cannot overwrite it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.sparseState);
        }

        return ss;
    }

    /**
     * 右边显示的图标
     *
     * @param drawId
     */
    public void setArrowImage(int drawId) {
        // Ids of 0 or less leave the current image in place.
        if (drawId > 0) {
            arrowImage.setImageResource(drawId);
        }
    }

    public void setArrowVisiable(boolean visiable) {
        // GONE, unlike INVISIBLE, frees the arrow's space in the layout.
        arrowImage.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the inner container view and leaves this FrameLayout's own background unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        findViewById(R.id.container).setBackgroundColor(color);
    }

    public void setError(CharSequence error) {
        // Shows the TextView's error indicator on the centre text, and null clears it.
        centerText.setError(error);
    }

    /**
     * 右边提示的颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 右边提示的显示 居中 或者居右
     *
     * @param gravity
     */
    public void setRightTextGravity(int gravity) {
        // CENTER_VERTICAL is always added, so passing Gravity.RIGHT gives right-aligned,
        // vertically centred text.
        rightText.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * 内容显示
     *
     * @param text
     */
    public void setText(String text) {
        // Null or empty text is ignored, so this cannot clear the centre text. Other text is
        // trimmed first, so "  a " shows "a".
        if (!TextUtils.isEmpty(text)) {
            centerText.setText(text.trim());
        }
    }

    /**
     * 设置提示内容
     *
     * @param text
     */
    private void setHint(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The hint is trimmed in the same way as setText, and an empty hint leaves the
            // layout's hint unchanged.
            centerText.setHint(text.trim());
        }
    }

    /**
     * 字符串内容
     *
     * @param text
     */
    private void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftText.setText(text);
        }
    }

    /**
     * 字符串内容
     *
     * @param text
     */
    private void setRightText(String text) {
        // Null or empty text leaves the right text as it is.
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
        }
    }

    public void setError(CharSequence error, Drawable icon) {
        // Unlike setError(CharSequence), this also sets the icon shown with the error.
        centerText.setError(error, icon);
    }

    /**
     * stringId内容
     *
     * @param stringId
     */
    private void setLeftText(int stringId) {
        if (stringId > 0) {
            leftText.setText(stringId);
        }
    }

    /**
     * stringId内容
     *
     * @param stringId
     */
    private void setRightText(int stringId) {
        if (stringId > 0) {
            rightText.setText(stringId);
        }

    }

    /**
     * stringId内容
     *
     * @param stringId
     */
    private void setText(int stringId) {
        // Resource ids of 0 or less are ignored.
        if (stringId > 0) centerText.setText(stringId);
    }
}
