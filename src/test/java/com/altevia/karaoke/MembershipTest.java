package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.SPUtils;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.StubServer;

/**
 * The user view of a box whose membership ran out (MainActivity), and through
 * GeneralMainActivity's user view the packages and pay code, activation, the download limit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MembershipTest extends AccountBase {
    /**
     * isMemberTimeout: a box whose device membership ran out shows the signed-in user the pay view;
     * the VIP answer reaches VipInfoHandler, which offers the packages and asks for the pay code,
     * and the remote picks the other package and its code.
     */
    @Test
    public void anExpiredDeviceMembershipTurnsTheUserViewToPayment() throws Exception {
        expireDeviceMembership();
        signIn("expired_user");
        host.until("the payment view", () -> Constants.isMemberTimeout && host.view("login_ll_success2").isShown());
        assertTrue(Constants.isMemberTimeout);
        assertTrue(host.view("login_ll_success2").isShown());
        assertFalse(host.view("user_ll_content").isShown());
        TextView amount = (TextView) host.view("user_text_amount");
        host.until("the packages and the first one's pay code", () -> host.texts().containsAll(
                java.util.List.of("套餐一", "90天", "套餐二", "365天")) && host.view("user_img_pay_code").isShown());
        assertEquals("价格：50", amount.getText().toString());
        host.view("user_rl_goods_info1").requestFocus();
        host.step("key:DPAD_DOWN");
        host.step("key:DPAD_CENTER");
        host.until("the second package's pay code", () -> amount.getText().toString().equals("价格：168"));
        // Unpaid: the code waits, counting down the order's five minutes.
        assertTrue(((TextView) host.view("user_text_pay_countdown")).getText().toString().startsWith("支付倒计时"));
    }

    /** The box with expired rights offers the packages; without the SDK's id the pay code is refused. */
    @Test
    public void anExpiredBoxOffersPackagesButGetsNoOrderWithoutTheSdk() throws Exception {
        expireDeviceMembership();
        host = new Host().start(GeneralMainActivity.class, null);
        host.until("the person confirms the QR", () -> StubServer.confirmLogin(null, "pay_user"));
        host.until("the packages and the pay code", () -> host.texts().containsAll(java.util.List.of("套餐一", "90天", "50", "套餐二", "365天", "168"))
                && host.view("user_ll_pay_code_layout").isShown()
                && ((TextView) host.view("user_text_pay_countdown")).getText().toString().startsWith("支付倒计时"));
        // Packages two and three of the goods list, the first one chosen and its code asked for.
        assertTrue(host.texts().containsAll(java.util.List.of("套餐一", "90天", "50", "套餐二", "365天", "168")));
        assertTrue(host.view("user_ll_pay_code_layout").isShown());
        // The server answers "sdkId-error" for the placeholder id 111111: no order exists to be paid.
        assertFalse(StubServer.markPaid(null));
        // The code is good for five minutes from the first order, then the view offers a new one.
        TextView countdown = (TextView) host.view("user_text_pay_countdown");
        int left = Integer.parseInt(countdown.getText().toString().replaceAll("\\D", ""));
        assertTrue(left > 280 && left < 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left - 5));
        assertTrue(host.view("user_img_pay_code").isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("二维码已过期", countdown.getText().toString());
        assertTrue(host.view("user_fl_pay_expired").isShown());
        assertFalse(host.view("user_img_pay_code").isShown());
    }

    /** A box the server lets activate (memberStatus 2) offers activation; the download limit. */
    @Test
    public void anActivatableBoxOffersActivationButSendsNothingWithoutTheSdk() throws Exception {
        String mac = ProcTopTool.getMac(RuntimeEnvironment.getApplication());
        StubServer.allowActivation(mac);
        host = new Host().start(GeneralMainActivity.class, null);
        host.until("the person confirms the QR", () -> StubServer.confirmLogin(null, "act_user"));
        host.until("the rights not activated", () -> host.texts().contains("K歌权益未激活"));
        assertTrue(host.texts().contains("K歌权益未激活"));
        host.step("click:login_user_text_time");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View activate = pop.getContentView().findViewById(R.id.pop_device_vip_text_instantly_activation);
        assertNotNull(activate);
        activate.performClick();
        host.run(1500);
        // KtvSdk is not initialised here: the app sends nothing, and the box stays unactivated.
        assertTrue(pop.isShowing());
        assertEquals("2", deviceStatus(mac));

        // Without rights the box may keep 200 downloaded songs.
        ProcTopTool.getDownNUm(host.current);
        host.until("the download limit", () -> Constants.cacheNum == 200 && SPUtils.getInstance(host.current).getDownNum() == 200);
        assertEquals(200, Constants.cacheNum);
        assertEquals(200, SPUtils.getInstance(host.current).getDownNum());
    }
}
