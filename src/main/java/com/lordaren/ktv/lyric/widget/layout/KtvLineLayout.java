/*
 * Shows karaoke lyrics as two staggered rows: one sentence at the left of the top row and one
 * right-aligned on the second row. An even-indexed current sentence takes the left slot, an
 * odd-indexed one the right, and the following sentence fills the other slot. onUpdateTime looks
 * up the sentence at the playback time and hands it to updateCurrentPosition, which rebuilds and
 * measures both LyricLineUi rows, positions them with layoutLines and invalidates. currentPosition
 * is shared by measuring, drawing and the timing queries, and onReset and onLyricTextChange clear
 * it together with both rows.
 */
package com.lordaren.ktv.lyric.widget.layout;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.lordaren.ktv.lyric.LyricLog;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricSearchResult;
import com.lordaren.ktv.lyric.LyricSentence;
import com.lordaren.ktv.lyric.widget.LyricLayout;
import com.lordaren.ktv.lyric.widget.LyricLineUi;

public class KtvLineLayout extends LyricLayout {

    private LyricLineUi left;
    private LyricLineUi right;

    /**
     * Last search result applied; it stays null until a lookup succeeds and is compared by line
     * identity to avoid rebuilding rows.
     */
    private LyricSearchResult currentPosition;
    private boolean isDataChange = true;
    private String TAG = "KtvLineLayout: ";

    public KtvLineLayout(LyricViewDefiner lyricViewDefiner) {
        super(lyricViewDefiner);
    }

    @Override
    public void onReset() {
        left = null;
        right = null;
        currentPosition = null;
    }

    @Override
    public void measure(int preMeasureWidth) {
        // Two rows of margin plus text height, plus a trailing margin. For example, text height 40
        // and margin 10 give (10+40)*2+10 = 110.
        int height = (getLyricParam().getLineMargin()
                + getLyricParam().getTextHeight()) * 2
                + getLyricParam().getLineMargin();
        measureLyricLineUi(left);
        measureLyricLineUi(right);
        setMeasureSize(preMeasureWidth, height);
    }

    @Override
    protected long getNextLineStartTime(int time) {
        if (currentPosition != null && currentPosition.line != null) {
            if (currentPosition.line.next == null) {
                return -1;
            }
            long remain = time - currentPosition.line.startTime;
            long diff = currentPosition.line.duration - remain;
            return diff < 0 ? 16 : diff;
        } else if (currentPosition == null) {
            if (getLyricText() == null) {
                return -1;
            }
            LyricSentence firstLine = getLyricText().firstLine();
            if (firstLine != null) {
                return firstLine.startTime - time;
            }
        }
        return 0;
    }

    @Override
    protected long getDuration() {
        if (currentPosition != null && currentPosition.line != null) {
            return currentPosition.line.duration;
        }
        return 0;
    }

    private void measureLyricLineUi(LyricLineUi lineUi) {
        if (lineUi == null) {
            return;
        }
        TextPaint lightPaint = getLyricParam().getTextPainter();
        // A lit row uses the highlight paint for both measuring arguments; otherwise it uses the
        // normal text paint for both.
        if (lineUi.isLight(currentPosition)) {
            lightPaint = getLyricParam().getLightSelectPainter();
        }
        lineUi.measure(lightPaint, lightPaint);
    }

    private void drawLyricLineUi(LyricLineUi lineUi, Canvas canvas){
        if (lineUi == null) {
            return;
        }
        // Vertical offset 0: this layout never scrolls.
        lineUi.drawNormalLine(canvas,0, currentPosition);
    }
    @Override
    public void draw(Canvas canvas) {
        drawLyricLineUi(left,canvas);
        drawLyricLineUi(right,canvas);
    }

    @Override
    protected void onLyricTextChange() {
        isDataChange = true;
        left = null;
        right = null;
        currentPosition = null;
    }

    /**
     * Used when neither findLineAt nor findGapAt matched. It shows the line from findLineAfter on
     * the left and its successor on the right without setting currentPosition, so the next
     * successful lookup still goes through updateCurrentPosition.
     */
    private void initCurrentPosition(long time) {
        LyricParser lyricText = getLyricText();
        if(lyricText == null){ return;}
        LyricSearchResult result = lyricText.findLineAfter(time);
        if (result == null) {
            return;
        }
        LyricSentence lyricLine = result.line;
        LyricSentence nextLine = lyricLine != null ? lyricLine.next : null;
        if (lyricLine != null) {
            left = new LyricLineUi(getView(), lyricLine, this);
            measureLyricLineUi(left);
        }
        if (nextLine != null) {
            right = new LyricLineUi(getView(), nextLine, this);
            measureLyricLineUi(right);
        }
        layoutLines();
        invalidate();
    }

    private void updateCurrentPosition(LyricSearchResult lyricSearchResult) {
        if (lyricSearchResult == null || lyricSearchResult.line == null) {
            return;
        }
        // Same sentence as already shown: only a redraw is needed for the highlight progress.
        if (currentPosition != null && currentPosition.line == lyricSearchResult.line) {
            postInvalidate();
            return;
        }
        // Position and listeners are updated before the partner line is checked, so the early
        // returns below leave the previous rows on screen.
        currentPosition = lyricSearchResult;
        notifyLyricTextLineUpdate(lyricSearchResult);
        LyricSentence leftLine = null;
        LyricSentence rightLine = null;
        if (lyricSearchResult.line != null) {
            LyricSentence lyricLine = lyricSearchResult.line;
            // odd-indexed lines sit on the right
            if ((lyricLine.index & 1) != 0) {
                rightLine = lyricSearchResult.line;
                // The other row always shows the following sentence; on the last sentence there is
                // none, so nothing is rebuilt.
                if (rightLine == null || rightLine.next == null) {
                    if (LyricLog.isEnabled()) {
                        LyricLog.print(TAG, "rightLine.next is null");
                    }
                    return;
                }
                // For example, current index 3 goes on the right and index 4 takes the left row.
                leftLine = rightLine.next;
            } else {
                leftLine = lyricSearchResult.line;
                if (leftLine == null || leftLine.next == null) {
                    if (LyricLog.isEnabled()) {
                        LyricLog.print(TAG, "leftLine.next is null");
                    }
                    return;
                }
                // For example, current index 2 goes on the left and index 3 goes on the right.
                rightLine = leftLine.next;
            }
        }
        left = null;
        right = null;
        if (leftLine != null) {
            this.left = new LyricLineUi(getView(), leftLine, this);
            measureLyricLineUi(left);
        } else {
            if (LyricLog.isEnabled()) {
                LyricLog.print(TAG, "leftLine is null");
            }
            return;
        }
        if (rightLine != null) {
            right = new LyricLineUi(getView(), rightLine, this);
            measureLyricLineUi(right);
        } else {
            if (LyricLog.isEnabled()) {
                LyricLog.print(TAG, "rightLine is null");
            }
            return;
        }
        layoutLines();
        invalidate();
    }

    /**
     * The left row starts at the left padding, one margin below the top padding. The right row is
     * right-aligned: width 1080, right padding 20 and line width 400 give x = 660, clamped to 0
     * when negative. The same x is passed as both x arguments of layout.
     */
    private void layoutLines() {
        LyricViewDefiner viewDefiner = getView();
        int top = viewDefiner.getPaddingTop() + getLyricParam().getLineMargin();
        int padding = viewDefiner.getPaddingLeft();
        if (left != null) {
            left.layout(padding, top, getLyricParam().getTextHeight() + top, padding);
        }
        if (right != null) {
            int lyricLineWidth = viewDefiner.getWidth()
                    - viewDefiner.getPaddingRight()
                    - right.getMeasureWidth();
            if (lyricLineWidth < 0) {
                lyricLineWidth = 0;
            }
            // Second row top: top padding plus one text height plus two margins, like the
            // first row.
            top = viewDefiner.getPaddingTop() + getLyricParam().getTextHeight()
                    + getLyricParam().getLineMargin() * 2;
            right.layout(lyricLineWidth, top, getLyricParam().getTextHeight() + top, lyricLineWidth);
        }
    }

    @Override
    public void layout(int width, int height) {
        // Width and height are ignored; positions come from the view's current width and padding.
        layoutLines();
    }

    @Override
    protected void onUpdateTime(int time) {
        LyricParser lrcModel = getLyricText();
        LyricSearchResult lyricSearchResult = null;
        if (lrcModel != null) {
            lyricSearchResult = lrcModel.findLineAt(time);
            if (lyricSearchResult == null) {
                lyricSearchResult = lrcModel.findGapAt(time);
                if (lyricSearchResult == null) {
                    initCurrentPosition(time);
                }

            }
        }
        if (lyricSearchResult == null) {
            return;
        }
        updateCurrentPosition(lyricSearchResult);
    }

    @Override
    protected void onLyricTimeFinish() {
        invalidate();
    }

    @Override
    public void requestLayoutParams(LyricViewDefiner viewDefiner) {
        super.requestLayoutParams(viewDefiner);
        // Relayout after the parameters change, so measure recomputes the height from the new text
        // height and margin.
        viewDefiner.requestLayout();
    }
}
