/*
 * Wraps the kpenchar recognition engine as a lazily created process-wide singleton. The
 * constructor builds a NUL-terminated byte path to a database file under external storage,
 * initializes the engine with it and fixes the range at 255. The static Recognize counts the input
 * up to the -1,-1 end marker, runs recognition, releases the engine and logs each candidate.
 * Because release clears the singleton, the next getInterface call builds and initializes a new
 * engine.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Environment;

import com.tools.LogTool;

public class HWIMEInterface {

	private static final boolean DEBUG = false;
	private static final String TAG = "HWIMEInterface";
	private kpenchar mKPenChar;
	private static HWIMEInterface sInterface;
	private int res;

	private int range;
	private int hwVersion;
	private byte[] dbpath;
	private char[] psses;

	/**
	 * These are bit flags. ALC_GBK is 0x7, which is COMMON|RARE|GBK34 (1|2|4), and ALC_GB18030 is
	 * 0xf, which adds GB18030EX (8).
	 */
	public final static int ALC_SC_COMMON = 0x00000001;
	public final static int ALC_SC_RARE = 0x00000002;
	public final static int ALC_SC_GBK34 = 0x00000004;
	public final static int ALC_SC_GB18030EX = 0x00000008;
	public final static int ALC_TC_TO_SC = 0x00000020;
	public final static int ALC_GBK = 0x00000007;
	public final static int ALC_GB18030 = 0x0000000f;
	public final static int ALC_HONGKONG = 0x00000010;
	public final static int ALC_SC_RADICAL = 0x00000080;
	public final static int ALC_NUMERIC = 0x00000100;
	public final static int ALC_UCALPHA = 0x00000200;
	public final static int ALC_LCALPHA = 0x00000400;
	public final static int ALC_PUNC_COMMON = 0x00000800;
	public final static int ALC_PUNC_RARE = 0x00001000;
	public final static int ALC_SYM_COMMON = 0x00002000;
	public final static int ALC_SYM_RARE = 0x00004000;
	public final static int ALC_GESTURE = 0x00008000;
	public final static int ALC_CS_CURSIVE = 0x00010000;

	private HWIMEInterface() {
		dbpath = new byte[256];
		psses = new char[64];
		mKPenChar = new kpenchar();
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/kpentest/kpenirs.irs";
		// Each char is narrowed to one byte. The path and its terminator must fit in the 256-byte
		// buffer, or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < path.length(); i++) {
			dbpath[i] = (byte) path.charAt(i);
		}
		// The trailing 0 terminates the string for the native side.
		dbpath[path.length()] = 0;
		res = mKPenChar.KPenInit(dbpath);
		range = 255;
		// Reported version is the library version plus 1001.
		hwVersion = kpenchar.getLibVersion() + 1001;
	}

	/**
	 * A new instance is created on the first call and again after every release.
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

	public int recognize(short[] points, int len,
			char[] result) {

		return mKPenChar.KPenRecognize(points, len, result, psses,
				16, range);
	}

	/**
	 * Does nothing if no instance exists; otherwise uninitializes the engine and clears the
	 * singleton so the next use starts fresh.
	 */
	public void release() {
		if (sInterface != null) {
			mKPenChar.KPenUnInit();
			sInterface = null;
		}
	}
	
	public static void Recognize(short[] points){
		int pointCount = 0;
		// Counts values up to the end marker -1, -1; each stroke's separator -1, 0 is counted with
		// the points, so every stroke is passed on.
		for(int i = 0;i<points.length;i++){
			// Only a pair that starts at an even index counts as the end marker. For
			// {10,20,-1,0,30,40,-1,-1} the loop counts indices 0 to 5 and stops at 6, giving 6;
			// without a marker, every value is counted.
			if (i % 2 == 0 && points[i] == -1 && i + 1 < points.length && points[i + 1] == -1) {
				break;
			}else{
				pointCount++;
			}
		}
		char[] candidates = new char[64];
		HWIMEInterface mHWIMEInterface = HWIMEInterface.getInterface();
        if (mHWIMEInterface != null) {
        	int i = mHWIMEInterface.recognize(points, pointCount*2, candidates);
           // The engine is released right after each recognition, so every call to this method
           // goes through a full init.
           mHWIMEInterface.release();
            // The engine's return value is the number of candidates written, and each one is
            // logged.
            for(int j = 0;j < i;j++){
            	LogTool.info("输出== "+candidates[j]);
        	}
        }
	}

	private static void LOGD(String message) {
	}
}
