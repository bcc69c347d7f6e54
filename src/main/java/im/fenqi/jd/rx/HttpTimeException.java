/*
 * Runtime exception that holds either a given message or one derived from a result code.
 */
package im.fenqi.jd.rx;

public class HttpTimeException extends RuntimeException {

    public static final int NO_DATA = 0x2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 转换错误数据
     */
    private static String getApiExceptionMessage(int code) {
        String message = "";
        // NO_DATA (2) maps to "无数据", meaning no data; every other code gives "error".
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
                break;
        }
        return message;
    }
}
