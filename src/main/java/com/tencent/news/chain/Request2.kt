package com.tencent.news.chain

/**
 * A request that travels along a [Chain]; the interceptors read what they need from it.
 */
interface Request2<T>

/**
 * The same type as Request2 under a shorter name.
 */
typealias Request<T> = Request2<T>
