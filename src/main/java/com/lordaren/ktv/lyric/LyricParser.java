/*
 * Parses lyric text lazily into a list of LyricSentence ordered by start time. Every query except
 * firstLine and lastEndTime calls load first. load reads the source once, lets the subclass parse
 * lines, sorts them and links neighbours. It also numbers each line and fills any missing duration
 * from the gap to the next line. The search methods are linear scans over that sorted, linked
 * list.
 */
package com.lordaren.ktv.lyric;

import com.lordaren.ktv.common.content.ContentSource;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LyricParser {
    private ContentSource source;
    private String title;
    /**
     * The flag is set before the content is read, so parsing runs at most once; a failed or null
     * read leaves lines empty for the life of the parser.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private List<LyricSentence> lines = new ArrayList<>();
    private static final StartTimeComparator lineOrder = new StartTimeComparator();

    private static class StartTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLines((LyricSentence) lhs, (LyricSentence) rhs);
        }

        public int compareLines(LyricSentence lhs, LyricSentence rhs) {
            // Long.compare avoids the overflow that subtracting two long start times cast to int
            // could cause.
            return Long.compare(lhs.startTime, rhs.startTime);
        }
    }

    public LyricParser(ContentSource source, String title) {
        this.source = source;
        this.title = title;
    }

    /**
     * Does not call load, so it returns null until some other call has loaded the lines.
     */
    public final LyricSentence firstLine() {
        return lines != null && !lines.isEmpty() ? lines.get(0) : null;
    }

    // 歌词末尾时间
    public long lastEndTime() {
        // Does not call load, so it returns 0 before loading; for a last line with start 5000 and
        // duration 3000 it returns 8000.
        if (lines != null && lines.size() > 0) {
            LyricSentence line = lines.get(lines.size() - 1);
            return line.startTime + line.duration;
        }
        return 0;
    }

    /**
     * 返回在此之前的歌词
     */
    public final LyricSearchResult findGapAt(long time) {
        // Finds the line whose end is strictly before time while the next line starts strictly
        // after it, or the last line once time passes its start. For lines [1000,+2000] and
        // [5000,+1000], time 4000 gives the first line, while time 2500 (inside a line) and time
        // 3000 (exactly at an end) give null.
        load();
        for (LyricSentence line : lines) {
            if (line.next != null && line.startTime + line.duration < time
                    && line.next.startTime > time) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = line;
                return result;
            } else if (line.next == null && line.startTime < time) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = line;
                return result;
            }
        }
        return null;
    }

    /**
     * 返回时间为time的歌词，如果没有则返回null
     */
    public final LyricSearchResult findLineAt(long time) {
        load();
        // Because the last line contains every time at or after its start, a time past the end of
        // the lyric still returns the last line.
        for (LyricSentence line : lines) {
            if (line.containsTime(time)) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = line;
                return result;
            }
        }
        return null;
    }

    /**
     * 返回时间为time之后的歌词
     */
    public final LyricSearchResult findLineAfter(long time) {
        load();
        // Returns the first line starting strictly after time, or the last line when none does, so
        // it returns null only for an empty list. For lines starting at 1000 and 5000, time 1000
        // gives the 5000 line and time 9000 gives the 5000 line as well.
        for (LyricSentence line : lines) {
            if (line.startTime > time) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = line;
                return result;
            } else if (line.next == null) {
                LyricSearchResult result = new LyricSearchResult();
                result.line = line;
                return result;
            }
        }

        return null;
    }

    public final int lineCount() {
        load();
        return lines.size();
    }

    public final LyricSentence getLine(int i) {
        load();
        // Throws IndexOutOfBoundsException when i is outside 0 to lineCount() - 1.
        return lines.get(i);
    }

    public synchronized int[] getTimeRanges() {
        load();
        if (lines.isEmpty()) {
            return null;
        }

        // Holds two entries per line, start then end, truncated to int; a line [1000,+2000] yields
        // 1000, 3000, and a null entry yields 0, 0.
        int[] ranges = new int[lines.size() * 2];

        for (int i = 0; i < lines.size(); i++) {
            LyricSentence sentence = lines.get(i);
            if (sentence != null) {
                ranges[i * 2] = (int) sentence.startTime;
                ranges[i * 2 + 1] = (int) (sentence.startTime + sentence.duration);
            } else {
                ranges[i * 2] = 0;
                ranges[i * 2 + 1] = 0;
            }
        }

        return ranges;
    }

    /**
     * 解析歌词
     * 将解析出的{@link LyricSentence}添加到lines中，加载后按startTime排序
     */
    protected abstract void parseLines(List<LyricSentence> lines, BufferedReader reader);

    public final synchronized void load() {
        // The method is synchronized and the flag is also atomic, so concurrent first calls still
        // parse only once.
        if (!loaded.getAndSet(true)) {
            String lyricData = null;
            try {
                lyricData = source.getContent();
            } catch (Throwable ignored) {

            }

            if (lyricData == null) return;

            BufferedReader br = new BufferedReader(new StringReader(lyricData));
            parseLines(lines, br);
            // Collections.sort is stable, so lines with equal start times keep their parsed order;
            // the linking below relies on this sorted order.
            Collections.sort(lines, lineOrder);
            LyricSentence prev = null;
            // Linking is skipped for a single line, which keeps index 0, null neighbours and its
            // parsed duration.
            if (lines.size() > 1) {
                for (int i = 0; i < lines.size(); ++i) {
                    LyricSentence curr = lines.get(i);
                    if (prev != null) {
                        prev.next = curr;
                        curr.prev = prev;
                        // A non-positive duration becomes the gap to the next start: start 1000
                        // with duration 0 followed by a line at 4000 gets 3000. The last line's
                        // duration is never filled this way.
                        if (prev.duration <= 0) {
                            prev.duration = curr.startTime - prev.startTime;
                        }
                    }
                    prev = curr;
                    curr.index = i;
                }
            }
        }
    }

    public final List<LyricSentence> getLines() {
        load();
        // Returns the internal list itself, so any change a caller makes changes the parser's
        // state.
        return this.lines;
    }
}
