/*
 * A process-wide singleton that owns two sentinels, a root tracer and an empty trace, and hands
 * out traces from a lock-guarded pool. Any trace requested for the root tracer is the empty trace,
 * whose timing and recording steps Trace skips, so the root tracer records nothing. It also
 * forwards tracer completion to a single listener.
 */
package privinix.support.trace;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Dispatcher of tracer and its trace.
 */
final class TraceDispatcher {
    private static final TraceDispatcher INSTANCE = new TraceDispatcher();
    private final List<Trace> pool = new LinkedList<Trace>();
    private final int poolSize = 100;
    public final TimeTracer rootTimeTracer = new TimeTracer();
    public final Trace emptyTrace;
    private final Map<Object, TimeTracer> tracers = new HashMap<Object, TimeTracer>();
    private boolean enabled = true;
    private TraceListener listener = null;

    /**
     * Constructor TraceDispatcher(), initialize empty trace.
     */
    private TraceDispatcher() {
        emptyTrace = new Trace();
    }

    /**
     * Get a instance of TraceDispatcher.
     *
     * @return instance
     */
    public static TraceDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean isRootTimeTracer(TimeTracer tracer) {
        return rootTimeTracer == tracer;
    }

    public boolean isEmptyTrace(Trace trace) {
        return emptyTrace == trace;
    }

    public synchronized void setListener(TraceListener listener) {
        this.listener = listener;
    }

    public synchronized void notifyFinished(TimeTracer tracer) {
        // The listener is called while this dispatcher's lock is held, so it runs serialized with
        // setListener and other notifications.
        if (tracer == null || tracer.isRootTracer()) {
            return;
        }

        TraceListener current = listener;
        if (current != null) {
            current.onTracerFinished(tracer);
        }
    }

    /**
     * Obtain a trace from dispatcher.
     *
     * @param name tag name
     * @param parent parent trace
     * @param tracer tracer
     * @return trace
     */
    public Trace obtainTrace(String name, Trace parent, TimeTracer tracer) {
        if (tracer.isRootTracer()) {
            return emptyTrace;
        }

        synchronized (pool) {
            // A pooled trace is reinitialized with the new tracer, name and parent before reuse;
            // an empty pool yields a new trace.
            if (pool.size() <= 0) {
                return new Trace(tracer, name, parent);
            }
            Trace trace = pool.remove(0);
            trace.init(tracer, name, parent);
            return trace;
        }
    }

}
