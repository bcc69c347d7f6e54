/*
 * Converts between files and Base64 text, always using NO_WRAP so the output has no line breaks.
 * Whole-buffer helpers decode a string into a file, or read a file into memory and encode it.
 * encode(String, OutputStream) streams a file through a Base64OutputStream in 4 KB chunks, and
 * getFilePath uses that stream form to produce a sibling ".base64" file. Failures are printed and
 * reported as false or null.
 */
package im.fenqi.common.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBase64Utils {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static boolean generateFile(String s, String filePath) {
        if (s == null) {
            return false;
        } else {
            try {
                // Malformed Base64 makes decode throw IllegalArgumentException, which is caught
                // below and returned as false; an existing file at filePath is overwritten.
                byte[] encoder = Base64.decode(s, Base64.NO_WRAP);
                OutputStream os = new FileOutputStream(filePath);
                os.write(encoder);
                os.flush();
                os.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static String getFilePath(String input) {
        // For example, input "a.jpg" is written to "a.jpg.base64"; if encoding fails, the partial
        // output is closed and deleted and null is returned.
        String filePath = input + ".base64";
        try {
            OutputStream output = new FileOutputStream(filePath);
            if (encode(input, output)) {
                return filePath;
            } else {
                IoUtils.closeIO(output);
                new File(filePath).delete();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileStr(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] bytes = null;
        try {
            InputStream in = new FileInputStream(path);
            // A missing file or an IOException leaves bytes null, which yields null; an empty file
            // encodes to an empty string.
            bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static boolean writeFile(String s, String filePath) {
        if (s == null) {
            return false;
        } else {
            try {
                // Unlike generateFile, the string is written as is, in the platform default
                // charset, with no Base64 decoding.
                byte[] encoder = s.getBytes();
                OutputStream os = new FileOutputStream(filePath);
                os.write(encoder);
                os.flush();
                os.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 文件转化为字符串
     * 使用Base64
     * 直接输出到OutputStream
     *
     * @param input 输入源文件路径
     * @param out   输出流
     */
    public static boolean encode(String input, OutputStream out) {
        try {
            InputStream in = new FileInputStream(input);
            OutputStream os = new Base64OutputStream(out, Base64.NO_WRAP);
            byte[] buffer = new byte[4096];
            int read;
            while (-1 != (read = in.read(buffer))) {
                os.write(buffer, 0, read);
            }
            in.close();
            // Closing the Base64 stream writes the final partial group with its padding and also
            // closes the caller's out stream, so out cannot be reused afterwards.
            os.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
