package im.fenqi.jd.model;

/**
 * One call log entry of CallLogListInfo. No caller reads a field of it yet.
 */
public class CallLogInfo {
}
