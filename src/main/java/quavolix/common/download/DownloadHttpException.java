/*
 * Checked exception that carries the HTTP response code of a failed download along with the usual
 * message and cause. Every constructor takes the code first, so the code is always set.
 */
package quavolix.common.download;

public class DownloadHttpException extends Exception {
    /**
     * Status code of the failing response, read back through getHttpResponseCode.
     */
    private int httpResponseCode;

    public DownloadHttpException(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    public DownloadHttpException(int httpResponseCode, String message) {
        super(message);
        this.httpResponseCode = httpResponseCode;
    }

    public DownloadHttpException(int httpResponseCode, String message, Throwable cause) {
        super(message, cause);
        this.httpResponseCode = httpResponseCode;
    }

    public DownloadHttpException(int httpResponseCode, Throwable cause) {
        super(cause);
        this.httpResponseCode = httpResponseCode;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
