package com.lordaren.ktv.wesing.login

/** Supplies the WeSing login's open id and token. */
interface TokenProxy {
    /**
     * Both may answer null.
     */
    fun getOpenId(): String?
    fun getToken(): String?
}
