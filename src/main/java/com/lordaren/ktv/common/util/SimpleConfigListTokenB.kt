/*
 * Gives Gson the full ArrayList<SimpleConfigInfo> type, which erasure would otherwise hide.
 */
package com.lordaren.ktv.common.util

import com.google.gson.reflect.TypeToken

class SimpleConfigListTokenB internal constructor() : TypeToken<ArrayList<SimpleConfigInfo>>()
