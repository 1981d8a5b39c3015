// Stand-in for the TV OS SDK's manager (com.tvos.common.TvManager, not served): there is no SPI
// flash to read, so every read fails with TvCommonException.
package com.tvos.common;

import com.tvos.common.exception.TvCommonException;

public class TvManager {
    public static short[] readFromSpiFlashByBank(int bank, int size) throws TvCommonException {
        throw new TvCommonException("no SPI flash on this device");
    }
}
