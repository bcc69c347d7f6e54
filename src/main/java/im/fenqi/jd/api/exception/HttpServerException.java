/*
 * Unchecked exception for server-side HTTP failures, wrapping a message together with its
 * underlying cause.
 */
package im.fenqi.jd.api.exception;

/**
 * 服务端异常
 */
@SuppressWarnings("WeakerAccess")
public class HttpServerException extends RuntimeException {
    public HttpServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
