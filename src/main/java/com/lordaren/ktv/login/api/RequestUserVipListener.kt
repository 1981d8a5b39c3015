/*
 * Callback pair reporting either fetched VIP info or a failure code and message.
 */
package com.lordaren.ktv.login.api

import com.lordaren.ktv.network.api.bean.UserVipInfo

interface RequestUserVipListener {
    /**
     * 获取vip信息
     */
    fun onVipInfoGet(vipInfo: UserVipInfo)

    fun onVipInfoFail(code: Int, msg: String)

}
