/*
 * Reports an audio playback failure as an IOException that carries an integer code and an extra
 * detail value. The code may be one of the constants below or any other value.
 */
package privinix.support.audio.exceptions;

import java.io.IOException;

public class AudioPlayException extends IOException {

    public static final int EXCEPTION_IN_PREPARE = 91;
    public static final int EXCEPTION_IN_START = 92;
    public static final int EXCEPTION_IN_PAUSE = 93;
    public static final int EXCEPTION_IN_STOP = 94;

    public static final int EXCEPTION_AUDIO_FILE_INVALID = -1007;
    public static final int EXCEPTION_AUDIO_FILE_READ_FAILED = -1004;
    public static final int EXCEPTION_AUDIO_DEVICE_DISCONNECT = -1006;
    public static final int EXCEPTION_AUDIO_DEVICE_ERROR = 5001;
    public static final int EXCEPTION_AUDIO_DEVICE_INIT_FAILED = 1005;

    private int errorCode = 0;
    private int errorExtra = 0;

    /**
     * Only the cause is stored, so getCode and getExtra both return 0.
     */
    public AudioPlayException(Throwable throwable) {
        super(throwable);
    }

    public AudioPlayException(int code, int extra) {
        // The default message carries only the extra value. For example, code 92 with extra 3
        // gives "extra: 3".
        this(code, extra, "extra: " + extra);
    }

    public AudioPlayException(int code, int extra, String msg) {
        super(msg);
        errorCode = code;
        errorExtra = extra;
    }

    public AudioPlayException(Throwable throwable, int code, int extra) {
        // The cause must be non-null because its message is read. A cause without a message gives,
        // for example, "extra: 3, cause: null".
        super("extra: " + extra + ", cause: " + throwable.getMessage(), throwable);
        errorCode = code;
        errorExtra = extra;
    }

    public int getCode() {
        return errorCode;
    }


    public int getExtra() {
        return errorExtra;
    }
}
