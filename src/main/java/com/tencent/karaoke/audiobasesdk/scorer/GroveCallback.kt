package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.NoteItem

/**
 * Receives all notes (groves) of the song once the scorer has read them.
 */
interface GroveCallback {
    /**
     * The whole note array comes in one call, not note by note.
     */
    fun getAllGrove(groves: Array<NoteItem>)
}
