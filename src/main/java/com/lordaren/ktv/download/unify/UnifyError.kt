/*
 * Turns the numeric download error codes carried by an Error subclass into readable constant
 * names.
 */
package com.lordaren.ktv.download.unify

import quavolix.common.download.protocol.Error

/**
 * Both constructor arguments go unchanged to the Error base class; this subclass adds only the
 * code-to-name table below.
 */
class UnifyError(message: String, errorCode: Int) : Error(message, errorCode) {
    /**
     * Looks up the name by exact match on the code. The listed codes fall in blocks by hundreds,
     * such as 1400 to 1407 for the TASK_ states and 1501 to 1506 for file naming. Any code not
     * listed, such as 1300 or 0, returns the fallback string.
     */
    override fun getErrorInfo(errorCode: Int): String {
        return when(errorCode) {
        1000 -> "NO_ERRNO"
        1001 -> "LIBRARY_NOT_LOADED"
        1002 -> "OTHER_ERROR"
        1101 -> "SDK_ALREADY_INIT"
        1102 -> "SDK_NOT_INIT"
        1103 -> "PARAM_ERROR"
        1104 -> "TOO_MUCH_TASK"
        1201 -> "RETRY_TIME_TOO_LARGE"
        1202 -> "SPEED_LIMIT_TOO_SMALL"
        1203 -> "DOWNLOADING_TASKS_TOO_LARGE"
        1204 -> "SCHEMA_NOT_SUPPORT"
        1205 -> "NO_TASK_CAN_DELETE"
        1401 -> "TASK_ALREADY_STOPPED"
        1402 -> "TASK_ALREADY_RUNNING"
        1403 -> "TASK_NOT_START"
        1404 -> "TASK_NOT_WAITING"
        1405 -> "TASK_ALREADY_WAITING"
        1406 -> "TASK_FINISH"
        1407 -> "TASK_URL_CONFLIT"
        // Branch order has no effect, because each branch compares against a distinct constant, so
        // listing 1302 before 1301 gives the same results.
        1302 -> "TASK_TAG_NOT_EXIST"
        1301 -> "TASK_NOT_EXIST"
        1602 -> "NO_ENOUGH_BUFFER"
        1601 -> "CREATE_THREAD_ERROR"
        1501 -> "ALREADY_HAS_FILENAME"
        1502 -> "ALREADY_HAS_FILEPATH"
        1503 -> "FILE_NAME_TOO_LONG"
        1504 -> "FULL_PATH_NAME_TOO_LONG"
        1505 -> "FULL_PATH_NAME_OCCUPIED"
        1506 -> "ONE_PATH_LEVEL_NAME_TOO_LONG"
        else -> "UNKOWN ERROR"
        }
    }
}
