/*
 * Supplies the TokenProxy open ID and token by reading them from KtvLoginService on every call.
 */
package com.lordaren.ktv.api

import com.lordaren.ktv.login.api.KtvLoginService
import com.lordaren.ktv.wesing.login.TokenProxy

class DefaultWeSingTokenProvider : TokenProxy {

    override fun getOpenId(): String? {
        return KtvLoginService.getLoginOpenId()
    }

    override fun getToken(): String? {
        return KtvLoginService.getToken()
    }

}
