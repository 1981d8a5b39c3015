/*
 * Inflates the loading layout into this FrameLayout and keeps its image and text views.
 * setLoadingText shows the text view if it was hidden, then sets its text.
 */
package com.lordaren.ktv.plugin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lordaren.ktv.buildaar.R

internal class LoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    private val loadingImage: ImageView
    private val loadingText: TextView
    fun setLoadingText(text: String) {
        if (loadingText.visibility != View.VISIBLE) {
            loadingText.visibility = View.VISIBLE
        }
        loadingText.text = text
    }

    /**
     * The !! calls throw during construction if the inflated layout lacks either id, so both
     * fields are set afterwards.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this)
        loadingImage = findViewById<ImageView>(R.id.play_loading_view)!!
        loadingText = findViewById<TextView>(R.id.loading_text)!!
    }
}
