/*
 * Checked exception that bundles several throwables into one message, together with a crash count;
 * the caller passes the count in, so it may differ from the number of throwables listed.
 */
package privinix.support.video.ktv;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayMultiTimeException extends Exception {
    private List<Throwable> errors = new ArrayList<>();
    private int count;

    public AudioPlayMultiTimeException(int exceptionCount, List<Throwable> errors) {
        // The throwables are copied into this exception's own list, so later changes to the
        // caller's list do not show here; a null list throws NullPointerException from addAll.
        this.errors.addAll(errors);
        this.count = exceptionCount;
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder("AudioPlayMultiTimeException").append(": ")
                .append("crash ")
                .append(count)
                .append(" times: ");
        msg.append("  AudioPlayMultiTimeException crashes dump starting...");
        for (Throwable error : errors) {
            msg.append(error.toString());
        }
        msg.append("  AudioPlayMultiTimeException crashes dump finish");
        return msg.toString();
    }
}
