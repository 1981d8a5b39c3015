// Stand-in for the beacon reporting SDK's device-id (ostar36) service, which asks an outside
// server: this one makes a random 36-character id on the device, keeps it in OstarStorage and
// tells the listener, as the service does when it answers.
package com.lordaren.ktv.reporter.beacon

import com.lordaren.ktv.common.util.DeviceIdListener
import com.lordaren.ktv.reporter.ostar.OstarStorage
import java.util.UUID

object BeaconReporter {
    private var listener: DeviceIdListener? = null

    @JvmStatic
    fun initOstarDefault(fetchNow: Boolean) {
        if (OstarStorage.isValidId(OstarStorage.savedOstar36) && !fetchNow) return
        val id = UUID.randomUUID().toString()
        OstarStorage.savedOstar36 = id
        listener?.onDeviceIdUpdate(id)
    }

    @JvmStatic
    fun setOstarListener(l: DeviceIdListener?) {
        listener = l
    }
}
