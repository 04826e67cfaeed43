/* Stand-in for xUtils 2's HttpException: a failed request, with the HTTP status as exception code (0 when no response came). */
package com.lidroid.xutils.exception;

/**
 * Only the (code, message) constructor exists here; xUtils 2's HttpException can also be built
 * from a message or a cause alone.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
