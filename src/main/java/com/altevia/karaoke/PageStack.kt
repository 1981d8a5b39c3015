package com.altevia.karaoke

import android.view.View
import com.altevia.karaoke.ui.BaseLineLayout

/**
 * The list pages a main activity shows over its home screen, newest last. Opening one calls
 * onHome(false) (the home screen hides); when the last one is closed, onHome(true) shows the home
 * screen again. Pages of all() that others showed by their visibility alone (the home tiles do)
 * join the stack when it is next used, so they close with BACK like the others.
 */
class PageStack(private val all: () -> Array<BaseLineLayout>?, private val onHome: (Boolean) -> Unit) {
    private val pages = ArrayList<BaseLineLayout>()

    private fun adopt() {
        // Visible pages not yet held go on top, in all()'s order.
        all()?.forEach { if (it.visibility == View.VISIBLE && !pages.contains(it)) pages.add(it) }
    }

    fun open(page: BaseLineLayout, from: BaseLineLayout? = null) {
        adopt()
        val pre = from ?: pages.lastOrNull()
        // When pre is the page itself it is not hidden, so reopening the top page keeps it shown.
        if (pre != null && pre !== page) {
            pre.visibility = View.GONE
            if (!pages.contains(pre)) pages.add(pre)
        }
        // Remove then add: a page already held moves to the top and is never held twice.
        pages.remove(page)
        pages.add(page)
        page.visibility = View.VISIBLE
        page.visible()
        onHome(false)
    }

    fun back(page: BaseLineLayout) {
        adopt()
        page.visibility = View.GONE
        page.gone()
        pages.remove(page)
        val top = pages.lastOrNull()
        // The page under it is made visible again; visible() is not called for it.
        if (top == null) onHome(true) else top.visibility = View.VISIBLE
    }

    fun top(): BaseLineLayout? {
        adopt()
        return pages.lastOrNull()
    }

    fun clear() {
        adopt()
        pages.forEach { it.visibility = View.GONE; it.gone() }
        pages.clear()
        onHome(true)
    }
}
