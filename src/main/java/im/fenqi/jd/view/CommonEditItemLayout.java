/*
 * A form row that inflates common_edit_item into itself, with a label on the left, an EditText,
 * and a right-hand part picked by the itemType attribute. initFromAttributes reads the attributes
 * once at construction, and most setters forward straight to the EditText. setError(boolean) turns
 * the label and the input red, and onDraw records the normal colours that it restores. Children's
 * states are saved into this view's own SparseArray instead of the window's shared one, so several
 * rows holding the same child ids keep separate values.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.fenqi.jd.R;

// 左边文字 编辑框 右边按钮
public class CommonEditItemLayout extends FrameLayout {

    /**
     * rightTextView, arrowImage and progressBar stay null unless itemType picks them in
     * initFromAttributes.
     */
    private TextView leftTextView, rightTextView;

    private EditText editText;

    private ImageView arrowImage;

    private int itemType;

    private int leftTextWidth;

    private int leftTextColor, editTextColor;

    private boolean inError;

    private ProgressBar progressBar;

    public CommonEditItemLayout(Context context) {
        this(context, null);
    }

    public CommonEditItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);

    }

    /**
     * Null watchers are ignored. Each non-null watcher is added alongside earlier ones and does
     * not replace them.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }

    }

    /**
     * Only this view's own state goes through the window's container. The children go into a
     * private array in onSaveInstanceState and onRestoreInstanceState, since child ids repeat
     * across rows.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    /**
     * 获取编辑框的内容
     *
     * @return
     */
    public String getText() {
        // The text is trimmed, so surrounding spaces never reach the caller, and an empty field
        // gives an empty string.
        return editText.getText().toString().trim();
    }

    public EditText getView() {
        return editText;

    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_edit_item, this);
        leftTextView = (TextView) findViewById(R.id.leftText);
        editText = (EditText) findViewById(R.id.editText);
        editText.setHintTextColor(getResources().getColor(R.color.text_color_hint));
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);

        String leftText = ta.getString(R.styleable.CommonItemLayout_leftText);
        String rightText = ta.getString(R.styleable.CommonItemLayout_rightText);
        String editHint = ta.getString(R.styleable.CommonItemLayout_itemHint);
        boolean editEnable = ta.getBoolean(R.styleable.CommonItemLayout_editable, true);
        // getDimension yields pixels and the cast truncates, so 80.6 becomes 80. onLayout
        // reapplies this width on every pass.
        leftTextWidth = (int) ta.getDimension(R.styleable.CommonItemLayout_leftTextWidth, getResources().getDimension(R.dimen.left_text_width));
        leftTextView.getLayoutParams().width = leftTextWidth;


        // itemType selects the right-hand part. 1 is right text, 2 is right text with a
        // progress bar starting hidden, and 3 is the arrow image. Only the views for the chosen
        // type are looked up, and the others stay null.
        itemType = ta.getInt(R.styleable.CommonItemLayout_itemType, 1);

        switch (itemType) {
            case 1:
                rightTextView = (TextView) findViewById(R.id.rightText);
                setRightText(rightText);
                break;
            case 2:
                rightTextView = (TextView) findViewById(R.id.rightText);
                progressBar = (ProgressBar) findViewById(R.id.pb);
                // The text starts visible and the bar starts INVISIBLE, so showProgress can swap
                // them while both keep their space.
                rightTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                setRightText(rightText);
                break;
            case 3:
                arrowImage = (ImageView) findViewById(R.id.arrawImage);
                arrowImage.setVisibility(View.VISIBLE);
                Drawable arrowBg = ta.getDrawable(R.styleable.CommonItemLayout_arrowDrawable);
                if (arrowBg != null) {
                    arrowImage.setImageDrawable(arrowBg);
                }
                break;
            default:
                break;
        }

        setLeftText(leftText);
        setHint(editHint);
        editText.setEnabled(editEnable);
        leftTextColor = leftTextView.getCurrentTextColor();
        editTextColor = editText.getCurrentTextColor();

        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setError(false) restores these. They are first captured at inflation and refreshed by
        // draws made outside the error state.
        if (!inError) {
            leftTextColor = leftTextView.getCurrentTextColor();
            editTextColor = editText.getCurrentTextColor();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The cast requires leftText's parent in common_edit_item to be a RelativeLayout. The
        // width comes from leftTextWidth or R.dimen.left_text_width.
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftTextView.getLayoutParams();
        leftParams.width = leftTextWidth;
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Restores each child from the private array that onSaveInstanceState fills, matching children
     * by id. The state must be the SavedState built there.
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

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.sparseState);
        }

        return ss;
    }

    /**
     * Colours the inner container view instead of this FrameLayout, so the frame's own background
     * is left as it is.
     */
    @Override
    public void setBackgroundColor(int color) {
        findViewById(R.id.container).setBackgroundColor(color);
    }

    public void setEditInputType(int type) {
        // Negative types are ignored, and zero is passed through.
        if (type >= 0) {
            editText.setInputType(type);
        }

    }

    public void setEditMaxLen(int len) {
        // Replaces every existing filter, including ones set through setInputFilter, with a single
        // length limit. setEditTextMaxLength does the same.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(len);
        editText.setFilters(filters);
    }

    public void setEditTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setEditTextGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setEditTextMaxLength(int len) {
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(len);
        editText.setFilters(new InputFilter[]{filter});

    }

    public void setEditTextSize(float size) {
        editText.setTextSize(size);
    }

    public void setEditable(boolean editAble) {
        editText.setEnabled(editAble);
    }

    /**
     * When a right text exists, only it is enabled or disabled and this layout keeps its state.
     * For itemType 3 the layout itself changes. The EditText is untouched either way, and
     * setEditable is what changes it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
        } else {
            super.setEnabled(enabled);
        }
    }

    public void setError(boolean isError) {
        // Example: setError(true) paints both texts Color.RED and stops onDraw from recording
        // colours. setError(false) puts back the last recorded leftTextColor and editTextColor.
        inError = isError;
        leftTextView.setTextColor(isError ? Color.RED : leftTextColor);
        editText.setTextColor(isError ? Color.RED : editTextColor);
    }

    public void setHint(int stringId) {
        // Ids of 0 or less are ignored.
        if (stringId > 0) editText.setHint(stringId);
    }

    public void setInputFilter(InputFilter... filters) {
        editText.setFilters(filters);
    }

    public void setLeftText(int stringId) {
        if (stringId > 0) {
            leftTextView.setText(stringId);
        }
    }

    public void setLeftTextVisiable(boolean visiable) {
        // INVISIBLE keeps the label's space in the layout.
        leftTextView.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The listener goes to the right-hand view of the current itemType and never to this layout
     * itself. For any other type it is dropped.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        switch (itemType) {
            case 1:
                if (rightTextView != null)
                    rightTextView.setOnClickListener(l);
                break;
            case 2:
                if (rightTextView != null)
                    rightTextView.setOnClickListener(l);
                break;
            case 3:
                if (arrowImage != null)
                    arrowImage.setOnClickListener(l);
                break;
            default:
                break;
        }
    }

    /**
     * Focus listeners go to the EditText, not to this layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    public void setRightText(String text) {
        // Null or empty text is ignored, so this cannot clear the right text. rightTextView exists
        // only for itemType 1 and 2, which are the only types that call this during setup.
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(text);
        }

    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setText(String text) {
        // Null is ignored, but an empty string clears the field.
        if (text != null) editText.setText(text);
    }

    public void showProgress(boolean flag) {
        // Acts only for itemType 2, where both views were found. Passing true hides the text and
        // shows the bar, and false does the reverse.
        if (rightTextView != null && progressBar != null) {
            rightTextView.setVisibility(!flag ? View.VISIBLE : View.INVISIBLE);
            progressBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public void setHint(String text) {
        if (!TextUtils.isEmpty(text)) {
            editText.setHint(text);
        }
    }

    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftTextView.setText(text);
        }
    }

    public void setError(CharSequence error, Drawable icon) {
        // Uses the EditText's own error indicator and icon, separate from the red colours of
        // setError(boolean).
        editText.setError(error, icon);
    }

    public void setRightText(int stringId) {
        // Ids of 0 or less are ignored. Like setRightText(String), this needs itemType 1 or 2.
        if (stringId > 0) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(stringId);
        }

    }
}
