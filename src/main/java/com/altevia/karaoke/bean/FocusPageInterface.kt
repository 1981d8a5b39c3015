/*
 * Callbacks that shift focus to the next or previous page.
 */
package com.altevia.karaoke.bean

interface FocusPageInterface {
    fun focusNextPage(isFocus: Boolean)

    fun focusPreviousPage(isFocus: Boolean)
}
