/*
 * Fragment base for the key and touch dispatch of TouchEventReceiver; both methods return false,
 * leaving events unconsumed unless a subclass overrides them.
 */
package com.lordaren.ktv.widget.base

import android.view.KeyEvent
import android.view.MotionEvent

import androidx.fragment.app.Fragment

import com.lordaren.ktv.widget.TouchEventReceiver

open class KtvBaseFragment : Fragment(), TouchEventReceiver {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
