package im.fenqi.jd.h5.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 1. 用于模块化API处理Activity result
 * 2. JsBridgeHelper中的H5 function的间接扩展点
 */
public interface JsWidget {

    /**
     * Parse activity result
     *
     * @param resultCode 返回码
     * @param data       返回的数据
     */
    void parseResult(int resultCode, @Nullable Intent data);

    /**
     * 请求码
     *
     * @return 请求码
     */
    int requestCode();

    /**
     * Reads back what saveState wrote, such as the JS callback name, after the activity is
     * recreated.
     */
    void restoreState(@Nullable Bundle savedBundle);

    /**
     * Stores what parseResult will need later.
     */
    void saveState(Bundle outState);

}
