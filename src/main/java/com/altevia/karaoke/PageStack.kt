package com.altevia.karaoke

import android.view.View
import com.altevia.karaoke.ui.BaseLineLayout

/**
 * The list pages a main activity shows over its home screen, newest last; when the last one is
 * closed, onHome shows the home screen again.
 */
class PageStack(private val onHome: () -> Unit) {
    private val pages = ArrayList<BaseLineLayout>()

    fun open(page: BaseLineLayout, from: BaseLineLayout? = pages.lastOrNull()) {
        if (from != null && from !== page) {
            from.visibility = View.GONE
            if (!pages.contains(from)) pages.add(from)
        }
        pages.remove(page)
        pages.add(page)
        page.visibility = View.VISIBLE
        page.visible()
    }

    fun back(page: BaseLineLayout) {
        page.visibility = View.GONE
        page.gone()
        pages.remove(page)
        val top = pages.lastOrNull()
        if (top == null) onHome() else top.visibility = View.VISIBLE
    }

    fun top(): BaseLineLayout? = pages.lastOrNull()

    fun clear() {
        pages.forEach { it.visibility = View.GONE; it.gone() }
        pages.clear()
        onHome()
    }
}
