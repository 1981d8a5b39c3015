/*
 * Resource kinds, each tagged 2 (GLOBAL_AUDIO, AUDIO, ACC, ORI) or 1 (MV, VIDEO, BACKUP_MV).
 */
package com.tencent.karaoke.download.constant;

public enum ResourceType {
    GLOBAL_AUDIO(2),
    AUDIO(2),
    ACC(2),    // 伴奏
    ORI(2),    // 原生
    MV(1),
    VIDEO(1),
    BACKUP_MV(1);

    public int value;

    ResourceType(int type) {
        value = type;
    }
}
