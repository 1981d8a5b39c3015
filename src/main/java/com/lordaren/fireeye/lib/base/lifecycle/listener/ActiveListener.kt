/*
 * Callback interface that receives the new value whenever activity changes.
 */
package com.lordaren.fireeye.lib.base.lifecycle.listener

public interface ActiveListener {
    public fun onActiveChanged(active: Boolean)
}
