/*
 * Implements IKFireEye by calling init on the shared FireEyeInitializer instance and returning
 * TestFireEyeActivity as the test page class.
 */
package com.lordaren.ktv.crash.report

import android.content.Context

class KFireEyeImpl : IKFireEye {
    override fun init(context: Context) {
        FireEyeInitializer.getInstance().init()
    }

    override fun getTestFireEyePageClass(): Class<*> {
        return TestFireEyeActivity::class.java
    }
}
