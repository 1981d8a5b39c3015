package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.LoginQRCode;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.QrCodeState;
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
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;
import stubserver.StubServer;

/** The box and the person around the account tests: a fresh box per test, sign-in, the server's view. */
abstract class AccountBase {
    Host host;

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
    void signIn(String openid) throws Exception {
        host = new Host().start(MainActivity.class, null);
        host.until("the login QR", () -> host.view("login_qrcode_view").isShown());
        assertTrue(host.view("login_qrcode_view").isShown());
        host.until("the person confirms the QR", () -> StubServer.confirmLogin(null, openid));
        host.until("signed in", () -> PlayMedia.accessToken != null && openid.equals(SPUtils.getInstance(host.current).getUserOpenId()));
    }

    static void expireDeviceMembership() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long day = 86_400_000L, now = System.currentTimeMillis();
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.saveDeviceVipTime(f.format(new Date(now - 30 * day)));
        sp.saveDeviceStartVipTime((now - 395 * day) / 1000);
    }

    // ---- the requests a phone or another box makes, through the app's own API ----

    static Response<?> userInfo(String token, String openid) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("icon_size", 100);
        return RetrofitManager.createServiceKG(ApiService.class)
                .postUserInfo(RequestKgHeader.createHeaders(token, openid, "YOUR_APP_ID"), RequestKgBody.createRequestBody(p)).execute();
    }

    static String appSign(long ts) {
        return ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + ts + "&" + Constants.SYS_SECRET);
    }

    static void signInElsewhere(String openid, String mac) throws Exception {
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

    static String deviceStatus(String mac) throws Exception {
        long ts = System.currentTimeMillis();
        Map<String, Object> p = new HashMap<>();
        p.put("mac", mac);
        p.put("sign", appSign(ts));
        p.put("timestamp", ts);
        return RetrofitManager.createServiceWithSign(ApiService.class).postQueryDeviceInfo(RequestKgBody.createRequestBody(p))
                .execute().body().getData().getMemberStatus();
    }
}
