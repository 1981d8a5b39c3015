/*
 * Marker annotation, kept at runtime, whose companion holds the calorie gender codes 0, 1 and 2.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class CalorieGenderType {
    companion object {
        const val GENDER_TYPE_LESS: Long = 0L
        const val GENDER_TYPE_MALE: Long = 1L
        const val GENDER_TYPE_FEMALE: Long = 2L
    }
}
