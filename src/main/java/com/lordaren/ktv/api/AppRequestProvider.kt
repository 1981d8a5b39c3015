package com.lordaren.ktv.api

import android.content.Context
import com.lordaren.ktv.player.preload.common.PlayPermissionProvider

/**
 * 来自app层的服务提供
 */
interface AppRequestProvider {

  /**
   * groupId: 不同模块定义的数据, 能够跟 eventType 配合使用, 实现业务控制
   *
   * [extra] 一些游离不定数据
   */
  fun request(context: Context, groupId: String, eventType: String, status:Any?, extra:Map<String, Any?>?): Any?

  /**
   * 中断原因
   */
  interface Reason: PlayPermissionProvider.InterceptType
}
