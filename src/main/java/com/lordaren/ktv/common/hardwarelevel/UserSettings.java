package com.lordaren.ktv.common.hardwarelevel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The feature switches DevicePerformanceController keeps on disk as a parcel. A switch is 1 (off)
 * or 2 (on); bit 4 marks a value the user fixed, which refreshLevel leaves alone.
 */
public class UserSettings implements Parcelable {
    public int smartMixSwitch;
    public int midiAnimationSwitch;
    public int video4kSwitch;
    public int video1080Switch;
    public int videoHqSwitch;
    public int scoreSwitch;
    public int midiSwitch;
    public int micAccSaveSwitch;
    public int deviceToggleSwitch;

    public UserSettings() {
    }

    /**
     * The parcel must hold at least nine ints, in the order values() writes them; a shorter array
     * throws here.
     */
    protected UserSettings(Parcel in) {
        int[] v = in.createIntArray();
        smartMixSwitch = v[0];
        midiAnimationSwitch = v[1];
        video4kSwitch = v[2];
        video1080Switch = v[3];
        videoHqSwitch = v[4];
        scoreSwitch = v[5];
        midiSwitch = v[6];
        micAccSaveSwitch = v[7];
        deviceToggleSwitch = v[8];
    }

    /**
     * This order is the on-disk layout, so moving or inserting a field changes how stored settings
     * are read back.
     */
    private int[] values() {
        return new int[]{smartMixSwitch, midiAnimationSwitch, video4kSwitch, video1080Switch, videoHqSwitch,
                scoreSwitch, midiSwitch, micAccSaveSwitch, deviceToggleSwitch};
    }

    // A switch whose on/off part is neither 1 nor 2 (such as one never set) becomes 2, keeping bit 4.
    public void normalize() {
        smartMixSwitch = normalize(smartMixSwitch);
        midiAnimationSwitch = normalize(midiAnimationSwitch);
        video4kSwitch = normalize(video4kSwitch);
        video1080Switch = normalize(video1080Switch);
        videoHqSwitch = normalize(videoHqSwitch);
        scoreSwitch = normalize(scoreSwitch);
        midiSwitch = normalize(midiSwitch);
        micAccSaveSwitch = normalize(micAccSaveSwitch);
        deviceToggleSwitch = normalize(deviceToggleSwitch);
    }

    /**
     * Only bit 4 survives a reset. For example, 0 gives 2, 3 gives 2, 4 gives 6 and 7 gives 6,
     * while 5 stays 5. Bits above 4 are dropped, so 8 becomes 2.
     */
    private static int normalize(int value) {
        int state = value & 3;
        return state == 1 || state == 2 ? value : (value & 4) | 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one int array so the constructor can read it back with createIntArray.
        dest.writeIntArray(values());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserSettings> CREATOR = new Creator<UserSettings>() {
        @Override
        public UserSettings createFromParcel(Parcel in) {
            return new UserSettings(in);
        }

        @Override
        public UserSettings[] newArray(int size) {
            return new UserSettings[size];
        }
    };

    @Override
    public String toString() {
        // This prints the raw ints, bit 4 included, in parcel order.
        return "UserSettings" + java.util.Arrays.toString(values());
    }
}
