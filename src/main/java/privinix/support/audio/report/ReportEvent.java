/*
 * Event kinds of a PlayReport; fillMap picks its fields by these.
 */
package privinix.support.audio.report;

public enum ReportEvent {
    player_status,
    player_first_decode
}
