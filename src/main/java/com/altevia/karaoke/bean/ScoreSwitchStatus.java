/*
 * Two-state switch. The declaration order gives OFF ordinal 0 and ON ordinal 1.
 */
package com.altevia.karaoke.bean;

public enum ScoreSwitchStatus {
    OFF, ON;
}
