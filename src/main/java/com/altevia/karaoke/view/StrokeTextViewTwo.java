/*
 * Draws the view's text itself, as an outline in one color with a fill in a second color on top,
 * instead of leaving it to TextView. init reads the colors, stroke width and gravity from XML
 * attributes, enlarges the shared TextView paint by the stroke width and measures the initial
 * text's bounds. onMeasure sizes the view from the text width, the padding and twice the stroke
 * width. Each onDraw runs drawText twice on the same paint, first in STROKE style and then in FILL
 * style. drawText cuts overflowing text to "..." and places it left, centered or right according
 * to the gravity.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.altevia.karaoke.R;

import java.lang.reflect.Field;

public class StrokeTextViewTwo extends AppCompatTextView {

    private static final String TAG = "StrokeTextViewTwo";

    /**
     * Stroke width in pixels, used when the strokeWidthTwo attribute is absent.
     */
    private final int f_base_stroke_width = 4;
    /**
     * Extra pixels added above and below the measured height when font padding is included.
     */
    private final int f_base_padding = 2;

    private int mInnerColor;
    private int mOuterColor;
    private int mStrokeWidth;

    private String mShowText;

    private Context mContext;
    private Rect mBound;

    private Typeface mTypeFace;
    private TextPaint mPaint;

    /**
     * Chosen from the stroke_text_gravity attribute by enum position, so reordering TextGravity
     * changes which XML value maps to which alignment.
     */
    private TextGravity alignStyle = TextGravity.Left;

    public StrokeTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokeTextViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {

        mContext = context;
        mPaint = getPaint();
        mBound = new Rect();
        /* 获取自定义属性 */
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextViewTwo);

        mInnerColor = ta.getColor(R.styleable.StrokeTextViewTwo_innerColor, 0x0);
        mOuterColor = ta.getColor(R.styleable.StrokeTextViewTwo_outerColor, 0x0);
        mStrokeWidth = (int) ta.getDimension(R.styleable.StrokeTextViewTwo_strokeWidthTwo, f_base_stroke_width);
        // The modulo keeps the index inside the enum; for example, an attribute value of 4 gives 4
        // % 3 = 1, which is Center.
        alignStyle = TextGravity.values()[ta.getInt(R.styleable.StrokeTextViewTwo_stroke_text_gravity, 0)
                % TextGravity.values().length];

        //init stroke style
        mPaint.setTextAlign(Paint.Align.LEFT);
        // mPaint is the TextView's own paint, so this grows the drawn text: a 40 px text with a 4
        // px stroke is drawn at 44 px.
        mPaint.setTextSize(getTextSize() + mStrokeWidth);
        // mBound is filled only here, from the text present at inflation, and calculateMeasure's
        // height uses it even after the text changes.
        mPaint.getTextBounds(getText().toString(), 0, getText().length(), mBound);
    }

    /**
     * The colors are resource ids and the width is in pixels; a value of 0 or less keeps the
     * current setting, and the text size set in init is not recomputed.
     */
    public void refreshUI(int innerColor , int outerColor , int innerStrokeWidth){
        if (innerColor > 0){
            mInnerColor = ContextCompat.getColor(mContext,innerColor);
        }
        if (outerColor > 0){
            mOuterColor = ContextCompat.getColor(mContext, outerColor);
        }
        if (innerStrokeWidth > 0){
            mStrokeWidth = innerStrokeWidth;
        }
        invalidate();
    }

    public void refreshUI(int innerColor , int outerColor ){
        if (innerColor > 0){
            mInnerColor = ContextCompat.getColor(mContext,innerColor);
        }
        if (outerColor > 0){
            mOuterColor = ContextCompat.getColor(mContext, outerColor);
        }
        invalidate();
    }



    /**
     * 设置文字显示
     * @param text
     */
    public void setTextInfo(String text) {
        this.setText(text);
        // The width in onMeasure depends on the text, so a new layout pass is requested as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 设置字体
     * @param type
     */
    public void setTextType(Typeface type) {
        mTypeFace = type;
        super.setTypeface(type);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called; calculateMeasure must end in setMeasuredDimension, as the
        // measure contract requires.
        calculateMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A color of 0 counts as unset and is replaced with the white or black resource, so fully
        // transparent cannot be kept as a color.
        if (mInnerColor == 0x0) {
            mInnerColor = ContextCompat.getColor(mContext,R.color.white);
        }
        if (mOuterColor == 0x0) {
            mOuterColor = ContextCompat.getColor(mContext, R.color.black);
        }
        mShowText = "";
        /* 绘制描边 */
        setTextColorUseReflection(mOuterColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        drawText(canvas);

        /* 绘制填充 */
        setTextColorUseReflection(mInnerColor);
        // Drawing again with width 0 and FILL also leaves the shared paint in fill mode after
        // onDraw.
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        drawText(canvas);

    }

    /**
     * Maps each TextGravity ordinal to a switch case in drawText: Center is 1, Right is 2, and
     * Left stays 0, which matches no case.
     */
    public static class AlignStyleMap{
        static final int[] alignStyleIndices = new int[TextGravity.values().length];
        static {
            try { alignStyleIndices[TextGravity.Center.ordinal()] = 1; }
            catch (NoSuchFieldError ignored) { }
            try { alignStyleIndices[TextGravity.Right.ordinal()] = 2; }
            catch (NoSuchFieldError ignored) { }
        }
    }

    private void drawText(Canvas canvas) {
        float textWidth = 0f;
        float xPosition;
        @SuppressWarnings("all")
        String string = getText().toString();
        @SuppressWarnings("all")
        float baseline = getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2;

        // The Left position: the start padding, or the stroke width when the padding is 0, which
        // leaves room for the outline's left half.
        xPosition = getPaddingStart() > 0?getPaddingStart():mStrokeWidth;
        // 可用绘制宽度
        float widthReminder = (getWidth() - (getPaddingStart() + getPaddingEnd()));
        // Space left over after the full text; a negative value means the text overflows and must
        // be cut.
        textWidth = widthReminder - mPaint.measureText(string);

        mShowText = "";

        if (textWidth < 0){
            if ("".equals("")){
                //单个字符
                for (int idx = 0; idx < string.length() ; idx++) {
                    String widthCalc = mShowText + string.charAt(idx);
                    float measure = mPaint.measureText(widthCalc);

                    if (measure > widthReminder){
                        int curIdx = idx - 1;
                        if (curIdx > 0){
                            mShowText = string.substring(0,curIdx) + "...";
                        } else{
                            mShowText = "...";
                        }
                        break;
                    }else{
                        mShowText = widthCalc;
                    }
                }
                // Reached only when the loop assigned nothing, which happens when the text is
                // empty.
                if (mShowText.isEmpty()){
                    mShowText = string;
                }
            }
        } else {
            if ("".equals("")){
                mShowText = string;
            }

        }


        // Left matches no case, so it keeps the x position set earlier.
        switch (AlignStyleMap.alignStyleIndices[alignStyle.ordinal()]){
            case 1:{
                if (textWidth < 0){
                    xPosition = getPaddingStart() + (getWidth() - getPaddingStart() - mPaint.measureText(mShowText)) / 2;
                }else {
                    // With room to spare, the centered x is moved left by the stroke width; for
                    // example, width 200, no padding, text 100 and stroke 4 give 50 - 4 = 46.
                    xPosition = getPaddingStart() + (getWidth() - getPaddingStart() - mPaint.measureText(mShowText)) / 2 - mStrokeWidth;
                }
                break;
            }
            case 2:{
                // Puts the text's right edge flush against the end padding, with no margin for the
                // stroke.
                xPosition = getWidth() - mPaint.measureText(mShowText) - getPaddingEnd();
                break;
            }
        }

        canvas.drawText(mShowText, xPosition, baseline, mPaint);

    }


    /**
     * 自定义方法，重新设置字体颜色
     *
     * @param textColor
     */
    private void setTextColorUseReflection(int textColor) {
        try {
            /* 如果API等级小于Q，直接通过反射的方式 */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    Field mCurTextColor = TextView.class.getDeclaredField("mCurTextColor");
                    mCurTextColor.setAccessible(true);
                    mCurTextColor.set(this, textColor);
                    mCurTextColor.setAccessible(false);
                } catch (NoSuchFieldException | SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // drawText paints with mPaint, so its color is set in every case, even if the steps above
        // threw.
        mPaint.setColor(textColor);
    }


    /**
     * 对TextView的宽高进行计算
     *
     * @param widthMeasureSpec  当前TextView的推荐宽度
     * @param heightMeasureSpec 当前TextView的推荐高度
     */
    private void calculateMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        String string = getText().toString();
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            // Without an exact width, it is text width + left and right padding + 2 × stroke; for
            // example, 100 + 10 + 10 + 8 = 128, raised to the background's minimum width if that
            // is larger.
            width = (int) mPaint.measureText(string) + getPaddingLeft() + getPaddingRight() + (mStrokeWidth * 2);
            if (getBackground() != null) {
                if (getBackground().getMinimumWidth() > width) {
                    width = getBackground().getMinimumWidth();
                }
            }
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = mBound.height() + getPaddingTop() + getPaddingBottom() + (mStrokeWidth * 2);
            if (this.getIncludeFontPadding()) {
                // With bound height 30, no padding and a 4 px stroke, the height is 38, or 42 when
                // font padding is included.
                height = mBound.height() + getPaddingTop() + getPaddingBottom() + (mStrokeWidth * 2) + f_base_padding * 2;
            }
            if (getBackground() != null) {
                if (getBackground().getMinimumHeight() > height) {
                    height = getBackground().getMinimumHeight();
                }
            }
        }
        setMeasuredDimension(width, height);
    }


    public enum TextGravity {
        Left, Center, Right
    }
}
