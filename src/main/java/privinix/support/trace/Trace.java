/*
 * One timed node in a call tree: a method trace holds an ordered list of messages and nested
 * traces, each printed with its timing. Times come from SystemClock.uptimeMillis and are reported
 * relative to the parent's start, or to the tracer's start when there is no parent. beginMethod
 * must run before addMessage records anything. end hands the finished trace either to its tracer
 * or into the children of the trace below it on the thread's stack. The dispatcher's shared empty
 * trace skips the timing and recording steps.
 */
package privinix.support.trace;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 方法调用栈生成辅助类
 *
 */
public class Trace implements Printable {

    private long baseTime;
    private long startTime;
    private Trace parent;
    private boolean method; // 代表当前 Trace 是否为函数
    private List<Printable> children;
    private int depth;
    /**
     * Set atomically in end, so a trace is finished at most once even if end is called again or
     * from another thread.
     */
    private AtomicBoolean finished;
    private Trace next = null;
    String name;

    private long lastTime = -1;

    private TimeTracer tracer;
    private TraceManager manager = null;

    private boolean enabled = true;

    Trace() {
        depth = 0;
        finished = new AtomicBoolean(false);
    }

    public Trace(TimeTracer tracer, String name, Trace parent) {
        children = null;
        depth = 0;
        finished = new AtomicBoolean(false);
        init(tracer, name, parent);
    }

    /**
     * 绑定所属的 TraceManager 及所在层级
     */
    public void attach(TraceManager trace, int level) {
        depth = level;
        manager = trace;
    }

    public void setNext(Trace trace) {
        next = trace;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEmptyTrace() {
        return TraceDispatcher.getInstance().isEmptyTrace(this);
    }

    synchronized Trace beginMethod() {
        if (isEmptyTrace()) {
            return this;
        }

        method = true;
        if (children == null) {
            children = new LinkedList<Printable>();
        }
        return this;
    }

    /**
     * Add message to trace.
     *
     * @param message a debug message
     * @return self
     */
    public synchronized Trace addMessage(String message) {
        if (isEmptyTrace()) {
            return this;
        }
        if (children == null) {
            return this;
        }
        long time;
        long last;
        // The first message is timed from the base time and later ones from the previous message.
        // With a parent that started at 1000, messages at 1030 and 1050 record 30 ms and 20 ms.
        if (lastTime == -1) {
            last = getBaseTime();
            time = SystemClock.uptimeMillis() - last;
            lastTime = last;
        } else {
            last = lastTime;
            time = SystemClock.uptimeMillis() - last;
        }
        children.add(new TraceMessage(this, message, time));
        lastTime = SystemClock.uptimeMillis();
        return this;
    }


    /**
     * 结束当前 Trace 的计时
     */
    public void end() {
        // Only a trace opened with beginMethod is finished.
        if (isEmptyTrace() || !method || finished.getAndSet(true)) {
            return;
        }


        if (tracer.isRecording()) {
            tracer.addTrace(this);
            tracer.notifyFinished();
            return;

        }
        // When there is no manager and the tracer is not recording, the trace is only marked
        // finished.
        if (manager != null) {
            // next is the trace that was on top when this one was pushed. If that trace is a
            // method, this trace becomes its child and is printed inside it rather than added to
            // the tracer.
            if (next != null && next.children != null) {
                next.children.add(this);
                manager.popIfRoot(this);
                return;
            }
            tracer.addTrace(this);
            manager.popIfRoot(this);
        }
    }


    public void init(TimeTracer tracer, String name, Trace parent) {
        setFields(name, parent, tracer);
    }

    /**
     * Set fields.
     *
     */
    private void setFields(String name, Trace parent, TimeTracer tracer) {
        if (isEmptyTrace()) {
            return;
        }
        this.name = name;
        this.parent = parent;
        baseTime = tracer.getStartTime();
        startTime = SystemClock.uptimeMillis();
        this.tracer = tracer;
    }

    /**
     * Get begin time.
     *
     */
    public long getStartOffset() {
        if (isEmptyTrace()) {
            return 0;
        }
        // A trace started at 1040 under a parent started at 1000 reports an offset of 40 ms.
        if (parent != null) {
            return startTime - parent.startTime;
        } else {
            return startTime - baseTime;
        }
    }

    public String dump() {
        StringBuilder builder = new StringBuilder();
        print(builder, 2);
        return builder.toString();
    }

    @Override
    public void print(StringBuilder builder, int indent) {
        TraceUtils.appendIndent(builder, indent);
        if (isEmptyTrace()) {
            builder.append("[Empty Trace]");
            TraceUtils.appendNewLineIfNeeded(builder, "Empty Trace");
        } else {
            builder.append(name);
            if (method) {
                builder.append("()");
                if (isEnabled()) {
                    builder.append(" ");
                    builder.append(getStartOffset());
                    builder.append("ms ");
                }
                /* 对象中包含了多个子方法，需要把这些行直接丢进来 */
                if (children == null || children.size() <= 0) {
                    // A method with no children prints only its total time and a placeholder,
                    // without a trailing line break.
                    printTotalTime(builder, indent + 1);
                    builder.append("<Empty Method Lines>");
                    return;
                }

                TraceUtils.appendNewLineIfNeeded(builder, "begin method");
                for (Printable trace : children) {
                    trace.print(builder, indent + 1);
                    TraceUtils.appendNewLineIfNeeded(builder, "method end");
                }
                printTotalTime(builder, indent);
                return;
            }
        }
        if (isEnabled()) {
            builder.append(" ");
            builder.append(getStartOffset());
            builder.append("ms ");
        }
        TraceUtils.appendNewLineIfNeeded(builder, "dump finish");
    }

    private void printTotalTime(StringBuilder builder, int indent) {
        TraceUtils.appendIndent(builder, indent);
        builder.append("[totalTime]:");
        builder.append(getTotalTime());
        builder.append(" ms");
    }

    public long getTotalTime() {
        // Measured from the base time to the last message, so it covers the time up to the last
        // addMessage call, not up to end.
        return lastTime - getBaseTime();
    }

    /**
     * Get base time.
     */
    private long getBaseTime() {
        if (parent != null) {
            return parent.startTime;
        } else {
            return baseTime;
        }
    }
}
