/*
 * Contract between the lyric layouts and their host view. Layouts read parameters, parsed text,
 * size and padding from it and ask it to relayout, redraw or run code. It also covers playback
 * pause and resume, mode switching, listener registration and loading lyric bytes with a time
 * line. setRefreshTimeout, reset and setLyricTextAndTimeLine return a LyricViewDefiner.
 */
package com.lordaren.ktv.lyric.widget.layout;

import android.os.Looper;

import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricTimeLine;
import com.lordaren.ktv.lyric.widget.LyricParam;

public interface LyricViewDefiner {

	Looper getLooper();

	LyricParam getLyricParam();

	@Deprecated
	LyricViewDefiner setRefreshTimeout(long timeout);

	void updateParams(LyricParam params);

	LyricParser getLyricText();

	void requestLayout();

	void requestLayoutParams();

	void invalidate();

	void postInvalidateDelayed(long delayMillis);

	int getHeight();

	int getWidth();

	boolean post(Runnable r);

	void postInvalidate();

	int[] getTimeArray();

	void switchLyricMode(int mode);

	int sentenceCount();

	void pauseLyric();

	void resumeLyric();

	void setLyricViewListener(LyricListener listener);

	LyricViewDefiner reset();

	void setVisibility(int visibility);

	void setZOrderMediaOverlay(boolean isMeida);

	void setZOrderOnTop(boolean onTop);

	long getFirstLyricStartTime();

	LyricViewDefiner setLyricTextAndTimeLine(byte[] bs, byte[] originalData, LyricTimeLine lyricTimeLine);

	int getLyricUpdateTime();

	/**
	 * LinesLayout subtracts the left and right padding from its width and adds the top and bottom
	 * padding to its height.
	 */
	int getPaddingBottom();

	int getPaddingTop();

	int getPaddingRight();

	int getPaddingLeft();

	int getVisibility();
	
}
