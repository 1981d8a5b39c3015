package privinix.support.video.compat;

import privinix.support.video.MediaProperties;

/**
 * Device checks for video compatibility workarounds.
 */
public final class Compats {

    /**
     * MBX-brand boxes need the compatible surface type.
     */
    public static boolean isCompatDevice() {
        // The inverse of isNotMbxDevice.
        return !MediaProperties.isNotMbxDevice();
    }
}
