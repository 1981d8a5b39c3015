package quavolix.common.download.protocol;

/**
 * Error information
 */
public abstract class Error extends Exception {
    /**
     * Code 0 marks an error built from a Throwable, so getInfo reports the cause instead of a code
     * lookup.
     */
    private static final int EXCEPTION_ERROR_CODE = 0;
    private final int errorCode;

    /**
     * Constructor
     *
     * @param detailMessage detail message
     * @param errorCode     error code
     */
    public Error(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * Constructor
     *
     * @param detailMessage detail message
     * @param throwable     Throwable
     */
    public Error(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = EXCEPTION_ERROR_CODE;
    }

    /**
     * For obtaining error code
     *
     * @return Error code
     */
    public int getCode() {
        return errorCode;
    }

    /**
     * Return error information
     *
     * @return Error information
     */
    public String getInfo() {
        // A code of 0 passed to the first constructor is treated the same as the Throwable case.
        if (errorCode == EXCEPTION_ERROR_CODE)
            if (getCause() != null)
                return getCause().toString();
            else
                return "throw exception";
        else
            return getErrorInfo(errorCode);
    }

    /**
     * Return error information
     *
     * @param code Error code
     */
    public abstract String getErrorInfo(int code);

    @Override
    public String toString() {
        // Prefers the cause's message and may return null if either message is null.
        if (getCause() == null) {
            return getMessage();
        } else {
            return getCause().getMessage();
        }
    }
}
