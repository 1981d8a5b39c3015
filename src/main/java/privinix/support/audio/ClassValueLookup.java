/*
 * Returns the value the given ClassValue holds or computes for a class.
 */
package privinix.support.audio;

public final class ClassValueLookup {
    public static Object lookup(ClassValue<?> cache, Class cls) {
        return cache.get(cls);
    }
}
