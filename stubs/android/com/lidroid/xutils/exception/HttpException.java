// Replacement for the xUtils 2 HTTP error: a network error or a reply status outside 2xx.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
