package im.fenqi.jd.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message centre. msgList is null until set.
 */
public class MessageListInfo {
    private List<MsgInfo> msgList;

    public List<MsgInfo> getMsgList() {
        return msgList;
    }

    /**
     * One message. status 0 is unread; createTime is in epoch milliseconds.
     */
    public static class MsgInfo implements Serializable {
        private int mId;
        private String title;
        private String subTitle;
        private String content;
        private long createTime;
        private int status;

        public int getMId() {
            return mId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
