/*
 * Hands out Loopers in turn from up to three ThreadWorker threads that are started lazily.
 */
package com.lordaren.ktv.intonation.util;

import android.os.Looper;

import quavolix.common.utils.ThreadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description：Bitmap解码线程
 */
public class BitmapDecoderThreads {

    static final List<ThreadWorker> sLoopers = new ArrayList<>();
    static final ThreadWorker sDecodeThread = new ThreadWorker("BitmapDecoderThread");
    static final int THREAD_NUM = 3; //目前线程个数最大为3
    static final AtomicInteger sNextThreadIndex = new AtomicInteger(0);

    public static Looper obtainLooper() {
        // Calls one to three create or reuse workers 0, 1 and 2. The fourth call reaches
        // THREAD_NUM, resets the counter and gets worker 0, and the fifth starts again at index 0.
        int nextIndex = sNextThreadIndex.getAndIncrement();
        while(nextIndex < THREAD_NUM){
            if(nextIndex < sLoopers.size()){
                 return sLoopers.get(nextIndex).getLooper();
            }else{
                sLoopers.add(new ThreadWorker("BitmapDecoderThread#"+nextIndex));
            }
        }
        sNextThreadIndex.set(0);
        return sLoopers.get(0).getLooper();
    }
}
