/*
 * Routes download requests to a DownloadRequestProcessor chosen by media type. The constructor
 * starts one HandlerThread whose Looper backs this router's Handler and is handed to every
 * processor, so routing and each processor's finish handling run on that single thread.
 * offerRequest and cancelRequest only post messages; handleMessage later picks the processor and
 * calls offer, offerToTop, pause, resume or cancel according to the message code.
 */
package quavolix.common.download.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import quavolix.common.download.DownloadManager;
import quavolix.common.download.DownloadRequest;

public class DownloadRouter implements Handler.Callback {
    private Handler handler;
    /**
     * Thread count for the default processor; stays 2 unless the constructor gets a positive
     * count.
     */
    private int threadCount = 2;
    /**
     * Keyed by media type; types without an entry use defaultProcessor.
     */
    private SparseArray<DownloadRequestProcessor> processors = new SparseArray<>();
    private DownloadRequestProcessor defaultProcessor;

    public DownloadRouter(SparseIntArray typeThreadAllocation, int defaultTypeThreadCount) {
        HandlerThread t = new HandlerThread("DownloadRouter");
        t.start();
        Looper looper = t.getLooper();
        handler = new Handler(looper, this);

        if (defaultTypeThreadCount > 0) {
            threadCount = defaultTypeThreadCount;
        }

        defaultProcessor = new DownloadRequestProcessor(looper, threadCount, "Download_DefaultType");
        int length = typeThreadAllocation.size();
        for (int i = 0; i < length; ++i) {
            int type = typeThreadAllocation.keyAt(i);
            int threads = typeThreadAllocation.valueAt(i);
            // A type given zero or fewer threads gets no processor, so its requests fall to the
            // default one; e.g. {1→3, 3→0} builds a three-thread video processor, while APK
            // requests go to the default processor.
            if(threads > 0) {
                processors.put(type, new DownloadRequestProcessor(looper, threads, "Download_Type $" + typeName(type)));
            }
        }
    }

    public final void offerRequest(DownloadRequest request) {
        if(request == null){
            return;
        }

        // Posting rather than calling the processor directly keeps routing on the router thread,
        // in the order the calls were made.
        handler.obtainMessage(1, request).sendToTarget();
    }

    public final void cancelRequest(DownloadRequest request) {
        if(request == null){
            return;
        }
        handler.obtainMessage(4, request).sendToTarget();
    }

    private String typeName(int type) {
        switch (type) {
            case 1:
                return "_TYPE_VIDEO";
            case 3:
                return "_TYPE_APK";
            case 2:
                return "_TYPE_AUDIO";

            case 4:
                return "_TYPE_TEXT";

            default:
                return "_UNKOWN";
        }
    }

    private DownloadRequestProcessor selectProcessor(DownloadRequest request) {
        // The lookup is redone from the media type on every message, so a request must keep the
        // same type for pause, resume and cancel to reach the processor holding it.
        DownloadRequestProcessor processor = processors.get(request.getMediaType());
        return processor == null ? defaultProcessor : processor;
    }

    @Override
    public boolean handleMessage(Message msg) {

        DownloadRequest request = null;
        DownloadManager manager = DownloadManager.getInstance();
        if(msg.obj != null){
            request = (DownloadRequest)msg.obj;
        }
        if(request != null) {
            manager.log("DownloadRouter accept request = " + request.getUrl());
            DownloadRequestProcessor processor = selectProcessor(request);
            manager.log("use processor = " + processor);
            if (processor == null) {
                return false;
            }
            // Code 1 offers, 2 resumes, 3 pauses and 4 cancels; any other code does nothing.
            switch ((msg.what)) {
                case 1:
                    manager.log("offer " + request + " " + request.getAttachment());
                    // getAttachment returns a Boolean; only a non-null true sends the request to
                    // the front through offerToTop, which also cancels differently named running
                    // requests.
                    if(request.getAttachment() != null && request.getAttachment()) {
                        processor.offerToTop(request);
                    }else{
                        processor.offer(request);
                    }
                    break;
                case 3:
                    manager.log("pause " + request);
                    processor.pause(request);
                    break;
                case 2:
                    manager.log("resume " + request);
                    processor.resume(request);
                    break;
                case 4:
                    manager.log("cancel " + request);
                    processor.cancel(request);
                    break;
            }
        }
        return false;
    }
}
