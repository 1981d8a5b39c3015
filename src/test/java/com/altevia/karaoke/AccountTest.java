package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.TaskThread;
import com.altevia.karaoke.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * From the first-launch login popup of MainActivity: QR sign-in, user centre and
 * logout, the user token's expiry and refresh.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest extends AccountBase {
    /** The QR sign-in gives the box the user's token; the user centre shows him; logout. */
    @Test
    public void qrSignInShowsTheUserCentreAndLogoutReturnsToTheQr() throws Exception {
        signIn("acct_user");
        Context ctx = host.current;
        host.until("the user centre", () -> host.texts().contains("当前账户非会员") && host.texts().contains("设备ID：111111")
                && host.texts().contains(SPUtils.getInstance(ctx).getUserName()));
        assertNotNull(PlayMedia.accessToken);
        assertEquals("acct_user", SPUtils.getInstance(ctx).getUserOpenId());
        assertNotNull(SPUtils.getInstance(ctx).getUserRefreshToken());
        assertEquals(200, userInfo(PlayMedia.accessToken, "acct_user").code());
        // The user centre: his nickname, the box's id (the SDK's id is missing: 111111), no membership.
        assertTrue(host.texts().contains(SPUtils.getInstance(ctx).getUserName()));
        assertTrue(host.texts().contains("设备ID：111111"));
        assertTrue(host.texts().contains("当前账户非会员"));

        // With the remote: from the avatar over to the membership side, up to 退出账号, then 确定.
        host.step("key:DPAD_RIGHT");
        host.step("key:DPAD_UP");
        assertTrue(host.view("login_user_text_account_state2").isFocused());
        host.step("key:DPAD_CENTER");
        host.step("key:DPAD_RIGHT");
        host.step("key:DPAD_CENTER");
        host.until("signed out, the QR again", () -> SPUtils.getInstance(ctx).getUserOpenId() == null
                && PlayMedia.accessToken == null && host.view("login_qrcode_view").isShown());
        assertNull(SPUtils.getInstance(ctx).getUserOpenId());
        assertNull(PlayMedia.accessToken);
        assertTrue(host.view("login_qrcode_view").isShown());
    }

    /** An expired token (40002) and one replaced by a sign-in elsewhere (40004); the refresh. */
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
        host.until("a new token", () -> !first.equals(PlayMedia.accessToken));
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
}
