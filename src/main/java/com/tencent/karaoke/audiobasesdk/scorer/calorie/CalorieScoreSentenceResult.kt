/*
 * Serializable holder of per-sentence calorie results. It keeps the running total, the last
 * fragment's score and grade, and arrays of every fragment's scores and grades so far.
 */
package com.tencent.karaoke.audiobasesdk.scorer.calorie

import java.io.Serializable

class CalorieScoreSentenceResult : Serializable {
        /**
         * Defaults to -1 until a value is assigned.
         */
        var lastScoredIndex = -1

        /**
         * 累计计算到当前的卡路里
         */
        var calorieTotalScore = 0

        /**
         * 最后一个片段的卡路里
         */
        var calorieLastScore = 0

        /**
         * 向量成员为累计计算到当前的每个片段的卡路里
         */
        var calorieSentenceScores: IntArray? = null

        /**
         * 最后一个片段的卡路里等级
         */
        var calorieLastGrade = 0F

        /**
         * 向量成员为累计计算到当前的每个片段的卡路里等级
         */
        var calorieSentenceGrades: FloatArray? = null

        /**
         * Prints arrays by their content, or null when unset, and puts each field on its own line.
         */
        override fun toString(): String {
            return "CalorieScoreSentenceResult(lastScoredIndex=$lastScoredIndex \n , calorieTotalScore=$calorieTotalScore \n , calorieLastScore=$calorieLastScore \n , calorieSentenceScores=${calorieSentenceScores?.contentToString()} \n , calorieLastGrade=$calorieLastGrade \n , calorieSentenceGrades=${calorieSentenceGrades?.contentToString()})"
        }


    }
