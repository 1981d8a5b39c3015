/*
 * Hosts the bottom tab area: onCreateView inflates the tab layout, passes its root view to
 * ProcBottomTool.setBottomTool, and places a new HomePageFragment into the tab_fl_container frame
 * through the child fragment manager.
 */
package com.altevia.karaoke.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.altevia.karaoke.R
import com.altevia.karaoke.bean.ProcBottomTool

/**
 * 功能：
 * - 底部 Tab 容器.
 */

class TabFragment : Fragment() {
    private lateinit var mFragmentContainer: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tab, container, false)
        mFragmentContainer = view.findViewById(R.id.tab_fl_container)
        ProcBottomTool.setBottomTool(view)

        // 初始化Fragment (只需在onCreateView中执行一次)
        loadFragment(HomePageFragment())
        return view
    }

    // 加载 fragment 的方法
    private fun loadFragment(fragment: Fragment) {
        // 开始 Fragment 事务
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // 替换容器中的 Fragment
        transaction.replace(R.id.tab_fl_container, fragment) // 这里将 tab_fl_container 作为占位符
        // commit() schedules the transaction rather than running it at once, so the child is
        // attached after onCreateView returns; replace() first removes any child already in the
        // container.
        transaction.commit()
    }
}
