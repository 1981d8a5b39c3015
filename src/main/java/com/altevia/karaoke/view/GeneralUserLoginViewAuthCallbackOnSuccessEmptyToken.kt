/*
 * Token provider for the login SDK that reports no login, with a null access token and openid; it
 * is registered when authorization fails.
 */
package com.altevia.karaoke.view

import com.lordaren.ktv.login.api.IKGetToken
import com.lordaren.ktv.login.api.ThirdPartyLoginToken

class GeneralUserLoginViewAuthCallbackOnSuccessEmptyToken :
    IKGetToken {
    override fun onGetToken(): ThirdPartyLoginToken {
        return ThirdPartyLoginToken(false, null, null)
    }
}
