/*
 * Callback that receives name/value string pairs, one pair per call.
 */
package quavolix.common.download.io;

public interface StringPairCallback {
    void onHeader(String name, String value);
}
