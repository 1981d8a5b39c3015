/*
 * Carries the result for one scored lyric sentence: its text, its score, a list of integer type
 * codes and its index. The constructor sets all four, and each field has a plain getter and
 * setter.
 */
package com.tencent.karaoke.audiobasesdk;

import java.util.ArrayList;

public class SentenceScoreResult {
    private String content;                 // 句子歌词
    private float score;                    // 分数
    private ArrayList<Integer> sentType;    // 句子类型
    private short sentId;                   // 当前是第几句

    public SentenceScoreResult(String content, float score,
                                ArrayList<Integer> sentType, short sentId) {
        this.content = content;
        this.score = score;
        // Stores the caller's list itself rather than a copy, so later edits to that list show
        // through getSentType.
        this.sentType = sentType;
        this.sentId = sentId;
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
    public ArrayList<Integer> getSentType() {
        return sentType;
    }
    public void setSentType(ArrayList<Integer> sentType) {
        this.sentType = sentType;
    }
    public short getSentId() {
        return sentId;
    }
    public void setSentId(short sentId) {
        this.sentId = sentId;
    }


}
