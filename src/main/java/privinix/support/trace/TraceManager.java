/*
 * Holds a per-thread stack of open traces. The first trace attached on a thread becomes the root
 * at depth 0, and later ones are pushed on top with a link to the trace below. When the root ends,
 * the thread's manager is cleared, so the next attach starts a new tree. Ending any other trace
 * removes it, and the top falls back to the newest remaining one.
 */
package privinix.support.trace;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Trace容器，每个线程一个，方法的Trace对象会存储在这里
 *
 */
public class TraceManager {
    private static ThreadLocal<TraceManager> CURRENT = new ThreadLocal<TraceManager>();

    private List<Trace> traces = new ArrayList<Trace>();
    private Trace rootTrace; //第一个方法的Trace
    private Trace topTrace = null;
    private TimeTracer timeTracer;

    public TraceManager(TimeTracer timeTracer, Trace trace) {
        rootTrace = trace;
        this.timeTracer = timeTracer;
        rootTrace.attach(this, 0);
        topTrace = rootTrace;
    }

    /**
     * 将 trace 加入当前线程的 TraceManager，没有则以它为根新建
     *
     */
    public static Trace attachTrace(TimeTracer timeTracer, Trace trace) {
        if (trace == null) {
            return trace;
        }

        if (trace.isEmptyTrace()) {
            return trace;
        }

        TraceManager manager = CURRENT.get();
        if (manager == null) {
            manager = new TraceManager(timeTracer, trace);
            CURRENT.set(manager);
        } else {
            manager.push(trace);
        }

        return trace;
    }

    /**
     * Reset.
     */
    public static void reset() {
        CURRENT.set(null);
    }

    /**
     * 添加新的Trace对象进来
     *
     * @param trace 入栈
     */
    public void push(Trace trace) {
        Log.d("cdw", "push " + trace.name + " " +  this);
        if (topTrace == null) {
            Log.d("cdw", "push " + trace.name + " ignore topTrace is null");

            return;
        }
        Log.d("cdw", "push " + trace.name);
        traces.add(0, trace);
        trace.setNext(topTrace);
        // Depth equals the stack size after insertion, so the first push above the root gets depth
        // 1.
        trace.attach(this, traces.size());
        topTrace = trace;
    }


    public boolean popIfRoot(Trace trace) {
        if (trace == rootTrace) {
            // Clearing the top makes later pushes on this manager do nothing.
            topTrace = null;
            reset();
            return true;
        }
        if (traces.remove(trace)) {
            topTrace = traces.isEmpty() ? rootTrace : traces.get(0);
        }
        return false;
    }
}
