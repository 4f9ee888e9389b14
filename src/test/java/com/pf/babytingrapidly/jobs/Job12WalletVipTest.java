package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.fragment.AlbumStoryManagerFragment;
import com.pf.babytingrapidly.ui.fragment.MyCargosFragment;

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
@Config(qualifiers = "w360dp-h640dp")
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

    static void scrollTo(android.view.View screen, String title) {
        android.widget.ListView l = Job11AccountTest.byClass(screen, android.widget.ListView.class);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (Job07DownloadCacheTest.withText(l.getAdapter().getView(i, null, l), title) != null) {
                l.setSelection(i);
                Job02MainScreenTest.idle(300);
                return;
            }
        }
    }

    /** Types a code into the "兑换码" dialog and submits it; returns the toast it ends with. */
    static String redeem(BabyTingActivity main, String code) {
        scrollTo(main.getWindow().getDecorView(), "兑换码");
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

    /** The coupon tabs come after the server's answer, when the page is laid out already: the list starts below them. */
    @Test
    public void couponTabsLoadedLateStillLeaveTheListBelowThem() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000041");
        android.view.View screen = main.getWindow().getDecorView();
        scrollTo(screen, "我的券");
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "我的券"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(screen).contains("未使用（"));
        android.view.View pager = Job11AccountTest.byClass(screen, com.pf.babytingrapidly.ui.view.frame.KPFramePager.class);
        android.view.View tabs = Job11AccountTest.byClass(pager, com.pf.babytingrapidly.ui.view.BTTabLayout.class);
        android.view.View pages = Job11AccountTest.byClass(pager, android.support.v4.view.ViewPager.class);
        assertTrue(tabs.getHeight() > 0);
        assertEquals(tabs.getBottom(), pages.getTop());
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

    /** An order of the user on the server as the pay pages make them; paid only where a test says so. */
    static Store.Order order(long user, long goods, long price, boolean paid) {
        Store.Order o = new Store.Order();
        o.id = "order" + StubServer.get().store.newId();
        o.user = user;
        o.goods = goods;
        o.price = price;
        o.paid = paid;
        StubServer.get().store.orders.put(o.id, o);
        return o;
    }

    @Test
    public void tradeNotesListTheOrdersAndMyBuysOpensThePaidAlbum() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000034");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        order(user, 1, 1800, false);
        // nothing pays here: the test marks the album order paid itself
        order(user, 105, 990, true);
        android.view.View screen = main.getWindow().getDecorView();
        scrollTo(screen, "交易记录");
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "交易记录"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(screen).contains("购买专辑:《精品童话》|"));
        String shown = Job11AccountTest.texts(screen);
        assertTrue(shown, shown.startsWith("交易记录|") && shown.contains("未支付|1800|会员一个月|")
                && shown.contains("已支付|990|购买专辑:《精品童话》|"));

        Job11AccountTest.byText(screen, "我的购买").performClick();
        Job11AccountTest.idleUntil(() -> Job08FavouritesHistoryTest.find(main, MyCargosFragment.class) != null
                && Job11AccountTest.byText(screen, "精品童话") != null);
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "精品童话"));
        Job11AccountTest.idleUntil(() -> Job08FavouritesHistoryTest.find(main, AlbumStoryManagerFragment.class) != null);
        assertNotNull(Job08FavouritesHistoryTest.find(main, AlbumStoryManagerFragment.class));
    }

    @Test
    public void tradeNotesPulledUpAtTheirEndShowTheNextPage() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000325");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        // one record more than the app's page of 20, a second apart
        for (int i = 0; i < 21; i++) {
            order(user, 1, 100 + i, false).time = 1700000000L + i;
        }
        android.view.View screen = main.getWindow().getDecorView();
        scrollTo(screen, "交易记录");
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "交易记录"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(screen).contains("|100|"));
        android.widget.ListView list = Job08FavouritesHistoryTest.find(main, com.pf.babytingrapidly.ui.fragment.TradeNoteFragment.class)
                .getView().findViewById(R.id.listview);
        Job11AccountTest.idleUntil(() -> {
            list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
            return Job11AccountTest.texts(list).contains("|120|");
        });
        assertTrue(Job11AccountTest.texts(list), Job11AccountTest.texts(list).contains("未支付|120|会员一个月|"));
    }

    @Test
    public void coinRechargeIsListedInTradeNotes() {
        BabyTingActivity main = pressRecharge("13900000037");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        android.view.View screen = main.getWindow().getDecorView();
        // 充值 pays by Alipay, whose stand-in answers unpaid
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_pay_ali).performClick();
        Job11AccountTest.idleUntil(() -> StubServer.get().store.orderList().stream().anyMatch(o -> o.user == user));
        main.onBackPressed();
        Job11AccountTest.idleUntil(() -> false);
        scrollTo(screen, "交易记录");
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "交易记录"));
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(screen).contains("5000宝贝豆|"));
        String shown = Job11AccountTest.texts(screen);
        assertTrue(shown, shown.startsWith("交易记录|") && shown.contains("未支付|5000|5000宝贝豆|"));
    }

    /** Signs in, opens the wallet and presses 充值, which offers the pay choice. */
    static BabyTingActivity pressRecharge(String phone) {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, phone);
        android.view.View screen = main.getWindow().getDecorView();
        Job11AccountTest.clickRow(Job11AccountTest.byText(screen, "我的钱包"));
        // the wallet shows the server's coin products (50.00元 chosen first)
        Job11AccountTest.idleUntil(() -> Job11AccountTest.texts(screen).contains("|50.00元|"));
        main.findViewById(R.id.btn_recharge).performClick();
        return main;
    }

    @Test
    public void walletWithAnExpiredSignInAsksToSignInAgain() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000035");
        StubServer.get().store.users.get(BabyTingLoginManager.getInstance().getUserInfo().userId).token = "expired";
        ShadowToast.reset();
        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "我的钱包"));
        Job11AccountTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        String shown = Job11AccountTest.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("获取宝贝豆失败"));
    }

    @Test
    public void goodsWithAPresentAskForTheAddressFirst() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        Job11AccountTest.signIn(main, "13900000036");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        Job11AccountTest.clickRow(Job11AccountTest.byText(main.getWindow().getDecorView(), "我的VIP"));
        VipPayActivity vip = Robolectric.buildActivity(VipPayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView goods = vip.findViewById(R.id.lv_listview);
        Job11AccountTest.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 2);
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        Job11AccountTest.idleUntil(() -> Job11AccountTest.byText(goods, "会员一年送故事机") != null);
        android.view.View item = Job11AccountTest.byText(goods, "会员一年送故事机");
        while (item.getParent() != goods) {
            item = (android.view.View) item.getParent();
        }
        item.performClick();
        vip.findViewById(R.id.vip_bt_buy).performClick();
        Job11AccountTest.idleUntil(() -> vip.findViewById(R.id.submit_btn) != null);
        assertNotNull(Job11AccountTest.texts(vip.getWindow().getDecorView()) + ShadowToast.getTextOfLatestToast(), vip.findViewById(R.id.submit_btn));

        // no receiver: refused before any order is made
        ShadowToast.reset();
        vip.findViewById(R.id.submit_btn).performClick();
        assertEquals(vip.getString(R.string.express_hint_receiver), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.get().store.orderList().stream().noneMatch(o -> o.user == user));

        ((android.widget.EditText) vip.findViewById(R.id.receiver_et)).setText("王小明");
        ((android.widget.EditText) vip.findViewById(R.id.phone_et)).setText("13900000036");
        ((android.widget.EditText) vip.findViewById(R.id.address_et)).setText("幸福路1号");
        ShadowToast.reset();
        vip.findViewById(R.id.submit_btn).performClick();
        Job11AccountTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(vip.getString(R.string.pay_tip_fail), ShadowToast.getTextOfLatestToast());
        Store.Order made = StubServer.get().store.orderList().stream().filter(o -> o.user == user).findFirst().get();
        assertEquals(3, made.goods);
        assertFalse(made.paid);
        assertTrue(StubServer.get().store.reports.contains("express " + user + " 王小明 幸福路1号"));
    }

    @Test
    public void homePresentShowsAndOneClosedTodayIsNotOfferedAgain() {
        BabyTingActivity main = Job11AccountTest.mainScreen();
        android.view.View image = main.findViewById(R.id.present_image);
        Job11AccountTest.idleUntil(image::isShown);
        assertTrue(image.isShown());
        main.findViewById(R.id.present_close_btn).performClick();
        assertFalse(image.isShown());
        Present closed = (Present) com.pf.babytingrapidly.database.util.EntityManager.getInstance().findByUnique(Present.class, "1");
        assertTrue(closed.isClosed());

        // the next start asks the server again: the same present, closed today, stays away
        BabyTingActivity again = Job11AccountTest.mainScreen();
        Job02MainScreenTest.idle(3000);
        assertFalse(again.findViewById(R.id.present_image).isShown());
    }

    @Test
    public void rechargeDialogClosedBeforeItsCountdownEndsStartsNoWeChatOrder() {
        pressRecharge("13900000039");
        long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
        // a tap outside closes the pay choice at once, before its 3 s countdown to WeChat Pay ends
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        Job11AccountTest.idleUntil(() -> false);
        assertTrue(StubServer.get().store.orderList().stream().noneMatch(o -> o.user == user));
    }

    @Test
    public void huaweiRechargeLeftUnpaidIsToldToTheUser() throws Exception {
        // a Huawei store build offers only Huawei Pay; its stand-in answers "HMS absent" with no pay result
        java.lang.reflect.Field store = com.pf.babytingrapidly.AppSetting.class.getDeclaredField("sStore");
        store.setAccessible(true);
        store.set(null, "huawei");
        try {
            pressRecharge("13900000038");
            long user = BabyTingLoginManager.getInstance().getUserInfo().userId;
            ShadowToast.reset();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layout_pay_huawei).performClick();
            Job11AccountTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("支付未完成~!", ShadowToast.getTextOfLatestToast());
            assertTrue(StubServer.get().store.orderList().stream().anyMatch(o -> o.user == user && !o.paid));
        } finally {
            store.set(null, null);
        }
    }
}
