/*
 * Draws one lyric sentence on the lyric view and can split a word-timed sentence into several
 * narrower ones. The caller first fills the widths with measure() and the position with layout();
 * each frame it then calls drawCenterLine or drawNormalLine. Those draw the sentence either
 * highlighted, with a progress clip and a horizontal scroll for text wider than the view, or
 * plain. The ScrollAnimation callback writes scrollX, which the next draw reads, so scrolling
 * state lives between frames in this object. The shared LyricLayout supplies the current playback
 * time and says whether its own scroll animation has ended, which decides who requests redraws.
 */
package com.lordaren.ktv.lyric.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import com.lordaren.ktv.lyric.LyricLog;
import com.lordaren.ktv.lyric.LyricSearchResult;
import com.lordaren.ktv.lyric.LyricSentence;
import com.lordaren.ktv.lyric.qrc.LyricWord;
import com.lordaren.ktv.lyric.qrc.WordLyricLine;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LyricLineUi {

    private LyricSentence line; // 当前行的歌词内容

    // 当前行的top、left、bottom以及高度
    private int top, left, bottom, height;
    /**
     * Left edge used while the line is highlighted, set by layout() next to the plain left.
     */
    private int leftLight;
    /**
     * Text widths with the normal and the highlighted paint, filled by measure(); both stay 0
     * until it runs.
     */
    private int measureWidth, measureWidthLight;
    /**
     * Horizontal scroll of the highlighted text in pixels. The animation callback writes it, and
     * it is reset to 0 whenever the line is drawn unhighlighted.
     */
    private int scrollX = 0;
    private Paint drawPainter = new Paint();
    private Rect rect = new Rect();
    /**
     * Refilled by getFontMetrics on every draw, so its values always belong to the paint chosen in
     * that draw.
     */
    private Paint.FontMetrics metrics = new Paint.FontMetrics();

    private ScrollAnimation animation = null;
    /**
     * Last refresh delay read from the view before posting a delayed redraw.
     */
    private int mDelayTime;


    private int debugCount = 1;
    /**
     * Pixels the background rectangle extends past the text on the left and on the right.
     */
    private int lyricBgPadding = 2;


    /**
     * 歌词对应的View对象
     */
    private LyricViewDefiner view;  // 设置当前引用该对象的外部类，便于相互调用，如刷新。

    /**
     * Gives the current playback time and the lyric parameters, and says whether its own scroll
     * animation has ended.
     */
    private LyricLayout layout;


    /**
     * The view must also be an android View, because the animation is built with a cast to View.
     */
    public LyricLineUi(final LyricViewDefiner lyricView, LyricSentence line, LyricLayout layout) {
        this.line = line;
        view = lyricView;
        this.layout = layout;
        mDelayTime = lyricView.getLyricUpdateTime();
        animation = new ScrollAnimation((View) view) {
            @Override
            protected int updateDelayTime() {
                // Re-read on every call, so a change to the view's update time applies to a
                // running animation.
                return lyricView.getLyricUpdateTime();
            }

            @Override
            protected void onAnimation(int value, boolean stop) {
                scrollX = value;
                // A redraw is requested only after the layout's scroll animation has ended. Until
                // then the new scrollX is only stored and used by whichever draw comes next.
                if (layout != null && layout.isScrollAnimationEnd()) {
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLineUi", "onAnimation postInvalidate");
                    }
                    view.postInvalidate();
                }
            }

        };
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public String getText() {
        return line.text;
    }

    /**
     * 当前歌词对应的数据结构主体
     * @return 当前行
     */
    public LyricSentence getLyricLine() {
        return line;
    }

    public void measure(TextPaint textPaint, TextPaint textPaintLight) {
        // Adding 0.5 before the int cast rounds a positive width to the nearest pixel, e.g. 123.6
        // becomes 124.1 and then 124.
        this.measureWidth = (int) (textPaint.measureText(line.text) + 0.5f);
        this.measureWidthLight = (int) (textPaintLight.measureText(line.text) + 0.5f);
    }

    @Override
    public String toString() {
        return "[" + getText() + "]";
    }

    public int getMeasureWidth() {
        return measureWidth;
    }

    public int getMeasureWidthLight() {
        return measureWidthLight;
    }

    /**
     * Compares by reference, so only the exact sentence object in the search result counts; a null
     * result is never highlighted.
     */
    public boolean isLight(LyricSearchResult result) {
        if (result == null) {
            return false;
        }
        return line == result.line;
    }

    /**
     * Skipped for a fully transparent colour. Otherwise it spans left - padding to left +
     * measureWidth + padding, e.g. left 10 and width 100 give 8 to 112, moved down by
     * heightOffset.
     */
    private void drawLyricBackground(Canvas canvas, TextPaint textPainter, int heightOffset) {
        int lyricBackgroundColor = layout.getLyricParam().getLyricBackgroundColor();
        if (lyricBackgroundColor == Color.TRANSPARENT) {
            return;
        }
        int rectLeft = left;
        int rectRight = left + measureWidth + lyricBgPadding;
        int realTop = top + heightOffset;
        int realBottom = bottom + heightOffset;
        drawPainter.setColor(lyricBackgroundColor);
        canvas.drawRect(rectLeft - lyricBgPadding, realTop, rectRight, realBottom, drawPainter);
    }

    /**
     * Besides the exact match, the sentence with index 0 is also highlighted whenever the result's
     * line has index 0. Lines below the highlight are faded by their distance from the view's
     * vertical centre.
     */
    final public void drawCenterLine(Canvas canvas, int heightOffset, LyricSearchResult result, int lyricCurrentIndex) {
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        LyricParam lyricParam = view.getLyricParam();

        // Only lines lying wholly inside the view are drawn; a line cut by the top or bottom edge
        // is skipped.
        if (!isVisible(heightOffset, viewHeight)) {
            return;
        }
        int x = getXPoint(left, lyricParam, viewWidth);

        if (isLight(result) || (result != null && result.line.index == 0 && line.index == 0)) {

            TextPaint textStrokePaint = lyricParam.getLightStrokePaint();
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "draw isLight:true, offset: " + heightOffset + ", " + LyricLineUi.this);
            }

            TextPaint textPainter = lyricParam.getLightSelectPainter();
            textPainter.getFontMetrics(metrics);

            // Puts the baseline one descent above the bottom, so the descenders end at the line's
            // bottom.
            float y = bottom - metrics.descent + heightOffset;
            // The progress is a fraction of the line. The code treats -2 as finished (1), and 0 or
            // -1 as not started, which use the unselected paint. Only -1 also suppresses the
            // selected layer further down.
            float xFinish = result.progressAt(layout.getCurrentTime());
            // -2 按进度 1 处理
            if (xFinish == -2.0f) {
                xFinish = 1.0f;
            }
            if (xFinish == 0.0f || xFinish == -1.0f) {
                textPainter = lyricParam.getLightUnselectPainter();
            }
            // Example: view width 720, xLight 20, highlighted width 1000 gives diffWidth 1000 + 20
            // - 720 = 300, and progress 0.5 gives finishWidth 500 + 20 = 520.
            int xLight = getXPoint(leftLight, lyricParam, viewWidth);
            // diffWidth表示当歌词长度超过整个屏幕宽度时需要滚动的距离
            int diffWidth = measureWidthLight + xLight - viewWidth;
            // 进度对应的歌词右侧位置
            int finishWidth = (int) (measureWidthLight * xFinish) + xLight;
            drawLyricBackground(canvas, textPainter, heightOffset);
            // Scrolling is considered only while the text overflows the view and has not yet
            // scrolled its full overflow.
            if (diffWidth > 0 && scrollX < diffWidth) {
                // 当前行剩余的时长
                int diffDuration = (int) (line.duration - line.duration * xFinish);
                if (line.hasWordTiming()) {
                    boolean needScroll = false;
                    // scrollX + (width >> 1) 是为了让歌词提前滚动
                    if (animation.isAnimation()) {
                        // While an animation runs, its target stands in for scrollX, so the next
                        // step is planned from where the scroll will end. Example with width 720,
                        // scrollX 0 and finishWidth 400: 400 - 0 + 360 = 760 >= 720, so it
                        // scrolls.
                        needScroll = animation.getFinalValue() < diffWidth && (finishWidth - animation.getFinalValue() + (viewWidth >> 1) >= viewWidth);
                    } else {
                        needScroll = finishWidth - scrollX + (viewWidth >> 1) >= viewWidth;
                    }
                    if (needScroll) {
                        // Steps by half a view width but never past the overflow; in the example 0
                        // + 360 is clamped to diffWidth 300. The duration is half the remaining
                        // time, held between 100 and 350.
                        int scroller = scrollX + (viewWidth >> 1);
                        if (scroller > diffWidth) {
                            scroller = diffWidth;
                        }
                        // 已在滚动到同一目标时不重复启动动画
                        if (!animation.isAnimation() || animation.getFinalValue() != scroller) {
                            // 设置滚动动画
                            animation.start(scrollX, scroller, Math.min(Math.max(100, diffDuration / 2), 350));
                        }
                    }
                } else {
                    // Without word timing, one animation runs from the current scroll to the full
                    // overflow over the whole line duration.
                    if (!animation.isAnimation()) {
                        // 设置滚动动画
                        animation.start(scrollX, diffWidth, (int) line.duration);
                    }
                }
            }
            // Partial progress on a word-timed line: the full text is drawn unselected, then drawn
            // again with the selected paints inside a clip whose right edge is the progress
            // position.
            if (xFinish != 1.0f && xFinish != 0.0f && xFinish != -1.0f && line.hasWordTiming()) {
                x = xLight - scrollX;

                TextPaint textUnselectStrokePainter = lyricParam.getLightUnselectTextStrokePainter();
                if (!skipStrokePaint(textUnselectStrokePainter)) {
                    canvas.drawText(line.text, x, y, textUnselectStrokePainter);
                }
                canvas.drawText(line.text, x, y, lyricParam.getLightUnselectPainter());

                TextPaint textSelectPainter = lyricParam.getLightSelectPainter();
                // 逐字歌词滚动，不好解决，采用选中画笔剪切实现
                canvas.save();
                canvas.clipRect(xLight - lyricParam.getLightClipOffsetX(), 0, finishWidth, viewHeight);
                if (!skipStrokePaint(textStrokePaint)) {
                    canvas.drawText(line.text, x, y, textStrokePaint);
                }
                canvas.drawText(line.text, x, y, textSelectPainter);
                canvas.restore();

                // While its own animation runs, the animation callback drives redraws. Otherwise a
                // delayed redraw is posted so the highlight keeps advancing.
                if (!animation.isAnimation() && layout.isScrollAnimationEnd()) {
                    // 继续刷新以更新高亮进度
                    mDelayTime = view.getLyricUpdateTime();
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLineUi", "postInvalidateDelayed 222:" + mDelayTime);
                    }
                    view.postInvalidateDelayed(mDelayTime);
                }
            } else if (line.hasWordTiming()) {
                if (xFinish == 1.0f) {
                    animation.stop();
                    if (diffWidth > 0) {
                        xLight = xLight - diffWidth;
                    }
                }
                TextPaint textUnselectPainter = lyricParam.getLightUnselectPainter();
                TextPaint textUnselectStrokePainter = lyricParam.getLightUnselectTextStrokePainter();
                if (!skipStrokePaint(textUnselectStrokePainter)) {
                    canvas.drawText(line.text, xLight, y, textUnselectStrokePainter);
                }
                canvas.drawText(line.text, xLight, y, textUnselectPainter);

                // At -1 only the unselected layers are drawn. At 0 and 1 the selected paints are
                // drawn over the full text with no clip.
                if (xFinish != -1.0f) {
                    canvas.save();
                    TextPaint textSelectPainter = lyricParam.getLightSelectPainter();
                    if (!skipStrokePaint(textStrokePaint)) {
                        canvas.drawText(line.text, xLight, y, textStrokePaint);
                    }
                    canvas.drawText(line.text, xLight, y, textSelectPainter);
                    canvas.restore();
                }

                // Redraws keep coming until the progress reaches 1.
                if (xFinish != 1.0f && !animation.isAnimation() && layout.isScrollAnimationEnd()) {
                    // 继续刷新以更新高亮进度
                    mDelayTime = view.getLyricUpdateTime();
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLineUi", "postInvalidateDelayed 111:" + mDelayTime);
                    }
                    view.postInvalidateDelayed(mDelayTime);
                }
            } else {
                // Without word timing the whole text is drawn with one paint, shifted by the
                // current scroll. That paint is the selected one unless the progress is 0 or -1.
                x = xLight - scrollX;
                if (!skipStrokePaint(textStrokePaint)) {
                    canvas.drawText(line.text, x, y, textStrokePaint);
                }
                canvas.drawText(line.text, x, y, textPainter);
            }

        } else {
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "draw isLight:false, offset: " + heightOffset + ", " + LyricLineUi.this);
            }

            // Stopping the animation and clearing the scroll means the line starts from its left
            // edge the next time it is highlighted.
            animation.stop();
            scrollX = 0;

            TextPaint textPainter = lyricParam.getTextPainter();
            TextPaint textStrokePainter = lyricParam.getTextStrokePaint();
            textPainter.getFontMetrics(metrics);

            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "getFontMetrics:" +  metrics.descent);
            }
            if (result != null && line.index + lyricCurrentIndex <= result.line.index) {
                return;
            }
            int lyricHeight = lyricParam.getTextHeight();
            int formaterHeight = LyricParam.measureTextHeight(metrics);
            // Moves the text by half the gap between the configured height and the font's measured
            // height. E.g. 60 and 50 give -5, raising the baseline 5 px; integer division
            // truncates an odd gap such as 11 to -5.
            int offset = -(lyricHeight - formaterHeight) / 2; // 调整非高亮歌词的偏移量
            float y = bottom - metrics.descent + heightOffset + offset;
            drawLyricBackground(canvas, textPainter, heightOffset);

            // 计算画笔透明度(根据距离中心线的距离)
            int textStrokePainterAlpha = textStrokePainter.getAlpha();
            int lyricTextPainterAlpha = textPainter.getAlpha();
            boolean supportAlphaTransition = lyricParam.supportAlphaTransition();
            if (supportAlphaTransition) {
                int viewHalfHeight = viewHeight / 2;
                float yHalfDiffRation = Math.abs(y - viewHalfHeight) / ((float)viewHalfHeight);
                float minAlphaRatio = lyricParam.getAlphaMin();
                float maxAlphaRatio = lyricParam.getAlphaMax();
                // Alpha falls off linearly with distance from the vertical centre. Example: view
                // height 1000, y 250, min 0.2, max 1.0 give ratio 0.5 and 255 * (0.2 + 0.8 * 0.5)
                // = 153.
                int alpha = (int) (255 * (minAlphaRatio + (maxAlphaRatio - minAlphaRatio) * (1 - yHalfDiffRation)));
                textStrokePainter.setAlpha(alpha);
                textPainter.setAlpha(alpha);
            }
            if (!skipStrokePaint(textStrokePainter)) {
                canvas.drawText(line.text, x, y, textStrokePainter);
            }
            // A fully transparent fill is not drawn at all.
            if (textPainter.getAlpha() > 0) {
                canvas.drawText(line.text, x, y, textPainter);
            }
            if (supportAlphaTransition) {
                textPainter.setAlpha(lyricTextPainterAlpha);
                textStrokePainter.setAlpha(textStrokePainterAlpha);
            }
        }
    }

    /**
     * Same highlighted drawing as drawCenterLine, but only the exact sentence is highlighted.
     * Other lines get no alpha fade and no vertical centring offset.
     */
    final public void drawNormalLine(Canvas canvas, int heightOffset, LyricSearchResult result) {
        int viewHeight = view.getHeight();
        int viewWidth = view.getWidth();
        LyricParam lyricParam = view.getLyricParam();

        if (!isVisible(heightOffset, viewHeight)) {
            return;
        }
        int x = getXPoint(left, lyricParam, viewWidth);

        if (isLight(result)) {

            TextPaint textStrokePainter = lyricParam.getLightStrokePaint();
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "draw isLight:true, offset: " + heightOffset + ", " + LyricLineUi.this);
            }

            TextPaint textPainter = lyricParam.getLightSelectPainter();
            textPainter.getFontMetrics(metrics);

            float y = bottom - metrics.descent + heightOffset;
            float xFinish = result.progressAt(layout.getCurrentTime());
            // -2 按进度 1 处理
            if (xFinish == -2.0f) {
                xFinish = 1.0f;
            }
            if (xFinish == 0.0f || xFinish == -1.0f) {
                textPainter = lyricParam.getLightUnselectPainter();
            }
            int xLight = getXPoint(leftLight, lyricParam, viewWidth);
            // diffWidth表示当歌词长度超过整个屏幕宽度时需要滚动的距离
            int diffWidth = measureWidthLight + xLight - viewWidth;
            // 进度对应的歌词右侧位置
            int finishWidth = (int) (measureWidthLight * xFinish) + xLight;
            drawLyricBackground(canvas, textPainter, heightOffset);
            if (diffWidth > 0 && scrollX < diffWidth) {
                // 当前行剩余的时长
                int diffDuration = (int) (line.duration - line.duration * xFinish);
                if (line.hasWordTiming()) {
                    boolean needScroll = false;
                    // scrollX + (width >> 1) 是为了让歌词提前滚动
                    if (animation.isAnimation()) {
                        needScroll = animation.getFinalValue() < diffWidth && (finishWidth - animation.getFinalValue() + (viewWidth >> 1) >= viewWidth);
                    } else {
                        needScroll = finishWidth - scrollX + (viewWidth >> 1) >= viewWidth;
                    }
                    if (needScroll) {
                        int scroller = scrollX + (viewWidth >> 1);
                        if (scroller > diffWidth) {
                            scroller = diffWidth;
                        }
                        // 已在滚动到同一目标时不重复启动动画
                        if (!animation.isAnimation() || animation.getFinalValue() != scroller) {
                            // 设置滚动动画
                            animation.start(scrollX, scroller, Math.min(Math.max(100, diffDuration / 2), 350));
                        }
                    }
                } else {
                    if (!animation.isAnimation()) {
                        // 设置滚动动画
                        animation.start(scrollX, diffWidth, (int) line.duration);
                    }
                }
            }
            if (xFinish != 1.0f && xFinish != 0.0f && xFinish != -1.0f && line.hasWordTiming()) {
                x = xLight - scrollX;

                TextPaint textUnselectStrokePainter = lyricParam.getLightUnselectTextStrokePainter();
                if (!skipStrokePaint(textUnselectStrokePainter)) {
                    canvas.drawText(line.text, x, y, textUnselectStrokePainter);
                }
                canvas.drawText(line.text, x, y, lyricParam.getLightUnselectPainter());

                TextPaint textSelectPainter = lyricParam.getLightSelectPainter();
                // 逐字歌词滚动，不好解决，采用选中画笔剪切实现
                canvas.save();
                canvas.clipRect(xLight - lyricParam.getLightClipOffsetX(), 0, finishWidth, viewHeight);
                if (!skipStrokePaint(textStrokePainter)) {
                    canvas.drawText(line.text, x, y, textStrokePainter);
                }
                canvas.drawText(line.text, x, y, textSelectPainter);
                canvas.restore();

                if (!animation.isAnimation() && layout.isScrollAnimationEnd()) {
                    // 继续刷新以更新高亮进度
                    mDelayTime = view.getLyricUpdateTime();
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLineUi", "postInvalidateDelayed 222:" + mDelayTime);
                    }
                    view.postInvalidateDelayed(mDelayTime);
                }
            } else if (line.hasWordTiming()) {
                if (xFinish == 1.0f) {
                    animation.stop();
                    if (diffWidth > 0) {
                        xLight = xLight - diffWidth;
                    }
                }
                TextPaint textUnselectPainter = lyricParam.getLightUnselectPainter();
                TextPaint textUnselectStrokePainter = lyricParam.getLightUnselectTextStrokePainter();
                if (!skipStrokePaint(textUnselectStrokePainter)) {
                    canvas.drawText(line.text, xLight, y, textUnselectStrokePainter);
                }
                canvas.drawText(line.text, xLight, y, textUnselectPainter);

                if (xFinish != -1.0f) {
                    canvas.save();
                    TextPaint textSelectPainter = lyricParam.getLightSelectPainter();
                    if (!skipStrokePaint(textStrokePainter)) {
                        canvas.drawText(line.text, xLight, y, textStrokePainter);
                    }
                    canvas.drawText(line.text, xLight, y, textSelectPainter);
                    canvas.restore();
                }

                if (xFinish != 1.0f && !animation.isAnimation() && layout.isScrollAnimationEnd()) {
                    // 继续刷新以更新高亮进度
                    mDelayTime = view.getLyricUpdateTime();
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLineUi", "postInvalidateDelayed 111:" + mDelayTime);
                    }
                    view.postInvalidateDelayed(mDelayTime);
                }
            } else {
                x = xLight - scrollX;
                if (!skipStrokePaint(textStrokePainter)) {
                    canvas.drawText(line.text, x, y, textStrokePainter);
                }
                canvas.drawText(line.text, x, y, textPainter);
            }

        } else {
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "draw isLight:false, offset: " + heightOffset + ", " + LyricLineUi.this);
            }

            animation.stop();
            scrollX = 0;

            TextPaint textPainter = lyricParam.getTextPainter();
            textPainter.getFontMetrics(metrics);

            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLineUi", "getFontMetrics:" +  metrics.descent);
            }

            float y = bottom - metrics.descent + heightOffset;
            // Every line whose index is not above the highlighted one is left undrawn, so only
            // lines after the highlight show in plain style.
            if (result != null && line.index <= result.line.index) {
                return;
            }

            drawLyricBackground(canvas, textPainter, heightOffset);
            TextPaint textStrokePainter = lyricParam.getTextStrokePaint();
            if (!skipStrokePaint(textStrokePainter)) {
                canvas.drawText(line.text, x, y, textStrokePainter);
            }
            canvas.drawText(line.text, x, y, textPainter);
        }
    }

    /**
     * A stroke is drawn only with a non-null paint of non-zero width and a colour that is not
     * fully transparent.
     */
    private static boolean skipStrokePaint(TextPaint textPainter) {
        if (textPainter == null) {
            return true;
        }
        if (textPainter.getStrokeWidth() == 0) {
            return true;
        }
        if (textPainter.getColor() == Color.TRANSPARENT ) {
            return true;
        }
        return false;
    }

    /**
     * Mode 1 ignores x and uses the line margin. Mode 0 keeps x. Any other value measures x from
     * the right edge, e.g. width 720, x 20 and margin 10 give 690.
     */
    private int getXPoint(int x, LyricParam lyricParam, int width) {
        int horizontal = lyricParam.getHorizontal();
        if (horizontal == 1) {
            x = lyricParam.getLineMargin();
        } else if (horizontal == 0) {
            x = x;
        } else {
            x = width - x - lyricParam.getLineMargin();
        }
        return x;
    }

    /**
     * Both edges, moved by heightOffset, must lie inside 0 to viewHeight, so a half-visible line
     * counts as invisible.
     */
    private boolean isVisible(int heightOffset, int viewHeight) {
        int bottom = this.bottom + heightOffset;
        if (bottom > viewHeight) {
            return false;
        }
        int top = this.top + heightOffset;
        if (top < 0) {
            return false;
        }
        return true;
    }

    /**
     * Must run before drawing, since the visibility test, baseline and background all read these
     * fields.
     */
    public void layout(int left, int top, int bottom, int leftLight) {
        this.left = left;
        this.bottom = bottom;
        this.top = top;
        this.height = bottom - top;
        this.leftLight = leftLight;
    }

    /**
     * Returns this line alone when it has no word timing, at most one word, or when marginMinRight
     * does not exceed originalMargin. Otherwise the words are packed greedily into pieces no wider
     * than originalMargin.
     */
    public List<LyricLineUi> splitQrcLine(TextPaint paint, TextPaint paintLight, int originalMargin, int marginMinRight) {
        LyricSentence line = getLyricLine();
        if (!(line instanceof WordLyricLine)) {
            return Arrays.asList(this);
        }
        List<LyricWord> words = ((WordLyricLine) line).words;
        if (words.size() <= 1 || marginMinRight - originalMargin <= 0) {
            return Arrays.asList(this);
        }
        // 使用字号较大的画笔测量
        TextPaint paintMax = paint;
        if (paintLight.getTextSize() > paint.getTextSize()) {
            paintMax = paintLight;
        }
        StringBuilder lyric = new java.lang.StringBuilder();
        List<LyricWord> tempList = new ArrayList<>();
        List<WordLyricLine> tempListUi = new ArrayList<>();
        for (int index = 0; index < words.size(); index++) {
            LyricWord word = words.get(index);
            String wordLyric = word.text;
            // Each candidate width is the text gathered so far plus the next word, truncated to
            // whole pixels.
            int tempWidth = (int) paintMax.measureText(lyric.toString().concat(wordLyric));
            if (tempWidth < originalMargin) {
                lyric.append(wordLyric);
                tempList.add(word);
            } else if (tempWidth == originalMargin) {
                tempList.add(word);
                tempListUi.add(new WordLyricLine(tempList));
                lyric.setLength(0);
                tempList.clear();
            } else {
                tempListUi.add(new WordLyricLine(tempList));
                lyric.setLength(0);
                tempList.clear();
                lyric.append(wordLyric);
                tempList.add(word);
            }
        }
        // Words left over after the loop form the last piece.
        if (!tempList.isEmpty()) {
            tempListUi.add(new WordLyricLine(tempList));
        }
        List<LyricLineUi> tempUIs = new ArrayList<>();
        // The pieces replace the original in the prev/next chain. The first takes the original's
        // prev, neighbours link to each other, the last takes the original's next, and the
        // original's next is cleared. A single piece gets both ends.
        for (int index = 0; index < tempListUi.size(); index++) {
            WordLyricLine tempLine = tempListUi.get(index);
            if (index == 0) {
                tempLine.prev = line.prev;
                if (tempLine.prev != null) {
                    tempLine.prev.next = tempLine;
                }
            }
            if (index == tempListUi.size() - 1) {
                if (index > 0 && index - 1 < tempUIs.size()) {
                    LyricLineUi tempUI = tempUIs.get(index - 1);
                    tempUI.line.next = tempLine;
                    tempLine.prev = tempUI.line;
                }
                tempLine.next = line.next;
                if (line.next != null) {
                    line.next.prev = tempLine;
                }
                line.next = null;
            } else if (index > 0) {
                LyricLineUi tempUI = tempUIs.get(index - 1);
                tempUI.line.next = tempLine;
                tempLine.prev = tempUI.line;
            }
            // Each piece shares this view and layout, but its widths and position stay zero until
            // measure and layout are called on it.
            tempUIs.add(new LyricLineUi(view, tempLine, this.layout));
        }
        return tempUIs;
    }
}
