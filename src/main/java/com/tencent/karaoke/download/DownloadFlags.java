/*
 * Holds one shared switch, set to true and never reassigned.
 */
package com.tencent.karaoke.download;

public final class DownloadFlags {
    public static final Boolean enabled = true;
}
