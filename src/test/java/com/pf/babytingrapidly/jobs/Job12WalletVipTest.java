package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.VipPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubServer;

/**
 * Job 12: "我的VIP" opens the VIP page with the server's goods; buying makes an order on the server and
 * goes to the pay stand-in, which answers unpaid: the user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job12WalletVipTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void vipBuyEndsUnpaid() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000031");
        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "我的VIP"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipPayActivity.class.getName(), next.getComponent().getClassName());
        VipPayActivity vip = Robolectric.buildActivity(VipPayActivity.class, next).setup().get();
        RecyclerView goods = vip.findViewById(R.id.lv_listview);
        Job11AccountTest.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        String shown = Job11AccountTest.texts(vip.getWindow().getDecorView());
        assertTrue(shown, shown.contains("会员一个月"));

        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        ShadowToast.reset();
        vip.findViewById(R.id.vip_bt_buy).performClick();
        Job11AccountTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(vip.getString(R.string.pay_tip_fail), ShadowToast.getTextOfLatestToast());
        Store.Order made = null;
        for (Store.Order o : StubServer.get().store.orders.values()) {
            if (o.user == user) {
                made = o;
            }
        }
        assertNotNull(made);
        assertFalse(made.paid);
        assertEquals(0, BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip);
    }

    /** Types a code into the "兑换码" dialog and submits it; returns the toast it ends with. */
    static String redeem(BabyTingActivity main, String code) {
        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "兑换码"));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.setName)).setText(code);
        ShadowToast.reset();
        d.findViewById(R.id.btnSet).performClick();
        Job11AccountTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void presentCodeGivesCouponAndUnknownCodeIsRefused() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000032");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        assertEquals("兑换失败", redeem(main, "NOSUCHCODE"));
        assertTrue(StubServer.get().store.couponsOf(user).isEmpty());

        assertEquals("兑换成功", redeem(main, "GIFT500"));
        assertEquals("GIFT500", StubServer.get().store.couponsOf(user).get(0).optString("code"));

        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "我的券"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(main.getWindow().getDecorView()).contains("五元代金券"));
        String shown = Job11AccountTest.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("五元代金券"));
    }

    @Test
    public void walletShowsTheUsersCoins() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000033");
        StubServer.get().store.users.get(BabyTingLoginManager.getInstance().getUserInfo().userId).coins = 275;
        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "我的钱包"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(main.getWindow().getDecorView()).contains("|275|"));
        String shown = Job11AccountTest.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("我的钱包|") && shown.contains("|275|"));
    }
}
