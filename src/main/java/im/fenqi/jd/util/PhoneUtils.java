/*
 * Phone-number and input helpers: opening the dialer, removing unwanted characters, reading the
 * SIM number, and checking captchas, mobile numbers and passwords. isMobileNum and checkMobileNum
 * use the same rule, 11 digits starting with 1. Both accept a "+86" prefix by stripping it and
 * checking the rest again. dial and the number checks keep no state.
 */
package im.fenqi.jd.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import im.fenqi.jd.App;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

  public static void dial(String phoneNumber) {
    Intent intent = new Intent();
    // ACTION_DIAL only fills in the dialer and places no call. NEW_TASK is needed because the
    // application context starts it, and a device with no dialer only prints the stack trace.
    intent.setAction(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + phoneNumber));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      App.getInstance().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  public static String filterIllegalChar(final String key) {
    if (key == null) {
      return null;
    }
    //只允许字母、数字和汉字
    String regEx = "[^A-Za-z0-9\\u4e00-\\u9fa5]";
    // Removes everything except ASCII letters, digits and ideographs from U+4E00 to U+9FA5. For
    // example, "a-1 中!" becomes "a1中".
    return key.replaceAll(regEx, "");
  }

  /**
   * Always returns a one-element list. That element may be null or "" when the SIM number is
   * unavailable.
   */
  public static List<String> getMobileNumberNative(Context context) {
    List<String> phones = new ArrayList<>();
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String tel = tm.getLine1Number();
    if (!TextUtils.isEmpty(tel) && tel.startsWith("+86")) {
      tel = tel.substring(3);
    }
    phones.add(tel);
    return phones;
  }

  public static boolean isCaptchaValid(String captcha) {
    // Only the length is checked, so any 4- or 6-character string passes, letters included, for
    // example "abcd".
    return !TextUtils.isEmpty(captcha) && (captcha.length() == 6 || captcha.length() == 4);
  }

  public static boolean isMobileNum(String mobileNum) {
    if (TextUtils.isEmpty(mobileNum)) {
      return false;
    }
    if (mobileNum.length() == 11) {
      Pattern p = Pattern.compile("^1\\d{10}$");
      Matcher m = p.matcher(mobileNum);
      return m.matches();
    } else if (mobileNum.length() > 11) {
      // Numbers longer than 11 characters pass only as "+86" plus a valid 11-digit number, for
      // example "+8613812345678". The recursive call then takes the 11-character branch.
      return mobileNum.startsWith("+86") && isMobileNum(mobileNum.substring(3));
    } else {
      return false;
    }

  }

  public static boolean isPasswordValid(String password) {
    // Default rule: 4 to 16 characters, none of them in the U+4E00 to U+9FA5 ideograph range.
    return isPasswordValid(password, "^[^\\u4e00-\\u9fa5]{4,16}$");
  }

  public static String replaceBlank(String str) {
    String dest = "";
    if (str != null) {
      // Removes all whitespace and hyphens anywhere, but "+86" only at the start. For example,
      // "+86 138-1234-5678" becomes "13812345678". Null gives "".
      Pattern p = Pattern.compile("\\s|-|^\\+86");
      Matcher m = p.matcher(str);
      dest = m.replaceAll("");
    }
    return dest;
  }

  public static boolean isPasswordValid(String password, String regExp) {
    if (TextUtils.isEmpty(password)) {
      return false;
    }
    Pattern p = Pattern.compile(regExp);
    Matcher m = p.matcher(password);
    return m.matches();
  }

  /**
   * Result codes: 0 valid and unique, 1 bad format, 2 same as bankNumber, 4 same as
   * registeredNumber, 5 too short, 6 empty. bankNumber is compared first, so a number equal to
   * both gives 2. After stripping "+86" the rest is checked again, so "+86" plus 10 digits gives
   * 5.
   */
  public static int checkMobileNum(String mobileNum, String bankNumber, String registeredNumber) {
    if (TextUtils.isEmpty(mobileNum)) {
      return 6;
    } else {
      boolean valid = false;
      int result = 0;
      if (mobileNum.length() == 11) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobileNum);
        valid = m.matches();
        if (!valid) {
          result = 1;
        } else if (mobileNum.equals(bankNumber)) {
          result = 2;
        } else if (mobileNum.equals(registeredNumber)) {
          result = 4;
        }
      } else if (mobileNum.length() > 11) {
        if (mobileNum.startsWith("+86")) {
          return checkMobileNum(mobileNum.substring(3), bankNumber, registeredNumber);
        }

        return 1;
      } else {
        return 5;
      }

      return result;
    }
  }

}
