/*
 * Contract that PushManager relies on for a push backend. It covers SDK setup, receiving messages,
 * channel registration and removal, resume and reconnect. It also covers uploading configuration
 * and saying whether a periodic reconnect alarm is needed. AvosPusher is the implementation
 * PushManager creates.
 */
package im.fenqi.jd.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface Pusher {

    /**
     * sdk初始化
     */
    void init(Application context);

    /**
     * 消息处理
     */
    void onReceive(Context context, Intent intent);

    /**
     * 注册
     */
    void register(Context context, String registrationId, String[] tags);

    /**
     * 恢复推送
     */
    void resume(Context context);

    /**
     * 重新连接（由定时广播触发）
     */
    void Reconnect(Context context);

    /**
     * 提交上报
     */
    void submitConfigInfo();

    /**
     *
     * @return 有些Pusher需要定时重连
     */
    boolean needSetupReconnectAlarm();

    /**
     * 取消注册
     */
    void unregister(Context context, String registrationId);
}
