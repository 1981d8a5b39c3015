package com.lordaren.fireeye.crash.comm.strategy;

import com.lordaren.fireeye.crash.crashmodule.CrashModule;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy;

/**
 * Holds the current strategy; a strategy from the server that differs from it is applied to the
 * crash module.
 */
public class StrategyManager {
    private static StrategyManager instance;
    /**
     * Both are allowed until the server sends a strategy.
     */
    private volatile StrategyBean strategy = new StrategyBean(true, true);

    public static synchronized StrategyManager getInstance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public void update(RqdStrategy rqdStrategy) {
        if (rqdStrategy == null) {
            return;
        }
        StrategyBean old = strategy;
        // An unchanged strategy is dropped, so the module is not told again.
        if (old.enableCrash == rqdStrategy.enableCrash && old.enableAnr == rqdStrategy.enableAnr) {
            return;
        }
        strategy = new StrategyBean(rqdStrategy.enableCrash, rqdStrategy.enableAnr);
        // With no module instance, only the held strategy changes.
        CrashModule module = CrashModule.getInstance();
        if (module != null) {
            module.onStrategyChanged(strategy);
        }
    }
}
