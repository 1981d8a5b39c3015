// Stand-in for iFlytek's AIUI voice SDK (com.iflytek.aiui, not served): an event of the agent.
package com.iflytek.aiui;

import android.os.Bundle;

public class AIUIEvent {
    public int eventType;
    public int arg1;
    public int arg2;
    public String info;
    public Bundle data;
}
