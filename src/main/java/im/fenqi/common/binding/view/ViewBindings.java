/*
 * Binds plain View behaviour to Booleans and ValueActions: focus, visibility (hidden means GONE),
 * long clicks, focus changes and clicks, plus handing the view itself to an action.
 */
package im.fenqi.common.binding.view;

import android.view.View;

import im.fenqi.common.action.ValueAction;

import java.util.concurrent.TimeUnit;

/**
 * 关于VIew相关方法封装
 *
 */
public class ViewBindings {
    
    /**
     * requestFocus is unboxed, so null is not accepted. True also makes the view focusable in
     * touch mode, and false only clears focus.
     */
    public static void requestFocusCommand(View view, Boolean requestFocus) {
        if (requestFocus) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        } else {
            view.clearFocus();
        }
    }
    
    public static void isVisible(View view, Boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    public static void onLongClickCommand(View view, final ValueAction<View> action) {
        view.setOnLongClickListener(v -> {
            if (action != null) {
                action.execute(v);
                // Consumes the long click only when an action exists; otherwise the view's default
                // handling goes on.
                return true;
            }
            return false;
        });
    }
    
    /**
     * 控件获得焦点事件
     **/
    public static void onFocusChangeCommand(View view, final ValueAction<Boolean> action) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (action != null) {
                action.execute(hasFocus);
            }
        });
    }
    
    /**
     * 控件的点击事件，throttle为false时500毫秒内只响应第一次点击
     * */
    public static void onClickCommand(View view, final ValueAction<View> clickAction, boolean throttle) {
        // When throttle is true, a plain listener fires on every click. When it is false, clicks
        // go through RxView: for taps at 0, 300 and 600 ms, only the taps at 0 and 600 ms reach
        // the action.
        if (throttle) {
            view.setOnClickListener(v -> {
                if (clickAction != null) {
                    clickAction.execute(v);
                }
            });
        } else {
            com.jakewharton.rxbinding2.view.RxView.clicks(view)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(object -> {
                        if (clickAction != null) {
                            clickAction.execute(view);
                        }
                    });
        }
        
    }
    
    /**
     * 将view作为参数回传
     */
    public static void replyCurrentView(View view, ValueAction<View> action) {
        if (action != null) {
            action.execute(view);
        }
    }
    
}
