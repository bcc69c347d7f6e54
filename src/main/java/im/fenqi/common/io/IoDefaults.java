package im.fenqi.common.io;

/**
 * Static no-op defaults for logger close and flush; the logger argument is never used.
 */
public final class IoDefaults {

    /**
     * A default, no-op {@link ILogger#close()} implementation.
     */
    public static void close(ILogger wrappedLogger) {
        // No-op by default
    }

    /**
     * A default, no-op {@link ILogger#flush()} implementation.
     */
    public static void flush(ILogger wrappedLogger) {
        // No-op by default
    }
}
