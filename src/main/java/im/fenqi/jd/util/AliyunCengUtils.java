/*
 * Initializes the YunCeng SDK with the app key string resource and the signed-in user id, then
 * logs an error with the code when initEx returns non-zero and a debug line when it returns zero.
 */
package im.fenqi.jd.util;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.security.yunceng.android.sdk.YunCeng;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;

/**
 * 阿里云 YunCeng SDK 初始化
 */
public class AliyunCengUtils {

    public static void initAliYunCeng(Context context) {
        String userId = AccountManager.getUserId();

        // A null or empty user id falls back to a fixed placeholder, so initEx always gets a
        // non-empty id.
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }

        int code = YunCeng.initEx(context.getResources().getString(R.string.appkey), userId);

        if (code != 0) {
            Logger.e("AliyuncengUtils", "aliYunCeng init failed " + code);
        } else {
            Logger.d("AliyuncengUtils", "aliYunCeng init success " + code);
        }
    }

}
