package com.lordaren.ktv.api

/**
 * @Description: Ktv代理中心
 *
 */
internal object KtvProxyCenter {
    /*** 图片加载 */
    var imageLoader: IKImageLoader? = null
}
