/*
 * Calls a JS widget uses to start activities, register for results and call page JavaScript.
 */
package im.fenqi.jd.h5;

import android.content.Intent;

import im.fenqi.jd.h5.widget.JsWidget;

public interface WidgetHost {

  void startActivity(Intent intent);

  void startActivityForResult(Intent intent, int requestCode);

  void addWidget(JsWidget jsWidget);

  void executeJs(String func, String json);
}
