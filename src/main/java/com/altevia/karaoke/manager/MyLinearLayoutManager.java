/*
 * A horizontal, non-reversed LinearLayoutManager that tells the listener passed to its constructor
 * each time a RecyclerView layout pass has finished.
 */
package com.altevia.karaoke.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.bean.LinearLayoutManagerInterface;

public class MyLinearLayoutManager extends LinearLayoutManager {
    private LinearLayoutManagerInterface managerInterface;
    public MyLinearLayoutManager(Context context, LinearLayoutManagerInterface anInterface) {
        super(context, RecyclerView.HORIZONTAL, false);
        this.managerInterface = anInterface;
    }
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Runs after the superclass has finished its own bookkeeping, so the listener sees final
        // child positions; the listener must be non-null.
        managerInterface.onLayoutCompleted();
    }
}
