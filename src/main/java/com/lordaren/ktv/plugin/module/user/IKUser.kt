/*
 * Contract for the current user's account state: fetching and refreshing user and VIP info,
 * exposing it as LiveData, reading the stored copy, checking VIP and clearing.
 */
package com.lordaren.ktv.plugin.module.user

import androidx.lifecycle.LiveData
import com.lordaren.ktv.network.core.TmeCallback

interface IKUser {
    fun refreshUserInfoIfNeeded()
    fun getLastVipExpireTime(): Long

    fun readLocalStoreInfo(): UserStoreInfo?

    fun getUserInfo(): LiveData<UserInfo?>

    fun requestUserInfo(callback: TmeCallback<Any>?)

    fun getVipInfo(userInfo: UserInfo?, callback: TmeCallback<Any?>?)

    fun isVip(): Boolean

    fun isVipSafely(): Boolean

    fun clearUserInfo()
}
