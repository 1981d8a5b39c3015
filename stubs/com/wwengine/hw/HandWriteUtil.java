// Stand-in for the native handwriting engine (com.wwengine.hw.HandWriteUtil, a device library no
// registry serves): it recognizes nothing, so every track gives no characters.
package com.wwengine.hw;

import android.content.Context;

public class HandWriteUtil {
    public static void hwinit(Context context) {
    }

    /** Fills result with the characters found in track (x,y pairs, -1,-1 ends); returns their count. */
    public static int getHandWriteResult(short[] track, char[] result) {
        return 0;
    }
}
