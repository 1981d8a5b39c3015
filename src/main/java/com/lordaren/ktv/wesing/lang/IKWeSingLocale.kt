package com.lordaren.ktv.wesing.lang

import android.content.Context

/** Host service that names the language WeSing requests carry (X-Language), from the locale. */
interface IKWeSingLocale {
    /**
     * May be called with a null context.
     */
    fun getLanguageFromLocale(context: Context?): String?
}
