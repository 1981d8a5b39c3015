package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.base.BaseResponse;
import com.altevia.karaoke.bean.LoginQRCode;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.bean.QrCodeState;
import com.altevia.karaoke.bean.TaskThread;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToolsHelp;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * Jobs 23-28 of the account area, from the first-launch login popup of MainActivity: QR sign-in,
 * user centre and logout, the membership view, token refresh, device rights and download limit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Statics of the app outlive one test in the shared sandbox: each test starts from a fresh box.
        Field sp = SPUtils.class.getDeclaredField("mInstance");
        sp.setAccessible(true);
        sp.set(null, null);
        Constants.isMemberTimeout = false;
        PlayMedia.accessToken = null;
    }

    @After
    public void tearDown() {
        StubServer.tokenTtlSeconds = 3600;
    }

    /** Signs in as openid from the first-launch popup: the person confirms the newest QR on the phone. */
    private void signIn(String openid) throws Exception {
        host = new Host().start(MainActivity.class, null);
        host.run(1500);
        assertTrue(host.view("login_qrcode_view").isShown());
        assertTrue(StubServer.confirmLogin(null, openid));
        host.run(3000);
    }

    /** Job 23 and 24: the QR sign-in gives the box the user's token; the user centre shows him; logout. */
    @Test
    public void qrSignInShowsTheUserCentreAndLogoutReturnsToTheQr() throws Exception {
        signIn("acct_user");
        Context ctx = host.current;
        assertNotNull(PlayMedia.accessToken);
        assertEquals("acct_user", SPUtils.getInstance(ctx).getUserOpenId());
        assertNotNull(SPUtils.getInstance(ctx).getUserRefreshToken());
        assertEquals(200, userInfo(PlayMedia.accessToken, "acct_user").code());
        // The user centre: his nickname, the box's id (the SDK's id is missing: 111111), no membership.
        assertTrue(host.texts().contains(SPUtils.getInstance(ctx).getUserName()));
        assertTrue(host.texts().contains("Device ID:111111"));
        assertTrue(host.texts().contains("当前账户非会员"));

        host.step("click:login_user_text_account_state2");
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.exit_account_text_determine).performClick();
        host.run(1500);
        assertNull(SPUtils.getInstance(ctx).getUserOpenId());
        assertNull(PlayMedia.accessToken);
        assertTrue(host.view("login_qrcode_view").isShown());
    }

    /** isMemberTimeout: a box whose device membership ran out shows the signed-in user the pay/CDK view. */
    @Test
    public void anExpiredDeviceMembershipTurnsTheUserViewToPayment() throws Exception {
        expireDeviceMembership();
        signIn("expired_user");
        assertTrue(Constants.isMemberTimeout);
        assertTrue(host.view("login_ll_success2").isShown());
        assertFalse(host.view("user_ll_content").isShown());
    }

    /** Job 25: the box with expired rights offers the packages; without the SDK's id the pay code is refused. */
    @Test
    public void anExpiredBoxOffersPackagesButGetsNoOrderWithoutTheSdk() throws Exception {
        expireDeviceMembership();
        host = new Host().start(GeneralMainActivity.class, null);
        host.run(1500);
        assertTrue(StubServer.confirmLogin(null, "pay_user"));
        host.run(4000);
        // Packages two and three of the goods list, the first one chosen and its code asked for.
        assertTrue(host.texts().containsAll(java.util.List.of("套餐一", "90天", "50", "套餐二", "365天", "168")));
        assertTrue(host.view("user_ll_pay_code_layout").isShown());
        assertTrue(host.view("user_text_pay_countdown").isShown());
        // The server answers "sdkId-error" for the placeholder id 111111: no order exists to be paid.
        assertFalse(StubServer.markPaid(null));
    }

    private static void expireDeviceMembership() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long day = 86_400_000L, now = System.currentTimeMillis();
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.saveDeviceVipTime(f.format(new Date(now - 30 * day)));
        sp.saveDeviceStartVipTime((now - 395 * day) / 1000);
    }

    /** Job 27: an expired token (40002) and one replaced by a sign-in elsewhere (40004); the refresh. */
    @Test
    public void userTokensExpireAndAreRefreshedUntilASignInElsewhere() throws Exception {
        StubServer.tokenTtlSeconds = 2;
        signIn("tok_user");
        Context ctx = host.current;
        String first = PlayMedia.accessToken;
        host.run(2500);
        Response<?> expired = userInfo(first, "tok_user");
        assertEquals(401, expired.code());
        assertTrue(expired.errorBody().string().contains("40002"));

        StubServer.tokenTtlSeconds = 3600;
        TaskThread.appFirstRefreshToken(ctx);
        host.run(1500);
        String second = PlayMedia.accessToken;
        assertNotEquals(first, second);
        assertEquals(200, userInfo(second, "tok_user").code());

        // The same user signs in on another box: the token this box signed in with is revoked, and
        // its stored refresh token is refused, so the box keeps what it has.
        signInElsewhere("tok_user", "0A0B0C0D0E0F");
        Response<?> replaced = userInfo(first, "tok_user");
        assertEquals(401, replaced.code());
        assertTrue(replaced.errorBody().string().contains("40004"));
        TaskThread.appFirstRefreshToken(ctx);
        host.run(1500);
        assertEquals(second, PlayMedia.accessToken);
    }

    /** Job 26 and 28: the download limit follows the box's rights; without the SDK's id no activation is sent. */
    @Test
    public void downloadLimitAndActivationWithoutTheSdk() throws Exception {
        host = new Host().start(MainActivity.class, null);
        ProcTopTool.getDownNUm(host.current);
        host.run(1500);
        assertEquals(200, Constants.cacheNum);
        assertEquals(200, SPUtils.getInstance(host.current).getDownNum());

        String mac = ProcTopTool.getMac(host.current);
        StubServer.allowActivation(mac);
        ProcTopTool.showDeviceVipPopup(host.current, mac);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_device_vip_text_instantly_activation).performClick();
        host.run(1500);
        // KtvSdk is not initialised here: the app sends nothing, and the box stays unactivated.
        assertTrue(pop.isShowing());
        assertEquals("2", deviceStatus(mac));
    }

    // ---- the requests a phone or another box makes, through the app's own API ----

    private static Response<?> userInfo(String token, String openid) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("icon_size", 100);
        return RetrofitManager.createServiceKG(ApiService.class)
                .postUserInfo(RequestKgHeader.createHeaders(token, openid, "YOUR_APP_ID"), RequestKgBody.createRequestBody(p)).execute();
    }

    private static String appSign(long ts) {
        return ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + ts + "&" + Constants.SYS_SECRET);
    }

    private static void signInElsewhere(String openid, String mac) throws Exception {
        ApiService api = RetrofitManager.createService(ApiService.class);
        long ts = System.currentTimeMillis();
        LoginQRCode qr = api.getQrCode(mac, appSign(ts), String.valueOf(ts)).execute().body().getData();
        assertTrue(StubServer.confirmLogin(qr.getQrCode(), openid));
        long s = ts / 1000;
        Map<String, Object> p = new HashMap<>();
        p.put("code", qr.getQrCode());
        p.put("sig", qr.getQrSig());
        p.put("appid", "YOUR_APP_ID");
        p.put("ts", s);
        p.put("sign", ToolsHelp.generateMD5("KG_YOUR_APP_ID_" + s + "_" + Constants.KTV_SDK_APP_KEY));
        QrCodeState st = RetrofitManager.createServiceWithSignKG(ApiService.class).postQrCodeState(RequestKgBody.createRequestBody(p)).execute().body();
        assertEquals(13, st.getStat());
        assertNotNull(api.getUserToken(st.getData(), mac, appSign(ts), String.valueOf(ts)).execute().body().getData().getAccessToken());
    }

    private static String deviceStatus(String mac) throws Exception {
        long ts = System.currentTimeMillis();
        Map<String, Object> p = new HashMap<>();
        p.put("mac", mac);
        p.put("sign", appSign(ts));
        p.put("timestamp", ts);
        return RetrofitManager.createServiceWithSign(ApiService.class).postQueryDeviceInfo(RequestKgBody.createRequestBody(p))
                .execute().body().getData().getMemberStatus();
    }
}
