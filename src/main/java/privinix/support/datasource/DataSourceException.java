package privinix.support.datasource;

import java.io.IOException;

/**
 * Thrown when an error is encountered when reading from a data source.
 */
public final class DataSourceException extends IOException {

    /**
     * The requested position is out of range.
     */
    public static final int POSITION_OUT_OF_RANGE = 0;

    /**
     * The reason for the failure.
     */
    public final int reason;

    /**
     * Walks the cause chain so a position-out-of-range error wrapped in other IOExceptions is
     * still found.
     */
    public static boolean isCausedByPositionOutOfRange(IOException e) {
        Throwable cause = e;
        while (cause != null) {
            if (cause instanceof DataSourceException
                    && ((DataSourceException) cause).reason == DataSourceException.POSITION_OUT_OF_RANGE) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * @param message
     *            The detail message for this exception.
     * @param reason
     *            The reason for the failure.
     *            <p>
     *            One of {@link #POSITION_OUT_OF_RANGE}.
     */
    public DataSourceException(String message, int reason) {
        super(message);
        this.reason = reason;
    }
}
