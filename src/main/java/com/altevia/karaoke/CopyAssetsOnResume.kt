/*
 * Suspending MainActivity extension that delegates asset copying to FileCopyUtil with mContext.
 */
package com.altevia.karaoke

import com.altevia.karaoke.utils.FileCopyUtil

suspend fun MainActivity.copyAssetsOnResume() {
    FileCopyUtil.copyAssetFile(mContext)
}
