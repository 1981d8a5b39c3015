/*
 * Holds the text, stroke, shadow, layout and timing settings of a lyric view, together with the
 * TextPaint objects built from them. The settings come from XML attributes through one constructor
 * or from a Builder through the other. Both constructors fill the fields, clamp lineNumber and
 * lineRate, and then build six paints in three pairs: base text, highlighted text and unselected
 * text, each as a fill paint and an outline paint. Most setters write a field and push the same
 * value into the paints that use it, so code holding a paint sees the change. getTextHeight
 * measures the paints through one shared FontMetrics buffer, under a lock.
 */
package com.lordaren.ktv.lyric.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lordaren.ktv.buildaar.R;

public final class LyricParam {

    /**
     * Base (non-highlighted) text settings; they feed textPainter and textStrokePaint.
     */
    private int textSize;
    private int textColor;
    private Typeface textFont;

    private int lyricBackgroundColor;

    /**
     * Highlighted text settings; they feed lightSelectPainter and, together with the stroke fields
     * below, lightStrokePaint.
     */
    private int lightTextColor;
    private int lightTextSize;
    private Typeface lightTextFont;
    /**
     * From XML this is 3dp converted to pixels and truncated: at density 2.0 it is 6, at density
     * 1.5 it is 4.5, stored as 4. Through the Builder it is whatever was set, and 0 if nothing
     * was.
     */
    private int lightClipOffsetX;

    private int lightStrokeTextColor;//描边颜色
    private int mLightStrokeWidth;//描边宽度

    /**
     * Unselected text settings; they feed lightUnSelectPainter and lightUnselectTextStrokePainter.
     * The XML constructor copies lightUnSelectTextSize from lightTextSize rather than reading an
     * attribute.
     */
    private int lightUnselectTextColor;
    private int lightUnSelectTextSize;
    private Typeface lightUnSelectTextFont;

    private int textStrokeColor;//描边颜色
    private int textStrokeWidth;//描边宽度

    private int lightUnselectTextStrokeWidth;//非加强色描边宽度
    private int lightUnselectTextStrokeColor;//非加强色描边颜色

    /**
     * The initializer runs before either constructor body. The XML constructor then reads
     * flushTime with 64 as the fallback. The Builder constructor overwrites it with mUpdateTime,
     * which is 0 when setUpdateTime was never called.
     */
    public int updateTime = getDefaultLyricUpdateTime();
    public boolean isAheadLyricLight = false;
    public boolean autoLineBreak = false;

    /**
     * buildTextPaint reads this flag and the four shadow fields. Both constructors set them before
     * any paint is built, and the shadow layer is fixed into each paint at that moment.
     */
    public boolean isShadow = false;//是否需要阴影效果
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;
    private int shadowRadius;

    /**
     * These initializer paints, with fake bold and dither set, are replaced in both constructors
     * by buildTextPaint results. The final paints carry only anti-alias, size, color, typeface and
     * the optional shadow and stroke.
     */
    private TextPaint textPainter = obtainPaint(false);
    private TextPaint lightSelectPainter = obtainPaint(true);

    private TextPaint lightStrokePaint = obtainPaint(true);
    private TextPaint textStrokePaint = obtainPaint(true);

    private TextPaint lightUnSelectPainter = obtainPaint(true);
    private TextPaint lightUnselectTextStrokePainter = obtainPaint(true);


    private int lineMargin = 0;

    /**
     * Shared scratch buffer for the private getTextHeight, which is synchronized so concurrent
     * measurements don't overwrite each other's metrics.
     */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * layoutMode takes LAYOUT_MODE_KTV or LAYOUT_MODE_LINES, with LINES as the XML default.
     * horizontal takes the HORIZONTAL_* values and is never read from XML, so it stays 0, which is
     * HORIZONTAL_CENTER. lineNumber and lineRate are forced positive by both constructors.
     */
    private int layoutMode;
    private int retainNumber;
    private int lineNumber;
    private int horizontal;
    private float lineRate;

    /**
     * setSupportAlphaTransition keeps alphaMin and alphaMax within 0..1 with alphaMin <= alphaMax.
     */
    private boolean isLightCenterLine = false;
    private boolean supportAlphaTransition = false;
    private float alphaMin = 0.0f;
    private float alphaMax = 1.0f;


    public LyricParam(Context context, AttributeSet attrs) {
        // Every attribute read below must happen before a.recycle(). When an attribute is missing,
        // the second argument of each getter is the value used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricViewAttr);
        textSize = a.getDimensionPixelSize(R.styleable.LyricViewAttr_textSize, 60);
        textColor = a.getColor(R.styleable.LyricViewAttr_textColor, 0xffff0000);
        isLightCenterLine = a.getBoolean(R.styleable.LyricViewAttr_isLightCenterLine, false);
        // This value is only a provisional fallback. The strokeColor attribute read later
        // overrides it when present, so strokeColor wins if both attributes are set.
        lightStrokeTextColor = a.getColor(R.styleable.LyricViewAttr_lightStrokeTextColor, Color.TRANSPARENT);

        textFont = getFont(context, a, R.styleable.LyricViewAttr_textFont);
        lyricBackgroundColor = a.getColor(R.styleable.LyricViewAttr_lyricBackgroundColor, Color.TRANSPARENT);

        lightTextColor = a.getColor(R.styleable.LyricViewAttr_lightTextColor, 0xffff0000);
        lightTextSize = a.getDimensionPixelSize(R.styleable.LyricViewAttr_lightTextSize, 60);
        lightTextFont = getFont(context, a, R.styleable.LyricViewAttr_lightTextFont);

        // Integer.MAX_VALUE marks "attribute absent". The lookup tries lightUnselectTextColor,
        // then lightTextColorUnSelect, and falls back to Color.GRAY only when neither is set.
        lightUnselectTextColor = a.getColor(R.styleable.LyricViewAttr_lightUnselectTextColor, Integer.MAX_VALUE);
        if (lightUnselectTextColor == Integer.MAX_VALUE) {
            lightUnselectTextColor = a.getColor(R.styleable.LyricViewAttr_lightTextColorUnSelect, Integer.MAX_VALUE);
        }
        if (lightUnselectTextColor == Integer.MAX_VALUE) {
            lightUnselectTextColor = Color.GRAY;
        }
        lightUnSelectTextSize = lightTextSize;
        lightUnSelectTextFont = getFont(context, a, R.styleable.LyricViewAttr_lightUnselectTextFont);

        // getDimensionPixelOffset truncates to whole pixels. The size reads above use
        // getDimensionPixelSize, which rounds and keeps a non-zero size at least 1 pixel.
        lineMargin = a.getDimensionPixelOffset(
                R.styleable.LyricViewAttr_lineMargin, 10);
        lineRate = a.getFloat(R.styleable.LyricViewAttr_lineRate, 0.9f);


        isShadow = a.getBoolean(R.styleable.LyricViewAttr_shadowEnable, false);
        // Offsets are converted to pixels; shadowRadius below is converted with truncation and
        // defaults to 1.
        shadowDx = a.getDimensionPixelSize(R.styleable.LyricViewAttr_shadowDx, 2);
        shadowDy = a.getDimensionPixelSize(R.styleable.LyricViewAttr_shadowDy, 4);
        shadowColor = a.getColor(R.styleable.LyricViewAttr_shadowColor, 0x5F000000);
        shadowRadius = a.getDimensionPixelOffset(R.styleable.LyricViewAttr_shadowRadius, 1);

        layoutMode = a.getInt(R.styleable.LyricViewAttr_layoutMode, LAYOUT_MODE_LINES);
        retainNumber = a.getInt(R.styleable.LyricViewAttr_retainNumber, 0);
        lineNumber = a.getInt(R.styleable.LyricViewAttr_lineNumber, 2);
        // Uses the value read from lightStrokeTextColor (or TRANSPARENT) as its fallback, so
        // leaving out strokeColor keeps the earlier result.
        lightStrokeTextColor = a.getColor(R.styleable.LyricViewAttr_strokeColor, lightStrokeTextColor);
        // Stroke widths are read with getInt, so they are taken as raw numbers and are not scaled
        // by display density.
        mLightStrokeWidth = a.getInt(R.styleable.LyricViewAttr_strokeW, 0);

        lightUnselectTextStrokeWidth = a.getInt(R.styleable.LyricViewAttr_lightUnselectTextStrokeWidth, 0);
        lightUnselectTextStrokeColor = a.getInt(R.styleable.LyricViewAttr_lightUnselectTextStrokeColor, Color.WHITE);

        textStrokeWidth = a.getInt(R.styleable.LyricViewAttr_textStrokeWidth, 0);
        textStrokeColor = a.getInt(R.styleable.LyricViewAttr_textStrokeColor, Color.WHITE);
        // The XML attribute for updateTime is named flushTime.
        updateTime = a.getInt(R.styleable.LyricViewAttr_flushTime, getDefaultLyricUpdateTime());

        // Returns the TypedArray to the framework; `a` must not be used after this call.
        a.recycle();

        // Computed outside the TypedArray because it has no attribute; the 3dp are scaled by the
        // device's display metrics.
        lightClipOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());

        // A non-positive line count would give a layout with no lines, so it falls back to 2. The
        // Builder constructor applies the same rule.
        if (lineNumber <= 0) {
            lineNumber = 2;
        }

        if (lineRate <= 0) {
            lineRate = 0.9f;
        }


        // The paints are built last because buildTextPaint reads isShadow and the shadow fields,
        // which must already hold their final values.
        textPainter = buildTextPaint(this.textSize, this.textColor, this.textFont, true);

        lightSelectPainter = buildTextPaint(this.lightTextSize, this.lightTextColor, this.lightTextFont, true);

        // Same size and font as lightSelectPainter so the outline lies exactly over the
        // highlighted fill. STROKE style draws only the glyph edges, with width mLightStrokeWidth;
        // a width of 0 gives a hairline.
        lightStrokePaint = buildTextPaint(this.lightTextSize, this.lightStrokeTextColor, this.lightTextFont, true);
        lightStrokePaint.setStrokeWidth(mLightStrokeWidth);
        lightStrokePaint.setStyle(Paint.Style.STROKE);


        // Outline companion of textPainter, matching its size and font.
        textStrokePaint = buildTextPaint(this.textSize, this.textStrokeColor, this.textFont, true);
        textStrokePaint.setStrokeWidth(textStrokeWidth);
        textStrokePaint.setStyle(Paint.Style.STROKE);


        lightUnSelectPainter = buildTextPaint(this.lightUnSelectTextSize, this.lightUnselectTextColor, this.lightUnSelectTextFont, true);

        // Outline companion of lightUnSelectPainter, matching its size and font.
        lightUnselectTextStrokePainter = buildTextPaint(this.lightUnSelectTextSize, this.lightUnselectTextStrokeColor, this.lightUnSelectTextFont, true);
        lightUnselectTextStrokePainter.setStrokeWidth(lightUnselectTextStrokeWidth);
        lightUnselectTextStrokePainter.setStyle(Paint.Style.STROKE);


    }

    /**
     * Copies every Builder field. Any Builder value never set keeps its Java default: sizes 0,
     * colors 0 (fully transparent), fonts null, updateTime 0, lightClipOffsetX 0. None of the XML
     * fallbacks such as size 60 or red apply here.
     */
    public LyricParam(Builder builder) {
        this.isShadow = builder.mIsShadow;
        this.layoutMode = builder.mLayoutMode;
        this.horizontal = builder.horizontal;
        this.lightTextColor = builder.mLightTextColor;
        this.lightStrokeTextColor = builder.lightStrokeTextColor;
        this.lightClipOffsetX = builder.mLightClipOffsetX;
        this.lyricBackgroundColor = builder.mLyricBackgroundColor;
        this.lightTextFont = builder.mLightTextFont;
        this.lightUnselectTextColor = builder.mLightUnselectTextColor;
        this.lightUnSelectTextSize = builder.mLightUnSelectTextSize;
        this.updateTime = builder.mUpdateTime;
        this.textStrokeWidth = builder.mTextStrokeWidth;
        this.isLightCenterLine = builder.isLightCenterLine;
        this.textStrokeColor = builder.mTextStrokeColor;
        this.textSize = builder.mTextSize;
        this.textFont = builder.mTextFont;
        this.textColor = builder.mTextColor;
        this.shadowRadius = builder.mShadowRadius;
        this.shadowDy = builder.mShadowDy;
        this.shadowDx = builder.mShadowDx;
        this.shadowColor = builder.mShadowColor;
        this.isAheadLyricLight = builder.isAheadLyricLight;
        this.autoLineBreak = builder.autoLineBreak;
        this.retainNumber = builder.mRetainNumber;
        this.mLightStrokeWidth = builder.mStrokeWidth;
        this.lineRate = builder.mLineRate;
        this.lineNumber = builder.mLineNumber;
        this.lightUnSelectTextFont = builder.mLightUnSelectTextFont;
        this.lineMargin = builder.mLineMargin;
        this.lightUnselectTextStrokeWidth = builder.mLightUnselectTextStrokeWidth;
        this.lightUnselectTextStrokeColor = builder.mLightUnselectTextStrokeColor;
        this.lightTextSize = builder.mLightTextSize;
        // The Builder stores alpha values unchecked, so out-of-range or inverted bounds throw
        // IllegalArgumentException here, during build(). For example, 0.8 and 0.3 throw, while 0.5
        // and 0.5 pass.
        setSupportAlphaTransition(builder.supportAlphaTransition, builder.alphaMin, builder.alphaMax);

        // With an unset Builder, mLineNumber 0 becomes 2 here and mLineRate 0 becomes 0.9 below.
        if (lineNumber <= 0) {
            lineNumber = 2;
        }

        if (lineRate <= 0) {
            lineRate = 0.9f;
        }


        // The paints are built after setSupportAlphaTransition and after the clamping, once all
        // fields, shadow settings included, are final.
        textPainter = buildTextPaint(this.textSize, this.textColor, this.textFont, true);

        lightSelectPainter = buildTextPaint(this.lightTextSize, this.lightTextColor, this.lightTextFont, true);

        lightStrokePaint = buildTextPaint(this.lightTextSize, this.lightStrokeTextColor, this.lightTextFont, true);
        lightStrokePaint.setStrokeWidth(mLightStrokeWidth);
        lightStrokePaint.setStyle(Paint.Style.STROKE);


        textStrokePaint = buildTextPaint(this.textSize, this.textStrokeColor, this.textFont, true);
        textStrokePaint.setStrokeWidth(textStrokeWidth);
        textStrokePaint.setStyle(Paint.Style.STROKE);


        lightUnSelectPainter = buildTextPaint(this.lightUnSelectTextSize, this.lightUnselectTextColor, this.lightUnSelectTextFont, true);

        lightUnselectTextStrokePainter = buildTextPaint(this.lightUnSelectTextSize, this.lightUnselectTextStrokeColor, this.lightUnSelectTextFont, true);
        lightUnselectTextStrokePainter.setStrokeWidth(lightUnselectTextStrokeWidth);
        lightUnselectTextStrokePainter.setStyle(Paint.Style.STROKE);

    }

    public float getAlphaMin() {
        return alphaMin;
    }

    public float getAlphaMax() {
        return alphaMax;
    }

    public void setAheadLyricLight(boolean aheadLyricLight) {
        isAheadLyricLight = aheadLyricLight;
    }


    /**
     * getResourceId returns the -1 fallback when the attribute is missing, and any id <= 0 yields
     * null. A null font leaves the paint's default typeface in buildTextPaint, and the setters
     * ignore null.
     */
    @Nullable
    private Typeface getFont(Context context, TypedArray a, int index) {
        int fontId = a.getResourceId(index, -1);
        if (fontId <= 0) {
            return null;
        }
        return ResourcesCompat.getFont(context, fontId);
    }

    public int getLyricBackgroundColor() {
        return lyricBackgroundColor;
    }

    public void setLyricBackgroundColor(int lyricBackgroundColor) {
        this.lyricBackgroundColor = lyricBackgroundColor;
    }

    public float getLineRate() {
        return lineRate;
    }

    /**
     * Same value that getDefaultLyricUpdateTime returns.
     */
    public final static int DEFAULT_LYRIC_UPDATE_TIME = 64;

    /**
     * Values for layoutMode; LAYOUT_MODE_LINES is the XML default.
     */
    public final static int LAYOUT_MODE_KTV = 1;//单行显示
    public final static int LAYOUT_MODE_LINES = 2;//多行显示


    /**
     * CENTER is 0, so an unset horizontal value means centered.
     */
    public final static int HORIZONTAL_LEFT = 1;
    public final static int HORIZONTAL_CENTER = 0;
    public final static int HORIZONTAL_RIGHT = 2;


    public final int getLayoutMode() {
        return layoutMode;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    /**
     * Unlike the constructors, this stores the value as given, without replacing 0 or negatives
     * with 2.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
    }

    public final int getRetainNumber() {
        return retainNumber;
    }


    /**
     * Creates a fresh anti-aliased paint each time. A null font keeps the default typeface. Every
     * caller passes true for needShadow, so isShadow alone decides whether the shadow layer is
     * added, using shadowRadius, shadowDx, shadowDy and shadowColor as they stand at this call.
     */
    private TextPaint buildTextPaint(int textSize, int textColor, Typeface font, boolean needShadow) {

        TextPaint textPainter = new TextPaint();
        textPainter.setAntiAlias(true);
        textPainter.setTextSize(textSize);
        textPainter.setColor(textColor);
        if (font != null) {
            textPainter.setTypeface(font);
        }
        if (needShadow && isShadow) {
            textPainter.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        return textPainter;
    }


    public TextPaint getLightSelectPainter() {
        return lightSelectPainter;
    }


    public TextPaint getLightUnselectPainter() {
        return lightUnSelectPainter;
    }

    public TextPaint getLightUnselectTextStrokePainter() {
        return lightUnselectTextStrokePainter;
    }

    //（未加强）歌词画笔
    public TextPaint getTextPainter() {
        return textPainter;
    }

    //（整句加强）歌词描边画笔
    public TextPaint getLightStrokePaint() {
        return lightStrokePaint;
    }

    //（未加强）歌词描边画笔
    public TextPaint getTextStrokePaint() {
        return textStrokePaint;
    }

    public final int getLineMargin() {
        return lineMargin;
    }

    /**
     * Used only by the field initializers; the constructors replace every paint it makes.
     */
    private TextPaint obtainPaint(boolean isBold){
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFakeBoldText(isBold);//粗体
        return paint;
    }

    /**
     * Fills the shared fontMetrics from the paint and returns bottom minus top, rounded half-up by
     * the +0.5 before the int cast. For example, top -55.7 and bottom 14.6 give 70.3, then 70.8,
     * and the result is 70.
     */
    private synchronized int getTextHeight(TextPaint paint) {
        paint.getFontMetrics(fontMetrics);
        return (int) (Math.abs(fontMetrics.bottom - fontMetrics.top) + 0.5f);
    }

    /**
     * Same rounding formula as the private getTextHeight, applied to metrics the caller already
     * filled, with no shared buffer and no lock.
     */
    public static int measureTextHeight(Paint.FontMetrics fontMetrics) {
        return (int) (Math.abs(fontMetrics.bottom - fontMetrics.top) + 0.5f);
    }

    /**
     * Line height is the taller of the highlighted and base fonts. With the XML defaults of 60 for
     * both, the two heights are the same size unless the fonts differ. The unselected paint is not
     * measured here.
     */
    public int getTextHeight() {
        return Math.max(getTextHeight(lightSelectPainter), getTextHeight(textPainter));
    }

    public void setAutoLineBreak(boolean autoLineBreak) {
        this.autoLineBreak = autoLineBreak;
    }

    public int getLightClipOffsetX() {
        return lightClipOffsetX;
    }

    /**
     * 设置（非加强）歌词大小
     */
    public void setTextSize(int textSize) {
        // Both base paints change together so fill and outline keep the same glyph size.
        this.textSize = textSize;
        if (this.textPainter != null) {
            this.textPainter.setTextSize(textSize);
        }

        if (this.textStrokePaint != null) {
            this.textStrokePaint.setTextSize(textSize);
        }

    }

    /**
     * 设置（非加强）歌词颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Only the fill paint changes color; textStrokePaint keeps textStrokeColor.
        if (this.textPainter == null) {
            return;
        }
        this.textPainter.setColor(textColor);
    }

    public Typeface getTextFont() {
        return textFont;
    }

    /**
     * 设置（非加强）字体
     */
    public void setTextFont(Typeface typeface) {
        // A null typeface is ignored and the current font stays in place.
        if (typeface == null) {
            return;
        }
        this.textFont = typeface;
        if (this.textPainter != null) {
            this.textPainter.setTypeface(typeface);
        }

        if (this.textStrokePaint != null) {
            this.textStrokePaint.setTypeface(typeface);
        }

    }

    /**
     * 设置（全部加强）歌词大小
     */
    public void setLightTextSize(int lightTextSize) {
        // Fill and outline of the highlighted text are resized together so they stay aligned.
        this.lightTextSize = lightTextSize;
        if (this.lightSelectPainter != null) {
            this.lightSelectPainter.setTextSize(lightTextSize);
        }

        if (this.lightStrokePaint != null) {
            this.lightStrokePaint.setTextSize(lightTextSize);
        }

    }

    /**
     * 设置（全部加强）歌词颜色
     */
    public void setLightTextColor(int textColor) {
        this.lightTextColor = textColor;
        // Only the highlighted fill is recolored; the outline color is set by
        // setLightStrokeTextColor.
        if (this.lightSelectPainter == null) {
            return;
        }
        this.lightSelectPainter.setColor(textColor);
    }

    /**
     * 设置（全部加强）描边歌词颜色
     */
    public void setLightStrokeTextColor(int textColor) {
        this.lightStrokeTextColor = textColor;
        if (this.lightStrokePaint == null) {
            return;
        }
        this.lightStrokePaint.setColor(textColor);
    }

    /**
     * 设置（全部加强）字体
     */
    public void setLightTextFont(Typeface typeface) {
        // A null typeface is ignored; otherwise both highlighted paints switch font together.
        if (typeface == null) {
            return;
        }
        this.lightTextFont = typeface;
        if (this.lightSelectPainter != null) {
            this.lightSelectPainter.setTypeface(typeface);
        }

        if (this.lightStrokePaint != null) {
            this.lightStrokePaint.setTypeface(typeface);
        }
    }

    /**
     * 设置(未加强色)歌词大小
     */
    public void setLightUnSelectTextSize(int lightUnSelectTextSize) {
        // Resizes both unselected paints, outline and fill, so they stay aligned.
        this.lightUnSelectTextSize = lightUnSelectTextSize;
        if (this.lightUnselectTextStrokePainter != null) {
            this.lightUnselectTextStrokePainter.setTextSize(lightUnSelectTextSize);
        }
        if (this.lightUnSelectPainter != null) {
            this.lightUnSelectPainter.setTextSize(lightUnSelectTextSize);
        }

    }

    /**
     * 设置(未加强)歌词颜色
     */
    public void setLightUnselectTextColor(int lightUnselectTextColor) {
        // Only the unselected fill is recolored; its outline color comes from
        // setLightUnselectTextStrokeColor.
        this.lightUnselectTextColor = lightUnselectTextColor;
        if (this.lightUnSelectPainter != null) {
            this.lightUnSelectPainter.setColor(lightUnselectTextColor);
        }
    }

    /**
     * 设置(未加强)字体
     */
    public void setLightUnSelectTextFont(Typeface lightUnSelectTextFont) {
        // A null typeface is ignored; otherwise both unselected paints switch font together.
        if (lightUnSelectTextFont == null) {
            return;
        }
        this.lightUnSelectTextFont = lightUnSelectTextFont;
        if (this.lightUnSelectPainter != null) {
            this.lightUnSelectPainter.setTypeface(lightUnSelectTextFont);
        }

        if (this.lightUnselectTextStrokePainter != null) {
            this.lightUnselectTextStrokePainter.setTypeface(lightUnSelectTextFont);
        }
    }

    /**
     * （加强）边框宽度
     */
    public int getLightStrokeWidth() {
        return mLightStrokeWidth;
    }

    public void setLightStrokeWidth(int mStrokeWidth) {
        // The width goes straight to the highlighted outline paint, in the same raw units the
        // constructors use.
        this.mLightStrokeWidth = mStrokeWidth;
        if (this.lightStrokePaint != null) {
            this.lightStrokePaint.setStrokeWidth(mStrokeWidth);
        }
    }

    /**
     * （非加强）边框颜色
     */
    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    /**
     * Only the outline paint is recolored; textPainter is left unchanged.
     */
    public void setTextStrokeColor(int textStrokeColor) {
        this.textStrokeColor = textStrokeColor;
        if (this.textStrokePaint == null) {
            return;
        }
        this.textStrokePaint.setColor(textStrokeColor);
    }

    /**
     * （非加强）边框宽度
     */
    public int getTextStrokeWidth() {
        return textStrokeWidth;
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
    }


    /**
     * （未加强）边框宽度
     */
    public int getLightUnselectTextStrokeWidth() {
        return lightUnselectTextStrokeWidth;
    }

    /**
     * The field and the unselected outline paint's stroke width change together.
     */
    public void setLightUnselectTextStrokeWidth(int lightUnselectTextStrokeWidth) {
        this.lightUnselectTextStrokeWidth = lightUnselectTextStrokeWidth;
        if (this.lightUnselectTextStrokePainter == null) {
            return;
        }
        this.lightUnselectTextStrokePainter.setStrokeWidth(lightUnselectTextStrokeWidth);
    }

    /**
     * （未加强）边框颜色
     */
    public void setLightUnselectTextStrokeColor(int lightUnselectTextStrokeColor) {
        // Only the unselected outline paint is recolored.
        this.lightUnselectTextStrokeColor = lightUnselectTextStrokeColor;
        if (this.lightUnselectTextStrokePainter == null) {
            return;
        }
        this.lightUnselectTextStrokePainter.setColor(lightUnselectTextStrokeColor);
    }

    public int getLightUnselectTextStrokeColor() {
        return lightUnselectTextStrokeColor;
    }

    public Typeface getLightTextFont() {
        return lightTextFont;
    }

    public Typeface getLightUnSelectTextFont() {
        return lightUnSelectTextFont;
    }

    public int getLightTextColor() {
        return lightTextColor;
    }

    public int getLightTextSize() {
        return lightTextSize;
    }

    public int getLightUnselectTextColor() {
        return lightUnselectTextColor;
    }

    public int getLightUnSelectTextSize() {
        return lightUnSelectTextSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }


    public boolean isLightCenterLine() {
        return isLightCenterLine;
    }

    public boolean supportAlphaTransition() {
        return supportAlphaTransition;
    }

    public void setLightCenterLine(boolean lightCenterLine) {
        isLightCenterLine = lightCenterLine;
    }

    /**
     * The flag is assigned before the range checks, so when one of them throws,
     * supportAlphaTransition has already changed while alphaMin and alphaMax keep their previous
     * values. Both bounds are inclusive: 0.0 and 1.0 are accepted, -0.1 or 1.1 throw, and min
     * equal to max is allowed.
     */
    public void setSupportAlphaTransition(boolean supportAlphaTransition, float alphaMin, float alphaMax) {
        this.supportAlphaTransition = supportAlphaTransition;
        if (alphaMin < 0 || alphaMin > 1) {
            throw new IllegalArgumentException("alphaMin value's range should  be 0.0 -> 1.0");
        }
        if (alphaMax < 0 || alphaMax > 1) {
            throw new IllegalArgumentException("alphaMin value's range should be 0.0 -> 1.0");
        }
        if (alphaMax < alphaMin) {
            throw new IllegalArgumentException("alphaMin must be less than or equal to alphaMax");
        }
        this.alphaMin = alphaMin;
        this.alphaMax = alphaMax;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setLyricLineHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }


    public void setLightClipOffsetX(int lightClipOffsetX) {
        this.lightClipOffsetX = lightClipOffsetX;
    }


    /**
     * Returns 64 without reading any state, so the field initializer of updateTime can call it
     * before the constructor runs.
     */
    private int getDefaultLyricUpdateTime() {
        return 64;
    }

    /**
     * Collects values without checking them; build() passes the builder to the LyricParam
     * constructor, which does the clamping, the alpha validation and the paint creation. Each
     * build() produces a new LyricParam with its own paints, so one Builder can be reused. Fields
     * not set keep Java defaults, apart from alphaMin 0 and alphaMax 1.
     */
    public static class Builder {

        private int mTextSize;
        private int mTextColor;
        private Typeface mTextFont;
        private int mLyricBackgroundColor;
        private int mLightTextColor;
        private int mLightTextSize;
        private Typeface mLightTextFont;
        private int mLightClipOffsetX;
        private int mLineMargin = 0;
        private int mLightUnselectTextColor;
        private int mLightUnSelectTextSize;
        private Typeface mLightUnSelectTextFont;
        private int mTextStrokeColor;
        private int mTextStrokeWidth;
        private int mLightUnselectTextStrokeWidth;//非加强色描边宽度
        private int mLightUnselectTextStrokeColor;//非加强色描边颜色
        public int mUpdateTime;
        public boolean isAheadLyricLight = false;
        public boolean autoLineBreak = false;

        public boolean mIsShadow = false;//是否需要阴影效果
        private int mShadowDx;
        private int mShadowDy;
        private int mShadowColor;
        private int mShadowRadius;

        private int mLayoutMode;
        private int mRetainNumber;
        private int mLineNumber;
        private float mLineRate;
        private int mStrokeWidth;//描边宽度
        public int lightStrokeTextColor;//描边颜色
        public boolean isLightCenterLine;
        public int horizontal;
        public boolean supportAlphaTransition;

        private float alphaMin = 0.0f;
        private float alphaMax = 1.0f;

        /**
         * Can throw IllegalArgumentException when the alpha values stored by
         * supportAlphaTransition are out of range or inverted.
         */
        public LyricParam build() {
            return new LyricParam(this);
        }


        public Builder setLightUnSelectTextSize(int lightUnSelectTextSize) {
            this.mLightUnSelectTextSize = lightUnSelectTextSize;
            return this;
        }

        public Builder setLightUnselectTextColor(int lightUnselectTextColor) {
            this.mLightUnselectTextColor = lightUnselectTextColor;
            return this;
        }

        public Builder setLightClipOffsetX(int mLightClipOffsetX) {
            this.mLightClipOffsetX = mLightClipOffsetX;
            return this;
        }

        /**
         * Turning the shadow on also needs the radius, offsets and color. Those default to 0, and
         * a color of 0 is fully transparent.
         */
        public Builder setIsShadow(boolean isShadow) {
            this.mIsShadow = isShadow;
            return this;
        }

        public Builder setLightCenterLine(boolean lightCenterLine) {
            isLightCenterLine = lightCenterLine;
            return this;
        }

        public Builder setAheadLyricLight(boolean isLight) {
            this.isAheadLyricLight = isLight;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.mShadowRadius = shadowRadius;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.mShadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.mShadowDy = shadowDy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.mShadowColor = shadowColor;
            return this;
        }

        /**
         * Expects LAYOUT_MODE_KTV or LAYOUT_MODE_LINES. Left unset it is 0, which matches neither
         * constant.
         */
        public Builder setLayoutMode(int mode) {
            this.mLayoutMode = mode;
            return this;
        }

        /**
         * Expects a HORIZONTAL_* value; 0 means centered.
         */
        public Builder setHorizontal(int horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Builder setRetainNumber(int retainNumber) {
            this.mRetainNumber = retainNumber;
            return this;
        }

        /**
         * Values <= 0 are replaced with 2 when build() runs.
         */
        public Builder setLineNumber(int lineNumber) {
            this.mLineNumber = lineNumber;
            return this;
        }

        /**
         * Values <= 0 are replaced with 0.9 when build() runs.
         */
        public Builder setLineRate(float mLineRate) {
            this.mLineRate = mLineRate;
            return this;
        }

        public Builder setAutoLineBreak(boolean autoLineBreak) {
            this.autoLineBreak = autoLineBreak;
            return this;
        }

        /**
         * Sets the outline width of the highlighted text, stored in LyricParam as
         * mLightStrokeWidth.
         */
        public Builder setStrokeWidth(int width) {
            mStrokeWidth = width;
            return this;
        }

        public Builder setTextStrokeWidth(int width) {
            this.mTextStrokeWidth = width;
            return this;
        }

        public Builder setLightUnselectTextStrokeWidth(int width) {
            this.mLightUnselectTextStrokeWidth = width;
            return this;
        }

        public Builder setLightUnselectTextStrokeColor(int mLightUnselectTextStrokeColor) {
            this.mLightUnselectTextStrokeColor = mLightUnselectTextStrokeColor;
            return this;
        }

        public Builder setTextStrokeColor(int color) {
            this.mTextStrokeColor = color;
            return this;
        }

        public Builder setLyricBackgroundColor(int lyricBackgroundColor) {
            this.mLyricBackgroundColor = lyricBackgroundColor;
            return this;
        }

        /**
         * 设置（未加强）歌词大小
         */
        public Builder setTextSize(int textSize) {
            this.mTextSize = textSize;
            return this;
        }

        /**
         * 设置（未加强）歌词颜色
         */
        public Builder setTextColor(int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        /**
         * 设置（未加强）字体
         */
        public Builder setTextFont(Typeface typeface) {
            this.mTextFont = typeface;
            return this;
        }


        /**
         * 设置（全部加强）歌词大小
         */
        public Builder setLightTextSize(int lightTextSize) {
            this.mLightTextSize = lightTextSize;
            return this;
        }

        public Builder setLightTextColor(int lightTextColor) {
            this.mLightTextColor = lightTextColor;
            return this;
        }


        /**
         * 设置（全部加强）描边歌词颜色
         */
        public Builder setLightStrokeTextColor(int lightStrokeTextColor) {
            // Outline color of the highlighted text. Left unset it is 0, which is fully
            // transparent.
            this.lightStrokeTextColor = lightStrokeTextColor;
            return this;
        }

        public Builder setLightTextFont(Typeface typeface) {
            this.mLightTextFont = typeface;
            return this;
        }

        public Builder setLightUnSelectTextFont(Typeface typeface) {
            this.mLightUnSelectTextFont = typeface;
            return this;
        }

        /**
         * Left unset, the built LyricParam gets updateTime 0 rather than 64.
         */
        public Builder setUpdateTime(int updateTime) {
            this.mUpdateTime = updateTime;
            return this;
        }

        public Builder setLineMargin(int lineMargin) {
            this.mLineMargin = lineMargin;
            return this;
        }

        /**
         * Values are stored as given; the range and order checks run only when build() calls
         * setSupportAlphaTransition.
         */
        public Builder supportAlphaTransition(boolean supportAlphaTransition, float alphaMin, float alphaMax) {
            this.supportAlphaTransition = supportAlphaTransition;
            this.alphaMin = alphaMin;
            this.alphaMax = alphaMax;
            return this;
        }

    }
}
