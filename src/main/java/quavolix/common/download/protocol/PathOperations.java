/*
 * Callbacks for file actions, each given only the affected path.
 */
package quavolix.common.download.protocol;

/**
 * File operations
 */
public interface PathOperations {

    void onCreate(String path);

    void onRename(String path);

    void onDelete(String path);

    void onCopy(String path);

    void onMove(String path);
}
