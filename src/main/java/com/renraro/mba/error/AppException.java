/*
 * Unchecked application exception that can wrap another exception or carry a message together with
 * a numeric error code.
 */
package com.renraro.mba.error;

public class AppException extends RuntimeException {
    
    /**
     * Stays -1 unless the message-and-code constructor supplies a value.
     */
    private int errorCode = -1;
    
    public AppException() {}

    public AppException(Exception e) {
        super(e);
    }

    public AppException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
}
