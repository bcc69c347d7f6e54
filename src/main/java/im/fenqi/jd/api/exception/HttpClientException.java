/*
 * Unchecked exception for client-side HTTP failures, carrying a message and its cause.
 */
package im.fenqi.jd.api.exception;

/**
 * 客户端异常
 */
public class HttpClientException extends RuntimeException {

    public HttpClientException(String message, Throwable cause) {
        super(message, cause);
    }

}
