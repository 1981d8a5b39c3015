/*
 * One message line inside a trace. It prints the text at the given indent and, when the owning
 * trace is enabled, the cost in ms since the previous message, leaving the line break to the
 * caller.
 */
package privinix.support.trace;

/**
 * Trace 中记录的一行消息及其耗时。
 *
 */
public class TraceMessage implements Printable {

    private Trace trace;
    private String message;
    private long costMs = 0;

    /**
     * Constructor.
     */
    public TraceMessage(Trace trace, String message, long costMs) {
        this.costMs = costMs;
        this.message = message;
        this.trace = trace;
    }

    @Override
    public void print(StringBuilder builder, int indent) {
        TraceUtils.appendIndent(builder, indent);
        builder.append(this.message);
        if (trace.isEnabled()) {
            builder.append(" (");
            builder.append(costMs);
            builder.append(" ms)");
        }
    }
}
