/*
 * Carries the result for a single scored word: its text, its score, an integer result type and a
 * pair that locates it by sentence and by word. The block comment above numbers the same four
 * fields in the same order.
 */
package com.tencent.karaoke.audiobasesdk;

import android.util.Pair;

/*
struct WordScoreResult
{
    0		{1,0,3,4}	content;
    1		float		score;
    2		int			wordResultType;
    3		{0,1}		wordId;
};

*/
public class WordScoreResult {
    private String content;              //字的内容
    private float score;                //分数
    private int wordResultType;         //结果类型
    /**
     * Short values cap each index at 32767. Because android.util.Pair has final fields, changing a
     * position means setting a new Pair.
     */
    private Pair<Short, Short> wordId;         //第几句，第几字

    public WordScoreResult(String content, float score,
                            int wordResultType, Pair<Short, Short> wordId) {

        this.content = content;
        this.score = score;
        this.wordResultType = wordResultType;
        this.wordId= wordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getWordResultType() {
        return wordResultType;
    }

    public void setWordResultType(int wordResultType) {
        this.wordResultType = wordResultType;
    }

    public Pair<Short, Short> getWordId() {
        return wordId;
    }

    public void setWordId(Pair<Short, Short> wordId) {
        this.wordId = wordId;
    }

}
