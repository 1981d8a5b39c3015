/*
 * Passes the score, the level and the first selected song's name to the presentation;
 * selectedSongList must not be empty.
 */
package com.altevia.karaoke.bean

suspend fun finishScoreDisplay(totalScore: Int, level: String) {
     PlayMedia.mProcPresentation.scoringResultsAreDisplayed(
        totalScore, level, PlayMedia.selectedSongList[0].song_name
    )
}
