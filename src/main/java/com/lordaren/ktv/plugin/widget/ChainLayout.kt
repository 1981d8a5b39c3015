/*
 * A ConstraintLayout that lays out adapter-created children as wrapping chains. A Flow helper
 * pinned to the top-left corner arranges them. setAdapter rebuilds the children and hands their
 * ids to that helper in adapter order.
 */
package com.lordaren.ktv.plugin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ChainLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * The helper is itself a child view and must be present for the referenced views to be
     * arranged.
     */
    private val flowHelper = Flow(context)
    private val layoutSelf = this

    init {
        flowHelper.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        flowHelper.id = View.generateViewId()
        // Items wrap to a new row when the width runs out, and each row is spread horizontally.
        flowHelper.setWrapMode(Flow.WRAP_CHAIN)
        flowHelper.setHorizontalStyle(Flow.CHAIN_SPREAD)
        addView(flowHelper)
        // 将Flow固定在父布局的左上角
        val cs = ConstraintSet()
        // Cloning first keeps existing constraints, and applyTo writes the two new connections
        // back.
        cs.clone(this)
        cs.connect(flowHelper.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        cs.connect(
            flowHelper.id,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            0
        )
        cs.applyTo(this)
    }

    fun setAdapter(adapter: ChainAdapter) {
        // This also removes the helper, so it is added back right away.
        removeAllViewsInLayout()
        layoutSelf.addView(flowHelper)
        val idArray = mutableListOf<Int>()
        for (i in 0 until adapter.getItemCount()) {
            val view = adapter.createItemView(this, i)
            // Flow references children by id, so each item needs one; ids set by the adapter are
            // kept.
            if (view.id == View.NO_ID) {
                view.id = View.generateViewId()
            }
            idArray.add(view.id)
            addView(view)
        }
        // Ids are listed in position order, which becomes the chain order.
        flowHelper.referencedIds = idArray.toIntArray()
        requestLayout()
    }

    abstract class ChainAdapter {
        abstract fun getItemCount(): Int

        abstract fun createItemView(parent: ViewGroup, position: Int): View
    }
}
