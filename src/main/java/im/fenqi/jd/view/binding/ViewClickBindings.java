/*
 * Click binding. After a click passes, any click within the next 500 ms is dropped. A passed click
 * may record a tracking event, then runs at most one action: the command if set, else ARouter
 * navigation to routePath, else SingleActivity.load with routePathName.
 */
package im.fenqi.jd.view.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.jakewharton.rxbinding2.view.RxView;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.activity.SingleActivity;
import service.UbtServer;

import java.util.concurrent.TimeUnit;

public class ViewClickBindings {

    public static void onClickCommand(final View view, final ValueAction<View> command,
                                      final boolean ubtClick, final String ubtEvent, final String routePath, final String routePathName) {
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            String event = ubtEvent;
            // With no explicit event name, a TextView or a subclass such as Button uses its
            // trimmed text, so a button labelled " Pay " reports "Pay". Other views report
            // nothing.
            if (TextUtils.isEmpty(event) && view instanceof TextView) {
                event = ((TextView) view).getText().toString().trim();
            }

            if (ubtClick && !TextUtils.isEmpty(event)) {
                UbtServer.getInstance().onClickEvent(event);
            }
            Context context = view.getContext();
            if (command != null) {
                command.execute(view);
            } else if (!TextUtils.isEmpty(routePath)) {
                ARouter.getInstance().build(routePath).navigation(context);
            } else if (!TextUtils.isEmpty(routePathName)) {
                SingleActivity.load(context, routePathName);
            }
        });
    }

}
