/*
 * Sends file uploads to an implementation found at runtime. The first upload call looks up a
 * static getImpl method by reflection, and every call then forwards to the resulting impl. If the
 * lookup throws, DefaultImpl stays in place and tells the callback that the Checker is
 * unavailable.
 */
package com.lordaren.fireeye.lib.base.cosupload

import com.lordaren.fireeye.lib.base.LogUtil
import java.io.File

object CosUpload {
    interface Checker { fun isAvailable(): Boolean }
    interface Callback2 { fun onResult(checker: Checker) }

    private var impl: Impl = DefaultImpl()
    private var initialized = false
    private val defaultConfig: Config = Config(false, null, null, null, null)
    private var config: Config = defaultConfig

    fun upload(file: File, bizDomain: BizDomain, expuid: String, callback: Callback2?) {
        if (!initialized) {
            // look up the real implementation by reflection; fall back to DefaultImpl if absent
            try {
                val cls = Class.forName("com.lordaren.fireeye.cosupload.ImplBridge")
                val m = cls.getDeclaredMethod("getImpl")
                m.isAccessible = true
                impl = (m.invoke(null) as Impl)
            } catch (e: Throwable) {
                LogUtil.w("CosUpload", "[init] find impl by reflect fail", e)
            }
            // This flag is set even after a failed lookup, so reflection is tried only once and
            // later calls keep whichever impl resulted.
            initialized = true
        }
        impl.upload(file, bizDomain, expuid, callback)
    }

    interface Impl { fun upload(file: File, bizDomain: BizDomain, expuid: String, callback: Callback2?) }

    class DefaultImpl : Impl {
        override fun upload(file: File, bizDomain: BizDomain, expuid: String, callback: Callback2?) {
            // This never uploads anything: a non-null callback is told at once, on the calling
            // thread, that nothing is available.
            callback?.onResult(object : Checker { override fun isAvailable(): Boolean = false })
        }
    }

    /**
     * Holds upload settings; divisionThreshold defaults to 1024 * 1024 = 1,048,576.
     */
    class Config(
        private val enable: Boolean,
        private val region: String?,
        private val secretId: String?,
        private val secretKey: String?,
        private val bucket: String?,
        private val debuggable: Boolean = false,
        private val useHttps: Boolean = false,
        private val divisionThreshold: Long = 1024L * 1024L
    )
}
