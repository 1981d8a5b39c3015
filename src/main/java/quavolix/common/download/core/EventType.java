/*
 * Outcomes an Event can signal; DownloadCommand retries only FAIL.
 */
package quavolix.common.download.core;

public enum EventType {
    CANCEL,
    PAUSE,
    SUCCESS,
    FAIL
}
