/*
 * Declares the single file-upload call, which goes through the upload gateway rather than the
 * business gateway used by the other APIs here.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.UploadRspInfo
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_UPLOAD)
interface UploadApi {
    /**
     * Both data and ugc_file are passed as strings, and the reply is an UploadRspInfo.
     */
    @Path("/karaoke/file/v2/ugc_upload_by_file")
    fun upload(
        @Param("data") data: String,
        @Param("ugc_file") ugcFile: String
    ): TmeCall<UploadRspInfo>
}
