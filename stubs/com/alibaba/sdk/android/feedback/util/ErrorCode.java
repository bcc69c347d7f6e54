// Stand-in for the Aliyun feedback SDK (not served by any registry): why the feedback page failed.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    /** FeedbackAPI.init was not called first. */
    NOT_INIT
}
