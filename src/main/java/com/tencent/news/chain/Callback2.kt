package com.tencent.news.chain

/** The chain reports through the router's callback type. */
typealias Callback2<T> = com.tencent.news.callback.Callback2<T>
