package com.lordaren.ktv.player.preload.common;

/**
 * 这个类语法没有作用 仅做标识作用
 */
public interface PreloadMarker {

}
