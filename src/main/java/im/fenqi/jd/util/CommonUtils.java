/*
 * Static helpers used across the app: converting between Base64 text, Bitmaps, PNG bytes and
 * Drawables; masking and checking phone numbers, codes and emails; formatting decimals; reading
 * asset text; building image references; tinting drawables; and parsing numbers with a zero
 * fallback. bitmapToBase64 goes through bmpToByteArray, and base64ToBitmap reverses it, so a
 * bitmap round-trips as PNG. Several helpers reach the application through App.getInstance(), so
 * that instance must exist before they run. No state is kept between calls.
 */
package im.fenqi.jd.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.graphics.drawable.DrawableCompat;

import im.fenqi.common.utils.FileBase64Utils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.StringUtils;
import im.fenqi.jd.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

  /**
   * Decodes with Base64.DEFAULT, the same flag bitmapToBase64 uses. BitmapFactory returns null
   * when the bytes are not a decodable image.
   */
  public static Bitmap base64ToBitmap(String str) {
    byte[] bAvatar = Base64.decode(str, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(bAvatar, 0, bAvatar.length);
  }

  public static String bitmapToBase64(Bitmap bitmap) {
    return Base64.encodeToString(bmpToByteArray(bitmap, false), Base64.DEFAULT);
  }

  /**
   * Always writes PNG. PNG is lossless, so the quality value of 100 has no effect. When
   * needRecycle is true the bitmap is recycled after compressing, and the caller must not draw or
   * read it again.
   */
  public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (needRecycle) {
      bmp.recycle();
    }

    // The bytes are taken before close. Closing a ByteArrayOutputStream has no effect, so a close
    // failure is only logged and the result is still returned.
    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      Logger.e("bmpToByteArray", e);
    }
    return result;
  }

  //把Drawable 转化 Bitmap
  public static Bitmap drawable2Bitmap(Drawable drawable) {
    // Drawables without an intrinsic size, such as a plain color, report -1. Bitmap.createBitmap
    // rejects sizes that are not positive, so callers must pass a drawable with a real size.
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // A drawable that is not opaque gets ARGB_8888 to keep its alpha; an opaque one gets the
    // smaller RGB_565.
    Bitmap bitmap = Bitmap.createBitmap(width, height,
      drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
        : Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    // The bounds must cover the whole bitmap before draw. Otherwise the drawable paints into
    // whatever bounds it last had.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  public static String formatPhone(String phone) {
    if (!StringUtils.isValidate(phone)) {
      return phone;
    }
    // Masks the middle four digits of any 11-digit run. For example, 13812345678 becomes
    // 138****5678. A string with no such run comes back unchanged.
    return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
  }

  public static String getFormatDiscount(double source, String formatDiscount) {
    DecimalFormat df = new DecimalFormat(formatDiscount);
    return df.format(source);
  }

  public static String getFormatDiscount(double source) {
    // With "##0.00", 3.14159 gives "3.14" and 0.5 gives "0.50". DecimalFormat rounds HALF_EVEN by
    // default, so 0.125 gives "0.12".
    return getFormatDiscount(source, "##0.00");
  }

  /**
   * Returns "" when the asset cannot be opened or read. The stream is closed by try-with-resources
   * either way.
   */
  public static String getFromAssets(Context context, String fileName) {
    String Result = "";
    try (InputStream bf = context.getResources().getAssets().open(fileName)) {
      int lenght = bf.available();
      byte[] buffer = new byte[lenght];
      bf.read(buffer);
      Result = new String(buffer, 0, buffer.length, StandardCharsets.UTF_8);
    } catch (IOException e) {
      Logger.e("getFromAssets", e);
    }
    return Result;
  }

  public static String getImageData(boolean isBase64, String path) {
    try {
      if (isBase64) {
        return "data:image/jpeg;base64," + FileBase64Utils.getFileStr(path);
      }
      path = "fenqi://" + path;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }

  public static String getMobileNumberNative() {
    String phone = "";
    TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    phone = tm.getLine1Number();
    // substring(3) drops the first three characters whenever "+86" appears, so "+8613812345678"
    // gives "13812345678". A null or empty platform result is returned as is.
    if (phone != null && !phone.equals("") && phone.contains("+86")) {
      phone = phone.substring(3);
    }
    return phone;
  }

  public static Drawable getTintDrawable(Drawable drawable, ColorStateList tintColors) {
    // The wrapper is what carries the tint on older API levels, so callers must use the returned
    // drawable instead of the one passed in.
    Drawable compatDrawable = DrawableCompat.wrap(drawable);
    DrawableCompat.setTintList(compatDrawable, tintColors);
    return compatDrawable;
  }

  public static Drawable getTintDrawable(int drawableId, ColorStateList tintColors) {
    // mutate() gives this drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    Drawable mutateDrawable = App.getInstance().getResources().getDrawable(drawableId).mutate();
    return getTintDrawable(mutateDrawable, tintColors);
  }

  public static String getVersionName() {
    try {
      PackageManager packageManager = App.getInstance().getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0);
      return packageInfo.versionName;
    } catch (Exception e) {
      // Any failure in the package lookup yields "" instead of a version name.
      return "";
    }
  }

  /**
   * 验证码是否合法（非空且全为数字）
   *
   * @return true 合法 <br >
   * false 不合法
   */
  public static boolean isAuthenticodeLegal(String authenticode) {
    // "".equals(null) is false, so a null code still reaches the null check and is rejected before
    // matches runs.
    if ("".equals(authenticode) || authenticode == null) {
      return false;
    }

    Pattern pattern = Pattern.compile("\\d+");
    // String.matches needs the whole string to be digits. For example, "0123" passes and "12a4"
    // fails.
    return authenticode.matches(pattern.pattern());
  }


  // 判断是否全是字母
  public static boolean isCharacter(String string) {
    // The star lets "" match, so an empty string counts as all letters. The argument must not be
    // null.
    Pattern pattern = Pattern.compile("[a-zA-Z]*");
    Matcher isNum = pattern.matcher(string);
    return isNum.matches();
  }

  /**
   * 判定是否为空，为空返回true
   */
  public static boolean isCollectionEmpty(Collection c) {
    if (c == null || c.isEmpty()) {
      return true;
    }
    return false;
  }

  private static boolean matchesRegex(String regex, String keyword) {
    // Uses matches(), so the pattern must cover the entire keyword rather than just a part of it.
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(keyword);
    return matcher.matches();
  }

  /**
   * 判断是否是邮箱
   */
  public static boolean isEmail(String string) {

    String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    Pattern p = Pattern.compile(str);
    Matcher isEmail = p.matcher(string);
    return isEmail.matches();

  }

  /**
   * 判定是否为手机号，如是返回true
   */
  public static boolean isMobile(String mobile) {
    // The length check runs first, so the regex only sees 11-character strings. For example,
    // 13812345678 passes and 12812345678 fails because 12 is not an allowed prefix.
    return mobile.length() == 11
      && matchesRegex("^(13[0-9]|14[5|7]|17[0-9]|15[0-9]|18[0-9])\\d{4,8}$", mobile);
  }

  // 判断是否是数字
  public static boolean isNumeric(String string) {
    // The star allows "", so isNumeric("") is true, unlike isAuthenticodeLegal, which rejects "".
    Pattern pattern = Pattern.compile("[0-9]*");
    Matcher isNum = pattern.matcher(string);
    return isNum.matches();
  }

  /**
   * 解析字符串并且转成double
   */
  public static double parseDoubleFromString(String valueStr) {
    // Returns 0 for text that StringUtils.isValidate rejects or that does not parse, so a real 0
    // cannot be told apart from a failure. "1e3" parses to 1000.0.
    double value = 0;
    try {
      if (StringUtils.isValidate(valueStr)) {
        value = Double.parseDouble(valueStr);
      }
    } catch (Exception e) {
    }
    return value;
  }

  /**
   * 解析字符串并且转成int
   */
  public static int parseIntFromString(String intervalStr) {
    // Returns 0 on any failure, including overflow: "2147483648" throws NumberFormatException,
    // which is swallowed, and the result is 0.
    int interval = 0;
    try {
      if (StringUtils.isValidate(intervalStr)) {
        interval = Integer.parseInt(intervalStr);
      }
    } catch (Exception e) {
    }
    return interval;
  }

}
