/*
 * Sends ILogger calls to the xlog library's Log. init must run first: it loads the two native
 * libraries, opens an appender using filesDir plus "/xlog" and logDirName as paths, turns off
 * console output, and installs Xlog as the Log implementation. Every other method forwards to Log.
 * flush pushes buffered entries out and close shuts the appender.
 */
package im.fenqi.jd.util;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import im.fenqi.common.io.ILogger;

public class XlogLogger implements ILogger {

  public void init(Context context, String logDirName, String nameSuffix) {
    System.loadLibrary("c++_shared");
    System.loadLibrary("marsxlog");
    final String logPath = context.getFilesDir() + "/xlog";
    // nameSuffix is passed through as the appender's name prefix argument, while logPath is built
    // from the app's private files directory.
    Xlog.appenderOpen(2, 0, logPath, logDirName, nameSuffix, 0, "fb2ba21a40f32f63ae0e4a08b4c6105850e15d7e3313196e1583eaf090318e14030526196b988a2db4c115bbc89c036436d85a023f276031d420e208b4a18fdf");
    Xlog.setConsoleLogOpen(false);
    Log.setLogImp(new Xlog());
  }

  public void d(String tag, String log) {
    Log.d(tag, log);
  }

  @Override
  public void i(String tag, String log) {
    Log.i(tag, log);
  }

  @Override
  public void w(String tag, String log) {
    Log.w(tag, log);
  }

  @Override
  public void e(String tag, String log) {
    Log.e(tag, log);
  }

  @Override
  public void w(String tag, String msg, Throwable tr) {
    // A warning with a Throwable is written through printErrStackTrace, the same call the error
    // form uses.
    Log.printErrStackTrace(tag, tr, msg);
  }

  @Override
  public void e(String tag, String msg, Throwable tr) {
    Log.printErrStackTrace(tag, tr, msg);
  }

  @Override
  public void flush() {
    Log.appenderFlush(true);
  }

  @Override
  public void close() {
    Log.appenderClose();
  }
}
