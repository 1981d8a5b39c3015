// Stand-in for iFlytek's AIUI voice SDK (com.iflytek.aiui, not served): an agent that takes the
// messages (audio, wake-up) and, with no cloud service here, never wakes up nor answers.
package com.iflytek.aiui;

import android.content.Context;

public class AIUIAgent {
    private AIUIAgent() {
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent();
    }

    public static void setSystemInfo(String key, String value) {
    }

    public void sendMessage(AIUIMessage message) {
    }

    public void destroy() {
    }
}
