/*
 * Draws a text view's text twice at the same spot, first with a stroke paint in the outline color
 * and then with a fill paint in the text color, which gives outlined lettering. Both paints copy
 * the view's text size and typeface when the view is built. The init overloads change the outline
 * color and width at runtime, while setTextColor and setTextType keep the paints in step with the
 * view.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.altevia.karaoke.R;

/**
 * 带描边的文字，先画描边再画填充
 */
public class StrokeTextView extends AppCompatTextView {
    private final String TAG = "StrokeTextView";

    /**
     * 描边颜色
     */
    private int mStrokeColor;

    /**
     * 描边宽度
     */
    float mStrokeWidth;

    private int currentTextColor;//字体颜色
    TextPaint strokePaint;

    TextPaint fillPaint;

    Typeface mTypeFace;


    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mStrokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, Color.TRANSPARENT);
        // A missing color attribute gives a transparent, invisible outline; getDimension returns
        // pixels, so the default width is 1.5 px.
        mStrokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth, 1.5f);
        mContext = context;
        typedArray.recycle();
        initPaint();
    }

    Context mContext;


    private void initPaint() {
        strokePaint = new TextPaint();
        fillPaint = new TextPaint();

        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);

        strokePaint.setStrokeWidth(mStrokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(mStrokeColor);
        // Read after the super constructor has applied the XML attributes. Text size and typeface
        // are taken once here; afterwards only setTextColor and setTextType update the paints.
        currentTextColor = getCurrentTextColor();
        fillPaint.setColor(currentTextColor);
        strokePaint.setTextSize(getTextSize());
        fillPaint.setTextSize(getTextSize());
        fillPaint.setTypeface(getTypeface());
        strokePaint.setTypeface(getTypeface());
    }

    /**
     * 在代码里面调用
     */
    public void init(int strokeColor, float strokeWidth) {
        // A positive value is treated as a color resource id and resolved through the context; 0
        // or less keeps the current color, and a width of 0 or less keeps the current width.
        if(strokeColor>0) {
            mStrokeColor = ContextCompat.getColor(mContext, strokeColor);
        }
        if(strokeWidth > 0) {
            mStrokeWidth = strokeWidth;
        }
        strokePaint.setColor(mStrokeColor);
        strokePaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    /**
     * 在代码里面调用
     */
    public void init(String strokeColor, float strokeWidth) {

        // The string goes to Color.parseColor, e.g. "#FF0000". A value it cannot parse sets a
        // transparent outline; null or empty keeps the current color.
        if(strokeColor != null && !strokeColor.equals("") ) {
            try{
                int c = Color.parseColor(strokeColor);
                mStrokeColor = c;
            }catch (Exception e){
                mStrokeColor = Color.TRANSPARENT;
            }
        }
        if(strokeWidth > 0) {
            mStrokeWidth = strokeWidth;
        }
        strokePaint.setColor(mStrokeColor);
        strokePaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // Only the fill paint changes, and super is not called; onDraw draws with fillPaint, so
        // that paint alone decides the visible color.
        if (currentTextColor!=color) {
            currentTextColor = color;
            fillPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * 实际绘制在这里
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Replaces TextView drawing entirely, so only one unwrapped line is drawn. Its baseline y
        // is paddingTop + textSize, e.g. 4 + 30 = 34, and the fill drawn second covers the inner
        // half of the stroke.
        String text = this.getText().toString();

        float x = this.getPaddingLeft();
        float y = this.getPaddingTop() + this.getTextSize();

        canvas.drawText(text, x, y, strokePaint);
        canvas.drawText(text, x, y, fillPaint);
    }

    public void setTextType(Typeface typeface) {
        mTypeFace = typeface;
        setTypeface(typeface);
        fillPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
    }
}
