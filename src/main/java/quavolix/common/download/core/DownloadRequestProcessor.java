/*
 * Runs a fixed pool of worker threads that pull download requests from one shared pending list and
 * run each one through a DownloadCommand. Callers add or change work with offer, offerToTop,
 * resume, pause and cancel, all guarded by this object's monitor, which also drives the
 * wait/notify hand-off in take. When a worker is done with a request, whatever the outcome, it
 * posts the request to a Handler on the supplied Looper. handleMessage then calls executeFinish on
 * that thread, which detaches the request and queues it again if it was resumed in the meantime.
 */
package quavolix.common.download.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import quavolix.common.download.DownloadManager;
import quavolix.common.download.DownloadRequest;
import quavolix.common.download.io.IoUtils;
import quavolix.common.download.support.DownloadDumper;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadRequestProcessor implements Runnable, Handler.Callback {
    /**
     * One thread per worker, each running this object's run loop; all are started in the
     * constructor.
     */
    private Thread[] workerThreads = null;
    /**
     * FIFO queue of requests waiting for a worker; read and changed only while holding this
     * object's monitor, because LinkedList is not thread-safe.
     */
    private List<DownloadRequest> pendingRequests = new LinkedList<>();
    private Looper looper = null;
    private Handler handler;
    private String name = null;
    /**
     * Requests a worker is currently executing; copy-on-write lets offerToTop iterate it while
     * workers add and remove entries without that lock.
     */
    private CopyOnWriteArrayList<DownloadRequest> runningRequests = new CopyOnWriteArrayList<>();

    public DownloadRequestProcessor(Looper looper, int threadCount, String name) {
        this.looper = looper;
        this.name = name;
        // Finish messages go to this handler, so executeFinish runs on the looper's thread rather
        // than on a worker.
        handler = new Handler(this.looper, this);

        this.workerThreads = new Thread[threadCount];
        for (int i = 0; i < threadCount; ++i) {
            workerThreads[i] = new Thread(this);
            // Thread names are the processor name plus the index, e.g. "Download_DefaultType" with
            // 2 threads gives "Download_DefaultType0" and "Download_DefaultType1".
            workerThreads[i].setName(name + i);
            workerThreads[i].start();
        }
    }

    @Override
    public String toString() {
        return "DownloadRequestProcessor " + name;
    }

    final void executeFinish(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("executeFinish null");
            return;
        }
        synchronized (this) {
            // Clearing the pipeline is what lets offer accept this request again, since offer
            // rejects requests that still have one.
            request.setPipeline(null);
            // A request resumed while a worker held it has status 3 and is still non-terminal, so
            // it is queued again here; paused (status 2) or terminal requests are left alone.
            if (!request.isTerminal() && isWaitingStatus(request)) {
                offer(request);
            }
        }
    }

    final void offer(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("offer null");
            return;
        }
        synchronized (this) {
            // Terminal requests and requests a worker still owns are refused, and the contains
            // check keeps the same request from being queued twice.
            if (!request.isTerminal() && !request.hasPipeline()) {
                if(!pendingRequests.contains(request)) {
                    pendingRequests.add(request);
                    // Wakes a single worker blocked in take; one added request needs only one
                    // taker.
                    notify();
                }else{
                    DownloadManager.getInstance().log(" ignore request by request in pend list");
                }
            } else {
                DownloadManager.getInstance().log(" ignore request by finish or isProcessing");
            }
        }
    }

    final void offerToTop(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("top null");
            return;
        }
        synchronized (this) {
            if (!request.isTerminal() && !request.hasPipeline()) {
                if(!pendingRequests.contains(request)) {
                    // Before jumping the queue, each running request whose name differs from the
                    // new one is asked to cancel, freeing a worker sooner; running requests with
                    // the same name keep going.
                    for (DownloadRequest r: runningRequests) {
                        if(!TextUtils.equals(r.getName(), request.getName())) {
                            DownloadManager.getInstance().log("cancel request " + r.getName());
                            r.cancel();
                        }
                    }
                    // Index 0 makes this the next request that take hands out.
                    pendingRequests.add(0, request);
                    notify();
                }else{
                    DownloadManager.getInstance().log(" ignore request by request in pend list");
                }
            } else {
                DownloadManager.getInstance().log(" ignore request by finish or isProcessing");
            }
        }
    }

    private boolean isWaitingStatus(DownloadRequest request) {
        return request.getStatus() == 3;
    }

    final void resume(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("resume null");
            return;
        }
        // offer is called while this monitor is already held; Java monitors are reentrant, so the
        // nested synchronized block does not block.
        synchronized (this) {
            if (request.isTerminal()) {
                return;
            }
            request.setStatus(3);
            // A request still owned by a worker is not queued now; its status of 3 makes
            // executeFinish queue it once the worker releases it.
            if (request.hasPipeline()) {
                return;
            }
            offer(request);
        }
    }

    final void pause(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("pause null");
            return;
        }
        synchronized (this) {
            if (request.isTerminal()) {
                return;
            }
            // Only the status changes; a queued request stays in the pending list and a running
            // one is not interrupted here.
            request.setStatus(2);
        }
    }

    final void cancel(DownloadRequest request) {
        if(request == null){
            DownloadManager.getInstance().log("pause null");
            return;
        }
        synchronized (this) {
            if (request.isTerminal()) {
                return;
            }

            // Only a request still waiting in the pending list is moved to 101 here; one already
            // taken by a worker is left untouched.
            if(pendingRequests.remove(request)) {
                request.moveTo(101);
            }
        }
    }

    private DownloadRequest take() throws InterruptedException {
        synchronized (this) {
            // wait releases the monitor; after waking, another worker may have emptied the list,
            // so the size is checked again and null is returned in that case.
            if (pendingRequests.isEmpty()) {
                wait();
            }

            DownloadRequest request = null;
            if (pendingRequests.size() > 0) {
                request = pendingRequests.remove(0);
                // Setting the pipeline inside the lock marks the request as owned, so offer and
                // resume stop queuing it until executeFinish clears it.
                request.setPipeline(this);
            } else {
                DownloadManager.getInstance().log("take from empty list");
            }
            return request;
        }
    }

    private boolean needsDumper(DownloadRequest r){
        // video or audio
        return r.getMediaType() == 1 || r.getMediaType() == 2;
    }
    @Override
    public final void run() {
        while (true) {
            DownloadRequest request = null;
            // Stays DownloadDumper.EMPTY unless the media type is 1 or 2, so every other type
            // still has a dumper object to call.
            DownloadDumper dumper = DownloadDumper.EMPTY;
            DownloadCommand command = null;
            long startMs = 0;
            try {
                request = take();
                if(request != null) {
                    DownloadManager.getInstance().log("take request " + request + " by " + Thread.currentThread().getName());
                    runningRequests.add(request);
                }else{
                    DownloadManager.getInstance().log("take null request  by " + Thread.currentThread().getName());
                }

                // The clock starts after take returns, so time spent waiting for work is not
                // counted in the duration.
                startMs = SystemClock.uptimeMillis();
                if (request == null) {
                    continue;
                }

                // A request already finished before its command starts is reported as CANCEL
                // instead of being downloaded, if Event.happen throws the event into the handler
                // below.
                if(request.isFinished()){
                    Event.happen(EventType.CANCEL, "request cancel!");
                }

                if(needsDumper(request)){
                    dumper = new DownloadDumper();
                }
                DownloadManager.getInstance().log("use dumper " + dumper);
                dumper.append2(Thread.currentThread() + " begin download " + request.getUrl());
                command = new DownloadCommand(request, this, dumper);
                request.setWorkerThread(Thread.currentThread());
                command.start();
            } catch (Event event) {
                DownloadManager.getInstance().log("DownloadRequestProcessor catch event!!");
                if (request != null) {
                    // Duration runs from startMs to now, e.g. startMs 1000 and now 4500 gives 3500
                    // ms.
                    request.setDownloadDurationMs(SystemClock.uptimeMillis() - startMs);
                    // FAIL records the error and moves to 102, SUCCESS moves to 100 and CANCEL to
                    // 101, each also removing the request from runningRequests; other event types
                    // change nothing.
                    switch (event.getEventType()) {
                        case FAIL:
                            DownloadManager.getInstance().log("DownloadRequestProcessor catch event fail!!");
                            request.setError(event).moveTo(102);
                            dumper.append2("finish download by FAIL " + event);
                            runningRequests.remove(request);
                            break;
                        case SUCCESS:
                            request.moveTo(100);
                            dumper.append2("finish download by SUCCESS " + event.getMessage());
                            runningRequests.remove(request);
                            break;
                        case CANCEL:
                            request.moveTo(101);
                            dumper.append2("finish download by CANCEL ");
                            runningRequests.remove(request);
                            break;
                        default:
                            break;
                    }
                }
            } catch (InterruptedException e) {
                // interrupted while waiting; the finally block still reports the request
            } catch (Throwable e) {
                DownloadManager.getInstance().log("DownloadRequestProcessor catch throwable!!");
                if (request != null) {
                    // Any other exception counts as failure: the duration, the error and status
                    // 102 are set on the request.
                    request.setDownloadDurationMs(SystemClock.uptimeMillis() - startMs).setError(e).moveTo(102);
                }
                if(dumper != null) {
                    dumper.append2("finish download by throwable " + Log.getStackTraceString(e));
                }else{
                    DownloadManager.getInstance().log("error " + Log.getStackTraceString(e));
                }
            } finally {
                // The finally block also runs on the null-request continue, so each loop pass
                // flushes the dumper and logs its timing.
                long totalMs = SystemClock.uptimeMillis() - startMs;
                if (dumper != null) {
                    dumper.append2("download total use time = " + totalMs + "ms " + request);
                    dumper.dump();
                }
                if (request != null && request.isTerminal()) {
                    if (!request.isFailed()) {
                        DownloadManager.getInstance().log("DownloadRequestProcessor download finish " + totalMs + "ms " + request);
                    } else {
                        DownloadManager.getInstance().log("DownloadRequestProcessor download fail " + totalMs + "ms " + request);
                    }
                }
                // The command is closed whether it finished, threw or was never built; it is still
                // null when no command was created.
                IoUtils.closeQuietly(command);
                if (request != null) {
                    // Each taken request is posted back with what 1, so executeFinish releases it
                    // on the looper thread, not on this worker.
                    handler.obtainMessage(1, request).sendToTarget();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is handled; returning false lets the Handler also run its own handleMessage.
        if(msg.what == 1){
            executeFinish((DownloadRequest) msg.obj);
        }
        return false;
    }
}
