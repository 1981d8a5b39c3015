/*
 * Starts Glide image loads into an ImageView, with each helper applying a different mix of request
 * options: placeholder and error drawables, an override size taken from the view, RGB_565
 * decoding, disk cache strategy, a cache signature, center crop or cross-fade. Every call builds a
 * request tied to the view's or context's lifecycle and returns at once, while Glide decodes in
 * the background and delivers the result later. Models may be URL strings, file URIs or drawable
 * resource ids.
 */
package com.altevia.karaoke.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.altevia.karaoke.R
import com.altevia.karaoke.app.MyApplication
import java.io.File

object GlideUtil {
    /**
     * @param path 已存导路径
     */
    @JvmStatic
    fun loadFile(imag: ImageView, path: String) {
        Glide.with(imag.context)
            .load(Uri.fromFile(File(path)))
            .into(imag)
    }

    /**
     * 加载普通图片
     *
     * @param image
     * @param url
     */
    fun load(image: ImageView, url: String) {
        Glide.with(image)
            .load(url)
            .into(image)
    }

    /**
     * 加载普通图片
     *
     * @param image
     * @param url
     */
    fun load(image: ImageView, url: String?, idRes: Int) {
        // The url may be null; Glide then fails the request straight away, so idRes stays visible,
        // just as it does during loading and after an error.
        Glide.with(image)
            .load(url)
            .placeholder(idRes)
            .error(idRes)
            .into(image)
    }


    /**
     * 压缩尺寸加载RGB_565格式图片
     *
     * @param url
     */
    fun loadResize565(image: ImageView, url: String) {
        // An empty url starts no request at all, so the view keeps whatever drawable it already
        // shows.
        if (url.isEmpty()) return
        // override reads the view's width and height at call time. RGB_565 stores 2 bytes per
        // pixel instead of 4 and has no alpha channel, so a 1000×1000 decode takes about 2 MB
        // instead of 4 MB.
        Glide.with(image)
            .load(url)
            .override(image.width, image.height)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(image)
    }

    /**
     * 压缩尺寸加载RGB_565格式图片
     *
     * @param url
     */
    fun loadResize565(image: ImageView, url: String, placeholder: Int) {
        Glide.with(image)
            .load(url)
            .override(image.width, image.height)
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(placeholder)
            .error(placeholder)
            .into(image)
    }

    /**
     * 加载资源+缓存
     *
     * @param url
     */
    fun loadResize565Cache(image: ImageView, url: String, placeholder: Int) {

        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk.
        // No loading placeholder is set, so the new image cross-fades in over whatever the view
        // already shows, and placeholder appears only on failure.
        Glide.with(image)
            .load(url)
            .override(image.width, image.height)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(placeholder)
            .into(image)
    }


    /**
     * 预加载
     *
     * @param url
     */
    fun loadPreLoad(url: String) {
        // Fetches and decodes the image into the disk cache without displaying it. RESOURCE caches
        // the decoded result, and the request is tied to the lifecycle of the activity returned by
        // MyApplication.getActivity().
        Glide.with(MyApplication.getActivity())
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .preload()
    }

    /**
     * The signature string is mixed into the cache key, so changing it (for example from "v1" to
     * "v2") makes Glide skip earlier cached entries for the same resource id.
     */
    fun loadResize565(image: ImageView, url: Int, signature: String) {
        Glide.with(image)
            .load(url)
            .override(image.width, image.height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .signature(ObjectKey(signature))
            .format(DecodeFormat.PREFER_RGB_565)
            .into(image)
    }

    fun loadResize565(image: ImageView, url: Int) {
        Glide.with(image)
            .load(url)
            .override(image.width, image.height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(image)
    }

    fun loadRes(image: ImageView, url: Int) {
        Glide.with(image)
            .load(url)
            .into(image)
    }

    /**
     * Decodes as a Bitmap into a CustomTarget rather than into the view, then sets the bitmap by
     * hand once it is ready.
     */
    fun loadRAG888(image: ImageView, url: String) {
        Glide.with(image)
            .asBitmap()
            .override(image.width, image.height)
            .format(DecodeFormat.PREFER_ARGB_8888) //可不写，默认就是PREFER_ARGB_8888
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    image.setImageBitmap(resource)
                }
            })
    }

    fun loadCenterCrop(image: ImageView, url: String) {
        // centerCropTransform scales the image until it fills the view and crops whatever
        // overflows.
        Glide.with(image)
            .load(url)
            .apply(RequestOptions.centerCropTransform())
            .into(image)
    }

    fun loadCenterCrop(image: ImageView, url: String, idRes: Int) {
        Glide.with(image)
            .load(url)
            .apply(RequestOptions.centerCropTransform())
            .placeholder(idRes) //占位图
            .error(idRes)//错误图
            .into(image)
    }

    /**
     * 显示头像，带默认头像占位图
     */
    fun loadCircle(image: ImageView, url: String) {

        // No transformation is applied, so the image is drawn according to the view's own
        // scaleType, with R.drawable.new_avatar shown while loading and on failure.
        Glide.with(image)
            .load(url)

            .placeholder(R.drawable.new_avatar) //占位图
            .error(R.drawable.new_avatar)
            .into(image)
    }

    /**
     * 显示图片，带默认主题背景占位图 (also for a theme without a picture: the bundled categories have none)
     */
    fun loadCircle2(image: ImageView, url: String?) {

        // A null url, as with a theme that has no picture, ends with the default theme background
        // shown.
        Glide.with(image)
            .load(url)

            .placeholder(R.drawable.item_theme_default_bg) //占位图
            .error(R.drawable.item_theme_default_bg)
            .into(image)
    }


    /**
     * 显示Gif图
     */
    fun loadGif(image: ImageView, url: Int) {
        // The catch only covers exceptions thrown while the request is being built and started,
        // such as Glide.with on a destroyed activity; failures during the later asynchronous load
        // are not caught here.
        try {
            Glide.with(image)
                .load(url)
                .into(image)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
