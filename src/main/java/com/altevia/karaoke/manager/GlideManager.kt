package com.altevia.karaoke.manager

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** 网络图片（歌手头像、专辑封面、用户头像）加载 */
object GlideManager {
    /**
     * Java callers call GlideManager.loadImage without going through INSTANCE.
     */
    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).into(imageView)
    }
}
