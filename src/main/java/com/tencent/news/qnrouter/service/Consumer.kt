package com.tencent.news.qnrouter.service

/**
 * Single-method consumer usable from Java where Kotlin lambdas are awkward.
 */
interface Consumer<T> {

    /**
     * Returns nothing, so it acts only through side effects.
     */
    fun apply(t: T)

}
