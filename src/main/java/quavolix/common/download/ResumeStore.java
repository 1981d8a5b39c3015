/*
 * Saves, loads and clears a byte offset for each URL.
 */
package quavolix.common.download;

public interface ResumeStore {
    void save(String url, long offset);

    void clear(String url);

    long load(String url);
}
