/*
 * Declares two reporting requests on the OPEN_API_TOKEN gateway, the only interface here on that
 * gateway.
 */
package com.lordaren.ktv.network.api

import com.lordaren.ktv.network.GatewayAPI
import com.lordaren.ktv.network.anno.Attributes
import com.lordaren.ktv.network.anno.Gateway
import com.lordaren.ktv.network.anno.Param
import com.lordaren.ktv.network.anno.Path
import com.lordaren.ktv.network.api.bean.DataReportRsp
import com.lordaren.ktv.network.core.TmeCall

@Gateway(GatewayAPI.OPEN_API_TOKEN)
interface ReportApi {
    @Path("/karaoke/report/v2/common_report")
    fun appReport(
        @Param("vec_report_data") vecReportItem: ArrayList<HashMap<String, String>>
    ): TmeCall<DataReportRsp>


    /**
     * Same path and vec_report_data list as appReport; it differs only by the Attributes JSON that
     * sets attr_do_not_print_request to true.
     */
    @Path("/karaoke/report/v2/common_report")
    @Attributes("{\"attr_do_not_print_request\":\"true\"}")
    fun report(
        @Param("vec_report_data") vecReportItem: ArrayList<HashMap<String, String>>
    ): TmeCall<DataReportRsp>



}
