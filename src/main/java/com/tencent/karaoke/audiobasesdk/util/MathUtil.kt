/*
 * Plain float statistics over a FloatArray: sum feeds mean, mean feeds the two variance functions,
 * their square roots give the standard deviations, and normalizedArray combines mean and
 * sampleSTDdev into a z-score.
 */
package com.tencent.karaoke.audiobasesdk.util

import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 求和
 */
fun sum(data: FloatArray): Float {
    var sum = 0f
    for (value in data) {
        sum += value
    }
    return sum
}

/**
 * 求均值
 */
fun mean(data: FloatArray): Float {
    val sum = sum(data)
    // An empty array gives 0f / 0, which is NaN.
    return sum / data.size
}

/**
 * 获取总体方差
 */
fun popVariance(data: FloatArray): Float {
    var sum = 0f
    for (value in data) {
        sum += (value - mean(data)).pow(2f)
    }
    return sum / data.size
}

/**
 * 获取总体标准差
 */
fun popSTDdev(data: FloatArray): Float {
    return sqrt(popVariance(data))
}

/**
 * 获取样本方差
 */
fun sampleVariance(data: FloatArray): Float {
    var sum = 0f
    for (value in data) {
        sum += (value - mean(data)).pow(2f)
    }
    return sum / data.size
}

/**
 * 获取样本标准差
 */
fun sampleSTDdev(data: FloatArray): Float {
    return sqrt(sampleVariance(data))
}

/**
 * 归一化（z-score标准化）数组
 */
fun normalizedArray(data: FloatArray): FloatArray {
    val mean = mean(data)
    val stddev = sampleSTDdev(data)
    val length = data.size
    for (i in 0 until length) {
        // 加一个很小的常量，避免标准差为0时除以0
        val balance = 10F / exp(10F) + stddev
        // Writes into the input array, so the caller gets back the same array with its values
        // overwritten.
        data[i] = (data[i] - mean) / balance
    }
    return data
}
