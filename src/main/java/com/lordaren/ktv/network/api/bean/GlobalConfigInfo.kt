package com.lordaren.ktv.network.api.bean

/** Answer of get_config: the server's settings by key. */
class GlobalConfigInfo {
    /**
     * Both the map and each Property in it may be null.
     */
    var mapParams: Map<String, Property?>? = null

    class Property {
        var value: String = ""
    }
}
