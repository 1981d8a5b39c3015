/*
 * A timing context whose traces measure named steps against its start time. begin asks the shared
 * dispatcher for a trace whose parent is the last trace recorded here. A recording tracer returns
 * that trace directly, while any other tracer also pushes it onto the calling thread's trace
 * stack. Finished traces come back through addTrace, and a recording tracer then notifies the
 * dispatcher's listener.
 */
package privinix.support.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要计时的线程上下文。
 *
 */
public class TimeTracer {

    private static TraceDispatcher DISPATCHER = TraceDispatcher.getInstance();
    private String name;
    private long startTime;
    private boolean enabled = true;
    private List<Trace> traces;
    private Trace lastTrace;
    private boolean recording;
    private Object tag;

    TimeTracer() {
        traces = new ArrayList<Trace>();
        name = "TimeTracer";
    }

    TimeTracer(boolean recording, Object tag) {
        traces = new ArrayList<Trace>();
        name = "TimeTracer";
        this.recording = recording;
        this.tag = tag;
        setStartTime(SystemClock.uptimeMillis());
    }

    public TimeTracer setName(String s) {
        if (TextUtils.isEmpty(s)) {
            return this;
        }
        name = s;
        return this;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public final boolean isRootTracer() {
        return DISPATCHER.isRootTimeTracer(this);
    }

    public final boolean isRecording() {
        return recording;
    }

    void notifyFinished() {
        DISPATCHER.notifyFinished(this);
    }


    /**
     * Creates a recording tracer tagged with the tracer name and step name joined by a colon,
     * starts its clock now and opens the first trace. For example, start("net", "load") yields a
     * tracer named net and a trace named load.
     */
    public static Trace start(String timeTracerName, String name) {
        TimeTracer tracer = new TimeTracer(true, timeTracerName + ":" + name);
        tracer.setName(timeTracerName);
        return tracer.begin(name);
    }

    synchronized void addTrace(Trace trace) {
        // The dispatcher's root tracer and the empty trace are never collected.
        if (isRootTracer() || trace.isEmptyTrace()) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (trace == null) {
            return;
        }

        traces.add(trace);
        lastTrace = trace;
    }

    /**
     * 收录的Trace
     *
     * @param name 跟踪的方法标记名称
     * @return Trace对象
     */
    public Trace begin(String name) {
        if (isRecording()) {
            return DISPATCHER.obtainTrace(name, lastTrace, this).beginMethod();
        }
        return TraceManager.attachTrace(this, DISPATCHER.obtainTrace(name, lastTrace, this).beginMethod());
    }

}
