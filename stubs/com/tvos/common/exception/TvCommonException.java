package com.tvos.common.exception;

/**
 * Stand-in for the TV board vendor's TvCommonException (com.tvos.common.exception).
 */
public class TvCommonException extends Exception {
    public TvCommonException(String message) {
        super(message);
    }
}
