package privinix.support.trace;

/**
 * Listener for tracer event.
 *
 */
public interface TraceListener {
    /**
     * A notification, which will be call once a tracer is finished.
     *
     * @param tracer finished tracer
     */
    void onTracerFinished(TimeTracer tracer);
}
