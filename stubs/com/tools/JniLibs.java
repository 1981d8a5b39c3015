// Stand-in for the TV box board's native library (com.tools.JniLibs, libjnilibs on the device, not
// served): a plain box with no vendor board, no DSP and no knob. Board checks answer false, DSP and
// system calls do nothing, and the phone/MQTT command channel is an in-process queue: queueCmd()
// puts a command where GetCmd() picks it up, SendVar() keeps the replies in SENT, and Init() keeps
// the MAC it was given.
package com.tools;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class JniLibs {
    private static final LinkedBlockingQueue<String> CMDS = new LinkedBlockingQueue<>();
    /** Replies given to SendVar, each as {topic, message}. */
    public static final List<String[]> SENT = new CopyOnWriteArrayList<>();
    private static final int[] GB_START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** Queues a phone/MQTT command (JSON {command,param} or a prefixed board line) for GetCmd. */
    public static void queueCmd(String cmd) {
        CMDS.add(cmd);
    }

    public static void SetPath(String path) {
    }

    /** The MAC given to Init; null until the app calls it. */
    public static volatile String initMac;

    public static void Init(String mac) {
        initMac = mac;
    }

    /** Waits up to 200 ms for a queued command; "" when there is none. */
    public static String GetCmd() {
        try {
            String cmd = CMDS.poll(200, TimeUnit.MILLISECONDS);
            return cmd == null ? "" : cmd;
        } catch (InterruptedException e) {
            return "";
        }
    }

    public static void SendVar(String msg, String topic) {
        SENT.add(new String[]{topic, msg});
    }

    public static void End() {
        CMDS.clear();
    }

    /** 1 when the keyword is in the name or in the initials of its characters (pinyin initials for Chinese). */
    public static int isSpareMatch(String name, String keyword) {
        if (name == null || keyword == null) return 0;
        String kw = keyword.toUpperCase(Locale.ROOT);
        if (name.toUpperCase(Locale.ROOT).contains(kw)) return 1;
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) initials.append(initial(c));
        return initials.toString().contains(kw) ? 1 : 0;
    }

    private static char initial(char c) {
        if (c < 0x80) return Character.toUpperCase(c);
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length != 2) return c;
        int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
        for (int i = 0; i < GB_LETTERS.length(); i++) {
            if (code >= GB_START[i] && code < GB_START[i + 1]) return GB_LETTERS.charAt(i);
        }
        return c;
    }

    public static String getModel() {
        return "KTV-BOX";
    }

    public static String getFirmwareVersion() {
        return "1.0";
    }

    public static String SystemProperties_get(String key) {
        return "";
    }

    public static String batteryConfig() {
        return "";
    }

    public static boolean isBootFinished() {
        return true;
    }

    public static boolean useOldHandWrinteEngine() {
        return false;
    }

    public static void setThirdParty(String id, int type) {
    }

    public static void setSystemTime(String time) {
    }

    public static void setPipPosition(int x, int y, int width, int height) {
    }

    public static void setPipPosition(String mode) {
    }

    public static void noticeToneValue(int value) {
    }

    public static int isSupportDsp() {
        return 0;
    }

    public static int getDspVolume() {
        return 0;
    }

    public static int isDspVolumeMute() {
        return 0;
    }

    public static void setDspVolume(int volume) {
    }

    public static void setDspVolumeUp() {
    }

    public static void setDspVolumeDown() {
    }

    public static void setDspVolumeMute() {
    }

    public static void setDspVolumeUnMute() {
    }

    public static boolean isTestSdk() { return false; }
    public static boolean isTestMode() { return false; }
    public static boolean isTestVideo() { return false; }
    public static boolean isGuiMi() { return false; }
    public static boolean isMaxDownLoad() { return false; }
    public static boolean isNeibuxianzhi() { return false; }
    public static boolean isShowBtPower() { return false; }
    public static boolean isAllWinnerH6() { return false; }
    public static boolean isH200Board() { return false; }
    public static boolean isH700Board() { return false; }
    public static boolean isV6Board() { return false; }
    public static boolean isV8Board() { return false; }
    public static boolean isV9Board() { return false; }
    public static boolean isG100Board() { return false; }
    public static boolean isG180() { return false; }
    public static boolean isG300() { return false; }
    public static boolean isG200J1tBoard() { return false; }
    public static boolean isG200J2tBoard() { return false; }
    public static boolean isG200J3tBoard() { return false; }
    public static boolean isMeiDun1() { return false; }
    public static boolean isMeiDun2() { return false; }
    public static boolean isHaoDa1() { return false; }
    public static boolean isMaoHui1() { return false; }
    public static boolean isMaoHui2() { return false; }
    public static boolean isMaoHui3() { return false; }
    public static boolean isMaoHui4() { return false; }
    public static boolean isMaoHui6() { return false; }
    public static boolean isMaoHui8() { return false; }
    public static boolean isDaTangChao651() { return false; }
    public static boolean isDaTangChao652() { return false; }
    public static boolean isWeiDuoEr3() { return false; }
    public static boolean isWeiDuoEr4() { return false; }
    public static boolean isWeiDuoEr10() { return false; }
    public static boolean isRuiXiang1() { return false; }
    public static boolean isRuiXiang2() { return false; }
    public static boolean isRuiXiang3() { return false; }
    public static boolean isRuiXiang4() { return false; }
    public static boolean isRuiXiang6() { return false; }
    public static boolean isRuiXiangTy1() { return false; }
    public static boolean isRuiXiangTy2() { return false; }
    public static boolean isCHIGO1() { return false; }
    public static boolean isZLS1() { return false; }
    public static boolean isYazhug200wudianchi() { return false; }
    public static boolean isQihedianzi1() { return false; }
}
