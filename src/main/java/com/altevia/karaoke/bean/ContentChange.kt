/*
 * Direction of a content move, stored as a step of -1, +1 or 0.
 */
package com.altevia.karaoke.bean

enum class ContentChange(val value: Int) {
    LAST(-1), NEXT(1), SELF(0)
}
