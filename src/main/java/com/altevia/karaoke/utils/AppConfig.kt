/*
 * Holds build and feature settings as mutable properties of a singleton, so any code can read or
 * overwrite them at runtime. Most switches are Ints rather than Booleans, and some use values
 * other than 0 and 1, such as IS_SHOW_STORAGE1 and IS_SHUTDOWN, which are 2.
 */
package com.altevia.karaoke.utils

object AppConfig {
    var APPLICATION_ID: String = "com.altevia.karaoke"
    var DEBUG: Boolean = false
    var BUILD_TYPE: String = "release"
    var VERSION_CODE: Int = 1191
    var VERSION_NAME: String = "V1.1.17.35R"
    var FLAVOR: String = "JinHui"
    var IS_DEPTID: Int = 141
    var KTV_SDK_APP_ID: String = ""
    var KTV_SDK_APP_KEY: String = ""
    var KTV_SDK_TEST_APP_KEY: String = ""
    var CUSTOM_STORAGE1: String = ""
    var IS_SHOW_STORAGE2: Int = 0
    var CUSTOM_STORAGE2: String = ""
    var IS_SHOW_STORAGE1: Int = 2
    var IS_MODEL: String = "-1"
    var IS_ADD_ORDER_POP: Int = 1
    var IS_PRESENTATION: Int = 1
    var IS_4K_DEVICE: Int = 0
    var IS_RIGHTS: Int = 0
    var IS_TUNING: Int = 0
    var IS_MARQUEE: Int = 0
    var IS_DISTINGUISH_USER_PAY: Int = 0
    var IS_THIRDPARTYDEVICE: Boolean = false
    var IS_SHOW_DEVICE_VIP_TIME: Int = 0
    var IS_BLUETOOTH: Int = 0
    var IS_OPEN_POWER: Int = 1
    var IS_SHOW_NET_STATE: Int = 1
    var IS_SHUTDOWN: Int = 2
    /**
     * Computed once, when the object is first accessed, by passing the address through
     * Constants.redirect; later writes replace it for the rest of the process.
     */
    var UPDATE_URL: String = Constants.redirect("http://firmware.example/app/AlteVia/JH/H200/update.json")
    var VOICE_TYPE: Int = 1
    var SCREEN_MODE: Int = 1
    var PIP_LOCATION = 2
}
