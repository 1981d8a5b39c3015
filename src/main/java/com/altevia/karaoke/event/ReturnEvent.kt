package com.altevia.karaoke.event

/**
 * Asks the main screen to go back (BACK_HOME: straight to the home page); data goes along.
 */
data class ReturnEvent(
    val type: EventType,
    val data: Any?
) {
    /**
     * BACK_HOME is the only type; data may be null.
     */
    enum class EventType {
        BACK_HOME
    }
}
