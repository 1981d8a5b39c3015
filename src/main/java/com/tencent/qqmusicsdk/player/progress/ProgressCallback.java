/*
 * Single hook that ProgressHelper calls on its handler's looper thread for each progress tick.
 */
package com.tencent.qqmusicsdk.player.progress;

public interface ProgressCallback {
	void onProgress();
}
