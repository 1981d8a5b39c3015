package com.lordaren.fireeye.crash.comm.strategy;

/**
 * What the crash module may do, as the server last set it.
 */
public class StrategyBean {
    /**
     * Immutable, so a reader always sees both flags from the same update.
     */
    public final boolean enableCrash;
    public final boolean enableAnr;

    public StrategyBean(boolean enableCrash, boolean enableAnr) {
        this.enableCrash = enableCrash;
        this.enableAnr = enableAnr;
    }
}
