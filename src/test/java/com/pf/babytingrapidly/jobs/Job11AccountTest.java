package com.pf.babytingrapidly.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Job 11: the "我的" tab's first row opens the sign-in page; a phone number gets a code from the server and
 * the code signs the user in; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Job11AccountTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Each round advances the main looper's clock by 300 ms and also sleeps 30 ms of real time, so
     * background requests to the stub server can finish. There are at most 60 rounds, about 18 s
     * of looper time. The method returns without failing when done never holds, so callers assert
     * afterwards. idleUntil(() -> false) is used to run all rounds.
     */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static BabyTingActivity mainScreen() {
        // each test starts signed out (the sign-in manager is one object for the whole run)
        if (BabyTingLoginManager.getInstance().isLogin()) {
            BabyTingLoginManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
        // the agreement was accepted at the start (job 1)
        SharedPreferencesUtil.putBoolean("isChecked", true);
        // These permissions are granted up front so the app's permission checks pass without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        BabyTingActivity main = Robolectric.buildActivity(BabyTingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTingActivity.class)).setup().get();
        // The tabs are only usable once the splash screen has gone.
        idleUntil(() -> !main.isSplashShowing());
        return main;
    }

    static View byText(View v, String text) {
        // Depth-first search returning the first visible TextView whose text equals text exactly.
        // It returns null when none matches, and callers that click the result then fail with a
        // NullPointerException.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static <T extends View> T byClass(View v, Class<T> cls) {
        // Only shown views count, so a hidden list of the same class elsewhere in the tree is
        // skipped.
        if (cls.isInstance(v) && v.isShown()) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = byClass(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Every visible, non-empty text is followed by '|' in depth-first order. So contains("x|")
        // checks a text that ends in x, startsWith("x|") checks that the first text is exactly x,
        // and indexOf compares screen order.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps the row of the "我的" list that shows text, further down the list on a phone screen. */
    static void clickRow(BabyTingActivity main, String text) {
        assertTrue(text, Job03BrowseTest.clickItem(byClass(main.getWindow().getDecorView(), android.widget.AdapterView.class), text));
    }

    /** Clicks the list row that holds v, as a tap on it does. */
    static void clickRow(View v) {
        View row = v;
        // Climbs from v to the row that is a direct child of the AdapterView. It throws if v sits
        // in no AdapterView.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        // performItemClick runs the list's item listener with the row's own position and id, as a
        // real tap would.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    static Dialog signInPage() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs already dismissed, so only the one still showing
            // is returned.
            if (d instanceof BabyTingLoginManager.LoginTypeChoseDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The "我的" tab, then its first row: the sign-in page. */
    static Dialog openSignIn(BabyTingActivity main) {
        byText(main.getWindow().getDecorView(), "我的").performClick();
        idleUntil(() -> false);
        clickRow(byText(main.getWindow().getDecorView(), "点击登录"));
        idleUntil(() -> signInPage() != null);
        return signInPage();
    }

    /** Types the phone, asks the server for a code, types the given code (null: the one the server sent) and signs in. */
    static void signInOnPage(Dialog page, String phone, String code) {
        ((TextView) page.findViewById(R.id.te_number)).setText(phone);
        // Clearing the toast first makes the wait stop on this request's "sent" toast, not an
        // earlier one.
        ShadowToast.reset();
        page.findViewById(R.id.get_check_number_tv).performClick();
        idleUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's store, as the SMS would deliver it. It is null if no
        // code was sent, hence the assertion.
        String sent = StubServer.get().store.smsCodes.get(phone);
        assertNotNull(sent);
        ((TextView) page.findViewById(R.id.te_check_number)).setText(code != null ? code : sent);
        ((android.widget.CheckBox) page.findViewById(R.id.no_tip)).setChecked(true);
        // The wait below stops on sign-in or on the first new toast, such as the wrong-code
        // message.
        ShadowToast.reset();
        page.findViewById(R.id.bt_check).performClick();
        idleUntil(() -> BabyTingLoginManager.getInstance().isLogin() || ShadowToast.getLatestToast() != null);
    }

    /** Signs in from the "我的" tab with the code the server sends (for the other jobs' tests). */
    static void signIn(BabyTingActivity main, String phone) {
        signInOnPage(openSignIn(main), phone, null);
        assertTrue(BabyTingLoginManager.getInstance().isLogin());
    }

    @Test
    public void phoneCodeSignsInAndSettingsSignsOut() {
        BabyTingActivity main = mainScreen();
        signInOnPage(openSignIn(main), "13900000011", null);
        assertTrue(BabyTingLoginManager.getInstance().isLogin());
        assertEquals("13900000011", BabyTingLoginManager.getInstance().getUserInfo().strTel);
        // the server keeps the new user with its session token
        assertNotNull(StubServer.get().store.userByPhone("13900000011").token);
        idleUntil(() -> false);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(BabyTingLoginManager.getInstance().getUserInfo().userName));

        clickRow(main, "系统设置");
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity setting = Robolectric.buildActivity(com.pf.babytingrapidly.ui.SettingActivity.class, next).setup().get();
        android.widget.ListView list = byClass(setting.getWindow().getDecorView(), android.widget.ListView.class);
        // A ListView only creates views for visible rows, so it is scrolled to the last entry and
        // idled for layout. Then the last child is the exit row.
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> false);
        View exitRow = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, exitRow.findViewById(R.id.setting_title_exit).getVisibility());
        exitRow.findViewById(R.id.setting_desc).performClick();
        // Signing out asks for confirmation in a dialog first.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(BabyTingLoginManager.getInstance().isLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void wrongPhoneCodeIsRefused() {
        BabyTingActivity main = mainScreen();
        signInOnPage(openSignIn(main), "13900000012", "000000".equals(StubServer.get().store.smsCodes.get("13900000012")) ? "111111" : "000000");
        assertFalse(BabyTingLoginManager.getInstance().isLogin());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code on a bind page and types it (or a wrong one) in; returns the page's last toast. */
    static String codeStep(Activity page, String phone, boolean rightCode) {
        ShadowToast.reset();
        page.findViewById(R.id.get_check_number_tv).performClick();
        idleUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        String sent = StubServer.get().store.smsCodes.get(phone);
        ((TextView) page.findViewById(R.id.te_check_number)).setText(rightCode ? sent : String.valueOf((Integer.parseInt(sent) + 1) % 1000000 + 1000000).substring(1));
        assertTrue(page.findViewById(R.id.bt_check).isClickable());
        ShadowToast.reset();
        page.findViewById(R.id.bt_check).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePhoneChecksTheOldPhoneCodeThenBindsTheNewOne() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000013");
        clickRow(main, "账户与安全");
        Activity bind = Robolectric.buildActivity(com.pf.babytingrapidly.ui.BindPhoneActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        bind.findViewById(R.id.rl1).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即验证").performClick();
        Activity old = Robolectric.buildActivity(com.pf.babytingrapidly.ui.BindPhone1Activity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        // Only the first three and last four digits of the bound phone are shown.
        assertEquals("139****0013", ((TextView) old.findViewById(R.id.te_number)).getText().toString());

        // The wrong code leaves the page open, and a second request then gets a new code.
        assertEquals("验证码错误，请重新输入", codeStep(old, "13900000013", false));
        assertFalse(old.isFinishing());
        assertEquals("验证成功，请在5分钟内绑定新手机。", codeStep(old, "13900000013", true));
        Activity fresh = Robolectric.buildActivity(com.pf.babytingrapidly.ui.BindPhone2Activity.class,
                shadowOf(old).getNextStartedActivity()).setup().get();
        ((TextView) fresh.findViewById(R.id.te_number)).setText("13900000014");
        assertEquals("更换成功", codeStep(fresh, "13900000014", true));
        // The server's record for the signed-in user, found by user id, now holds the new phone.
        assertEquals("13900000014", StubServer.get().store.users.get(BabyTingLoginManager.getInstance().getUserInfo().userId).phone);
        assertEquals("13900000014", BabyTingLoginManager.getInstance().getUserInfo().strTel);
    }

    @Test
    public void recordingsRowOpensOwnHomePage() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000015");
        clickRow(main, "我的录音");
        Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewPersonalHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> texts(home.getWindow().getDecorView()).contains("用户0015"));
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("个人主页|") && shown.contains("用户0015"));
    }

    @Test
    public void qqSignInIsDeclinedByItsStandIn() {
        BabyTingActivity main = mainScreen();
        Dialog page = openSignIn(main);
        ((android.widget.CheckBox) page.findViewById(R.id.no_tip)).setChecked(true);
        ShadowToast.reset();
        page.findViewById(R.id.login_btn_qq).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(BabyTingLoginManager.getInstance().isLogin());
    }

    @Test
    public void babyShowMessageButtonOpensMessageCentre() {
        BabyTingActivity main = mainScreen();
        byText(main.getWindow().getDecorView(), "宝宝秀").performClick();
        idleUntil(() -> main.findViewById(R.id.iv_msg) != null && main.findViewById(R.id.iv_msg).isShown());
        main.findViewById(R.id.iv_msg).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity centre = Robolectric.buildActivity(com.pf.babytingrapidly.ui.MessageCenterActivity.class, next).setup().get();
        idleUntil(() -> false);
        String shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown, shown.contains("消息中心"));
    }

    /** The row of a RecyclerView at a position, as it is bound now (a change may rebind it into another view). */
    static View rowAt(android.support.v7.widget.RecyclerView list, int pos) {
        // The holder is null until the position is laid out. Callers fetch the row again after
        // each click instead of keeping the view.
        android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    @Test
    public void fansPageFollowsAFanBackAndUnfollows() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000016");
        long me = BabyTingLoginManager.getInstance().getUserInfo().userId;
        backend.Store store = StubServer.get().store;
        // store.set(follows, x) holds the users x follows, so this makes 5002 a fan of the
        // signed-in user.
        store.set(store.follows, 5002L).add(me);
        clickRow(main, "我的录音");
        Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewPersonalHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> "1".contentEquals(((TextView) home.findViewById(R.id.tv_fans_num)).getText()));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());
        home.findViewById(R.id.rl_fans).performClick();
        Activity fans = Robolectric.buildActivity(com.pf.babytingrapidly.ui.MyFansActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = fans.findViewById(R.id.fans_rv);
        idleUntil(() -> rowAt(list, 0) != null);
        String shown = texts(fans.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的粉丝|") && shown.contains("乐乐爸爸|"));

        // a fan not followed back: following makes it mutual (互相关注), on screen and on the server
        rowAt(list, 0).findViewById(R.id.rl_addfollow).performClick();
        idleUntil(() -> rowAt(list, 0).findViewById(R.id.rl_hxfollow).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rowAt(list, 0).findViewById(R.id.rl_hxfollow).getVisibility());
        assertTrue(store.set(store.follows, me).contains(5002L));

        rowAt(list, 0).findViewById(R.id.rl_hxfollow).performClick();
        idleUntil(() -> rowAt(list, 0).findViewById(R.id.rl_addfollow).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rowAt(list, 0).findViewById(R.id.rl_addfollow).getVisibility());
        assertFalse(store.set(store.follows, me).contains(5002L));
    }

    /** The view showing name on the followed anchors page, or null. */
    static View anchorRow(BabyTingActivity main, String name) {
        com.pf.babytingrapidly.ui.fragment.FocusAuthorFragment focus =
                Job08FavouritesHistoryTest.find(main, com.pf.babytingrapidly.ui.fragment.FocusAuthorFragment.class);
        return focus == null || focus.getView() == null ? null : byText(focus.getView(), name);
    }

    @Test
    public void followedAnchorsTabShowsTheServersFollowsAndUnfollowsAndFollowsAgain() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000017");
        long me = BabyTingLoginManager.getInstance().getUserInfo().userId;
        backend.Store store = StubServer.get().store;
        // The signed-in user follows 5003 on the server before the page loads, so the page must
        // show it.
        store.set(store.follows, me).add(5003L);
        clickRow(main, "我的收藏");
        idleUntil(() -> byText(main.getWindow().getDecorView(), "主播") != null);
        byText(main.getWindow().getDecorView(), "主播").performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Job08FavouritesHistoryTest
                .find(main, com.pf.babytingrapidly.ui.fragment.MyFavourFragment.class).findViewById(R.id.viewpager);
        // the tab's page loads once the pager has scrolled to it (each drawn frame moves it on)
        idleUntil(() -> {
            // computeScroll moves the pager's scroller on by one step, as a drawn frame would.
            pager.computeScroll();
            return anchorRow(main, "小月姐姐") != null;
        });
        View row = anchorRow(main, "小月姐姐");
        assertNotNull(texts(main.getWindow().getDecorView()), row);
        // Climbs to the list row so that focus_btn is looked up in this anchor's row.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        View button = row.findViewById(R.id.focus_btn);

        ShadowToast.reset();
        button.performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(store.set(store.follows, me).contains(5003L));

        ShadowToast.reset();
        // The same button view is clicked again; it toggles back to following.
        button.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(store.set(store.follows, me).contains(5003L));
    }

    @Test
    public void ownHomePageListsTheLikedStories() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000018");
        backend.Store store = StubServer.get().store;
        // The like is set on the server directly; the page must read it from there.
        store.set(store.praised, BabyTingLoginManager.getInstance().getUserInfo().userId).add(7003L);
        clickRow(main, "我的录音");
        Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewPersonalHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the 喜欢 tab lists the story liked on the server
        idleUntil(() -> texts(home.getWindow().getDecorView()).contains(store.usStories.get(7003L).name + "|"));
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains(store.usStories.get(7003L).name + "|"));
    }

    @Test
    public void babyInfoKeepsGenderAndBirthday() {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000019");
        clickRow(main, "我的录音");
        Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewPersonalHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.add_info).performClick();
        Activity edit = Robolectric.buildActivity(com.pf.babytingrapidly.ui.view.EditBabyInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.girl_ll).performClick();
        edit.findViewById(R.id.baby_birthday).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ShadowToast.reset();
        edit.findViewById(R.id.bt_save).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the day picked (as the page shows it) is kept by the server and read back by the app
        String[] ymd = ((TextView) edit.findViewById(R.id.baby_birthday)).getText().toString().split("[年月日]");
        // The server keeps seconds, hence the division of the milliseconds by 1000.
        long day = com.pf.babytingrapidly.utils.TimeUtil.getMilSecWithYearMonthDay(Integer.parseInt(ymd[0]),
                Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])) / 1000;
        backend.Store.User u = StubServer.get().store.userByPhone("13900000019");
        // Picking girl_ll above is stored as gender 2.
        assertEquals(2, u.gender);
        assertEquals(day, u.birthday);
        assertEquals(2, BabyTingLoginManager.getInstance().getUserInfo().gender);
        assertEquals(day, BabyTingLoginManager.getInstance().getUserInfo().birthday);
    }

    @Test
    public void babyCentreShowsAndSavesAnElevenDigitContactPhone() {
        BabyTingActivity main = babyCentre("13900000023");
        main.findViewById(R.id.phone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView number = d.findViewById(R.id.setName);
        // the contact phone starts as the sign-in phone, whole
        assertEquals("13900000023", number.getText().toString());
        number.setText("13812345678");
        ShadowToast.reset();
        d.findViewById(R.id.btnSet).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", ((TextView) main.findViewById(R.id.phone)).getText().toString());
    }

    /** Signs in and opens the baby centre: the "我的" list's first row does so for a signed-in user. */
    static BabyTingActivity babyCentre(String phone) {
        BabyTingActivity main = mainScreen();
        signIn(main, phone);
        idleUntil(() -> false);
        android.widget.ListView mine = byClass(main.getWindow().getDecorView(), android.widget.ListView.class);
        // Item positions count the header views, so this is the first real row. getView builds a
        // fresh view for it to pass as the clicked row.
        int row = mine.getHeaderViewsCount();
        mine.performItemClick(mine.getAdapter().getView(row, null, mine), row, mine.getItemIdAtPosition(row));
        idleUntil(() -> main.findViewById(R.id.baby_userid) != null && main.findViewById(R.id.baby_userid).isShown());
        idleUntil(() -> false);
        return main;
    }

    @Test
    public void photoWallUploadsEveryPhoto() throws Exception {
        BabyTingActivity main = mainScreen();
        signIn(main, "13900000020");
        Job08FavouritesHistoryTest.sdCard();
        clickRow(main, "我的录音");
        Activity home = Robolectric.buildActivity(com.pf.babytingrapidly.ui.NewPersonalHomePageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.no_photos_tip).performClick();
        Activity wall = Robolectric.buildActivity(com.pf.babytingrapidly.ui.PhotoWallActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        java.io.File picture = new java.io.File(com.pf.babytingrapidly.utils.FileUtils.getDeviceStorage().getDevicePath(), "baby.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        long me = BabyTingLoginManager.getInstance().getUserInfo().userId;
        // Counts the server's photos owned by the signed-in user.
        java.util.function.LongSupplier mine = () -> StubServer.get().store.photos.stream().filter(p -> p.user == me).count();
        // the upload's "path" is Base64 with '+' most times: each upload must arrive
        for (int n = 1; n <= 2; n++) {
            android.widget.GridView grid = wall.findViewById(R.id.photos_grid);
            grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.photo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.c_ScanPic).performClick();
            // Answers the picker request with the PNG written above; the wall then starts the
            // cropper.
            shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(picture)));
            Intent crop = shadowOf(wall).getNextStartedActivity();
            Activity cropper = Robolectric.buildActivity(com.pf.babytingrapidly.ui.view.imagecrop.CropImage.class, crop).setup().get();
            byText(cropper.getWindow().getDecorView(), "保存").performClick();
            ShadowToast.reset();
            shadowOf(wall).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // n changes with each pass, so the lambda captures this copy.
            long expected = n;
            idleUntil(() -> mine.getAsLong() == expected && grid.getAdapter().getCount() == expected + 1);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertEquals(expected, mine.getAsLong());
        }
    }

    @Test
    public void babyCentreSavesAnEmailWithALongTopLevelDomain() {
        BabyTingActivity main = babyCentre("13900000024");
        main.findViewById(R.id.email).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.setName)).setText("mum@example.info");
        ShadowToast.reset();
        d.findViewById(R.id.btnSet).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("mum@example.info", ((TextView) main.findViewById(R.id.email)).getText().toString());
    }
}
