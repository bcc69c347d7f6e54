/*
 * Records timestamped user behavior entries on a background HandlerThread. add posts each entry to
 * the handler, which keeps up to 40 in memory and appends earlier ones to ubt.trace in the disk
 * cache. getCache joins the file and the buffer into one numbered text for crash reports. init
 * must run first: it deletes the previous trace file and creates the handler, and add and release
 * throw without it.
 */
package im.fenqi.jd.startup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.DateUtils;
import im.fenqi.common.utils.IoUtils;
import im.fenqi.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class UserBehaviorTracer extends Handler {

    private final static String TAG = "UbtHandler";

    private static final int MSG_UBT = 1;

    private static UserBehaviorTracer instance;

    /**
     * The handler thread and getCache callers on other threads both use this list, so each access
     * takes its lock.
     */
    private final ArrayList<String> buffer = new ArrayList<>();

    public UserBehaviorTracer(Looper looper) {
        super(looper);
    }

    private static void checkInitialized() {
        if (instance == null) {
            throw new UnsupportedOperationException("UbtHandler should be init first!");
        }
    }

    public static void add(String log) {
        checkInitialized();
        // The timestamp is taken on the caller's thread, so an entry keeps the time of the event
        // rather than the time it is handled.
        String msg = DateUtils.getDateStr(new Date(), "yyyy-MM-dd_HH:mm:ss") + "：" + log;
        Message message = instance.obtainMessage();
        message.what = MSG_UBT;
        message.obj = msg;
        instance.sendMessage(message);
    }

    private void flushToDisk() {
        Logger.d(TAG, "dumpToDisk");
        File cachedFile = new File(CacheDirUtils.getDiskCacheDir(), "ubt.trace");
        BufferedSink sink = null;
        try {
            // Opened in append mode, so each flush adds to the entries written since init.
            sink = Okio.buffer(Okio.sink(new FileOutputStream(cachedFile, true)));
            for (String s : buffer) {
                sink.writeUtf8(s).writeUtf8("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeIO(sink);
        }
    }

    private ArrayList<String> getBuffer() {
        return buffer;
    }

    public static String getCache() {
        Logger.d(TAG, "CurrentThread: " + Thread.currentThread().getName() + ", " + Thread.currentThread().getId());
        StringBuilder sb = new StringBuilder();
        int i = 0;
        File cachedFile = new File(CacheDirUtils.getDiskCacheDir(), "ubt.trace");
        if (cachedFile.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(cachedFile));
                String event;
                while ((event = source.readUtf8Line()) != null) {
                    // Numbering continues into the buffer loop below, so file lines and in-memory
                    // entries form one sequence: 0), 1), 2) and so on.
                    sb.append(i++).append(").").append(event).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeIO(source);
            }
        }
        if (instance != null) {
            ArrayList<String> buffer = instance.getBuffer();
            synchronized (buffer) {
                if (!buffer.isEmpty()) {
                    for (String event : buffer) {
                        sb.append(i++).append(").").append(event).append("\n");
                    }
                }
            }
        }
        return sb.toString();
    }

    public static void init() {
        File cachedFile = new File(CacheDirUtils.getDiskCacheDir(), "ubt.trace");
        Logger.d(TAG, "init cachedFilePath = " + cachedFile.getAbsolutePath());
        if (cachedFile.exists()) {
            // Deleting the old file makes each trace start at this process's init.
            cachedFile.delete();
        }
        HandlerThread ht = new HandlerThread("UserBehaviorTracer");
        ht.start();
        instance = new UserBehaviorTracer(ht.getLooper());
    }

    public static void release() {
        checkInitialized();
        // Stops the handler thread. Entries posted afterwards are not handled, and add still
        // passes its check because instance is kept.
        instance.getLooper().quit();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_UBT) {
            String tmp = (String) msg.obj;
            synchronized (buffer) {
                // Write the in-memory entries to disk before the buffer grows past 40
                if (buffer.size() + 1 > 40) {
                    // With 40 entries held, the 41st flushes all 40, clears the buffer and becomes
                    // its only entry.
                    flushToDisk();
                    buffer.clear();
                }
                buffer.add(tmp);
                Logger.d(TAG, tmp + ", " + buffer.size());
            }
        }
    }
}
