/*
 * Carries a numeric playback error code and classifies ranges of codes.
 */
package privinix.support.video;

/**
 * 播放异常
 */
public class VideoPlayException extends RuntimeException {

    private final int errorCode;

    /** 是否为源媒体文件错误 */
    private boolean isSourceError = false;

    public VideoPlayException(final int errorCode) {
        this.errorCode = errorCode;
    }

    public VideoPlayException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * True only for codes 1 to 299.
     */
    public static boolean isCodecException(int ex) {
        //todo 是否应该排除掉第三方解码的错误
        return ex < 300 && ex > 0;
    }

    public static boolean isDataTimeoutError(final int errCode) {
        //todo 具体需要根据错误码定义，这里是给与解码的处理
        return errCode == 103;
    }

    /**
     * Negative codes are never prepare errors. Codec codes count only below 102, and all other
     * codes count below 303. Examples: 101 is true, 150 is false, 0 and 301 are true, and 303 is
     * false.
     */
    public static boolean isPrepareError(final int errCode) {
        if (errCode < 0)
            return false;

        if (isCodecException(errCode))
            return errCode < 102;

        return errCode < 303;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Puts the code ahead of the standard description.
        return "[VideoPlayException : code = " + errorCode + ":" + super.toString() + "]";
    }
}
