package com.b.a;

import android.util.Log;

import com.tvos.common.TvManager;
import com.tvos.common.exception.TvCommonException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    private static final DeviceInfo instance;

    static {
        try {
            System.loadLibrary("deviceinfo_jni");
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.d("lw", "Count not load deviceinfo_jni library");
        }
        instance = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public int getProjectId() {
        int id = 1; // 默认值1

        try {
            id = readProjectIdFromSpi();
        } catch (TvCommonException e) {
            e.printStackTrace();
        }

        return id;
    }

    public String getDevModel(int clounms) {

        String DEV_MODEL_FILE = "/data/devinfo.txt";
        String uid = "";
        String sLineid;

        try {
            FileReader fReaderid = new FileReader(new File(DEV_MODEL_FILE));
            BufferedReader bReaderid = new BufferedReader(fReaderid);

            // 未找到devmodel行时sLineid为null，结果也为null
            while ((sLineid = bReaderid.readLine()) != null) {
                // The first line containing devmodel wins. Its value is the text after the first
                // '=', so devmodel=ABC gives ABC.
                int flagId = sLineid.indexOf("devmodel");

                if (flagId >= 0) {
                    // Without '=', indexOf returns -1 and the whole line is kept.
                    int wizardFlagStartId = sLineid.indexOf("=");
                    sLineid = sLineid.substring(wizardFlagStartId + 1);
                    break;
                }
            }
        } catch (IOException e) {
            // A read error yields an empty string. A missing devmodel line yields null.
            return uid;
        }

        String startCode = "000";
        // A value of 000 is reported as an empty string.
        if (!startCode.equals(sLineid)) {
            uid = sLineid;
        }

        return uid;
    }

    /**
     * Reads the same region up to three times. Returns the value two reads agree on, or 0 if all
     * three differ.
     */
    private static short readProjectIdFromSpi() throws TvCommonException{
        short[] projectId = new short[2];
        short[] buffer = new short[800];
        short[] projectId_temp1 = new short[2];
        short[] projectId_temp2 = new short[2];

        // A failed read leaves buffer unchanged, so the earlier contents are used.
        try {
            buffer = TvManager.readFromSpiFlashByBank(28, 800);
        } catch (TvCommonException e) {
            Log.e("readProjectIDFromSpiFlash", "return false");
            e.printStackTrace();
        }

        for (short j = 0; j < 2; j++) {
            projectId[j] = buffer[j + 4];
        }

        // Elements 4 and 5 form a big-endian value, e.g. 1 and 44 give 1*256+44 = 300. The short
        // cast wraps anything above 32767.
        projectId_temp1[0] = (short) (projectId[0] * 256 + projectId[1]);

        try {
            buffer = TvManager.readFromSpiFlashByBank(28, 800);
        } catch(TvCommonException e) {
            Log.e("readProjectIDFromSpiFlash", "return false");
            e.printStackTrace();
        }

        for (short k = 0; k < 2; k++) {
            projectId[k] = buffer[k + 4];
        }

        projectId_temp2[0] = (short) (projectId[0] * 256 + projectId[1]);

        // Two matching reads are accepted without a third.
        if (projectId_temp1[0] == projectId_temp2[0]) {
            Log.i("readProjectIDFromSpiFlash", "projectid is " + projectId_temp1[0]);
            return projectId_temp1[0];
        }

        try {
            buffer = TvManager.readFromSpiFlashByBank(28, 800);
        } catch(TvCommonException e) {
            Log.e("readProjectIDFromSpiFlash", "return false");
            e.printStackTrace();
        }

        for (short l = 0; l < 2; l++) {
            projectId[l] = buffer[l + 4];
        }

        // The third combined value is stored in projectId[0].
        projectId[0] = ((short)(projectId[0] * 256 + projectId[1]));

        if (projectId_temp1[0] == projectId[0]) {
            Log.i("readProjectIDFromSpiFlash", "projectid is " + projectId_temp1[0]);
            return projectId_temp1[0];
        }

        if (projectId_temp2[0] == projectId[0]) {
            Log.i("readProjectIDFromSpiFlash", "projectid is " + projectId_temp2[0]);
            return projectId_temp2[0];
        }

        Log.e("readProjectIDFromSpiFlash", "return false");

        // 0 means no two reads agreed.
        return 0;
    }
}
