/*
 * Starts Fresco with an image pipeline set up to use less memory: downsampling, resizing and
 * rotating network images, and progressive JPEG rendering.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;

public class FrescoInitializer {

    /*
         Fresco 初始化优化
     */
    public static void initializeFresco(Context context) {
        // 配置 ImagePipeline
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)  // 启用降采样，优化大图片的内存占用
                .setResizeAndRotateEnabledForNetwork(true)  // 支持网络图片的大小调整和旋转
                .setBitmapsConfig(Bitmap.Config.RGB_565)  // 使用 RGB_565 减少内存占用
                // 使用 ProgressiveJpegConfig 以提高渐进式JPEG加载的效果
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .build();

        // Fresco must be initialized before any Drawee view is inflated; RGB_565 bitmaps use two
        // bytes per pixel and drop transparency.
        Fresco.initialize(context, config);
    }
}
