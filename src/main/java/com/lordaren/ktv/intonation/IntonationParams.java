/*
 * Builds the paints, scale ratios and score icon that intonation drawing code reads from public
 * fields. The constructor first derives a half stroke width from the low flag, low-CPU mode and
 * MidiViewConfig, and sizes every note paint from it. It then turns the dp-per-second scroll speed
 * and the track height into pixel and millisecond ratios.
 */
package com.lordaren.ktv.intonation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.intonation.util.MidiViewConfig;
import com.lordaren.ktv.log.KtvLog;

public class IntonationParams {
    /**
     * 每毫秒对应的像素数
     */
    public final double timePerPixel;

    /**
     * 视图高度对应的毫秒数
     */
    public final double pixelsPerTime;

    /**
     * 每个像素对应的毫秒数
     */
    public final int lengthPerPixel;

    /**
     * 曲调视图的高度
     */
    public double lineHeight;

    public final Paint baseLinePaint;

    /**
     * 画音符背景的画笔
     */
    public final Paint notePaint;

    /**
     * 画音频曲线的画笔
     */
    public final Paint pitchPaint;

    public final Paint activePaint;

    /**
     * 画网格曲线的画笔
     */
    public final Paint gridPaint;

    public final Paint highlightPaint;

    /**
     * 填充绘制的画笔
     */
    public final Paint fillPaint;

    /**
     * 画边框的画笔
     */
    public final Paint borderPaint;

    /**
     * 画评分标志的画笔
     */
    public final Paint scorePaint;

    /**
     * 评分标志
     */
    public Bitmap scoreIcon;

    /**
     * 评分标志matrix
     */
    public Matrix iconMatrix;

    /**
     * 评分标志宽度的一半
     */
    public int iconWidth = 0;

    /**
     * 评分标志高度的一半
     */
    public int iconHeight = 0;

    /**
     * 音符画笔线宽的一半
     */
    private int lineWidth = 0;

    /**
     * 是不是压缩界面
     */
    public boolean compact = false;

    /**
     * 是不是背景图
     */
    public boolean showBackground = true;

    /**
     * 是不是要画border
     */
    public boolean showBorder = true;

    /**
     * 是不是要画命中的粒子特效
     */
    public boolean showHitEffect = false;

    public boolean showNotes = true;


    /**
     * 是不是圆角笔头
     */
    public boolean roundCap = true;

    public Matrix scaleMatrix;

    /**
     * 音频音符数据
     */
    public NoteData noteData;

    public IntonationParams(Context context, boolean low, boolean option, boolean compact) {
        this.baseLinePaint = new Paint();
        this.baseLinePaint.setColor(0x33FFFFFF);    // 20%
        this.baseLinePaint.setStrokeWidth(2.0f);

        this.notePaint = new Paint();
        this.notePaint.setColor(0xAAFFFFFF);    // 67%
        // roundCap still holds its initializer value true here, because field initializers run
        // before the constructor body, so the cap is ROUND.
        this.notePaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);

        this.pitchPaint = new Paint();
        this.pitchPaint.setColor(Color.WHITE);

        // Stroke size in dp is 1.75 in low-CPU mode and 3.5 otherwise, and is replaced by
        // MidiViewConfig.getMidiHeight() when that is positive. Only the non-low branch below uses
        // it.
        float strokeSize =
                GlobalConfig.INSTANCE.isEnableLowCpuMode()
                        ? 1.75f : 3.5f;

        if (MidiViewConfig.getMidiHeight() > 0) {
            strokeSize = MidiViewConfig.getMidiHeight();
        }

        // The low path converts a fixed 3.5 dp without a Context and ignores strokeSize.
        if (low) {
            this.lineWidth = (int) com.lordaren.ktv.midi.util.DensityUtil.dpToPx(3.5);
        } else {
            this.lineWidth = com.lordaren.ktv.midi.util.DensityUtil.dpToPx(context, strokeSize);
        }

        // Every note stroke comes from lineWidth, which is half the note thickness. With lineWidth
        // 10 px, pitchPaint is 22, notePaint is 20 and activePaint is 16 (22 - 6).
        this.pitchPaint.setStrokeWidth((this.lineWidth * 2) + 2);
        this.pitchPaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);

        this.notePaint.setStrokeWidth(2 * this.lineWidth);
        this.notePaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);

        this.activePaint = new Paint();
        this.activePaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        this.activePaint.setColor(0xFFFE3946);
        this.activePaint.setStrokeWidth(pitchPaint.getStrokeWidth() - 6);

        this.gridPaint = new Paint();
        this.gridPaint.setColor(0xFF282524);

        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(Color.WHITE);

        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.borderPaint = new Paint();

        this.scorePaint = new Paint();

        this.iconMatrix = new Matrix();

        this.scaleMatrix = new Matrix();

        this.compact = compact;

        // Compact layouts get a 125 dp track instead of 216 dp.
        if (low) {
            if (compact) {
                this.lineHeight = com.lordaren.ktv.midi.util.DensityUtil.dpToPx(125);
            } else {
                this.lineHeight = com.lordaren.ktv.midi.util.DensityUtil.dpToPx(216);
            }
            // Dividing a per-second dp speed by 1000 gives pixels per millisecond. The non-low
            // path uses MidiViewConfig.getDpPreSecond() when it is positive, else 90.
            this.timePerPixel = ((double) (com.lordaren.ktv.midi.util.DensityUtil.dpToPx(90))) / 1000.0f;
        } else {
            if (compact) {
                this.lineHeight = com.lordaren.ktv.midi.util.DensityUtil.dpToPx(context, 125);
            } else {
                this.lineHeight = com.lordaren.ktv.midi.util.DensityUtil.dpToPx(context, 216);
            }
            this.timePerPixel = ((double) (com.lordaren.ktv.midi.util.DensityUtil.dpToPx(context,
                    MidiViewConfig.getDpPreSecond() > 0
                            ? MidiViewConfig.getDpPreSecond()
                            : 90))) / 1000.0f;
        }

        // At 3 px per dp, 90 dp is 270 px, so timePerPixel is 0.27 px/ms. A 216 dp track is 648
        // px, so pixelsPerTime is 648 / 0.27 = 2400 ms, and lengthPerPixel is (int) 3.7 = 3 ms per
        // pixel.
        this.pixelsPerTime = this.lineHeight / this.timePerPixel;
        this.lengthPerPixel = (int) (1 / this.timePerPixel);
        KtvLog.logInfo("SingIntonationParam", "mLengthPrePx : " + lengthPerPixel);

        try {
            this.scoreIcon =
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon_score_midion);
            // Halves are truncated, so a 45 px wide icon gives iconWidth 22. On OutOfMemoryError,
            // scoreIcon stays null and both halves stay 0.
            iconWidth = (int) (scoreIcon.getWidth() * 0.5);
            iconHeight = (int) (scoreIcon.getHeight() * 0.5);
        } catch (OutOfMemoryError e) {
            KtvLog.logError("SingIntonationParam", "oom when decode resource");
        }
    }

    /**
     * Half of the note stroke width in pixels, fixed by the constructor.
     */
    public int getLineWidth() {
        return lineWidth;
    }
}
