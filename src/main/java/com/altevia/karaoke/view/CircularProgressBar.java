package com.altevia.karaoke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altevia.karaoke.R;

/**
 * 圆形进度条：底圈 + 从 startAngle 顺时针画出的进度弧，可在中间显示百分比。
 */
public class CircularProgressBar extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMaxProgress;
    private float mStartAngle;
    private boolean mShowProgressText;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0);
        float circleWidth = a.getDimension(R.styleable.CircularProgressBar_circleWidth, 10f);
        mCirclePaint.setColor(a.getColor(R.styleable.CircularProgressBar_circleBackgroundColor, Color.GRAY));
        mProgressPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progressColor, Color.WHITE));
        mTextPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progressTextColor, Color.WHITE));
        mTextPaint.setTextSize(a.getDimension(R.styleable.CircularProgressBar_progressTextSize, 24f));
        // maxProgress must be above 0, because onDraw divides both the sweep and the percentage by
        // it.
        mMaxProgress = a.getInt(R.styleable.CircularProgressBar_maxProgress, 100);
        // The progress from XML is not clamped, unlike the value given to setProgress.
        mProgress = a.getInt(R.styleable.CircularProgressBar_progress, 0);
        mStartAngle = a.getFloat(R.styleable.CircularProgressBar_startAngle, -90f);
        mShowProgressText = a.getBoolean(R.styleable.CircularProgressBar_showProgressText, true);
        a.recycle();
        for (Paint p : new Paint[]{mCirclePaint, mProgressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(circleWidth);
        }
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置进度（0..maxProgress，超出的值被截断），并重绘 */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset by half the stroke so the ring's outer edge stays inside the view.
        float half = mCirclePaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(half, half, size - half, size - half);
        // This centres the largest square that fits. For example, 200x100 with a 10px stroke gives
        // 5..95 on each side, moved right by 50.
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(mRect, mCirclePaint);
        // Positive sweeps run clockwise; 25 of 100 is 90 degrees, and the default -90 starts at
        // the top.
        canvas.drawArc(mRect, mStartAngle, 360f * mProgress / mMaxProgress, false, mProgressPaint);
        if (mShowProgressText) {
            // The baseline moves by half of ascent plus descent so the text is centred vertically.
            float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            // Integer division truncates, so 2 of 3 shows 66%.
            canvas.drawText(mProgress * 100 / mMaxProgress + "%", mRect.centerX(), y, mTextPaint);
        }
    }
}
