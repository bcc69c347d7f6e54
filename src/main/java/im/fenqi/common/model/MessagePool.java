/*
 * Keeps up to ten spare Messages in a synchronized pool. obtain reuses one or creates one, and
 * recycle clears only the payload, so callers should set the id.
 */
package im.fenqi.common.model;

import androidx.core.util.Pools.SynchronizedPool;

public class MessagePool {

    private static final SynchronizedPool<Message> sPool = new SynchronizedPool<Message>(10);

    public static Message obtain() {
        Message message = sPool.acquire();
        if (message == null) {
            message = new Message();
        }

        return message;
    }

    public static void recycle(Message msg) {
        msg.setPayload(null);
        sPool.release(msg);
    }
}
