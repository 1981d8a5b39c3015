// Stand-in for iFlytek's AIUI voice SDK (com.iflytek.aiui, not served): a message to the agent.
package com.iflytek.aiui;

public class AIUIMessage {
    public int what;
    public int arg1;
    public int arg2;
    public String params;
    public byte[] data;

    public AIUIMessage(int what, int arg1, int arg2, String params, byte[] data) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.params = params;
        this.data = data;
    }
}
