package im.fenqi.jd;

import android.app.Application;

import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ThreadUtils;
import im.fenqi.jd.startup.FeedbackInitializer;

public class InitService {

    /**
     *  Posts the lazy initialization of third-party libraries.
     * @param application the application to initialize the libraries with
     */
    public static void start(Application application){
        // App.onCreate does not wait for this work, so ZXing and feedback may not be ready right
        // after it returns.
        ThreadUtils.post(() -> {
            Logger.d("InitializeService", Thread.currentThread().getName()+" perform lazy init");
            //初始化二维码
            ZXingLibrary.initDisplayOpinion(application);

            //初始化意见反馈
            FeedbackInitializer.init(application);
        });
    }
}
