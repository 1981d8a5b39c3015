/*
 * Four plain constants; with no @SerializedName, Gson matches them by constant name.
 */
package com.lordaren.ktv.network.api.bean;

public enum LyricType {

    LRC_DES,
    QRC_DES,
    LRC,
    QRC
}
