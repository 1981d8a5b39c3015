/*
 * Collects handwriting on a pad: touches are drawn as white strokes onto an offscreen bitmap and
 * also recorded as truncated x,y short pairs in mTrack. On each finger lift the stroke is
 * committed, a -1,0 separator is appended, and recognize passes a copy ending in -1,-1 to one of
 * two native engines, sending the resulting string to the HandwriteResultListener. Every touch
 * event cancels a pending reset, and each lift schedules a new one 1 s later. A one-second pause
 * therefore wipes the bitmap and track and sends an empty string to the listener. Which engine to
 * use is decided on the first recognition and cached statically.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.interfaces.HandwriteResultListener;
import com.tools.JniLibs;
import com.tools.LogTool;
import com.wwengine.hw.HandWriteUtil;

public class FingerPaintView extends View {

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;// 画布的画笔
    private Paint mPaint;// 真实的画笔
    private float mX, mY;// 临时点坐标
    /**
     * Only affects the drawn path: every touch event is still recorded in mTrack, even when its
     * move is below this distance.
     */
    private static final float TOUCH_TOLERANCE = 4;// 事物特性参数，规定超过多少距离
    // 才被认为是touchmove

    private HandwriteResultListener mHandwriteResultListener = null;

    // 最大最小笔触宽度
    private static final float MAXP = 0.75f;
    private static final float MINP = 0.25f;

    // x,y pairs of the touch track; a stroke ends with -1, 0
    private short[] mTrack = new short[2048];

    /**
     * Next free slot in mTrack, equal to the number of shorts written. It always advances by 2
     * from 0, so it stays even.
     */
    private int index = 0;

    public FingerPaintView(Context context){
        this(context, null);
    }
    public FingerPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaint = new Paint();

        initNewPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on every size change, so ink drawn before a resize is dropped;
        // mCanvas stays null until the first layout, which is why clear checks it.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个画布
        mCanvas = new Canvas(mBitmap);// 在画布上绘画
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 显示旧的画布
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // 实时的显示
        canvas.drawPath(mPath, this.mPaint);
    }

    private void touch_start(float x, float y) {
        // Drawing a point straight onto the bitmap leaves a dot for a tap that never moves.
        mCanvas.drawPoint(x, y, mPaint);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Uses the previous point as the control and the midpoint as the end to smooth the
            // line; from (10,10) to a touch at (20,14), the curve ends at (15,12).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);// 使用贝塞尔曲线画线

            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Finishes the segment from the last midpoint to the last accepted point before the path
        // is committed to the bitmap.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, this.mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();
        float x = event.getX();
        float y = event.getY();

        // Recording stops once pos reaches 2046: the last pair lands in slots 2044 and 2045,
        // leaving index at 2046, which caps a session at 1023 pairs and keeps slots 2046 and 2047
        // free for a separator.
        int pos = index;
        if (pos < 2046){
            mTrack[pos] = (short) x;
            index = pos + 2;
            mTrack[pos + 1] = (short) y;
        }

        // Any new touch cancels the pending reset, so a stroke started within a second of the last
        // lift continues the same character.
        mHandler.removeCallbacks(mDelayedTask);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Failures from drawing or recognition are logged and swallowed, so the invalidate
                // and the delayed reset below still run.
                try{
                    touch_up();
                    int end = index;
                    // The terminator pair is written only while it still fits in mTrack.
                    if (end + 1 < mTrack.length) {
                        mTrack[end] = -1;
                        index = end + 2;
                        mTrack[end + 1] = 0;
                    }
                    recognize();
                }catch(Exception e){
                    LogTool.info("onTouchEvent异常: "+e.getMessage());
                }
                invalidate();
                mHandler.postDelayed(mDelayedTask, 1000);
                break;
        }

        return true;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mDelayedTask = new Runnable() {
        @Override
        public void run() {
            reSet();
        }
    };


    public void clear() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 将画布置空，设置图层模式为SRC模式，然后把画布置空，清除原图
        if (mCanvas != null) {
            mCanvas.drawPaint(paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    /**
     * Cached for the process and shared by all instances: -1 means not yet decided, 1 selects the
     * old engine and 0 selects HandWriteUtil.
     */
    private static int mOldRecognize = -1;

    public void recognize() {
        if( mOldRecognize == -1){
            if (JniLibs.useOldHandWrinteEngine()) {
                mOldRecognize = 1;
            } else {
                mOldRecognize = 0;
            }
        }

        if( mOldRecognize == 1 ){
            char[] pcResult = new char[64];
            int pointnum = index;
            // The copy is two longer than mTrack, so the -1,-1 end marker fits even when index has
            // reached 2048 and writes slots 2048 and 2049.
            short[] temp = Arrays.copyOf(mTrack, mTrack.length + 2);
            temp[pointnum] = -1;
            temp[pointnum + 1] = -1;
            int count= com.welnetia.HWIMEInterface.Recognize(temp, pcResult);
            // The returned count is used as the string length within the 64-char buffer; a count
            // outside 0 to 64 makes substring throw, which the catch in onTouchEvent logs.
            String str = String.valueOf(pcResult).substring(0, count);
            LogTool.info( "count = "+count);
            LogTool.info( "str = ["+str+"]");

            if (mHandwriteResultListener != null) {
                mHandwriteResultListener.setHandWriteString(str);
            }
        }else{
            // The engine is initialized again before every recognition in this branch.
            HandWriteUtil.hwinit(MyApplication.getActivity());
            char[] pcResult = new char[64];
            int pointnum = index;
            short[] temp = Arrays.copyOf(mTrack, mTrack.length + 2);
            temp[pointnum] = -1;
            temp[pointnum + 1] = -1;
            int count = HandWriteUtil.getHandWriteResult(temp, pcResult);
            String str = String.valueOf(pcResult).substring(0, count);
            LogTool.info("count = "+count);
            LogTool.info("str = ["+str+"]");

            if (mHandwriteResultListener != null) {
                mHandwriteResultListener.setHandWriteString(str);
            }
        }
    }

    public String unicodeToString(String str) {
        str = (str.replace("0x", "\\"));
        StringBuffer sb = new StringBuffer();
        String[] chars = str.split("\\\\u");

        for (int i = 1; i < chars.length; i++) {
            int data = Integer.parseInt(chars[i], 16);
            sb.append((char) data);
        }
        return sb.toString();
    }

    /**
     * Returns how many shorts were recorded before the reset, and clears the bitmap only if
     * something was recorded. The listener is always sent an empty string, so it must be set
     * before the delayed reset runs.
     */
    public int reSet() {
        int size = index;
        mPath.reset();
        if (index != 0) {
            index = 0;
            clear();
        }
        mHandwriteResultListener.setHandWriteString("");

        return size;
    }

    /**
     * True when any coordinates have been recorded since the last reset.
     */
    public boolean getIndex() {
        if (index == 0) {
            return false;
        } else
            return true;
    }

    /**
     * Empties the track and bitmap without resetting mPath or notifying the listener, unlike
     * reSet.
     */
    public void reSetUi() {
        index = 0;
        clear();
    }

    /**
     * Strokes are white, 4 px wide, with round joins and caps.
     */
    private void initNewPaint() {
        // 创建一个画笔
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4f);
    }
    
    public void setHandwriteResultListener(HandwriteResultListener l){
    	mHandwriteResultListener = l;
    }
}
