package com.altevia.karaoke.utils

import android.content.Context
import android.util.TypedValue

/**
 * << 尺寸转换单位工具类 >>
 */
class SizeUtils {
    /**
     * dip2px truncates after adding 0.5, while dp2px rounds; the two differ for negative values,
     * e.g. -1.2 dp at density 2 gives -1 versus -2.
     */
    companion object {
        /**
         * DIP to pixel conversion
         *
         * @param context The context
         * @param dpValue Value in dp
         * @return Value in px
         */
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before toInt rounds positive results to the nearest pixel, e.g. 10.3 dp
            // at density 1.5 gives 15.95 then 15 after truncation of 15.95+0.5=16.45 → 16.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * dp2px
         *
         * @param context The context
         * @param dp      Value in dp
         * @return Value in px
         */
        @JvmStatic
        fun dp2px(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            return Math.round(dp * scale)
        }

        /**
         * px2dp
         *
         * @param context The context
         * @param px      Value in pixels
         * @return Value in dp
         */
        @JvmStatic
        fun px2dp(context: Context, px: Float): Float {
            return px / context.resources.displayMetrics.density
        }

        /**
         * sp2px
         *
         * @param context The context
         * @param sp      Value in sp
         * @return Value in px
         */
        @JvmStatic
        fun sp2px(context: Context, sp: Float): Int {
            // applyDimension uses the user font scale; toInt truncates, so 14 sp at scaled density
            // 2.625 gives 36.75 and then 36.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
        }

        /**
         * px2sp
         *
         * @param context The context
         * @param px      Value in pixels
         * @return Value in sp
         */
        @JvmStatic
        fun px2sp(context: Context, px: Float): Float {
            // scaledDensity includes the font scale, so this is the inverse of sp2px apart from
            // the truncation there.
            return px / context.resources.displayMetrics.scaledDensity
        }
    }
}
