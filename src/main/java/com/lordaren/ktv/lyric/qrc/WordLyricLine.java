/*
 * Builds one lyric line with per-word timing, either by parsing a body such as
 * 你(100,200)好(300,150) with LyricTokenizer or by joining existing LyricWord objects. Text before
 * each (start,duration) group becomes one word. computeProgress gives every word an equal share of
 * the line.
 */
package com.lordaren.ktv.lyric.qrc;

import com.lordaren.ktv.lyric.LyricSentence;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.lordaren.ktv.lyric.LyricSentence
 * 单行歌词和完整版歌词
 */
public class WordLyricLine extends LyricSentence {
    public List<LyricWord> words = new ArrayList<LyricWord>();



    private LyricWord currentWord = null;

    /**
     * @param startTimeStr 一行的开始时间
     * @param duration 一行的持续时间
     * @param text 带逐字时间的歌词文本
     */
    public WordLyricLine(String startTimeStr, String duration, String text) {
        this.startTime = Long.parseLong(startTimeStr);
        this.duration = Long.parseLong(duration);

        LyricTokenizer tokenizer = new LyricTokenizer(text);
        // get text 获取text文本
        StringBuilder textBuff = new StringBuilder();
        // get a word 获取一个单词
        StringBuilder wordBuff = new StringBuilder();

        // Each group closes the word collected since the previous group; characters after the last
        // group go into the line text but form no word. readToken returns null at end of input or
        // at '[', so parsing stops there.
        while (true) {
            String token = tokenizer.readToken();

            if (token == null) {
                break;
            }

            if (token.equals("(")) {
                // Reading both values right after '(' consumes the ',' and ')', so they never
                // appear as tokens; a missing number makes LyricWord throw.
                String wordStartTimeStr = tokenizer.readValue();
                String wordDurationStr = tokenizer.readValue();

                String word = wordBuff.toString();
                // add a word 增加一个歌词词
                words.add(new LyricWord(word, wordStartTimeStr, wordDurationStr));
                // clear wordBuff 清除缓冲区数据
                wordBuff.setLength(0);
            } else {
                wordBuff.append(token);
                textBuff.append(token);
            }
        }

        this.text = textBuff.toString();
    }

    /**
     * 创建整句
     */
    public WordLyricLine(List<LyricWord> words) {
        // For words at 1000 lasting 300 and at 1500 lasting 200, the line starts at 1000 and lasts
        // 700; an empty list gives start 0, duration 0 and empty text.
        long startTime = 0;
        long duration = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            LyricWord word = words.get(i);

            if (i == 0) {
                startTime = word.startTime;
            }

            sb.append(word.text);
            // Duration runs from the first word's start to the last word's end, gaps included.
            duration = word.startTime + word.duration - startTime;
            this.words.add(word);
        }

        this.startTime = startTime;
        this.duration = duration;
        this.text = sb.toString();
    }

    /**
     * 计算进度
     */
    @Override
    protected float computeProgress(long positionMillisecond) {
        float progress = 0;
        if (this.words.size() <= 0) {
            return 0;
        }

        // -1 (not started) and -2 (ended) lie outside the 0..1 range of real progress.
        if (positionMillisecond < this.startTime) {
            return -1;
        }

        if (positionMillisecond >= this.startTime + this.duration) {
            return -2;
        }

        float step = 1f / this.words.size();
        for (int i = 0; i < this.words.size(); i++) {
            LyricWord word = this.words.get(i);

            LyricWord nextWord;

            if (i < this.words.size() - 1) {
                nextWord = this.words.get(i + 1);
            } else {
                nextWord = null;
            }

            // A word is current while it plays, until the next word starts, or, for the last word,
            // from its start onward. With four words and the position halfway through the third,
            // progress is 0.25 * (2 + 0.5) = 0.625; a position before the first word yields 0.
            if (word.isActive(positionMillisecond) || (nextWord != null && word.isWithin(positionMillisecond, nextWord.startTime))
                    || (nextWord == null && positionMillisecond >= word.startTime)) {

                progress = step * (i + word.getProgress(positionMillisecond));

                currentWord = word;
                break;
            }
        }

        return progress;
    }

    @Override
    public boolean hasWordTiming() {
        return true;
    }
}
