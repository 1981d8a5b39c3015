/*
 * Loads a native library when the class is first initialised, its name formed from m_libName
 * followed by m_lib_version, and declares three native methods that the library implements.
 */
package com.altevia.karaoke.ui.fragment;

public class kpenchar
{
    private static String m_libName = "zypen_v";
    private static Integer m_lib_version = 1511;

    // 加载原生库 zypen_v1511
    static
    {
        System.loadLibrary(m_libName + m_lib_version);
    }

    public static Integer getLibVersion()
    {
        return m_lib_version;
    }

	// 写屏识别
    public native int KPenInit(byte[] data);
    public native int KPenRecognize(short[] dotsBuf, int dotCount, char[] pinyin, char[] result, int pinyinSize, int resultSize);
    public native void KPenUnInit();
}
