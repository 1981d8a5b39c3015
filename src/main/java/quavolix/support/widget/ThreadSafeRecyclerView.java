/*
 * Keeps adapter change notifications on the main thread. The RecyclerView installs its own
 * adapter, whose observer forwards each data-observer call to the matching notify method on that
 * adapter. When an observer method runs off the main thread, it posts a message coded 1 to 6 to a
 * main-looper Handler. The Handler calls the same observer method again on the main thread, where
 * it now notifies directly. The installed adapter reports no items and creates no views.
 */
package quavolix.support.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ThreadSafeRecyclerView extends RecyclerView {

    private ForwardingAdapter adapter = new ForwardingAdapter();

    /**
     * Codes: 1 full change, 2 range change, 3 range change with the payload in obj, 4 insert, 5
     * remove, 6 move with arg1 and arg2 as the from and to positions.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ForwardingObserver observer = adapter.observer;
            switch (msg.what) {
                case 1:
                    observer.onChanged();
                    break;
                case 2:
                    observer.onItemRangeChanged(msg.arg1, msg.arg2);
                    break;
                case 3:
                    observer.onItemRangeChanged(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 4:
                    observer.onItemRangeInserted(msg.arg1, msg.arg2);
                    break;
                case 5:
                    observer.onItemRangeRemoved(msg.arg1, msg.arg2);
                    break;
                case 6:
                    // The third argument is derived (from 2 to 5 passes 3), but onItemRangeMoved
                    // ignores itemCount and uses only the two positions.
                    observer.onItemRangeMoved(msg.arg1, msg.arg2, msg.arg2 - msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    public ThreadSafeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setAdapter(adapter);
    }

    private boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Each post helper returns true when it queued a message, telling the caller to stop. On the
     * main thread it sends nothing and returns false, so the caller notifies inline.
     */
    private boolean postMessage(int what) {
        boolean mainThread = isOnMainThread();
        if (!mainThread) {
            Message.obtain(mainHandler, what).sendToTarget();
        }
        return !mainThread;
    }

    private boolean postMessageWithArgs(int what, int arg1, int arg2) {
        boolean mainThread = isOnMainThread();
        if (!mainThread) {
            Message.obtain(mainHandler, what, arg1, arg2).sendToTarget();
        }
        return !mainThread;
    }

    private boolean postMessageWithObject(int what, int arg1, int arg2, Object obj) {
        boolean mainThread = isOnMainThread();
        if (!mainThread) {
            Message.obtain(mainHandler, what, arg1, arg2, obj).sendToTarget();
        }
        return !mainThread;
    }

    private class ForwardingAdapter extends Adapter<ViewHolder> {

        private Adapter wrappedAdapter = null;
        /**
         * Created with this adapter, so the observer's notifications come back to it.
         */
        private ForwardingObserver observer = new ForwardingObserver(this);

        @Override
        public int getItemCount() {
            // Reports zero items, so the two methods below create and bind nothing.
            return 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }
    }

    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {

        private ForwardingAdapter adapter;

        public ForwardingObserver(ForwardingAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // Off the main thread, mainHandler replays this call later. By then isOnMainThread()
            // is true, so the call reaches notifyDataSetChanged below.
            if (postMessage(1)) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (postMessageWithArgs(2, positionStart, itemCount)) return;
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (postMessageWithObject(3, positionStart, itemCount, payload)) return;
            adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (postMessageWithArgs(4, positionStart, itemCount)) return;
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {

            if (postMessageWithArgs(5, positionStart, itemCount)) return;
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

            // Only the two positions are posted; itemCount is dropped because notifyItemMoved
            // moves a single item.
            if (postMessageWithArgs(6, fromPosition, toPosition)) return;
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }
}
