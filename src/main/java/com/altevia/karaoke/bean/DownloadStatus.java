/*
 * Lists four download states, each with an integer code and a Chinese description, and finds a
 * state by its code.
 */
package com.altevia.karaoke.bean;

public enum DownloadStatus {
    COMPLETED(0, "下载完成"),
    DOWNLOADING(1, "正在下载"),
    NOT_DOWNLOADED(2, "未下载"),
    FAILED(3, "下载失败");

    private final int code;
    private final String description;

    /**
     * Codes 0–3 are unique, so a lookup matches at most one state; e.g. code 1 finds DOWNLOADING.
     */
    DownloadStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    // 根据 code 获取对应的 DownloadStatus，未找到时返回 null
    public static DownloadStatus getStatusByCode(int code) {
        for (DownloadStatus status : DownloadStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }
}
