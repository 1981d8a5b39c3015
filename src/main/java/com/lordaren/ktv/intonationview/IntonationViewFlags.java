/*
 * Holds a feature flag for the intonation view, fixed at false.
 */
package com.lordaren.ktv.intonationview;

public final class IntonationViewFlags {
    public final static Boolean enabled = Boolean.FALSE;
}
