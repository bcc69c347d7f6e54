/*
 * Pairs a list of CallLogInfo entries with an allow flag, storing both without any checks.
 */
package im.fenqi.jd.model;

import java.util.List;

public class CallLogListInfo {
    private boolean allow;
    private List<CallLogInfo> callLog;

    public List<CallLogInfo> getCallLog() {
        return callLog;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public void setCallLog(List<CallLogInfo> callLog) {
        this.callLog = callLog;
    }
}
