/*
 * Binds a command to CtlSeekBar changes. Each event from RxUtils.ctlSeekBarChangeEvents goes to
 * the command when one is set. A stream error is only logged, and it ends further delivery.
 */
package im.fenqi.jd.view.binding;

import com.jakewharton.rxbinding2.widget.SeekBarChangeEvent;
import im.fenqi.common.action.ValueAction;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.rx.RxUtils;
import im.fenqi.jd.view.CtlSeekBar;

/**
 * @description: ctl seek bar 绑定
 **/
public class CtlSeekBarBindings {

    public static void onChangeCommand(CtlSeekBar ctlSeekBar, final ValueAction<SeekBarChangeEvent> command) {
        RxUtils.ctlSeekBarChangeEvents(ctlSeekBar).subscribe(seekBarChangeEvent -> {
            if (command != null) {
                command.execute(seekBarChangeEvent);
            }
        }, throwable -> Logger.e("CtlSeekBar onChange", throwable));

    }
}
