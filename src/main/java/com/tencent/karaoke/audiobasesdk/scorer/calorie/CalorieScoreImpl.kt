/*
 * Wraps a native calorie scorer reached through a handle. init creates a bridge if none was bound
 * and obtains the handle. The config and reduce-strategy calls tune the scorer,
 * getCaloriesScoreSummary reads its results, and uninit releases it. Every method returns early
 * when the native library is not loaded. The config, reduce-strategy and summary calls also do
 * nothing while the handle is 0, so init must run first.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

import com.tencent.base.log.LogUtil
import com.tencent.karaoke.audiobasesdk.scorer.ScorerNativeBridge

class CalorieScoreImpl {

    private var nativeBridge: ScorerNativeBridge? = null

    /**
     * Native handle, where 0 means no scorer exists; only init and uninit change it.
     */
    var nativeId: Long = 0L
        private set

    internal fun bindScorerNativeBridge(bridge: ScorerNativeBridge?) {
        this.nativeBridge = bridge
    }

    fun init() {
        if (!ScorerNativeBridge.isLoaded()) {
            return
        }

        if (nativeBridge == null) {
            nativeBridge = ScorerNativeBridge()
        }
        // A null bridge result also leaves the handle at 0.
        nativeId = nativeBridge?.initCalorieScore() ?: 0
    }

    fun uninit() {
        if (!ScorerNativeBridge.isLoaded()) {
            return
        }

        nativeBridge?.unInitCalorieScore(nativeId)
        // Cleared so that later calls skip the freed handle.
        nativeId = 0
    }

    fun getCaloriesScoreSummary(): CaloriesScoreSummary? {
        if (!ScorerNativeBridge.isLoaded()) {
            return null
        }

        if (nativeId == 0L) {
            return null
        }

        return nativeBridge?.getCaloriesScoreSummary(nativeId)
    }


    fun configCalorieScoreParam(@CalorieGenderType genderType: Int, paramJson: String) {
        LogUtil.d("Module::Scorer", "configCalorieScoreParam genderType: $genderType, paramJson: $paramJson")
        if (!ScorerNativeBridge.isLoaded()) {
            return
        }

        if (nativeId == 0L) {
            return
        }

        nativeBridge?.configCaloriesScoreParam(nativeId, genderType, paramJson)
    }

    fun changeReduceStrategyState(enable: Boolean) {
        LogUtil.d("Module::Scorer", "changeReduceStrategyState enable: $enable")
        if (!ScorerNativeBridge.isLoaded()) {
            return
        }

        if (nativeId == 0L) {
            return
        }

        nativeBridge?.changeReduceStrategyState(nativeId, enable)
    }
}
