/*
 * Shows a vertical list of category titles and keeps one of them marked as selected. Clicking or
 * focusing a row stores its position in selectedPosition, calls onItemClick, and then repaints the
 * title backgrounds by walking the RecyclerView's attached children and matching them by title
 * text. D-pad down is handled here by scrolling one row and moving focus to the next attached
 * title after 50 ms, while other keys fall through to default focus handling. The RecyclerView
 * passed in is needed for repainting, the down-key move and setRequestFocus; with the null default
 * those helpers do nothing.
 */
package com.altevia.karaoke.ui.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altevia.karaoke.R
import com.altevia.karaoke.bean.SpecialCategory
import com.tools.LogTool

class GeneralCategoryTitleAdapter @JvmOverloads constructor(
    private var recyclerView: RecyclerView? = null,
    private val dataList: List<SpecialCategory.DataBean.ClassListBean>,
    private var selectedPosition: Int = 0,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<GeneralCategoryTitleAdapter.SidebarViewHolder>() {

    private var lastRightClickTime = 0L

    inner class SidebarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SidebarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.general_category_title_ui, parent, false)
        return SidebarViewHolder(view)
    }

    override fun onBindViewHolder(holder: SidebarViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvTitle.text = item.class_name

        // The selected row gets the focused background if it already holds focus when bound, and
        // the checked background otherwise; every other row is unselected and its background
        // cleared.
        if (position == selectedPosition) {
            if (holder.itemView.isFocused) {
                holder.itemView.setBackgroundResource(R.drawable.general_category_title_bg)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.general_category_title_check_bg)
            }
        } else {
            holder.itemView.isSelected = false
            holder.itemView.setBackgroundResource(0)
        }
        // 点击
        holder.itemView.setOnClickListener {
            // The listeners capture the position given at bind time, so they report that value
            // until the row is bound again.
            selectedPosition = position
            holder.itemView.isSelected = true
            onItemClick(position)
            updateItemBackground(item.class_name)
        }

        // 焦点
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedPosition = position
                holder.itemView.isSelected = true
                onItemClick(position)
            } else {
                holder.itemView.isSelected = false
            }
            updateItemBackground(item.class_name)
        }

        // 方向键
        holder.itemView.setOnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN) {
                // Only key-down events are examined; left, up and right return false so the
                // framework's default focus search moves between views, while down is always
                // consumed.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        false
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val currentTime = System.currentTimeMillis()
                        // The move is skipped when the press comes within 300 ms of
                        // lastRightClickTime, but true is still returned, so the framework does
                        // not move focus itself.
                        val multiPress = if (currentTime - lastRightClickTime < 300) true else false//连点防抖

                        if (!multiPress) {
                            updateItemBackground2(item.class_name, position)
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        false
                    }
                    else -> {
                        false
                    }
                }
            } else {
                return@setOnKeyListener  false
            }
        }
    }

    private fun updateItemBackground2(item: String, position: Int) {
        val rv = recyclerView

        rv?.let {
            for (i in 0 until rv.childCount) {
                val childView = rv.getChildAt(i)
                val textView = childView.findViewById<TextView>(R.id.tv_title)

                // Rows are matched by title text, so two categories with the same class_name would
                // both match.
                if (textView.text.toString() == item) {
                    if (i <= rv.childCount - 1) {
                        try {
                            // Targets the adapter position after the matched row; any exception
                            // from the scroll is caught and logged rather than thrown.
                            rv.smoothScrollToPosition(rv.getChildAdapterPosition(childView) + 1)// 滚动到下一项
                        } catch (e: Exception) {
                            LogTool.info("滚动失败==${e.message}")
                        }

                    }

                    if (i < rv.childCount - 1) {

                        // Focus moves only when a child exists at index i + 1, and that child is
                        // looked up 50 ms later, after the scroll has been started.
                        recyclerView?.postDelayed({

                            val nextChildView = rv.getChildAt(i + 1)
                            nextChildView?.let {
                                val imgFirst =
                                    nextChildView.findViewById<TextView>(R.id.tv_title)
                                imgFirst.requestFocus()
                            }

                        },50)
                    }
                }
            }
        }
    }

    private fun updateItemBackground(item: String) {
        val rv = recyclerView

        rv?.let {
            // 遍历所有可见的 item
            for (i in 0 until rv.childCount) {
                val childView = rv.getChildAt(i)
                val textView = childView.findViewById<TextView>(R.id.tv_title)

                // 比较选中的item与当前item
                if (textView.text.toString() == item) {
                    // The background goes on the title TextView, not on the row view used in
                    // onBindViewHolder; a focused match gets general_category_title_bg, an
                    // unfocused match the checked background.
                    if (textView.isFocused) {
                        textView.setBackgroundResource(R.drawable.general_category_title_bg) // 聚焦时的背景
                    } else {
                        textView.setBackgroundResource(R.drawable.general_category_title_check_bg) // 未聚焦时的背景
                    }
                } else {
                    textView.setBackgroundResource(0) // 清除其他 item 的背景
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        // Only the row at pos is rebound; the row that was selected before is not notified here.
        notifyItemChanged(pos)
    }

    fun setRequestFocus() {
        val rv = recyclerView

        rv?.let {
            // Only attached children are searched, so if the selected row is scrolled out of view
            // no title receives focus.
            for (i in 0 until rv.childCount) {
                // Compares selectedPosition with the adapter position of each attached child.
                if (selectedPosition == rv.getChildAdapterPosition(rv.getChildAt(i))) {
                    val childView = rv.getChildAt(i)
                    val textView = childView.findViewById<TextView>(R.id.tv_title)
                    textView.requestFocus()
                }
            }
        }
    }
}
