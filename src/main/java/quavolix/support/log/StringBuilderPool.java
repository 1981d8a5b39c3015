/*
 * Keeps a separate list of reusable StringBuilders for each thread: obtain pops one from the
 * current thread's list or makes a new one, and recycle empties a returned builder and queues it
 * on the current thread's list.
 */
package quavolix.support.log;

import java.util.LinkedList;

public class StringBuilderPool {
    static final ThreadLocal<LinkedList<StringBuilder>> pool = new ThreadLocal<LinkedList<StringBuilder>>() {
        @Override
        protected LinkedList<StringBuilder> initialValue() {
            return createList();
        }

        protected LinkedList<StringBuilder> createList() {
            return new LinkedList<StringBuilder>();
        }
    };

    public static StringBuilder obtain() {
        LinkedList<StringBuilder> list = pool.get();
        return list != null && !list.isEmpty() ? list.pop() : new StringBuilder();
    }

    public static void recycle(StringBuilder builder) {
        // Builders with a capacity under 3 or over 65536 are dropped, and each thread's list holds
        // at most 5.
        if (builder == null || builder.capacity() < 3 || builder.capacity() > 65536) {
            return;
        }
        LinkedList<StringBuilder> list = pool.get();
        if (list.size() < 5) {
            builder.setLength(0);
            list.offer(builder);
        }
    }
}
