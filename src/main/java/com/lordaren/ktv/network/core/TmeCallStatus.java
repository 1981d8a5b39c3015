/*
 * Lifecycle states a TmeCall moves through, starting at IDLE.
 */
package com.lordaren.ktv.network.core;

public enum TmeCallStatus {
    IDLE,
    EXECUTE,
    FINISH,
    CANCEL
}
