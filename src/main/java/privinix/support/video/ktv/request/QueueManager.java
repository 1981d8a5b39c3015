package privinix.support.video.ktv.request;

import java.util.ArrayDeque;
import java.util.Deque;

import privinix.support.video.ktv.KtvPlayRequest;

/**
 * Play requests waiting their turn (enqueue/next, first in first out) and those already played
 * (push/pop, most recent first), so a finished request can be replayed.
 */
public class QueueManager {
    private final Deque<KtvPlayRequest> pending = new ArrayDeque<>();
    private final Deque<KtvPlayRequest> played = new ArrayDeque<>();

    /**
     * ArrayDeque rejects null, so enqueueing or pushing null throws NullPointerException.
     */
    public synchronized void enqueue(KtvPlayRequest request) {
        pending.addLast(request);
    }

    public synchronized KtvPlayRequest next() {
        // Null when nothing is waiting.
        return pending.pollFirst();
    }

    public synchronized boolean hasNext() {
        return !pending.isEmpty();
    }

    public synchronized void push(KtvPlayRequest request) {
        played.push(request);
    }

    public synchronized KtvPlayRequest pop() {
        // poll takes from the same end push adds to, so the last played comes first; null when
        // empty.
        return played.poll();
    }
}
