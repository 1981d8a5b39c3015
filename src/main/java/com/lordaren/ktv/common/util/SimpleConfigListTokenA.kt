/*
 * Captures the generic list type, so Gson can build SimpleConfigInfo lists.
 */
package com.lordaren.ktv.common.util

import com.google.gson.reflect.TypeToken

class SimpleConfigListTokenA internal constructor() : TypeToken<ArrayList<SimpleConfigInfo>>()
