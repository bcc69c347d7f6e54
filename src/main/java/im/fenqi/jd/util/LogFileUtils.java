/*
 * Finds and reads the newest app log file. getLatestLogData flushes the Logger first so buffered
 * entries reach disk. It then takes the newest ".xlog" file whose name starts with "huolihua" from
 * the huolihua/log folder on external storage and reads it whole. It returns null when there is no
 * folder, no matching file, or a read error.
 */
package im.fenqi.jd.util;

import android.os.Environment;
import android.text.TextUtils;

import im.fenqi.common.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import okio.BufferedSource;
import okio.Okio;

public class LogFileUtils {

  public static byte[] getLatestLogData() {
    byte[] data = null;
    Logger.flush();
    File latestLogFile = getLatestLogFile();
    if (latestLogFile != null && latestLogFile.exists()) {
      BufferedSource source = null;
      try {
        source = Okio.buffer(Okio.source(latestLogFile));
        data = source.readByteArray();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // The source is closed in finally so the file handle is released even when readByteArray
        // throws.
        if (source != null) {
          try {
            source.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return data;
  }

  public static File getLatestLogFile() {
    File dir = new File(getLogDirPath());
    if (!dir.exists() || !dir.isDirectory()) {
      return null;
    }
    File files[] = dir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File file, String name) {
        // Only names that end in ".xlog" and start with "huolihua" are kept, so other files in the
        // folder are ignored.
        return !TextUtils.isEmpty(name) && name.endsWith(".xlog") && name.startsWith("huolihua");
      }
    });
    if (files == null || files.length <= 0) {
      return null;
    }
    // newest first
    Arrays.sort(files, new Comparator<File>() {
      @Override
      public int compare(File lhs, File rhs) {
        // Sorts by lastModified, newest first. The long difference is mapped to -1, 0 or 1 so it
        // is never narrowed to an int. For example, times 200 and 100 give -1, which puts the 200
        // file first.
        long result = lhs.lastModified() - rhs.lastModified();
        return result == 0 ? 0 : (result > 0 ? -1 : 1);
      }
    });
    return files[0];
  }

  public static String getLogDirPath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/huolihua/log";
  }
}
