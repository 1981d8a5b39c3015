/*
 * Holds the fields of a finished song upload. toString prints each field, and shows mapExt through
 * Map's own toString, so its byte arrays appear as type-and-hash strings.
 */
package com.lordaren.ktv.wesing.upload;

import java.util.Map;

public class SongUploadResult {
    public int flowId;
    public String sVid;
    public String sUgcId;
    public String sShareId;
    public Map<String, byte[]> mapExt;

    @Override
    public String toString() {
        return "SongUploadResult{" +
                "flowId=" + flowId +
                ", sVid='" + sVid + '\'' +
                ", sUgcId='" + sUgcId + '\'' +
                ", sShareId='" + sShareId + '\'' +
                ", mapExt=" + mapExt +
                '}';
    }
}
