package com.lordaren.ktv.wesing.login

/** Where WeSing mode gets its login: the proxy set at SDK start. */
object WeSingTokenProvider : TokenProxy {
    /**
     * Volatile so a proxy set on one thread is seen by the others. Without a proxy, both getters
     * answer null.
     */
    @Volatile
    private var proxy: TokenProxy? = null

    fun setProxy(proxy: TokenProxy?) {
        this.proxy = proxy
    }

    override fun getOpenId(): String? = proxy?.getOpenId()

    override fun getToken(): String? = proxy?.getToken()
}
