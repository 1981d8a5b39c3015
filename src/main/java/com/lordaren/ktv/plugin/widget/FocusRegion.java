/*
 * Lets a container decide which view receives focus when a focus search for a given direction
 * lands inside it.
 */
package com.lordaren.ktv.plugin.widget;

import android.view.View;

/**
 * 焦点区域
 */
public interface FocusRegion {

    View getFocusTarget(int direction);
}
