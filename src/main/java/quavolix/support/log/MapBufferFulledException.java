/*
 * Unchecked signal that the in-memory log buffer has no room left.
 */
package quavolix.support.log;

public class MapBufferFulledException extends RuntimeException {
}
