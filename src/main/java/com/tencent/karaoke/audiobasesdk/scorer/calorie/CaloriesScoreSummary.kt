/*
 * Whole-song calorie summary returned by the native bridge: sentence count, total calories and
 * kcals, per-fragment details, and pitch and loudness parameters.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

import java.util.ArrayList

class CaloriesScoreSummary {

    var stc_count = 0

    /**
     * 总的卡路里
     */
    var total_calories = 0

    /**
     * 片段的卡路里的详细信息
     */
    var details: ArrayList<SentenceDetail> = arrayListOf()

    /**
     * 音高参数
     */
    var pitch_param: Param = Param()

    /**
     * 音量参数
     */
    var loudness_param: Param = Param()


    /**
     * 性别 0:未填写（未知）,1:男, 2:女
     */
    @CalorieGenderType
    var gender = 0

    /**
     * 总卡路里映射的千卡数据
     */
    var kcals = 0f
}
