package com.tencent.karaoke.audiobasesdk.scorer

/**
 * The multi-dimension scorer (long tone, rhythm, stability, dynamics, skill) a scorer can be
 * joined with at init.
 */
interface IMultiScore
