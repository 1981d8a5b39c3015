package com.lordaren.ktv.api

import com.lordaren.ktv.permission.IKPermissionProvider

/**
 * @Description: KTV初始化参数
 *
 */
data class KtvInitParams(
    val hostInfo: IKAppInfo,
    val appRequestProvider: AppRequestProvider,
    val imageLoader: IKImageLoader,
    val permissionProvider: IKPermissionProvider? = null,
    var logger: IKLog? = null
)
