/*
 * Describes one message-setting entry, made up of a display name, a type string and an on/off
 * flag, as a plain mutable bean with getters and setters.
 */
package im.fenqi.jd.model;

public class MessageSettingInfo {

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private String msgName;
    private String msgType;
    /**
     * Defaults to false, so an entry is off until setEnable(true) is called.
     */
    private boolean enable;
}
