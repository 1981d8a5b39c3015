package com.tencent.karaoketv.audiochannel;

/**
 * 提示类型定义
 */
public enum ShowMessageType {
    /**
     * 吐司
     */
    TOAST,
    /**
     * 对话框
     */
    DIALOG;

}
