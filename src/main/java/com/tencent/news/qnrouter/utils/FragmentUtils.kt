/*
 * Thin helpers for fragments: one builds a fragment from a class name and an argument bundle, and
 * the other looks one up by tag.
 */
package com.tencent.news.qnrouter.utils

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * fragment相关工具方法
 */
internal object FragmentUtils {

    /**
     * 创建fragment实例
     */
    fun instantiateFragment(context: Context, className: String, args: Bundle?): Fragment {
        return Fragment.instantiate(context, className, args)
    }

    /**
     * 按照tag查找fragment实例
     */
    fun findFragmentByTag(fm: FragmentManager?, tag: String?): Fragment? {
        // A null manager or a null tag yields null without any lookup.
        return if (fm != null && tag != null) fm.findFragmentByTag(tag) else null
    }
}
