package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * Center-crops first, then blurs a copy at half the target size; the ImageView scales the result
 * back up.
 */
public class GlideBlurTransformation extends CenterCrop {

    private Context context;
    private int radius;

    /**
     * @param context 上下文
     * @param radius  模糊程度 1-25
     */
    public GlideBlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        // For example, a 400x300 target is blurred at 200x150, using a quarter of the pixels.
        return blurBitmap(context, bitmap, radius, (int)(outWidth * 0.5),(int)(outHeight * 0.5));
    }

    /**
     * 对Bitmap图片进行模糊处理
     *
     * @param context Context
     * @param bitmap  原始Bitmap
     * @param radius  模糊程度 1-25
     * @param width   缩小后bitmap的宽度
     * @param height  缩小后bitmap的高度
     * @return 模糊后的Bitmap
     */
    //参数依次为 上下文，原始图片，模糊程度 1-25，想要的一边bitmap的宽度，想要的一边bitmap的高度
    //注意：宽度和高度的值设置得越小，对内存的消耗越低，高斯模糊的效果更好，但要给Gilde给的图片留有余地
    //如果宽度过小，Gilde在讲bitmap放大到imageview中时显示出来的会是锯齿状边缘
    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int width, int height) {
        // Filtering is off for the downscale, since the blur smooths out the nearest-neighbour
        // artifacts anyway.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // A separate output bitmap with the same size and config is needed because the blur reads
        // the input and writes the output as distinct Allocations.
        Bitmap outBitmap = Bitmap.createBitmap(smallBitmap); // 创建输出的bitmap

        // 初始化RenderScript
        RenderScript rs = RenderScript.create(context);

        // 创建高斯模糊对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 创建需要进行模糊的数据
        Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        // radius是模糊范围，最大25.0f，从第一个Allocation进行模糊 输出到第二个Allocation中
        blurScript.setRadius(radius);
        // The radius must be within 1 to 25, or ScriptIntrinsicBlur.setRadius throws.
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        // 将数据copy到outBitmap中
        tmpOut.copyTo(outBitmap);

        // The RenderScript context, script and Allocations are destroyed here.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outBitmap;
    }

    /**
     * The class id and radius are written to the digest, so cache keys distinguish this blur and its
     * radius from other transformations.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    private static final String ID = "com.altevia.karaoke.ui.adapter.GlideBlurTransformation";

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31;
    }
}
