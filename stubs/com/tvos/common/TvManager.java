package com.tvos.common;

import com.tvos.common.exception.TvCommonException;

/**
 * Stand-in for the TV board vendor's TvManager (com.tvos.common). This host has no SPI flash,
 * so every read fails the way the vendor call does when the flash cannot be read.
 */
public final class TvManager {
    private TvManager() {
    }

    public static short[] readFromSpiFlashByBank(int bank, int size) throws TvCommonException {
        throw new TvCommonException("no SPI flash on this host");
    }
}
