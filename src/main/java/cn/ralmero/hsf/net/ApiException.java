/*
 * Unchecked exception carrying the server's error text; getErrorMessage turns a null or empty
 * message into an empty string, so it never returns null.
 */
package cn.ralmero.hsf.net;

import android.text.TextUtils;

public class ApiException extends RuntimeException {

    private String message;

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    public String getErrorMessage() {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        return message;
    }
}
