/*
 * Token provider for the login SDK that always reports a logged-in state with the access token and
 * openid it was built with.
 */
package com.altevia.karaoke.view

import com.lordaren.ktv.login.api.IKGetToken
import com.lordaren.ktv.login.api.ThirdPartyLoginToken

class GeneralUserLoginViewAuthCallbackOnSuccessToken(
    private val accessToken: String, private val openId: String
) : IKGetToken {
    override fun onGetToken(): ThirdPartyLoginToken {
        return ThirdPartyLoginToken(true, accessToken, openId)
    }
}
