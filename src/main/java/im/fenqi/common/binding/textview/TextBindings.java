/*
 * Wraps EditText hooks for data binding: text edits reach a ValueAction as strings, editor actions
 * go straight to the given listener, and a Boolean flag moves focus and the soft keyboard.
 */
package im.fenqi.common.binding.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import im.fenqi.common.action.ValueAction;

/**
 * 关于EditText相关方法封装
 *
 */
public class TextBindings {
    
    /**
     * 监听文本变更
     */
    public static void addTextChangedListener(EditText editText, final ValueAction<String> listener) {
        // Uses add, not set, so every call stacks another watcher on the field.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // Runs in onTextChanged, so the string already holds the new text; a null
                    // listener skips it.
                    listener.execute(s.toString());
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     * 键盘动作监听
     */
    public static void setOnEditorActionListener(EditText editText, TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }
    
    /**
     * 请求焦点
     */
    public static void requestFocusCommand(EditText editText, Boolean request) {
        // request is unboxed, so it must not be null.
        if (request) {
            // Puts the caret after the last character, for example at 5 for "hello", before taking
            // focus and asking for the keyboard.
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Runs for both values, so false also stops the field taking focus on touch.
        editText.setFocusableInTouchMode(request);
    }
}
