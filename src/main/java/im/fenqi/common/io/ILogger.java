package im.fenqi.common.io;

/**
 * Log sink that {@link im.fenqi.common.utils.Logger} forwards info, warning and error entries to
 * once set. Debug entries are not part of it: they always go to logcat.
 */
public interface ILogger {

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    /**
     * Writes out whatever the sink still buffers.
     */
    void flush();

    /**
     * Releases the sink; nothing is written after this.
     */
    void close();
}
