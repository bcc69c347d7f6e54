// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): a failed SDK operation.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message) {
        super(message);
    }
}
