/*
 * Shows lyrics as a vertical list of sentence rows scrolled so that the current one stays near the
 * top, with `number` rows of visible height. onLyricTextChange wraps each parsed sentence in
 * originLines. measure derives lines from it, splitting too-wide word-timed lines, and renumbers
 * each sentence's index to its row. layout stacks and centres the rows. onUpdateTime finds the row
 * for the playback time and scrolls it into place. currentPosition and currentLine hold the
 * highlighted sentence, and isDataChange forces the next measure to rebuild lines.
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
import com.lordaren.ktv.lyric.widget.LyricParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinesLayout extends LyricLayout {
	/**
	 * One entry per parsed sentence, rebuilt on text change; lines holds the rows actually laid
	 * out and drawn, rebuilt in measure.
	 */
	private List<LyricLineUi> originLines = new CopyOnWriteArrayList<>();
    private List<LyricLineUi> lines = new CopyOnWriteArrayList<>();
    private LyricSearchResult currentPosition;
    private LyricSentence currentLine;
    private int number;
    private int retainNumber;
    private boolean isDataChange = true;
    private int preMeasureWidth = -1;
    /**
     * One row height when centre highlighting is on with more than two rows, otherwise 0; it is
     * added to the scroll offset when drawing.
     */
    private int offsetHeight;
    private int retainSpaceHeight;
    private boolean shaderLightCenter = false;
    /**
     * Cleared by each rebuild in measure, so the ahead-highlight fallback in the first lookup
     * after a rebuild runs only once.
     */
    private boolean isPrepareLinePoisition = false;

    public LinesLayout(LyricViewDefiner viewDefiner, int number) {
        super(viewDefiner);
        refreshLineParam(viewDefiner, number);
    }

    @Override
    public void requestLayoutParams(LyricViewDefiner viewDefiner) {
        refreshLineParam(viewDefiner, viewDefiner.getLyricParam().getLineNumber());
        isDataChange = true;
        viewDefiner.requestLayout();
    }

    /**
     * A non-positive line count becomes 1. The retained count is the parameter plus one: with
     * parameter 1, text height 40 and margin 10, retainSpaceHeight = (40+10)*2 = 100.
     */
    private void refreshLineParam(LyricViewDefiner viewDefiner, int number) {
        if (number <= 0) {
            this.number = 1;
        } else {
            this.number = number;
        }
        this.retainNumber = viewDefiner.getLyricParam().getRetainNumber() + 1;
        this.shaderLightCenter = viewDefiner.getLyricParam().isLightCenterLine();
        this.retainSpaceHeight = (viewDefiner.getLyricParam().getTextHeight()
                + viewDefiner.getLyricParam().getLineMargin()) * retainNumber;
    }

    @Override
    public void onReset() {
        preMeasureWidth = -1;
        currentPosition = null;
        currentLine = null;
        lines.clear();
        originLines.clear();
    }

    @Override
    public void measure(int preMeasureWidth) {
        // Rebuilds lines only after a text or parameter change or a new width, since each pass
        // rebuilds lines from originLines.
        if (isDataChange || this.preMeasureWidth != preMeasureWidth) {
            LyricViewDefiner viewDefiner = getView();
            this.preMeasureWidth = preMeasureWidth;
            isDataChange = false;
            isPrepareLinePoisition = false;
            lines.clear();
            LyricParam lyricParam = viewDefiner.getLyricParam();
            // Centre highlighting needs more than two rows; drawing then shifts every row down by
            // one row height.
            if(shaderLightCenter && number > 2){
                offsetHeight = lyricParam.getTextHeight() + lyricParam.getLineMargin();
            } else {
                offsetHeight = 0;
            }
            // For example, 5 rows with text height 40, margin 10 and no padding give 50*5+10 =
            // 260.
            int height = (lyricParam.getTextHeight() + lyricParam.getLineMargin()) * number
					+ lyricParam.getLineMargin() + // 保留头部的尺寸
					viewDefiner.getPaddingTop() + viewDefiner.getPaddingBottom(); // 加上padding值
            TextPaint lightPaint = lyricParam.getLightSelectPainter();
            TextPaint normalPaint = lyricParam.getTextPainter();
            boolean autoLineBreak = lyricParam.autoLineBreak;
            int width = preMeasureWidth - viewDefiner.getPaddingLeft() - viewDefiner.getPaddingRight();
            for (LyricLineUi lineUi : originLines) {
                lineUi.measure(normalPaint, lightPaint);
                LyricSentence lyricLine = lineUi.getLyricLine();
                // Lines without word timing, or with auto line break off, are kept whole even if
                // wider than the view.
                if (!lyricLine.hasWordTiming() || autoLineBreak == false) {
                    lines.add(lineUi);
                    continue;
                }
                // qrc歌词的时间戳重排计算
                int with = Math.max(lineUi.getMeasureWidth(),
                        lineUi.getMeasureWidthLight());
                int diff = with - width;
                // 还能放得下
                if (diff <= 0) {
                    lines.add(lineUi);
                    continue;
                }
                // A too-wide word-timed line is split into sub-lines for the available width, and
                // each is measured again.
                List<LyricLineUi> splitedLines = lineUi.splitQrcLine(normalPaint, lightPaint, width, with);
                for (int i = 0; i < splitedLines.size(); i++) {
                    LyricLineUi subLineUi = splitedLines.get(i);
                    subLineUi.measure(normalPaint, lightPaint);
                    lines.add(subLineUi);
                }
            }
            // Overwrites each sentence's index with its row position; getCurrentScrollY relies on
            // this to map a sentence to its row.
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).getLyricLine().index = i;
            }
            setMeasureSize(preMeasureWidth, height);
        }
    }

    @Override
    protected long getNextLineStartTime(int time) {
        if (currentLine != null) {
            if (currentLine.next == null) {
                return -1;
            }
            long diff = currentLine.next.startTime - time;
            if (diff <= 0) {
                diff = 16;
                if (LyricLog.isEnabled()) {
                    LyricLog.print("LyricLayout", "getNextLineStartTime currentLine.next.startTime:" + currentLine.next.startTime);
                }
            }
            return diff;
        } else if (currentLine == null) {
            if (LyricLog.isEnabled()) {
                LyricLog.print("LyricLayout", "getNextLineStartTime:" + currentLine);
            }
            long diff = -1;
            if (getLyricText() != null) {
                LyricSentence firstLine = getFirstLyricLine();
                if (firstLine != null) {
                    diff = firstLine.startTime - time;
                    if (LyricLog.isEnabled()) {
                        LyricLog.print("LyricLayout", "getNextLineStartTime getFirstLyricLine:" + diff);
                    }
                }
            }
            if (diff >= 0) {
                return diff;
            }
            if(diff < 0){
            	for(LyricLineUi lyricLineUi : lines){
                    if(lyricLineUi.getLyricLine().startTime >= time){
                        diff = lyricLineUi.getLyricLine().startTime - time;
                        if (LyricLog.isEnabled()) {
                            LyricLog.print("LyricLayout", "getNextLineStartTime lineUi:" + lyricLineUi);
                            LyricLog.print("LyricLayout", "getNextLineStartTime seek:" + diff);
                        }
                        return diff;
                    }
                }
            }
        }
        return 16;
    }

    public final LyricSentence getFirstLyricLine() {
        if (lines != null && !lines.isEmpty()) {
            return lines.get(0).getLyricLine();
        } else {
            return null;
        }
    }
	/**
	 * Finds the row whose end has passed while its successor has not started, meaning the time is
	 * in the gap after it, or the last row once its start is past. For example, start 1000,
	 * duration 2000, next at 4000 and time 3500 returns that row. Rows are checked in order and
	 * the first match wins.
	 */
	public final LyricSearchResult getCurrentLyricLineByTime(long time) {
		for (LyricLineUi lyricLineUi : lines) {
			LyricSentence lineUiLyricLine = lyricLineUi.getLyricLine();
			if (lineUiLyricLine.next != null
					&& lineUiLyricLine.startTime
							+ lineUiLyricLine.duration < time
							&& lineUiLyricLine.next.startTime > time) {
				LyricSearchResult result = new LyricSearchResult();
				result.line = lineUiLyricLine;
				return result;
			}
			if(lineUiLyricLine.next == null && lineUiLyricLine.startTime < time){
				LyricSearchResult result = new LyricSearchResult();
				result.line = lineUiLyricLine;
				return result;
			}
		}
		return null;
	}
    /**
     * The first row whose sentence contains the time, or null.
     */
    public final LyricSearchResult getLyricLineByTime(long time) {
        for (LyricLineUi lyricLineUi : lines) {
            LyricSentence lineUiLyricLine = lyricLineUi.getLyricLine();
            if (lineUiLyricLine
                    .containsTime(time)) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = lineUiLyricLine;
                return result;
            }
        }
        return null;
    }
    /**
     * Returns the first row starting after the time. If a row whose sentence has no successor is
     * reached first, that row is returned.
     */
    public final LyricSearchResult getNextLyricLineByTime(long time) {
        for (LyricLineUi lyricLineUi : lines) {
            LyricSentence lineUiLyricLine = lyricLineUi.getLyricLine();
            if (lineUiLyricLine.startTime > time) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = lineUiLyricLine;
                return result;
            }
            if(lineUiLyricLine.next == null){
                LyricSearchResult result = new LyricSearchResult();
                result.line = lineUiLyricLine;
                return result;
            }
        }
        return null;
    }
    @Override
    protected long getDuration() {
        if (currentLine != null) {
            return currentLine.duration;
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
    	int centerLine = 0;
    	// For example, 5 rows give Math.round(2.5) = 3 and 4 rows give 2.
    	if(shaderLightCenter && number > 2){
    		centerLine = Math.round(number / 2.0f);
    	}
        int scrollY = getScrollY();
        for (LyricLineUi lineUi : lines) {
            if (shaderLightCenter) {
                lineUi.drawCenterLine(canvas, scrollY + offsetHeight, currentPosition, centerLine);
            } else {
                lineUi.drawNormalLine(canvas, scrollY + offsetHeight, currentPosition);
            }
        }
    }

    @Override
    protected void onLyricTextChange() {
        // lines stays empty until measure runs again, because the flag forces the rebuild. With no
        // text, both lists are kept as they are.
        isDataChange = true;
        if (getLyricText() != null) {
            lines.clear();
            originLines.clear();
            List<LyricSentence> lyricLines = getLyricText().getLines();
            for (LyricSentence lyricLine : lyricLines) {
                LyricLineUi lineUi = new LyricLineUi(getView(), lyricLine, this);
                originLines.add(lineUi);
            }
        }
    }

    @Override
    public void layout(int width, int height) {
        LyricLog.print("LinesLayout", "layout start");
        LyricViewDefiner viewDefiner = getView();
        LyricParam params = viewDefiner.getLyricParam();
        int paddingLeft = viewDefiner.getPaddingLeft();
        int paddingTop = viewDefiner.getPaddingTop();
        int paddingBottom = viewDefiner.getPaddingBottom();
        int paddingRight = viewDefiner.getPaddingRight();
        int maxWidth = width - paddingLeft - paddingRight;
        for (int i = 0; i < lines.size(); i++) {
            LyricLineUi lineUi = lines.get(i);
            int left;
            int leftLight;
            // Rows at least as wide as the available width start at the left padding; others are
            // centred in the full width. For example, width 1080 and line width 400 give 340. The
            // highlighted width gets its own x.
            if (lineUi.getMeasureWidth() >= maxWidth) {
                left = paddingLeft;
            } else {
                left = (width - lineUi.getMeasureWidth()) >> 1;
            }
            if (lineUi.getMeasureWidthLight() >= maxWidth) {
                leftLight = paddingLeft;
            } else {
                leftLight = (width - lineUi.getMeasureWidthLight()) >> 1;
            }
            // Row i starts at i row heights plus top padding plus one margin. For example, row 2
            // with text height 40, margin 10 and no padding starts at 110.
            int top = (params.getTextHeight() + params.getLineMargin()) * i + paddingTop + params.getLineMargin();
            lineUi.layout(left,top,params.getTextHeight() + top,leftLight);
        }
        LyricLog.print("LinesLayout", "layout:" + lines);
    }

    /**
     * Sets the current sentence and scrolls to its row, with the duration capped at 300 ms. A
     * non-negative target means the row lies within the retained space, so the scroll resets to 0
     * instead.
     */
    private void smoothToPosition(LyricSearchResult lyricSearchResult) {
        if (lyricSearchResult == null || lyricSearchResult.line == null) {
            return;
        }
        currentPosition = lyricSearchResult;
        currentLine = lyricSearchResult.line;

		if (lines.size() > 0) {
            int y = getCurrentScrollY(lyricSearchResult);
		
			int lineDur = (int)currentPosition.line.duration;
            if (lineDur > 300) {
                lineDur = 300;
            }
            if (y >= 0) {
                scroll(0);
                return;
            }
            startScroll(getScrollY(), y,lineDur);
		}
	}

    /**
     * Places the row's bottom at retainSpaceHeight. For example, row 5 with text height 40, margin
     * 10, no padding and retained space 100 has bottom 300, giving -200. It returns 0 when the
     * index is outside lines.
     */
    private int getCurrentScrollY(LyricSearchResult lyricSearchResult) {
        int y = 0;
        if (lyricSearchResult != null
                && lyricSearchResult.line != null &&
                lyricSearchResult.line.index >= 0
                && lyricSearchResult.line.index < lines.size()) {
            LyricLineUi currentLineUi = this.lines.get(lyricSearchResult.line.index);
            y = -currentLineUi.getBottom() + retainSpaceHeight;
        }
        return y;
    }
    @Override
    protected void onUpdateTime(int time) {
        LyricParser lrcModel = getLyricText();
        boolean isAheadLyricLight = getLyricParam().isAheadLyricLight;
        LyricSearchResult lyricSearchResult = null;
        if (lrcModel != null) {
            lyricSearchResult = getLyricLineByTime(time);
            // 提前高亮下一句
            if (currentPosition != null && lyricSearchResult == null && isAheadLyricLight ) {
            	lyricSearchResult = getNextLyricLineByTime(time);
            }
        }

        if (currentPosition != null) {
            if (lyricSearchResult != null) {
                if (lyricSearchResult.line != currentPosition.line) {
                    smoothToPosition(lyricSearchResult);
                    // Listeners receive the parser's own lookup at this time, not the row result.
                    LyricSearchResult findLineAt = lrcModel.findLineAt(time);
                    notifyLyricTextLineUpdate(findLineAt);
                } else {
                    postInvalidate();
                }
            } else {
                postInvalidate();
            }
        } else {
            // 寻找当前时间播放的歌词
            if (lyricSearchResult == null && lrcModel != null) {
            	// First placement: when no row covers the time, the row whose gap contains it is
            	// used.
            	lyricSearchResult = getCurrentLyricLineByTime(time);
            }
           
            // 首次定位时,时间在第一句歌词之前则提前高亮下一句
            if (!isPrepareLinePoisition) {
            	// Before the first sentence on the first lookup after a rebuild, the upcoming row
            	// is highlighted ahead.
            	if (isAheadLyricLight && lyricSearchResult == null && currentPosition == null && lrcModel != null ) {
            		lyricSearchResult = getNextLyricLineByTime(time);
            	}
				isPrepareLinePoisition = true;
			}
            if (lyricSearchResult != null) {
                currentPosition = lyricSearchResult;
                currentLine = lyricSearchResult.line;
            }
			if (lrcModel != null) {
				LyricSearchResult findLineAt = lrcModel.findGapAt(time);
				notifyLyricTextLineUpdate(findLineAt);
			}
			int y = getCurrentScrollY(lyricSearchResult);
    		
    		// Jumps without animation when the target is at or above scrollY; otherwise it only
    		// redraws.
    		if (y <= scrollY) {
                scroll(y);
            } else {
            	postInvalidate();
            }
        }
    }

	@Override
	protected void onLyricTimeFinish() {
		invalidate();
	}
}
