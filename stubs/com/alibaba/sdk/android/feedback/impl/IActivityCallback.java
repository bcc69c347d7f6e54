// Stand-in for the Aliyun feedback SDK (not served by any registry): told of each activity the
// feedback SDK creates.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public interface IActivityCallback {
    void onCreate(Activity activity);
}
