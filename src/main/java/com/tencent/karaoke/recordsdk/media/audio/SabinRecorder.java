/*
 * Records through SWDeviceManager's auto-record, with its own thread that drains byte arrays from
 * a queue into the base class's onRecordData. The init method sets state 2, starts that thread and
 * starts device recording, delaying the device start until at least 500 ms have passed since the
 * last stop of any instance. The thread blocks while the state is 2 or 8, is woken by the
 * notifyAll in start, and then loops until stop clears mIsRecording, after which it calls
 * onRecordEnd. Seek requests are applied on that thread under the mCurrentState lock. Only
 * onPlayStart puts data into the queue.
 */
package com.tencent.karaoke.recordsdk.media.audio;

import android.os.SystemClock;

import com.sabinetek.swiss.provide.SWDeviceManager;
import com.sabinetek.swiss.provide.listeren.OnReadListener;
import com.tencent.common.log.Logger2;
import com.tencent.karaoke.recordsdk.media.RecordInitParam;
import com.tencent.karaoke.recordsdk.media.RecordStartParam;
import com.tencent.karaoke.recordsdk.media.RecorderConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Deprecated
public class SabinRecorder extends AbstractKaraRecorder {
    public static String TAG = "SabinRecorder";

    //沃唱伴奏延迟
    private static long mDelay ;

    /**
     * Static, so the 500 ms restart gap checked in init spans all instances; stop writes it in
     * elapsedRealtime milliseconds.
     */
    private static long mLastStopTime;

    public static String MacList = "12:FC:08:0|28:36:38:3";

    /**
     * 授权服务启动是否完成
     */
    public static CountDownLatch SabinConnectCountDown;

    public static void setAllowMacList(String macList) {
        MacList = macList;
    }

    /**
     * 沃唱录音是否允许开始
     */
    public static boolean SabinAllowed = false;


    /**
     * 设置沃唱是否允许产生录音数据
     */

    public static void setSabinAllowed(boolean allowed) {
        SabinAllowed = allowed;
    }



    private volatile boolean mIsRecording = false;

    private long mIdleTimeStamp;

    private AbstractKaraRecorder.BaseRecordThread mRecordThread;

    //沃唱回调后数据存储
    private LinkedBlockingQueue<byte[]> mBuffer = new LinkedBlockingQueue<>();

    private boolean mFromIdleState = true;

    private boolean mReadBlock = true;

    private long mPlayTimeStamp;

    private class RecordThread extends AbstractKaraRecorder.BaseRecordThread {

        public RecordThread(String name) {
            super(name);
        }

        /**
         * Applies only the newest queued seek and drops the older ones, resetting mSyncPosition
         * first, all while holding the state lock.
         */
        private void handleSeekRequest() {
            synchronized (mCurrentState) {
                if (!mSeekRequests.isEmpty()) {
                    final AbstractKaraRecorder.SeekRequest request = mSeekRequests.removeLast();
                    mSeekRequests.clear();
                    mSyncPosition = 0;
                    seekTo(request);
                }
            }
        }


        /**
         * Runs at -19, Android's urgent-audio priority; an interrupted wait is ignored because the
         * loop checks the state again.
         */
        @Override
        public void run() {
            //set thread priority
            android.os.Process.setThreadPriority(-19);

            //Case 1. recorder has not been init or inited
            synchronized (mCurrentState) {
                // Blocks while in state 2, or 8 when paused before start, until start() or resume()
                // changes the state; seeks made between init and start are still applied here.
                while (mCurrentState.isOneOf(2, 8)) {
                    handleSeekRequest();	//in case init then directly seek
                    try {
                        mCurrentState.wait();
                    } catch (InterruptedException ignored) {}
                }
            }

            // Only stop ends this loop, since it is the one place that sets mIsRecording to false.
            while (mIsRecording) {
                //Case 2. recording
                byte[] writeBuffer = null;
                int recordedBytes = 0;

                try {
                    // Polls instead of blocking in take, so pending seeks are still handled every
                    // 20 ms while no data arrives.
                    if (mBuffer.isEmpty()) {
                        handleSeekRequest();
                        sleep(20L);
                    } else {
                        writeBuffer = mBuffer.take();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Null after an empty poll or an interrupted take.
                if (writeBuffer == null) {
                    continue;
                }
                recordedBytes = writeBuffer.length;

                if (recordedBytes > 0) {
                    // The byte count is read before the update, so onRecordData receives the
                    // offset where this chunk starts.
                    int currentLengthBytes = mHasRecordLength;
                    updateHasRecordLength(recordedBytes);
                    onRecordData(writeBuffer, recordedBytes,currentLengthBytes);
                }

                handleSeekRequest();
            }

            //Case 3. stopped

            onRecordEnd(mHasRecordLength);
        }
    }


    public SabinRecorder() {}

    public SabinRecorder(final RecorderConfig config, int channelNum) {
        super(config, channelNum, AbstractKaraRecorder.RecordMode.DEFAULT);
    }

    /**
     * 停止录制
     */
    @Override
    public void stop() {
        super.stop();
        synchronized (mCurrentState) {
            // A repeated stop returns here, so the device stop and mLastStopTime happen once per
            // stopped state.
            if (mCurrentState.is(16)) {
                return;
            }
            mCurrentState.set(16);
        }
        // Clearing the flag lets the record thread leave its loop and call onRecordEnd.
        mIsRecording = false;
        Logger2.info(TAG, "stop -> stopAutoRecord");
        SWDeviceManager.getInstance().stopAutoRecord();
        mLastStopTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void start(RecordStartParam config) {
        super.start(config);
        synchronized (mCurrentState) {
            // A repeated start is ignored; starting from any other state but 2, including 8,
            // throws.
            if (mCurrentState.is(4)) {
                Logger2.warn(TAG, "current state has been 4");
                return;
            }
            if (!mCurrentState.is(2)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            } else {
                mCurrentState.set(4);
                mIsRecording = true;
                // Wakes the record thread waiting in run.
                mCurrentState.notifyAll();
            }
        }
        mIsRecording = true;
        mIdleTimeStamp = System.currentTimeMillis();
        mFromIdleState = true;
        mReadBlock = false;
    }


    @Override
    public void onPlayStart(boolean needSniffer, int startTs) {
        Logger2.debug(TAG, "onPlayStart begin.");
        try {
            // A zero-filled 16230-byte array reaches onRecordData through the record thread like
            // any device data.
            mBuffer.put(new byte[16230]);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mIdleTimeStamp = System.currentTimeMillis();
        mFromIdleState = true;
        mReadBlock = false;
    }

    public void onPlayProgress(int position) {
    }

    @Override
    public int getDelay() {
        return 0;
    }

    @Override
    public void resume() {
        Logger2.debug(TAG, "resume");
        super.resume();
        synchronized (mCurrentState) {
            // Only state 8 can be resumed; an already running recorder returns quietly.
            if (mCurrentState.is(4)) {
                Logger2.debug(TAG, "current state has been 4");
                return;
            }

            if (!mCurrentState.is(8)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            } else {
                mCurrentState.set(4);
                mIsRecording = true;
                return;
            }
        }
    }

    @Override
    public void pause() {
        Logger2.debug(TAG, "pause");
        super.pause();
        synchronized (mCurrentState) {
            if (mCurrentState.is(8)) {
                Logger2.debug(TAG, "current state has been 8");
                return;
            }

            // Pause is accepted from 4 or 2; any other state throws.
            if (!mCurrentState.isOneOf(4, 2)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            } else {
                mCurrentState.set(8);
                return;
            }
        }
    }


    @Override
    public int init(RecordInitParam param) {
        super.init(param);
        // State 2 is set before the thread starts, so run blocks until start.
        mCurrentState.set(2);
        mRecordThread = new RecordThread("Sabin-Record");
        mRecordThread.start();

        Logger2.info(TAG, "init -> startAutoRecord");
        long currentTime = SystemClock.elapsedRealtime();
        // Example: stop at 1000 ms, init at 1200 ms; 1200 is not over 1500, so startAudioRecord is
        // posted after 300 ms and init waits up to 10 s for it.
        if (currentTime > mLastStopTime + 500) {
            startAudioRecord();
        } else {
            final CountDownLatch autoResumeCountDown = new CountDownLatch(1);
            mHandler.postDelayed(() -> {
                startAudioRecord();
                autoResumeCountDown.countDown();
            }, 500 - (currentTime - mLastStopTime));
            try {
                autoResumeCountDown.await(10000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger2.error(TAG, e.getMessage());
            }
        }
        return 0;
    }

    private void startAudioRecord() {
        final CountDownLatch startAudioRecordCountDown = new CountDownLatch(1);
        SWDeviceManager.getInstance().startAutoRecord(new OnReadListener() {

        }, false, true);
        try {
            // Blocks up to 5000 ms on this latch after asking the device to begin auto-recording.
            startAudioRecordCountDown.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
