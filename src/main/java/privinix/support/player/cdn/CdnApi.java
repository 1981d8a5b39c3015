/*
 * Declares the gateway call that asks the business open API for speed-test servers and test files.
 * SpeedService fills in the platform code, the network code (sent as both iNetwork and iNetType),
 * the QUA, the IMEI, the two test file names and the operator number taken from the SIM MCC/MNC.
 */
package privinix.support.player.cdn;

import com.lordaren.ktv.network.GatewayAPI;
import com.lordaren.ktv.network.anno.Gateway;
import com.lordaren.ktv.network.anno.Param;
import com.lordaren.ktv.network.anno.Path;
import com.lordaren.ktv.network.core.TmeCall;

@Gateway(value = GatewayAPI.OPEN_API_BUSINESS)
public interface CdnApi {
  @Path("/api/kg/qnu/play/express_proxy")
  TmeCall<SpeedTestResponse> fetchExpressProxy(
          @Param("iPlat") int iPlat,
          @Param("iNetwork") int iNetwork,
          @Param("sQua") String qua,
          @Param("strOpenUDID") String imei,
          @Param("BZFileName") String bzFileName,
          @Param("ZPFileName") String zpFileName,
          @Param("iOperator") int iOperator,
          @Param("iNetType") int iNetType,
          @Param("iCardType") int iCardType
  );
}
