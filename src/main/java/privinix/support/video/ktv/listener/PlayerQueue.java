/*
 * Holds play requests in insertion order with a read cursor, plus a separate stack of pushed
 * request copies. enqueue appends non-null requests; next and hasNext read at the cursor without
 * removing anything, so the queue only grows and getAt can still reach played entries. push and
 * pop work on the stack alone, last in first out.
 */
package privinix.support.video.ktv.listener;

import com.lordaren.ktv.log.KtvLog;

import java.util.LinkedList;
import java.util.Stack;

import privinix.support.video.ktv.KtvPlayRequest;

public class PlayerQueue {

    private LinkedList<KtvPlayRequest> queue;
    private Stack<KtvPlayRequest> history;
    /**
     * Position of the entry next will return; equals the number of entries returned so far.
     */
    private int index = 0;

    public PlayerQueue() {
        this.queue = new LinkedList<>();
        this.history = new Stack<>();
    }

    public void enqueue(KtvPlayRequest mixRecord) {
        if (mixRecord == null) return;
        queue.add(mixRecord);
    }

    /**
     * The cursor advances only when an entry is returned. Past the end next returns null and the
     * cursor stays in place, so entries enqueued later are still returned.
     */
    public KtvPlayRequest next() {
        KtvPlayRequest request = getAt(index);
        if (request != null) index++;
        return request;
    }

    public KtvPlayRequest getAt(int index) {
        if (queue == null) return null;
        // Out-of-range indexes, including negatives, return null rather than throwing.
        if (index >= 0 && index < queue.size()) {
            return queue.get(index);
        }
        return null;
    }

    public int size() {
        if (queue != null) {
            return queue.size();
        }
        return 0;
    }

    public void push(KtvPlayRequest request) {
        if (request == null) return;
        // Stores the result of request.copy() rather than the request passed in.
        history.push(request.copy());
    }

    public KtvPlayRequest pop() {
        if (size() > 0) {
            try {
                // An empty stack makes Stack.pop throw EmptyStackException, which is logged here
                // before null is returned.
                return history.pop();
            } catch (Exception e) {
                KtvLog.logWarn("KtvPlayerImpl", "pop error: " + e);
            }
        }
        return null;
    }

    public boolean hasNext() {
        KtvPlayRequest record = getAt(index);
        if (record != null) {
            return true;
        }
        return false;
    }
}
