/*
 * Carries one recording's upload details: its text, file path, song id and duration, then a total
 * score, sentence count, rank, five sub-scores and a list of scores. All fields are public and set
 * directly by callers.
 */
package com.lordaren.ktv.wesing.upload;

import java.util.ArrayList;

public class WeSingUploadInfo {
    public String content;
    public String filePath;
    public String songId;
    public int durationMS;

    public int totalScore;
    public int sentenceCount;
    public int scoreRank;
    public int rhythmScore;
    public int longToneScore;
    public int stableScore;
    public int dynamicScore;
    public int skillScore;
    public ArrayList<Integer> allScores;

    @Override
    public String toString() {
        // toString leaves out content and prints allScores only as its size, or -1 when the list
        // is null.
        return "WeSingUploadInfo{" +
                "filePath='" + filePath + '\'' +
                ", songId=" + songId +
                ", durationMS=" + durationMS +
                ", totalScore=" + totalScore +
                ", sentenceCount=" + sentenceCount +
                ", scoreRank=" + scoreRank +
                ", rhythmScore=" + rhythmScore +
                ", longToneScore=" + longToneScore +
                ", stableScore=" + stableScore +
                ", dynamicScore=" + dynamicScore +
                ", skillScore=" + skillScore +
                ", allScores=" + (allScores != null ? allScores.size() : -1) +
                '}';
    }
}
