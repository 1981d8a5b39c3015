/*
 * Playback stages stored by name in a status report's play_error_time.
 */
package privinix.support.audio.report;

public enum ReportTime {
    play_prepare,
    playing,
    play_end
}
