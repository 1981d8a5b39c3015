/*
 * Matches a string equal to the given id; null never matches.
 */
package com.altevia.karaoke.bean

class LoadSongReplayIdPredicate(private val id: String): Function1<String?, Boolean> {
    override fun invoke(s: String?): Boolean {
        return s == id

    }
}
