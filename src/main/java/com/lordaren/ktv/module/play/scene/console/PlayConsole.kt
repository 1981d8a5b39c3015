/*
 * Holds the playback console's shared state as one process-wide instance of LiveData fields that
 * the UI observes, and mirrors the audio part of that state to an IConsoleSync service. Toggle and
 * step methods change a field and then call sync. sync converts mic and accompaniment steps to a
 * 0–100 scale, passes tone unchanged, turns origin and score into 0/1 flags, and commits. The
 * switch and step methods use setValue, which LiveData allows only on the main thread; the set and
 * select methods publish with postValue. Original vocal and smart mix are kept mutually exclusive.
 */
package com.lordaren.ktv.module.play.scene.console

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.lordaren.ktv.common.util.BetterLiveData
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.room.IConsoleSync
import privinix.support.player.KtvPlayerConfig
import privinix.support.video.MediaProperties

class PlayConsole {

    companion object {
        /**
         * Created eagerly with the class, so every caller of get shares the same LiveData fields.
         */
        private val INSTANCE = PlayConsole()

        fun get() = INSTANCE

        const val TAG = "kg/playConsole"

        // 最大音量
        private const val MAX_VOICE = 10
        // 默认的最小音量
        private const val MIN_VOICE = 0
        // 默认的最大音调
        private const val MAX_TONE = 12
        // 默认的最小音调
        private const val MIN_TONE = -12

        /**
         * Tone sent by sync when toneVolume has no value.
         */
        private const val DEF_TONE = 0
    }

    // 音频开关和模式
    val audioInfo = BetterLiveData(AudioInfo(MediaProperties.getInstance().isOpenOri,false, MediaMetaInfo.AUDIO_ALL),false)
    // 高品质音
    val hqAudio: MutableLiveData<ButtonInfo> = MutableLiveData()
    // 暂停
    val pause: MutableLiveData<Pause> = MutableLiveData()
    // 歌词
    val openLyric: MutableLiveData<Boolean> = MutableLiveData(true)
    // 是否显示评分
    val openScore: MutableLiveData<Boolean> = MutableLiveData(KtvPlayerConfig.getInstance().isEnableScore)
    // 重唱
    val replay: MutableLiveData<Boolean> = MutableLiveData()

    // 演唱模式
    val songType: MutableLiveData<Int> = MutableLiveData()

    // 音量
    val micVolume: MutableLiveData<VolumeInfo> = MutableLiveData(VolumeInfo(7,false))
    /**
     * Volumes are steps in MIN_VOICE..MAX_VOICE, so the defaults of 7 and 10 reach the service as
     * 70 and 100.
     */
    val accompanyVolume: MutableLiveData<VolumeInfo> = MutableLiveData(VolumeInfo(10,false))

    //降调
    val toneVolume: MutableLiveData<VolumeInfo> = MutableLiveData(VolumeInfo(0,false))

    //下一曲
    val next: MutableLiveData<String> = MutableLiveData()

    //分辨率480P
    val mv480Info: MutableLiveData<ButtonInfo> = MutableLiveData()
    //分辨率720P
    val mv720Info: MutableLiveData<ButtonInfo> = MutableLiveData()
    //分辨率1080P
    val mv1080Info: MutableLiveData<ButtonInfo> = MutableLiveData()
    //清晰度切换进度
    val changeQualityPlayPosition: MutableLiveData<ChangeQualityInfo> = MutableLiveData()

    // 编辑状态
    val editMode: MutableLiveData<Boolean> = MutableLiveData(false)
    // 编辑开始
    val editStart: MutableLiveData<Boolean> = MutableLiveData(false)

    val multiScoreResult: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * The service is looked up on every call. When it is not registered, sync sends nothing.
     */
    fun getSync(): IConsoleSync? {
        return KServiceManager.getService(IConsoleSync::class.java)
    }

    fun sync() {
        getSync()?.apply {
            iOpenOri = if (isOpenOrigin()) 1 else 0
            // The step is scaled by 10, e.g. volume 7 gives 70. A missing value gives 0.
            iAccomValue = accompanyVolume.value?.volume?.times(10) ?: MIN_VOICE
            iMikeValue = micVolume.value?.volume?.times(10) ?: MIN_VOICE
            // Tone is sent unscaled, within -12..12.
            iToneValue = toneVolume.value?.volume ?: DEF_TONE
            iOpenScore = if (openScore.value != true) 0 else 1
            commit()
        }
        // Logged even when no service exists; the values then print as null.
        KtvLog.logDebug(TAG, "sync iOpenOri ${getSync()?.iOpenOri} iAccomValue ${getSync()?.iAccomValue} iToneValue ${getSync()?.iToneValue} isOpenScore ${getSync()?.iOpenScore}")
    }

    private fun isOpenOrigin() : Boolean {
        val info = audioInfo.value ?: return false
        // With both tracks present, the user's flag decides. With any other track count except
        // original-only, original is reported off.
        return if (info.audioCount == MediaMetaInfo.AUDIO_ALL) {
            info.openOrigin
        } else if(info.audioCount == MediaMetaInfo.AUDIO_ONLY_ORI) {
            // 只有原声的时候，默认选中
            true
        }else{
            false
        }
    }

    fun playNext(scene: String) {
        next.value = scene
    }

    fun switchOrigin() {
        // The object is mutated in place and then reassigned so that observers are notified. This
        // does nothing if audioInfo has no value. Unlike setOpenOrigin, this method does not check
        // audioCount.
        audioInfo.value?.apply {
            openOrigin = !openOrigin
            if (openOrigin) {
                openSmartMix = false
            }
            audioInfo.value = this
            // Stores the choice in MediaProperties, which seeds audioInfo when PlayConsole is
            // created.
            MediaProperties.getInstance().isOpenOri = openOrigin
            sync()
        }
    }

    fun closeSmartMix() {
        audioInfo.value?.apply {
            openSmartMix = false
            audioInfo.value = this
            sync()
        }
    }

    fun switchSmartMix() {
        audioInfo.value?.apply {
            openSmartMix = !openSmartMix
            if (openSmartMix) {
                openOrigin = false
            }
            audioInfo.value = this
            sync()
        }
    }


    fun switchScore() {
        // A null value counts as off, so the first toggle turns scoring on.
        openScore.value = openScore.value != true
        sync()
    }

    /**
     * 切换演唱模式
     */
    fun switchPlayMode(mode: Int) {
        songType.value = mode
    }
    fun switchLyric() {
        openLyric.value = openLyric.value != true
    }

    // 设置分辨率是否显示
    fun setShow480P(isShow: Boolean) {
        // The current object is mutated directly. The posted value then replaces it with
        // isSelected false, which clears any selection on this button.
        mv480Info.value?.apply {
            this.isShow = isShow
        }
        mv480Info.postValue(ButtonInfo(isShow, false))
    }

    fun setShow720P(isShow: Boolean) {
        mv720Info.value?.apply {
            this.isShow = isShow
        }
        mv720Info.postValue(ButtonInfo(isShow, false))
    }

    fun setShow1080P(isShow: Boolean) {
        mv1080Info.value?.apply {
            this.isShow = isShow
        }
        mv1080Info.postValue(ButtonInfo(isShow, false))
    }

    // -------------------------------------------------------------------------------------------

    /**
     * 选中分辨率，取消其他分辨率的选中
     */
    fun select480P() {
        // Only the chosen button gets a new value. The other two are cleared in place, so their
        // observers are not notified until those fields are next set.
        mv480Info.postValue(ButtonInfo(true, true))
        mv720Info.value?.apply { this.isSelected = false }
        mv1080Info.value?.apply { this.isSelected = false }
    }

    fun select720P() {
        mv720Info.postValue(ButtonInfo(true, true))
        mv480Info.value?.apply { this.isSelected = false }
        mv1080Info.value?.apply { this.isSelected = false }
    }

    fun select1080P() {
        mv1080Info.postValue(ButtonInfo(true, true))
        mv480Info.value?.apply { this.isSelected = false }
        mv720Info.value?.apply { this.isSelected = false }
    }
    // -------------------------------------------------------------------------------------------

    /**
     * 打分开关
     */
    fun setScoreOpen(open: Boolean) {
        // Compares against the current value rather than the config, so the config is written and
        // sync queued only on a real change. postValue delivers later, so sync is posted to the
        // main looper to run after the new flag lands.
        if (openScore.value != open) {
            openScore.postValue(open)
            KtvPlayerConfig.getInstance().isEnableScore = open
            Handler(Looper.getMainLooper()).post { sync() }
        }
    }

    /**
     * 原唱开
     */
    fun setOpenOrigin(openOrigin: Boolean) {
        audioInfo.value?.apply {
            // This applies only when both tracks exist and the flag actually changes. Because the
            // object is mutated before postValue, the immediate sync already sees the new flag.
            if (audioCount == MediaMetaInfo.AUDIO_ALL && this.openOrigin != openOrigin) {
                this.openOrigin = openOrigin
                if (openOrigin) {
                    openSmartMix = false
                }
                audioInfo.postValue(this)
                MediaProperties.getInstance().isOpenOri = openOrigin
                sync()
            }
        }
    }

    /**
     * 歌曲音轨
     */
    fun setAudioCount(audioCount: Int) {
        audioInfo.value?.apply {
            if (this.audioCount == audioCount) {
                // Returns from setAudioCount itself, so an unchanged count posts nothing and skips
                // sync.
                return
            }
            this.audioCount = audioCount
            audioInfo.postValue(this)
            // sync reads the in-place change, so a switch to original-only immediately sends
            // iOpenOri 1.
            sync()
        }
    }

    /**
     * 设置是否显示hq
     */
    fun setIsShowHqAudio(isShow: Boolean, isSelected: Boolean) {
        hqAudio.postValue(ButtonInfo(isShow,isSelected))
    }

    fun switchHqAudio() {
        // With no prior value, the button defaults to shown and the toggle makes it selected.
        hqAudio.value = ButtonInfo(
            hqAudio.value?.isShow ?: true,
            !(hqAudio.value?.isSelected ?: false)
        )
    }

    /**
     * Falls back to AUDIO_ALL when no audio info has been set.
     */
    fun getAudioCount() = audioInfo.value?.audioCount ?: MediaMetaInfo.AUDIO_ALL


    /**
     * 播放/暂停
     */
    fun switchPause() {
        // A missing Pause counts as playing, so the first call pauses.
        val isPause = pause.value?.isPause ?: false
        pause.value = Pause(!isPause, false)
    }

    // 音量+ true 可用 false 不可用
    fun increaseMicVolume() :Boolean {
        // Steps by 1 within 0..10 and returns whether the step happened, e.g. 10 returns false and
        // 7 becomes 8. A missing value also returns false.
        micVolume.value?.apply {
            if (volume >= MAX_VOICE) {
                return@increaseMicVolume false
            }
            // A new VolumeInfo with isDrag false marks a button step rather than drag data.
            micVolume.value = VolumeInfo(volume + 1,false)
            sync()
            return true
        }
        return false
    }

    // 音量- true 可用 false 不可用
    fun decreaseMicVolume() :Boolean{
        micVolume.value?.apply {
            if (volume <= MIN_VOICE) {
                return@decreaseMicVolume false
            }
            micVolume.value = VolumeInfo(volume - 1,false)
            sync()
            return true
        }
        return false
    }

    fun updateMicVolume(micValue: Int) {
        // Clamps to 0..10, e.g. 15 becomes 10 and is sent as 100. The value is changed in place
        // without setValue, so observers are not notified, but sync still sends it.
        if (micValue > MAX_VOICE){
            micVolume.value?.volume = MAX_VOICE
        }else if ( micValue < MIN_VOICE){
            micVolume.value?.volume = MIN_VOICE
        }else{
            micVolume.value?.volume = micValue
        }
        // Runs even when micVolume has no value, and then sends 0.
        sync()
    }

    fun increaseAccompanyVolume():Boolean {
        accompanyVolume.value?.apply {
            if (volume >= MAX_VOICE) {
                return@increaseAccompanyVolume false
            }
            // Same bounds and return rule as the mic steps, using a new VolumeInfo.
            accompanyVolume.value = VolumeInfo(volume + 1 ,false)

            sync()
            return true
        }
        return false
    }

    fun decreaseAccompanyVolume():Boolean {
        accompanyVolume.value?.apply {
            if (volume <= MIN_VOICE) {
                return@decreaseAccompanyVolume false
            }
            accompanyVolume.value = VolumeInfo(volume - 1, false)
            sync()
            return true
        }
        return false
    }

    fun updateAccomVolume(accValue: Int) {
        if (accValue > MAX_VOICE){
            // Clamps to 0..10 in place, with the same lack of observer notification as
            // updateMicVolume.
            accompanyVolume.value?.volume = MAX_VOICE
        }else if ( accValue < MIN_VOICE){
            accompanyVolume.value?.volume = MIN_VOICE
        }else{
            accompanyVolume.value?.volume = accValue
        }
        sync()
    }

    fun increaseToneVolume():Boolean {
        toneVolume.value?.apply {
            // Tone steps range over -12..12, e.g. 12 returns false and -3 becomes -2.
            if (volume >= MAX_TONE) {
                return@increaseToneVolume false
            }
            toneVolume.value = VolumeInfo(volume + 1, false)
            sync()
            return true
        }
        return false
    }

    fun decreaseToneVolume():Boolean {
        toneVolume.value?.apply {
            if (volume <= MIN_TONE) {
                return@decreaseToneVolume false
            }
            toneVolume.value = VolumeInfo(volume - 1, false)
            sync()
            return true
        }
        return false
    }

    fun updateToneVolume(toneValue: Int) {
        // Clamps to -12..12 in place, e.g. -20 becomes -12, and sync sends the result unscaled.
        if (toneValue > MAX_TONE){
            toneVolume.value?.volume = MAX_TONE
        }else if (toneValue < MIN_TONE){
            toneVolume.value?.volume = MIN_TONE
        }else{
            toneVolume.value?.volume = toneValue
        }
        sync()
    }
    fun replay() {
        // Sets true on each call; LiveData notifies observers even when the value repeats.
        replay.value = true
    }

    fun resetTone() {
        if (toneVolume.value?.volume != 0) {
            // Keeps the current drag flag so the reset does not change how observers treat the
            // value.
            val saveIsDrag = toneVolume.value?.isDrag ?: false
            toneVolume.postValue(VolumeInfo(0,saveIsDrag))
            // sync is queued on the main thread after the posted 0, so it sends the new tone.
            Handler(Looper.getMainLooper()).post { sync() }
        }
    }

    fun refreshPlaySetting() {
        // Re-applies the stored score setting. It syncs only if the LiveData differs from the
        // config.
        setScoreOpen(KtvPlayerConfig.getInstance().isEnableScore)
        // 刷新分辨率选中状态
        when (KtvPlayerConfig.getInstance().videoQuality) {
            // A quality other than 480, 720 or 1080 leaves the resolution buttons unchanged.
            480 -> select480P()
            720 -> select720P()
            1080 -> select1080P()
        }
    }
}
