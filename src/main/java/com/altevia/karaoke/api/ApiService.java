/*
 * Declares the Retrofit HTTP endpoints the app calls: server time probes, QR-code login and token
 * exchange, CDK and VIP membership, payment order status, device reporting and log upload, static
 * goods and song JSON files, and the karaoke catalogue calls. Each method returns an unexecuted
 * Call, so nothing is sent until the caller runs execute or enqueue on it. Relative paths resolve
 * against the base URL of the Retrofit instance that created the implementation, while a path
 * starting with a slash, as in "/", resolves against the host root instead. The karaoke/... calls
 * take a header map and a ready-made request body, so building the headers and encoding the body
 * are left to the caller.
 */
package com.altevia.karaoke.api;

import com.google.gson.JsonElement;
import com.altevia.karaoke.base.BaseResponse;
import com.altevia.karaoke.bean.AliPayResponse;
import com.altevia.karaoke.bean.ApiResponse;
import com.altevia.karaoke.bean.AppAccessToken;
import com.altevia.karaoke.bean.DeviceInfo;
import com.altevia.karaoke.bean.DeviceReport;
import com.altevia.karaoke.bean.ExchangeCDK;
import com.altevia.karaoke.bean.GoodsInfo;
import com.altevia.karaoke.bean.HomeHotRecommend;
import com.altevia.karaoke.bean.HomeSearchHotRecommend;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.bean.LoginQRCode;
import com.altevia.karaoke.bean.Lyric;
import com.altevia.karaoke.bean.MultiPlayList;
import com.altevia.karaoke.bean.NewRefreshUserToken;
import com.altevia.karaoke.bean.PublicPlaySongsResponse;
import com.altevia.karaoke.bean.QrCodeState;
import com.altevia.karaoke.bean.QueryDevice;
import com.altevia.karaoke.bean.RefreshUserToken;
import com.altevia.karaoke.bean.ResponseWrapper;
import com.altevia.karaoke.bean.SingerDetails;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongRankingContent;
import com.altevia.karaoke.bean.SongResponse;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.bean.SystemTime;
import com.altevia.karaoke.bean.ThemeSong;
import com.altevia.karaoke.bean.UserInfo;
import com.altevia.karaoke.bean.UserPhoto;
import com.altevia.karaoke.bean.VipInfo;
import com.altevia.karaoke.bean.VipPayCode;
import com.altevia.karaoke.bean.WeChatPayResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 获取服务器时间
     */
    @HEAD("/")
    Call<Void> getWebTime();

    /**
     * 获取服务器时间
     */
    @GET("/")
    Call<Void> getServerTime();

    /** 获取服务器时间 */
    @GET("getSystemTime")
    Call<SystemTime> getSystemTime();

    /*** 获取二维码*/
    @GET("kg/getQrCode")
    Call<BaseResponse<LoginQRCode>> getQrCode(@Query("mac") String mac, @Query("sign") String sign, @Query("timestamp") String timestamp);

    /*** 检查二维码状态 */
    @GET("kg/getStatus")
    Call<ResponseWrapper> getQrCodeState(@Query("qrCode") String qrCode, @Query("qrSig") String qrSig);

    /*** 获取用户Token */
    @GET("kg/getUserToken")
    Call<BaseResponse<UserInfo>> getUserToken(@Query("authCode") String authCode, @Query("mac") String mac, @Query("sign") String sign, @Query("timestamp") String timestamp);

    /*** 获取用户刷新Token */
    @GET("kg/refreshUserToken")
    Call<BaseResponse<RefreshUserToken>> getRefreshUserToken(@Query("openid") String openid);

    /*** 获取AppToken */
    @GET("kg/getAppToken")
    Call<BaseResponse<AppAccessToken>> getAppToken(@Query("mac") String mac);

    /*** 激活会员 */
    @POST("cdk/activateMember")
    Call<ResponseBody> postCdkActivateMember(@Body RequestBody params);

    /*** 兑换会员 */
    @POST("cdk/exchangeMember")
    Call<ExchangeCDK> postExchangeCDK(@Body RequestBody params);

    /*** 查询CDK信息*/
    @POST("karaoke/payment/v2/query_cdk_info")
    Call<ResponseBody> postQueryCdkInfo(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * The header map is added to this single request. Retrofit throws if the map itself is null,
     * so callers pass an empty map when there is nothing to add.
     */
    @POST("karaoke/payment/v2/get_vip_info")
    Call<VipInfo> postVipInfo(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Same endpoint as postUserInfoDetails below. This one maps the reply onto UserPhoto, so any
     * field that UserPhoto does not declare is lost.
     */
    @POST("karaoke/user/v2/get_user_info")
    Call<UserPhoto> postUserInfo(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Returns the reply as an untyped JsonElement, so callers can read fields that no bean
     * declares.
     */
    @POST("karaoke/user/v2/get_user_info")//查询用户信息
    Call<JsonElement> postUserInfoDetails(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * The raw ResponseBody has to be read and closed by the caller, because no converter parses
     * it.
     */
    @POST("karaoke/spec/v2/get_limit_free_rest_time")//查询限免剩余时长
    Call<ResponseBody> postDeviceTime(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * With FormUrlEncoded, each map entry is sent as a form field in the POST body, and Retrofit
     * throws on a null key or value. The next call, queryWeChatOrder, puts out_trade_no into the
     * path URL-encoded and sends the caller's Authorization value exactly as given.
     */
    @FormUrlEncoded
    @POST("gateway.do")
    Call<AliPayResponse> queryAliPayOrder(@FieldMap Map<String, String> params);

    //微信支付，查询订单支付状态
    @GET("v3/pay/transactions/out-trade-no/{out_trade_no}")
    Call<WeChatPayResponse> queryWeChatOrder(@Header("Authorization") String sign, @Header("Accept") String accept, @Path("out_trade_no") String out_trade_no, @Query("mchid") String mchid);

    /*** 查询设备信息*/
    @POST("device/queryDeviceInfo")
    Call<DeviceInfo> postQueryDeviceInfo(@Body RequestBody params);

    /*** 查询已绑定的设备信息*/
    @POST("cdk/queryDevice")
    Call<QueryDevice> postQueryDevice(@Body RequestBody params);

    /**
     * 查询下载次数限制
     *
     * @param mac       mac地址
     * @param sign      签名
     * @param timestamp 时间戳
     * @return 下载次数讯息
     */
    @GET("device/queryDownloadLimitNum")
    Call<ApiResponse<Integer>> getDownNum(@Query("mac") String mac, @Query("sign") String sign, @Query("timestamp") String timestamp);

    /*** 获取商品讯息*/
    @GET("app/AlteViaKaraoke/appData/karaokeGoodsList.json")
    Call<GoodsInfo> getGoodsInfo();

    /*** 获取ML商品讯息*/
    @GET("app/AlteViaKaraoke/appData/karaokeGoodsList_ML.json")
    Call<GoodsInfo> getMlGoodsInfo();

    /*** 获取SO商品讯息*/
    @GET("app/AlteViaKaraoke/appData/karaokeGoodsList_SO.json")
    Call<GoodsInfo> getPyGoodsInfo();

    /*** 刷新UserToken */
    @POST("oauth/v2/refresh_token")
    Call<NewRefreshUserToken> postRefreshUserToken(@Body RequestBody params);

    /*** 检查二维码状态 */
    @POST("oauth/v2/light_qr_stat")
    Call<QrCodeState> postQrCodeState(@Body RequestBody params);

    /*** 上报设备信息 */
    @POST("device/report")
    Call<DeviceReport> postDeviceReport(@Body RequestBody params);

    /*** 上传设备log */
    @Multipart
    @POST("file/uploadFile")
    Call<ApiResponse<String>> postUpdateLog(@Part("mac") RequestBody mac, @Part MultipartBody.Part log);

    /*** 获取VIP支付二维码 */
    @POST("pay/getVipPayCode")
    Call<VipPayCode> postVipPayCode(@Body RequestBody params);

    /** Upload log */
    @POST("log/upload")
    Call<ResponseBody> uploadLog(@Body RequestBody params);

    /**
     * Static JSON fetched by GET with no parameters. It is parsed into the same SpecialCategory
     * type that postSpecialCategory returns, so either source can fill the same screen model.
     */
    @GET("app/AlteViaKaraoke/appData/themeSongs.json")
    Call<SpecialCategory> getSpecialCategory();

    /**
     * The signed, header-carrying form of the category list, unlike the static file above.
     */
    @POST("karaoke/oper/v2/get_class_list")
    Call<SpecialCategory> postSpecialCategory(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Same path as postSingerDetails. The reply is parsed as SongResponse here and as
     * SingerDetails there, so each caller gets the fields of its own type.
     */
    @POST("karaoke/base/v2/get_songs_by_singer")
    Call<SongResponse> postSongResponse(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Theme songs are fetched from the server here, while the themeSongs.json file is read through
     * getSpecialCategory.
     */
    @POST("karaoke/oper/v2/get_theme_songs")
    Call<ThemeSong> postThemeSong(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Shares get_toplist with postTopList; the two differ only in the result type the reply is
     * mapped to.
     */
    @POST("karaoke/oper/v2/get_toplist")
    Call<SongList> postSongList(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Same request as postSongResponse, parsed into SingerDetails.
     */
    @POST("karaoke/base/v2/get_songs_by_singer")
    Call<SingerDetails> postSingerDetails(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Search endpoint, also declared as postSearch. Here the reply is mapped to
     * SingerSongSubContent.
     */
    @POST("karaoke/base/v2/search")
    Call<SingerSongSubContent> postSingerSongSubContent(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Same toplist request as postSongList, parsed into SongRankingContent.
     */
    @POST("karaoke/oper/v2/get_toplist")
    Call<SongRankingContent> postTopList(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Sent as POST despite the get prefix. It shares the recommend path with postHomeHotRecommend.
     */
    @POST("karaoke/oper/v2/recommend")
    Call<HomeHotRecommend> getHomeHotRecommend(@HeaderMap Map<String, String> map, @Body RequestBody params);
    /**
     * The same search request as postSingerSongSubContent, parsed into HomeSearchSong.
     */
    @POST("karaoke/base/v2/search")
    Call<HomeSearchSong> postSearch(@HeaderMap Map<String, String> map, @Body RequestBody params);


    /**
     * The recommend reply mapped to HomeSearchHotRecommend for the search page.
     */
    @POST("karaoke/oper/v2/recommend")
    Call<HomeSearchHotRecommend> postHomeHotRecommend(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * POST, like the other karaoke/... calls, even though the name starts with get.
     */
    @POST("karaoke/oper/v2/multi_playlist")
    Call<MultiPlayList> getPlayList(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Sent as POST. The reply is parsed into Lyric, whose contents are defined by that bean.
     */
    @POST("karaoke/base/v2/get_lyric_url")
    Call<Lyric> getLyric(@HeaderMap Map<String, String> map, @Body RequestBody params);

    /**
     * Static JSON read with a plain GET and no headers, like the goods list files.
     */
    @GET("app/AlteViaKaraoke/appData/publicPlaySongs.json")
    Call<PublicPlaySongsResponse> getPublicPlaySongs();
}
