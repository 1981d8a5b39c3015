// Stand-in for the TV OS SDK's exception (com.tvos.common.exception.TvCommonException, not served).
package com.tvos.common.exception;

public class TvCommonException extends Exception {
    public TvCommonException(String message) {
        super(message);
    }
}
