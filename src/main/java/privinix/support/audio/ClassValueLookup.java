package privinix.support.audio;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class ClassValueLookup {
    /**
     * Forwards to the cache's get for the given class.
     */
    public static Object lookup(ClassValueCtorCache$cache$1 classValueCtorCache$cache$1, Class cls) {
        return classValueCtorCache$cache$1.get(cls);
    }
}
