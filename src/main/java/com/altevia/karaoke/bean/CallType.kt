package com.altevia.karaoke.bean

/**
 * Marks a parameter that says which way a content switch goes (a ContentChange).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class CallType
