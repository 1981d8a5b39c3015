/*
 * Describes a console singing-state record: song mid, a status that takes the PRIVINIX constants,
 * and original, accompaniment, tone, score and mic values. It also has chainable setters for mid
 * and status, a commit with an optional action, and sync.
 */
package com.lordaren.ktv.room

interface IConsoleSync {

    companion object {
        const val PRIVINIX_SINGING: Int = 1
        const val PRIVINIX_PAUSE = 2
        const val PRIVINIX_NOT_SINGING: Int = 3
    }

    var strPriviNixMid: String

    /**
     * 唱歌状态
     */
    var iStatus: Int

    /**
     * 原唱
     */
    var iOpenOri: Int

    /**
     * 伴唱音
     */
    var iAccomValue: Int

    /**
     * 原唱音
     */
    var iToneValue: Int

    /**
     * 评分
     */
    var iOpenScore: Int

    /**
     * 麦序
     */
    var iMikeValue: Int

    /**
     * Both setters return the record, so calls can be chained before commit.
     */
    fun setSongMid(mid: String): IConsoleSync
    fun setStatus(status: Int): IConsoleSync
    fun commit(action: String? = null)

    /**
     * 同步数据到console
     */
    fun sync()

    fun getStatus(): Int
}
