/*
 * Argument checks that throw NullPointerException on null or IllegalArgumentException on a false
 * condition, without messages.
 */
package privinix.support.localserver.http;

public final class Preconditions {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
