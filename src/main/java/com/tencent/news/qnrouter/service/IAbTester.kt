package com.tencent.news.qnrouter.service

/**
 * Picks one result out of the candidates for a request; type is the wanted mode.
 */
interface IAbTester<T, L, R> {
    fun getResult(candidates: L, request: R, type: Int): T
}
