// Stand-in for iFlytek's AIUI voice SDK (com.iflytek.aiui, not served): the event callback.
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
