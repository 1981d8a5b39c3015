/*
 * Contract for a source of an open ID and a token that can also clear the token and create a Chain
 * from a key and a value.
 */
package com.lordaren.ktv.network;

import com.lordaren.ktv.common.chain.Chain;

public interface TokenEngine {
    String getOpenId();

    String getToken();

    void clearToken();

    Chain createChain(Object key, Object value);
}
