/*
 * Holds the paints, bitmaps and pixel geometry for the scoring control, plus a little animated
 * state. The constructor turns fixed dp constants into pixels, derives the timeline scale from
 * them and decodes the trail and gradient images. In edit mode the context is dropped, conversions
 * use the context-free dpToPx overload and no bitmaps are loaded. After construction, callers
 * adjust it in place: doAnimatorUpdate interpolates the note stroke width, increaseAlpha and
 * decreaseAlpha step mCurrentAlpha within fixed bounds, and resizeBitmap keeps one scaled copy.
 * Most fields are public and mutable, and callers read them directly.
 */
package com.lordaren.ktv.midi.intonation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.midi.ApplicationContextHolder;
import com.lordaren.ktv.midi.util.DensityUtil;

/**
 * 评分控件参数
 */
public class IntonationViewerParam {

    private static final String TAG = "IntonationViewerParam";

    // 绿线左侧x轴位置（单位:dp）
    private static final int LINE_X_POS_DP = 216;
    /**
     * Used instead of LINE_X_POS_DP when the constructor is given isLandscape.
     */
    private static final int LANDSCAPE_LINE_X_POS_DP = 310;
    // 绿线左右长度（单位时间：dp/s）
    private static final int LENGTH_DP_PRE_SECOND = 90;
    // 音符点击后放大的粗细
    private static final float EXPAND_NOTE_WIDE_DP = 6f;
    // 音符默认的粗细
    private static final int NOTE_WIDE_DP = 4;
    // 音符点击后缩回的粗细
    private static final float SMALL_NOTE_WIDE_DP = 5f;
    public static final int NORMAL_RED_GRADIENT_ALPHA = 0xFF;
    // 最小红色渐变透明度
    public static final int MIN_RED_GRADIENT_ALPHA = 0x1E;
    // 最大红色渐变透明度
    public static final int MAX_RED_GRADIENT_ALPHA = 0xFF;
    // 评分盘红色渐变区域未命中时透明度
    public static final int MISS_RED_GRADIENT_ALPHA = 0x66;
    // 红色渐变透明间隔
    public static final int ALPHA_STEP_LENGTH = 30;
    // 音符点玳颗radius
    private static final int GROVE_POINT_RADIUS_DP = 5;
    // 音符点miss颗radius
    private static final int MISS_GROVE_POINT_RADIUS_DP = 5;
    // note data
    public NoteData noteData;
    // 音符命中画笔
    public Paint mNoteHitPaint;
    // 音符未命中画笔
    public Paint mNoteMissPaint;
    // 绿线画笔
    public Paint mLinePaint;
    // 左侧背景画笔
    public final Paint mLeftAreaBackgroundPaint;
    // 音符点画笔
    public final Paint mGrovePaint;
    // 音符点命中画笔
    public Paint mHitGrovePaint;
    // 音符点缩放倍数
    public float mHitGroveScale;
    // 左边边长度(ms)
    public double mLeftDurationMs;
    // 音符点bitmap
    public Bitmap mHitGroveBitmap;
    public Bitmap mMissGroveBitmap;
    // 红色渐变drawble
    public Drawable mRedGradientDrawable;
    // 红色渐变画笔
    public final Paint mRedGradientPaint;
    // 红色渐变bitmap
    public Bitmap mRedGradientBitmap;
    // 红色渐变bitmap
    public Bitmap mResizeRedGradientBitmap;
    // 命中拖尾画笔
    public final Paint mHitTailingPaint;
    // 命中拖尾绿色光效
    public Bitmap mFirstHitTailingBitmap;
    // 命中拖尾白色光效
    public Bitmap mSecondHitTailingBitmap;
    // 音符点玳颗radius
    public int mGrovePointRadiusPx;
    // 音符点miss颗radius
    public int mMissGrovePointRadiusPx;
    // 线X轴位置(px)
    public double mLineXPositionPx;
    // 过渡px长度(px)
    public int mLengthPrePx;
    // 长度每毫秒对应的px
    public double mLengthPxPreMs;
    // 当前红色渐变透明度
    public int mCurrentAlpha = MIN_RED_GRADIENT_ALPHA;
    // 需要切图的matrix
    public Matrix mScaleMatrix;
    // 需要切图的matrix
    public Matrix mTailingMatrix;
    public boolean mAudioSkillDataReady = false;
    // 真唱技巧绘制
    public Paint mAudioSkillPaint;
    public Paint mAudioSkillSoundPaint;
    public Paint mAudioSkillTextPaint;
    public boolean mIsLandscape = false;

    /**
     * Chooses between the Context-based and context-free dpToPx overloads; kept so
     * doAnimatorUpdate makes the same choice after construction.
     */
    private boolean mIsInEditMode;
    /**
     * Target size of the cached mResizeRedGradientBitmap; both start at 0 and are compared by
     * resizeBitmap to decide whether to rebuild.
     */
    private int mNewWidth;
    private int mNewHeight;

    public IntonationViewerParam(Context context, boolean isInEditMode, boolean skipRedGradient,
            boolean isLandscape) {
        mIsInEditMode = isInEditMode;

        // From here on, edit mode must not touch the context: every branch below uses the
        // context-free overloads and skips resource decoding.
        if (isInEditMode) {
            context = null;
        }
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#33ffffff"));
        mLinePaint.setStrokeWidth(2);

        mNoteMissPaint = new Paint();
        mNoteMissPaint.setColor(Color.parseColor("#66ffffff"));

        mNoteHitPaint = new Paint();
        mNoteHitPaint.setColor(Color.parseColor("#ff5951"));
        int noteWidePx;
        if (!isInEditMode) {
            noteWidePx = DensityUtil.dpToPx(context, NOTE_WIDE_DP);
        } else {
            noteWidePx = DensityUtil.dpToPx(NOTE_WIDE_DP);
        }
        mNoteHitPaint.setStrokeWidth(noteWidePx);
        // The miss paint copies the hit paint's width, so hit and missed notes start equally
        // thick.
        mNoteMissPaint.setStrokeWidth(mNoteHitPaint.getStrokeWidth());

        mLeftAreaBackgroundPaint = new Paint();
        mLeftAreaBackgroundPaint.setColor(Color.parseColor("#282524"));

        mGrovePaint = new Paint();
        mGrovePaint.setColor(Color.WHITE);

        mRedGradientPaint = new Paint();
        mHitTailingPaint = new Paint();
        mScaleMatrix = new Matrix();
        mTailingMatrix = new Matrix();
        mIsLandscape = isLandscape;
        if (!isInEditMode) {
            mGrovePointRadiusPx = DensityUtil.dpToPx(context, GROVE_POINT_RADIUS_DP);
            mMissGrovePointRadiusPx = DensityUtil.dpToPx(context, MISS_GROVE_POINT_RADIUS_DP);
            if (isLandscape) {
                mLineXPositionPx = DensityUtil.dpToPx(context, LANDSCAPE_LINE_X_POS_DP);
            } else {
                mLineXPositionPx = DensityUtil.dpToPx(context, LINE_X_POS_DP);
            }
            mLengthPxPreMs = DensityUtil.dpToPx(context, LENGTH_DP_PRE_SECOND)
                    / 1000.0;
        } else {
            mGrovePointRadiusPx = DensityUtil.dpToPx(GROVE_POINT_RADIUS_DP);
            mMissGrovePointRadiusPx = DensityUtil.dpToPx(MISS_GROVE_POINT_RADIUS_DP);
            if (isLandscape) {
                mLineXPositionPx = DensityUtil.dpToPx(LANDSCAPE_LINE_X_POS_DP);
            } else {
                mLineXPositionPx = DensityUtil.dpToPx(LINE_X_POS_DP);
            }
            mLengthPxPreMs = DensityUtil.dpToPx(LENGTH_DP_PRE_SECOND) / 1000.0;
        }

        // Milliseconds of timeline that fit left of the line: with a line at 432 px and 180 px per
        // second, the scale is 0.18 px/ms and this gives 432 / 0.18 = 2400 ms.
        mLeftDurationMs = mLineXPositionPx / mLengthPxPreMs;
        // Truncated inverse of the scale, so milliseconds per pixel: 1 / 0.18 = 5.55 becomes 5.
        mLengthPrePx = (int) (1 / mLengthPxPreMs);

        KtvLog.logInfo(TAG, "mLengthPrePx : " + mLengthPrePx);

        if (!isInEditMode) {
            // Only OutOfMemoryError is caught; decoding stops at the failing call, so that bitmap
            // and every later one stay null.
            try {
                // Must follow the radius assignment above, since createHitBitmap sizes its bitmap
                // from mGrovePointRadiusPx.
                mHitGroveBitmap = createHitBitmap("#ffffff");
                mFirstHitTailingBitmap = BitmapFactory
                        .decodeResource(context.getResources(),
                                R.drawable.recording_intonation_trail_light_new);
                // With skipRedGradient the gradient bitmap stays null, and resizeBitmap has
                // nothing to scale unless one is assigned later.
                if (!skipRedGradient) {
                    mRedGradientBitmap = BitmapFactory
                            .decodeResource(context.getResources(),
                                    R.drawable.recording_intonation_red_gradient);
                }
                mSecondHitTailingBitmap = BitmapFactory
                        .decodeResource(context.getResources(),
                                R.drawable.recording_intonation_trail_light_second);
            } catch (OutOfMemoryError err) {
                KtvLog.logError(TAG, "oom when decode resource");
            }
        } else {
            mMissGroveBitmap = null;
            mHitGroveBitmap = null;
        }
    }

    /**
     * animator 更新回调
     */
    public void doAnimatorUpdate(float valueFromHitAnimator) {

        // Both widths are recomputed on every call, through ApplicationContextHolder rather than a
        // stored context.
        int noteWidePx;
        if (!mIsInEditMode) {
            noteWidePx = DensityUtil
                    .dpToPx(ApplicationContextHolder.getContext(), EXPAND_NOTE_WIDE_DP);
        } else {
            noteWidePx = DensityUtil.dpToPx(EXPAND_NOTE_WIDE_DP);
        }
        int smallNoteWidePx;
        if (!mIsInEditMode) {
            smallNoteWidePx = DensityUtil
                    .dpToPx(ApplicationContextHolder.getContext(), SMALL_NOTE_WIDE_DP);
        } else {
            smallNoteWidePx = DensityUtil.dpToPx(SMALL_NOTE_WIDE_DP);
        }
        // 音符以valueFromAnimator为比率进行粗细变化
        int newNoteWide = smallNoteWidePx
                + (int) (valueFromHitAnimator * (noteWidePx - smallNoteWidePx));
        // The factor interpolates from the 5 dp width to the 6 dp width: with 10 px and 12 px, 0.5
        // gives 10 + (int) 1.0 = 11; values outside 0 to 1 extrapolate, and the miss paint again
        // copies the result.
        mNoteHitPaint.setStrokeWidth(newNoteWide);
        mNoteMissPaint.setStrokeWidth(mNoteHitPaint.getStrokeWidth());
    }

    /**
     * 设置控件配置属性
     */
    public void setLinePaintColor(String color) {
        // A null or empty colour leaves the paint unchanged; an unparsable one prints the stack
        // trace and keeps the previous colour.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int colorInt = Color.parseColor(color);
            mLinePaint.setColor(colorInt);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as setLinePaintColor: empty input is ignored and a parse failure keeps the old
     * colour.
     */
    public void setNoteMissPaintColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int colorInt = Color.parseColor(color);
            mNoteMissPaint.setColor(colorInt);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    // ------------- 下列属性会影响评分控件效果 ------------- //

    /**
     * 增加透明度
     */
    public void increaseAlpha() {
        // Steps by 30 and clamps at 0xFF: from 0x1E (30) it goes 60, 90 and so on to 240, then 270
        // would exceed 255, so it sets 255.
        if (mCurrentAlpha >= MAX_RED_GRADIENT_ALPHA) {
            return;
        } else if (mCurrentAlpha + ALPHA_STEP_LENGTH > MAX_RED_GRADIENT_ALPHA) {
            mCurrentAlpha = MAX_RED_GRADIENT_ALPHA;
        } else {
            mCurrentAlpha += ALPHA_STEP_LENGTH;
        }

    }

    /**
     * 减少透明度
     */
    public void decreaseAlpha() {
        // Mirror of increaseAlpha with a floor of 0x1E: from 255 it goes 225 down to 45, then 15
        // would fall below 30, so it sets 30.
        if (mCurrentAlpha <= MIN_RED_GRADIENT_ALPHA) {
            return;
        } else if (mCurrentAlpha - ALPHA_STEP_LENGTH < MIN_RED_GRADIENT_ALPHA) {
            mCurrentAlpha = MIN_RED_GRADIENT_ALPHA;
        } else {
            mCurrentAlpha -= ALPHA_STEP_LENGTH;
        }
    }

    /**
     * Returns a square of side twice the radius with one filled, anti-aliased circle centred in it
     * and touching all four edges.
     */
    private Bitmap createHitBitmap(String circleColor) {
        Bitmap bitmap = Bitmap
                .createBitmap(mGrovePointRadiusPx * 2, mGrovePointRadiusPx * 2,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Unlike the setters above, an unparsable colour is not caught, so Color.parseColor's
        // IllegalArgumentException reaches the caller, including through reCreateHitBitmap.
        paint.setColor(Color.parseColor(circleColor));
        paint.setAntiAlias(true);
        canvas.drawCircle(mGrovePointRadiusPx, mGrovePointRadiusPx, mGrovePointRadiusPx, paint);
        return bitmap;
    }

    public void reCreateHitBitmap(String color) {
        mHitGroveBitmap = createHitBitmap(color);
    }

    public Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        // The cache key is only the requested size, so a call with a different source bitmap but
        // the same size gets the earlier cached copy.
        if (mResizeRedGradientBitmap != null && mNewHeight == newHeight
                && mNewWidth == newWidth) {
            return mResizeRedGradientBitmap;
        }
        KtvLog.logInfo(TAG, "resizeBitmap -> create new bitmap");
        // The size is recorded before the bitmap is created; if creation throws, the previous
        // cached bitmap, possibly null, is returned.
        mNewHeight = newHeight;
        mNewWidth = newWidth;
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scale factors per axis: a 100 by 50 source resized to 200 by 25 gives 2.0 and 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // The matrix is shared and postScale multiplies, so it must be reset or scales from
        // earlier calls would compound.
        mScaleMatrix.reset();
        mScaleMatrix.postScale(scaleWidth, scaleHeight);
        try {
            mResizeRedGradientBitmap = Bitmap
                    .createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mScaleMatrix, true);
        } catch (Exception e) {
            KtvLog.logInfo(TAG, "resizeBitmap -> exception happen:" + e.getMessage());
        }
        return mResizeRedGradientBitmap;
    }

    public Paint getNoteMissPaint() {
        return mNoteMissPaint;
    }

    /**
     * A replaced miss paint does not get the hit paint's stroke width until the next
     * doAnimatorUpdate.
     */
    public void setNoteMissPaint(Paint noteMissPaint) {
        this.mNoteMissPaint = noteMissPaint;
    }

    public Paint getNoteHitPaint() {
        return mNoteHitPaint;
    }

    public void setNoteHitPaint(Paint noteHitPaint) {
        this.mNoteHitPaint = noteHitPaint;
    }

    public Paint getLinePaint() {
        return mLinePaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.mLinePaint = linePaint;
    }

}
