// Stand-in for Tencent Mars xlog (not served by any registry): appends the log lines as plain text
// to <logDir>/<prefix>_<yyyyMMdd>.xlog. No native code; the lines are not compressed or encrypted,
// and the cache directory, cache days and public key are not used.
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    /** Mode 0 buffers lines until a flush; mode 1 writes each line at once. */
    private static final int MODE_SYNC = 1;

    private static final char[] LEVEL_NAMES = {'V', 'D', 'I', 'W', 'E'};

    private static int level;
    private static int mode;
    private static boolean consoleLogOpen = true;
    private static BufferedWriter writer;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String nameprefix, int cacheDays, String pubkey) {
        Xlog.level = level;
        Xlog.mode = mode;
        closeWriter();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, nameprefix + "_" + day + ".xlog");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8")));
        } catch (IOException e) {
            // Without a file only the console echo (if open) remains.
            android.util.Log.e("Xlog", "appenderOpen " + file, e);
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    static int toPriority(int level) {
        return android.util.Log.VERBOSE + Math.max(0, Math.min(level, LEVEL_NAMES.length - 1));
    }

    @Override
    public void log(int lineLevel, String tag, String msg) {
        if (lineLevel < level) {
            return;
        }
        if (consoleLogOpen) {
            android.util.Log.println(toPriority(lineLevel), tag, String.valueOf(msg));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = "[" + LEVEL_NAMES[Math.max(0, Math.min(lineLevel, LEVEL_NAMES.length - 1))] + "][" + time + "]["
                + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + msg;
        synchronized (Xlog.class) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(line);
                writer.newLine();
                if (mode == MODE_SYNC) {
                    writer.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write", e);
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // Writing is done on the caller's thread, so every flush is synchronous.
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "flush", e);
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "close", e);
            }
            writer = null;
        }
    }
}
