// Stand-in for the vendor's shared native pitch processor module. No native processor exists: init
// runs its callback with no processor, the module never reports itself enabled, and processData
// hands back no pitches.
package com.tencent.karaoke.audiobasesdk.commom

object RecordPublicProcessorModule {
    class PublicPitchProcessor(val externalNativeHandleId: Long)

    var mPublicPitchProcessor: PublicPitchProcessor? = null
        private set

    fun init(config: String, onReady: () -> Unit) {
        onReady()
    }

    fun isEnablePublicPitch(): Boolean = mPublicPitchProcessor != null

    fun processData(buffer: ByteArray, offset: Int, size: Int, onPitches: (LongArray?) -> Unit) {
        onPitches(null)
    }
}
