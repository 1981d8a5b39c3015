/*
 * Text view that applies the bundled bold font from a typeface cache in each constructor; calling
 * applyFont again restores it after another setTypeface.
 */
package com.lordaren.ktv.intonation.view

import android.content.Context
import android.util.AttributeSet
import com.lordaren.ktv.buildaar.R

/**
 * <pre>
 * Description:
 * 自定义字体
</pre> *
 */
open class CustomFontTextView : BoringTextView {
    constructor(context: Context) : super(context) {
        applyFont()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyFont()
    }

    fun applyFont() {
        var typeface =
            TypefaceCache.getCachedTypeface(getContext(), R.font.visby_cf_bold)
        setTypeface(typeface)
    }
}
