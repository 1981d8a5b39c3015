/*
 * The fields have no annotations, so Gson matches the JSON keys iCode and strErrInfo by field
 * name.
 */
package com.lordaren.ktv.network.api.bean;

public class DataReportRsp {

    public Integer iCode;
    public String strErrInfo;
}
