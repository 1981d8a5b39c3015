/*
 * Read-only view of one download: its URL, error code, total size and bytes downloaded so far.
 */
package quavolix.common.download.protocol;

public interface DownloadStatus2 {

    String getUrl();


    int getErrorCode();


    long getTotal();


    long getDownloaded();
}
