/*
 * Sends two asynchronous requests through Retrofit. `deviceReport` fetches the network time and
 * builds a parameter map with the device identity, model, firmware and membership expiry. It signs
 * that map with an MD5 of key, timestamp and secret, then posts it. `getVipInfo` asks for the
 * user's VIP data and passes the device VIP status to the main activity's icon. Results are only
 * logged or shown in the UI; nothing is retried or returned to the caller.
 */
package com.altevia.karaoke.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.altevia.karaoke.GeneralMainActivity;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.interfaces.TimeResultListener;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.TimeUtil;
import com.altevia.karaoke.utils.ToolsHelp;
import com.lordaren.ktv.api.KtvSdk;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceReportTest {

    /**
     * Returns without doing anything unless the SDK is initialised, its id is not 111111 and the
     * network is up; only the 111111 case is logged.
     */
    public static void deviceReport(Context context, boolean isLogin) {
        if (!KtvSdk.INSTANCE.isInited()){
            return;
        }
        if(KtvSdk.INSTANCE.getSdkImei().equals("111111")){
            LogTool.info("上报sdkId为111111");
            return;
        }
        // Read before the asynchronous call so the callback captures it; the same value is sent as
        // both `sn` and `mac`.
        String finalMac = ProcTopTool.getMac(context);
        if (NetworkUtils.isNetworkAvailable(context)) {
            TimeUtil.INSTANCE.getBaiduTime(new TimeResultListener() {
                @Override
                public void onSuccess(Long timeLong) {
                    try {

                        String model = JniLibs.getModel();
                        String firmware = JniLibs.getFirmwareVersion();
                        // With no stored expiry, time 0 is formatted in the device's default time
                        // zone, so the text depends on where the device is.
                        String vipTime = SPUtils.getInstance(context).getDeviceVipTime();
                        if (vipTime == null || vipTime.isEmpty()) {
                            Date date = new Date(0);
                            SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            vipTime = formatInput.format(date);
                        }
                        // Adds the local clock's millisecond remainder (0–999) to the fetched
                        // time; e.g. a fetched 5000 and a local clock ending in 437 give 5437.
                        long timeNow = timeLong + System.currentTimeMillis() % 1000;
                        // The MD5 of key&timestamp&secret must use the exact value sent as
                        // "timestamp", or the sign will not match.
                        String sign = Constants.SYS_KEY + "&" + timeNow + "&" + Constants.SYS_SECRET;
                        String md5Str = ToolsHelp.generateMD5(sign);
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("sn", finalMac);
                        headers.put("mac", finalMac);
                        headers.put("model", model);
                        headers.put("firmware", firmware);
                        headers.put("deptId", 141);
                        headers.put("kgSdkId", KtvSdk.INSTANCE.getSdkImei());

                        headers.put("isThirdPartyDevice", "0");
                        if (isLogin) {
                            // `memberStatus` is sent only when logged in: a stored VIP status of 1
                            // maps to "3", and anything else maps to "1".
                            boolean status = SPUtils.getInstance(context).getDeviceVipStatus() == 1;
                            headers.put("memberStatus", status ? "3" : "1");
                        }
                        headers.put("membershipExpirationTime", vipTime);

                        // The same `timeNow` that went into the sign, so the server can rebuild
                        // it.
                        headers.put("timestamp", timeNow);
                        headers.put("sign", md5Str);

                        RequestBody body = RequestKgBody.createRequestBody(headers);

                        Call<DeviceReport> call = RetrofitManager.createServiceWithSign(ApiService.class).postDeviceReport(body);

                        LogTool.info("设备上报参数-----> " + headers);
                        call.enqueue(new Callback<DeviceReport>() {
                            @Override
                            public void onResponse(Call<DeviceReport> call, Response<DeviceReport> response) {
                                // Only HTTP success with body code 200 is logged; other outcomes
                                // pass silently.
                                if (response.isSuccessful()) {
                                    if (response.body() != null && response.body().getCode() == 200) {
                                        LogTool.info("设备上报成功");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<DeviceReport> call, Throwable t) {
                                LogTool.info("设备上报失败-----> " + t.getMessage());
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while building the request is logged and the report is
                        // dropped.
                        LogTool.info("处理失败==" + e.getMessage());
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                    LogTool.info("获取时间失败----> " + errorMsg);
                }
            });
        }
    }

    public static void getVipInfo(String openId, String token) {
        // Falls back to the id 111111 when the SDK is not initialised, the same id `deviceReport`
        // refuses to send.
        String kgSdkId = "111111";
        if (KtvSdk.INSTANCE.isInited()) {
            kgSdkId = KtvSdk.INSTANCE.getSdkImei();
        }
        Map<String, String> headers = RequestKgHeader.createHeaders(token, openId, "100119");
        Map<String, Object> body = new HashMap<>();
        body.put("openid", openId);
        body.put("device_id", kgSdkId);
        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        Call<VipInfo> call = RetrofitManager.createServiceKG(ApiService.class).postVipInfo(headers, requestBody);
        call.enqueue(new Callback<VipInfo>() {
            @Override
            public void onResponse(Call<VipInfo> call, Response<VipInfo> response) {
                if (response.isSuccessful()) {
                    try {
                        VipInfo info = response.body();
                        LogTool.info("获取用户会员信息----> " + ((info != null) ? new Gson().toJson(info) : ""));
                        // Success here is body code 0, unlike the 200 checked for the device
                        // report.
                        if (response.body() != null && response.body().getCode() == 0) {
                            VipInfo.DataBean data = response.body().getData();
                            if (data != null) {
                                // The UI is updated only when the current activity is a
                                // `GeneralMainActivity`; otherwise the data is discarded.
                                if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof GeneralMainActivity) {
                                    ((GeneralMainActivity) MyApplication.getActivity()).initVipStatusImg(data.getDevice_vip_status());

                                }
                            }
                        }
                    } catch (Exception e) {
                        LogTool.info("获取用户会员信息失败----> " + e.getMessage());
                    }
                } else {
                    LogTool.info("获取用户会员信息失败----> " + response.code());
                }
            }

            @Override
            public void onFailure(Call<VipInfo> call, Throwable t) {
                LogTool.info("获取用户会员信息----> " + t.getMessage());
            }
        });

    }


}
