/*
 * Wraps the native handwriting recognizer in kpenchar behind a lazily created singleton. The
 * constructor passes a zero-terminated byte path to a database file under external storage to
 * KPenInit. It also fixes the range at 0xFF and derives a version number. recognize forwards
 * stroke points to KPenRecognize along with a shared 64-char buffer. The static Recognize helper
 * builds the singleton, recognizes once and releases it, so each call pays a full native init and
 * uninit.
 */
package com.welnetia;

import android.os.Environment;

public class HWIMEInterface {
    private static final String TAG = "HWIMEInterface";

    /**
     * Single-bit flags that can be combined with a bitwise OR.
     */
    public static final int ALC_SC_COMMON = 0x0001;
    public static final int ALC_SC_RARE = 0x0002;
    public static final int ALC_SC_GBK34 = 0x0004;
    public static final int ALC_SC_GB18030EX = 0x0008;
    public static final int ALC_TC_TO_SC = 0x0020;
    public static final int ALC_SC_RADICAL = 0x0080;
    public static final int ALC_NUMERIC = 0x0100;
    public static final int ALC_GESTURE = 0x8000;
    public static final int ALC_UCALPHA = 0x0200;
    public static final int ALC_LCALPHA = 0x0400;
    public static final int ALC_PUNC_COMMON = 0x0800;
    public static final int ALC_PUNC_RARE = 0x1000;
    public static final int ALC_SYM_COMMON = 0x2000;
    public static final int ALC_SYM_RARE = 0x4000;
    public static final int ALC_CS_CURSIVE = 0x10000;

    /**
     * Combines the first three flags into 0x0007; ALC_GB18030 below adds 0x0008 to give 0x000F.
     */
    public static final int ALC_GBK = ALC_SC_COMMON|ALC_SC_RARE|ALC_SC_GBK34;
    public static final int ALC_HONGKONG = 0x0010;
    public static final int ALC_GB18030 = ALC_SC_COMMON|ALC_SC_RARE|ALC_SC_GBK34|ALC_SC_GB18030EX;


    private static final boolean DEBUG = false;

    private kpenchar mKPenChar;

    private static HWIMEInterface sInterface;

    private byte[] dbpath;
    private char[] psses;
    private int res;
    private int range;
    private int hwVersion;


    private HWIMEInterface() {
        dbpath = new byte[256];
        psses = new char[64];
        mKPenChar = new kpenchar();

        String path = Environment.getExternalStorageDirectory().getPath()
                + "/kpentest/kpenirs.irs";
        // Each char is narrowed to its low 8 bits, so the path plus its terminator must fit in the
        // 256-byte buffer.
        for (int i = 0; i < path.length(); i++) {
            dbpath[i] = (byte) path.charAt(i);
        }
        // the native side expects a zero-terminated path
        dbpath[path.length()] = 0;
        res = mKPenChar.KPenInit(dbpath);

        range = 0xFF;
        int hwVersionVal = kpenchar.getLibraryVersion();
        // With library version 1511, this gives 1511 + 1000 + 1 = 2512.
        hwVersion = hwVersionVal + 1000 + 1;
    }

    /**
     * Creates the instance on the first call. After release, the next call builds and natively
     * initializes a new one.
     */
    public static HWIMEInterface getInterface() {
        if (sInterface == null) {
            sInterface = new HWIMEInterface();
        }
        return sInterface;
    }

    public int getHwVersion() {
        return hwVersion;
    }
    
    public int getRange() {
        return range;
    }

    public kpenchar getmHWInterface() {
        return mKPenChar;
    }

    /**
     * charArray receives the output. The candidate limit is fixed at 16, and the stored range goes
     * in as the last argument.
     */
    public int recognize(short[] tmpPoints, int tmpLength, char[] charArray) {
        return mKPenChar.KPenRecognize(tmpPoints, tmpLength, charArray, psses, 16, range);
    }

    /**
     * Only uninitializes while the singleton is set, so a second call does nothing.
     */
    public void release() {
        if (sInterface != null) {
            mKPenChar.KPenUnInit();
            sInterface = null;
        }
    }
    
    public static int Recognize(short[] tmpPoints, char[] charArray) {
        HWIMEInterface hwimei = HWIMEInterface.getInterface();
        int rc = 0;
        if (hwimei != null) {
            // The length passed is twice the number of shorts; for example, 100 shorts gives 200.
            rc = hwimei.recognize(tmpPoints, tmpPoints.length * 2, charArray);
            hwimei.release();
        }
        return rc;
    }

    
    
    private static void LOGD(String msg) {
    }
}
