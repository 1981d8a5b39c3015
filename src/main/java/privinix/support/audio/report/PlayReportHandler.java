/*
 * Receives each PlayReport once, when report() first runs on it.
 */
package privinix.support.audio.report;

public interface PlayReportHandler {

    void handleReport(PlayReport report);
}
