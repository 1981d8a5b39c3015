/*
 * Reads the receiver installer's adapted device types into two static flags and caches its channel
 * version, creating the installer on first use. BuiltInAudioChannelInstaller calls
 * initAdaptDevices before it registers that shared installer.
 */
package privinix.support.util;

import com.loostone.puremic.channel.PuremicReceiverInstaller;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class AudioDeviceManager {
    public static PuremicReceiverInstaller receiverInstaller = null;

    public static String receiverChannelVersion = "";

    public static boolean adaptedType1 = false;
    public static boolean adaptedType2 = false;

    public static void initAdaptDevices() {
        if (receiverInstaller == null) {
            receiverInstaller = new PuremicReceiverInstaller();
        }
        List adaptDeviceTypeList = receiverInstaller.getAdaptDeviceTypeList();
        if (adaptDeviceTypeList != null && adaptDeviceTypeList.size() > 0) {
            for (int i = 0; i < adaptDeviceTypeList.size(); i++) {
                KtvLog.logInfo("AudioDeviceInfoManager", "lushi adapt " + adaptDeviceTypeList.get(i));
                // Elements are cast to Integer. A 1 sets adaptedType1 and a 2 sets adaptedType2,
                // while other values are only logged; neither flag is ever set back to false here.
                if (((Integer) adaptDeviceTypeList.get(i)).intValue() == 1) {
                    adaptedType1 = true;
                } else if (((Integer) adaptDeviceTypeList.get(i)).intValue() == 2) {
                    adaptedType2 = true;
                }
            }
        }
        receiverChannelVersion = receiverInstaller.getReceiverChannelVersion();
        // Null is replaced with an empty string, so the field is never null after this call.
        if (receiverChannelVersion == null) {
            receiverChannelVersion = "";
        }
    }

    /**
     * Every removal method here does nothing and reports false or null, so remove(0) returns null
     * and leaves the size unchanged.
     */
    private static final List<DeviceEntry> unremovableEntries = new ArrayList<DeviceEntry>() {
        @Override
        public boolean removeAll(Collection<?> c) {
            return false;
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {
        }

        @Override
        public DeviceEntry remove(int index) {
            return null;
        }

        @Override
        public boolean remove(Object o) {
            return false;
        }

        @Override
        public boolean removeIf(Predicate<? super DeviceEntry> filter) {
            return false;
        }
    };

    public static class DeviceEntry {
    }

}
