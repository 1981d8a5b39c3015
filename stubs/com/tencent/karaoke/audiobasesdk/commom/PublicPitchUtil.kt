// Stand-in for the vendor's switch of the shared native pitch processor; the processor is native,
// so the shared-pitch mode stays off.
package com.tencent.karaoke.audiobasesdk.commom

object PublicPitchUtil {
    fun isOpenPublicPitch(): Boolean = false
}
