/*
 * Two-level cache for web resources: an in-memory LRU of byte arrays, backed by a disk LRU cache,
 * both keyed by the MD5 hex of the URL. loadData serves from memory, then from disk (copying disk
 * hits into memory), and on a miss starts a download and returns null, so only later requests are
 * served from the cache. If the disk cache failed to open or was deleted, the field is null: disk
 * reads and downloads are skipped and only the memory cache is used.
 */
package im.fenqi.jd.h5.cache;

import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.rx.RxUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

public class H5ResourceCache {

  private static final String TAG = "b";
  private static volatile H5ResourceCache instance;
  private DiskLruCache diskCache;
  private LruCache<String, byte[]> memoryCache;

  private H5ResourceCache() {
    // The limit is in bytes because sizeOf returns each array's length; e.g. a 256 MiB heap gives
    // a 32 MiB memory cache.
    int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
    memoryCache = new LruCache<String, byte[]>(cacheSize) {
      @Override
      protected int sizeOf(String key, byte[] value) {
        return value.length;
      }
    };
    try {
      File file = new File(CacheDirUtils.getDiskCacheDir() + File.separator + "mdx");
      if (!file.exists()) {
        file.mkdirs();
      }

      // One value per entry and a cap of 50 * 1024 * 1024 = 52,428,800 bytes; on an IOException
      // diskCache stays null.
      diskCache = DiskLruCache.open(file, 1069, 1, 50 * 1024 * 1024);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static H5ResourceCache getInstance() {
    if (instance == null) {
      synchronized (H5ResourceCache.class) {
        if (instance == null) {
          instance = new H5ResourceCache();
        }
      }
    }
    return instance;
  }

  public void addDataToMemoryCache(String key, byte[] data) {
    // Existing entries are not overwritten, so the first bytes stored for a key stay until evicted
    // or removed.
    if (getDataFromMemoryCache(key) == null) {
      memoryCache.put(key, data);
    }
  }

  /**
   * After this, diskCache stays null for the rest of the singleton's life, so every later disk
   * step is skipped.
   */
  public void delete() {
    if (diskCache != null) {
      try {
        diskCache.delete();
      } catch (IOException e) {
        e.printStackTrace();
      }
      diskCache = null;
    }
  }

  public void flushCache() {
    if (diskCache != null) {
      try {
        diskCache.flush();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public byte[] getDataFromMemoryCache(String key) {
    return memoryCache.get(key);
  }

  public String hashKeyForDisk(String s) {
    String cacheKey;
    try {
      // MD5 gives 16 bytes, which become 32 lowercase hex characters and are usable as disk cache
      // keys; if MD5 is unavailable, the decimal String hashCode is used instead.
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      cacheKey = toHex(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(s.hashCode());
    }
    return cacheKey;
  }

  public InputStream loadData(String url) {
    String key = hashKeyForDisk(url);
    byte[] data = getDataFromMemoryCache(key);
    if (data != null) {
      Logger.d(TAG, "hit from memory: " + url);
      return new ByteArrayInputStream(data);
    }

    if (diskCache != null) {
      try {
        DiskLruCache.Snapshot snapshot = diskCache.get(key);
        if (snapshot != null) {
          Logger.d(TAG, "hit from disk: " + url);
          try {
            // The snapshot is closed in finally even if reading fails.
            data = IOUtils.toByteArray(snapshot.getInputStream(0));
          } finally {
            snapshot.close();
          }
          addDataToMemoryCache(key, data);
          return new ByteArrayInputStream(data);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // A miss starts a fetch that fills the caches, but this call still returns null.
    loadDataFromNetWork(url);
    return null;
  }

  public void loadDataFromNetWork(String url) {
    if (diskCache == null) {
      return;
    }

    String key = hashKeyForDisk(url);
    RxUtils.post(() -> {
      try {
        // DiskLruCache returns null while another edit on the key is open; the download is then
        // skipped, but the snapshot below is still read.
        DiskLruCache.Editor edit = diskCache.edit(key);
        if (edit != null) {
          // Commit only after the whole body was copied; abort throws away a partial file.
          if (download(url, edit.newOutputStream(0))) {
            edit.commit();
          } else {
            edit.abort();
          }
        }

        // Reads the committed entry back so the memory cache is filled too.
        DiskLruCache.Snapshot snapshot = diskCache.get(key);
        if (snapshot != null) {
          Logger.d(TAG, "get from network: " + url);
          try {
            addDataToMemoryCache(key, IOUtils.toByteArray(snapshot.getInputStream(0)));
          } finally {
            snapshot.close();
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Warms the caches for a URL without returning data: a disk hit is copied into memory, and
   * otherwise a download is started; the memory cache is not checked first.
   */
  public void loadInexistence(String url) {
    String key = hashKeyForDisk(url);

    if (diskCache != null) {
      try {
        DiskLruCache.Snapshot snapshot = diskCache.get(key);
        if (snapshot != null) {
          Logger.d(TAG, "hit from disk: " + url);
          byte[] data;
          try {
            data = IOUtils.toByteArray(snapshot.getInputStream(0));
          } finally {
            snapshot.close();
          }
          addDataToMemoryCache(key, data);
          return;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    loadDataFromNetWork(url);
  }

  /**
   * Both levels are cleared together, and only while the disk cache is open.
   */
  public void remove(String url) {
    if (diskCache != null) {
      try {
        String key = hashKeyForDisk(url);
        memoryCache.remove(key);
        diskCache.remove(key);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte aByte : bytes) {
      // Masking gives 0–255 and a single digit is padded, e.g. byte 0x0A becomes "0a", not "a".
      String hex = Integer.toHexString(0xFF & aByte);
      if (hex.length() == 1) {
        sb.append('0');
      }
      sb.append(hex);
    }
    return sb.toString();
  }

  /**
   * Returns true only when the whole body was copied; connect and read each time out after 15 s.
   * Closing out in finally also closes the editor stream that was passed in.
   */
  private boolean download(String urlString, OutputStream outputStream) {
    HttpURLConnection urlConnection = null;
    BufferedOutputStream out = null;
    BufferedInputStream in = null;
    try {
      final URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setConnectTimeout(15000);
      urlConnection.setReadTimeout(15000);
      in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
      out = new BufferedOutputStream(outputStream, 8 * 1024);
      int b;
      while ((b = in.read()) != -1) {
        out.write(b);
      }
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
      try {
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
    return false;
  }
}
