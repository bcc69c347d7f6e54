/*
 * Forwards each checked-state change of a CheckBox to a ValueAction as a Boolean. A new listener
 * replaces any earlier one. The action must not be null, since it is called without a check.
 */
package im.fenqi.common.binding.checkbox;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import im.fenqi.common.action.ValueAction;

/**
 * 封装CheckBox相关属性
 *
 */
public class CheckBoxBindings {
    
    /**
     * checkbox选中监听
     */
    public static void setCheckedChanged(CheckBox checkBox, final ValueAction<Boolean> listener) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.execute(isChecked);
            }
        });
    }
    
}
