// Stand-in for the app's back end (not the real service): the JCE functions of wallet, VIP goods,
// orders, coupons and presents (servants "money", "wealth", "merchandise"). Orders made here stay
// unpaid: nothing on this server marks an order paid; only a test may set Store.Order.paid itself.
package backend;

import KP.SAlbum;
import KP.SBannerGoods;
import KP.SBannerGoodsRsp;
import KP.SComm;
import KP.SCommWealth;
import KP.SCoupon;
import KP.SCouponBase;
import KP.SCPPresent;
import KP.SGetAliPayOrderReq;
import KP.SGetAliPayOrderResp;
import KP.SGetAliPayResultReq;
import KP.SGetAliPayResultResp;
import KP.SGetCPPresentRsp;
import KP.SGetCargosSalesRsp;
import KP.SGetCouponRsp;
import KP.SGetDiviCargosReq;
import KP.SGetDiviCargosRsp;
import KP.SGetHomeRecommCargosRsp;
import KP.SGetHuaWeiOrderResp;
import KP.SGetHuaWeiPayOrderReq;
import KP.SGetHuaWeiPayResultReq;
import KP.SGetHuaWeiPayResultResp;
import KP.SGetMobileVipInfoRsp;
import KP.SGetMyCargosReq;
import KP.SGetMyCargosRsp;
import KP.SGetMyConsumReq;
import KP.SGetMyConsumRsp;
import KP.SGetMyCouponsReq;
import KP.SGetNewUpCargosRsp;
import KP.SGetVipAliPayOrderReq;
import KP.SGetVipAliPayOrderResp;
import KP.SGetVipHuaWeiPayOrderReq;
import KP.SGetWeChatPayOrderReq;
import KP.SGetWeChatPayOrderResp;
import KP.SGetWeChatPayResultReq;
import KP.SGetWeChatPayResultResp;
import KP.SIsMyCargosReq;
import KP.SIsMyCargosRsp;
import KP.SMobileVipInfo;
import KP.SMyCargo;
import KP.SMyConsum;
import KP.SPage;
import KP.SProductInfo;
import KP.SSaveExpressAddressInfoReq;
import KP.SUsePresentCodeReq;
import KP.SUsePresentCodeRsp;
import KP.SVipChargeGoodsInfo;
import KP.SVipChargeGoodsInfosRsp;
import KP.SVipGetHuaWeiOrderResp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JceMoneyHandlers {

    /** KidStoryRetException: 12 = 无效商品, 13 = 已经拥有. */
    static final int RET_BAD_GOODS = 12;
    static final int RET_ALREADY = 13;

    final Store store;
    final JceHandlers base;

    JceMoneyHandlers(Store store, JceHandlers base) {
        this.store = store;
        this.base = base;
    }

    Store.User who(SCommWealth c) {
        return c == null ? null : base.who(c.lUser, c.strTicket);
    }

    JSONObject goods(String productId) {
        for (JSONObject o : store.goods) {
            if (("goods" + o.optLong("id")).equals(productId)) {
                return o;
            }
        }
        return null;
    }

    /** A new unpaid order of one user; null when the goods id is unknown. */
    Store.Order order(Store.User u, long goodsId, long count) {
        JSONObject g = null;
        List<JSONObject> all = new ArrayList<>(store.goods);
        all.addAll(store.coinProducts);
        for (JSONObject o : all) {
            if (o.optLong("id") == goodsId) {
                g = o;
            }
        }
        Store.Album al = store.albums.get(goodsId);
        if (g == null && (al == null || al.type < 100)) {
            return null;
        }
        Store.Order o = new Store.Order();
        o.id = "order" + store.newId();
        o.user = u.id;
        o.goods = goodsId;
        o.price = (g != null ? g.optLong("price") : 990) * Math.max(1, count);
        synchronized (store) {
            store.orders.put(o.id, o);
        }
        return o;
    }

    /** 0 = 未开始 (PayResultType): the order exists and is not paid; paid only if a test said so. */
    int result(Store.User u, String orderId, int[] code) {
        Store.Order o = store.orders.get(orderId);
        if (o == null || u == null || o.user != u.id) {
            code[0] = JceGateway.RET_NOT_FOUND;
            return 0;
        }
        return o.paid ? KP.PayResultType._PAYRESULT_SUCCESS : KP.PayResultType._PAYRESULT_INITION;
    }

    List<Store.Album> payAlbums() {
        List<Store.Album> r = new ArrayList<>();
        for (Store.Album al : store.albums.values()) {
            if (al.type >= 100) {
                r.add(al);
            }
        }
        return r;
    }

    ArrayList<SAlbum> albums(List<Store.Album> l) {
        ArrayList<SAlbum> r = new ArrayList<>();
        for (Store.Album al : l) {
            r.add(base.album(al));
        }
        return r;
    }

    void install(JceGateway g) {
        // ---- goods ------------------------------------------------------------------------
        g.on("money", "getVipChargeInfo", c -> {
            SVipChargeGoodsInfosRsp r = new SVipChargeGoodsInfosRsp(new ArrayList<>());
            long i = 0;
            for (JSONObject o : store.goods) {
                SVipChargeGoodsInfo v = new SVipChargeGoodsInfo();
                v.produceid = "goods" + o.optLong("id");
                v.title = o.optString("name");
                v.describe = o.optString("name");
                v.originalPrice = o.optLong("price");
                v.discountPrice = o.optLong("price");
                v.mouth = Math.max(1, o.optLong("days") / 30);
                v.imgUrl = base.pic("goods", o.optLong("id"));
                v.index = i++;
                v.isRecommand = i == 1;
                v.isPresentHardWare = o.optBoolean("hardware");
                r.vecGoodsInfo.add(v);
            }
            c.out("rsp", r);
        });
        g.on("money", "getMobileVipInfo", c -> {
            SGetMobileVipInfoRsp r = new SGetMobileVipInfoRsp(new ArrayList<>());
            for (JSONObject o : store.goods) {
                SMobileVipInfo v = new SMobileVipInfo();
                v.uId = o.optLong("id");
                v.sTitle = o.optString("name");
                v.uDays = o.optLong("days");
                v.sProInfo = new SProductInfo(o.optLong("id"), "goods" + o.optLong("id"), o.optLong("price"), 1, 0, 0);
                r.vTasks.add(v);
            }
            c.out("rsp", r);
        });
        g.on("merchandise", "getHomeRcommCargos", c -> {
            List<Store.Album> l = payAlbums();
            c.out("rsp", new SGetHomeRecommCargosRsp(1, l.size(), albums(l)));
        });
        g.on("merchandise", "getNewUpCargos", c -> {
            List<Store.Album> l = payAlbums();
            java.util.Collections.reverse(l);
            c.out("rsp", new SGetNewUpCargosRsp(1, l.size(), albums(l)));
        });
        g.on("merchandise", "getCargosSales", c -> {
            List<Store.Album> l = payAlbums();
            l.sort((a, b) -> Long.compare(b.hits, a.hits));
            c.out("rsp", new SGetCargosSalesRsp(1, l.size(), albums(l)));
        });
        g.on("merchandise", "getDiviCargos", c -> {
            SGetDiviCargosReq q = c.in("req");
            List<Store.Album> l = new ArrayList<>();
            for (Store.Album al : payAlbums()) {
                if (q == null || q.uDivisID <= 0 || al.category == q.uDivisID) {
                    l.add(al);
                }
            }
            SComm sc = q == null ? null : q.sComm;
            List<Store.Album> page = JceHandlers.after(l, JceHandlers.albumIds(l), sc == null ? 0 : sc.uLastID, sc == null ? 0 : sc.uCount);
            c.out("rsp", new SGetDiviCargosRsp(1, l.size(), albums(page)));
        });
        g.on("merchandise", "getBannerGoods", c -> {
            SBannerGoodsRsp r = new SBannerGoodsRsp(1, new ArrayList<>());
            long now = System.currentTimeMillis() / 1000;
            for (Store.Album al : payAlbums()) {
                SBannerGoods b = new SBannerGoods();
                b.lID = al.id;
                b.uType = 1;
                b.sImgUrl = base.pic("banner", al.id);
                b.sDescMsg = al.name;
                b.sRunUrl = JceHandlers.albumLink(al);
                b.uStartTime = now - 86400;
                b.uEndTime = now + 86400 * 30;
                r.vRes.add(b);
            }
            c.out("rsp", r);
        });
        g.on("money", "isMyCargos", c -> {
            SIsMyCargosReq q = c.in("req");
            SIsMyCargosRsp r = new SIsMyCargosRsp(new ArrayList<>(), new ArrayList<>());
            Store.User u = q == null ? null : base.who(q.sComm);
            if (q != null && q.cargos != null) {
                for (Long id : q.cargos) {
                    if (u != null && owns(u, id)) {
                        r.yes.add(id);
                    } else {
                        r.no.add(id);
                    }
                }
            }
            c.out("rsp", r);
        });

        g.on("money", "getCargo2", c -> {
            KP.SGetCargo1Req q = c.in("req");
            Store.Album al = q == null ? null : store.albums.get(q.uID);
            if (al == null || al.type < 100) {
                c.fail(11);   // 没有商品
                return;
            }
            Store.User u = base.who(q.sComm);
            KP.SCargo1 r = new KP.SCargo1();
            r.sCargo = cargo(al);
            r.bHave = u != null && owns(u, al.id);
            c.out("cargo", r);
        });
        g.on("money", "willPay", c -> {
            KP.SPayReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);   // 无效的用户
                return;
            }
            KP.SWillPayRsp r = new KP.SWillPayRsp();
            r.invalids = new ArrayList<>();
            r.already = new ArrayList<>();
            long price = 0;
            for (Long id : q.IDs == null ? new ArrayList<Long>() : q.IDs) {
                Store.Album al = store.albums.get(id);
                if (al == null || al.type < 100) {
                    r.invalids.add(id);
                } else if (owns(u, id)) {
                    r.already.add(id);
                } else {
                    price += al.price;
                    r.uID = id;
                }
            }
            r.price = price;
            r.amt = price;
            r.uCoin = u.coins;
            r.ubal = u.coins;
            // uflag 1: 余额不够, 要先充值 (替身服务器上没有充值成功的订单)
            r.uflag = u.coins >= price ? 0 : 1;
            r.strMsg = u.coins >= price ? "" : "宝贝豆不足";
            c.out("rsp", r);
        });
        g.on("money", "pay", c -> {
            KP.SPayReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            long price = 0;
            List<Store.Album> buy = new ArrayList<>();
            for (Long id : q.IDs == null ? new ArrayList<Long>() : q.IDs) {
                Store.Album al = store.albums.get(id);
                if (al == null || al.type < 100) {
                    c.fail(RET_BAD_GOODS);
                    return;
                }
                if (owns(u, id)) {
                    c.fail(RET_ALREADY);
                    return;
                }
                price += al.price;
                buy.add(al);
            }
            if (buy.isEmpty()) {
                c.fail(11);
                return;
            }
            if (u.coins < price) {
                c.fail(10);   // 宝贝豆不足
                return;
            }
            synchronized (store) {
                u.coins -= price;
                for (Store.Album al : buy) {
                    Store.Order o = new Store.Order();
                    o.id = "coin" + store.newId();
                    o.user = u.id;
                    o.goods = al.id;
                    o.price = al.price;
                    o.paid = true;   // 用已有的宝贝豆买, 不经过支付
                    store.orders.put(o.id, o);
                }
            }
            KP.SPayRsp r = new KP.SPayRsp();
            r.uCoin = u.coins;
            c.out("rsp", r);
        });
        g.on("money", "payInPoint", c -> {
            KP.SPayInPointReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            Store.Album al = store.albums.get(q.uCargoID);
            if (al == null || al.type < 100) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            if (u.points < al.price) {
                c.fail(24);   // 积分余额不足
                return;
            }
            synchronized (store) {
                u.points -= al.price;
            }
            long now = System.currentTimeMillis() / 1000;
            c.out("rsp", new KP.SPayInPointRsp(now, now + 7 * 86400));
        });
        g.on("money", "getPointInfo", c -> {
            Store.User u = base.who(JceHandlers.commOf(c.in("req")));
            if (u == null) {
                c.fail(17);
                return;
            }
            c.out("rsp", new KP.SGetPointInfoRsp(u.points, new ArrayList<>()));
        });
        g.on("money", "getNewHandGiftCfg", c -> {
            KP.SNewHandCfgReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            // 新手礼包 = 店里的兑换码礼包, 还没领过的用户才有
            boolean have = u != null && !store.presentCodes.isEmpty()
                    && store.couponsOf(u.id).size() < store.presentCodes.size();
            c.out("resp", new KP.SNewHandCfgRsp(have));
        });
        g.on("money", "getWelFareFloatWin", c -> c.out("rsp", new KP.SGetWelFareFloatWinsRsp(new ArrayList<>())));
        g.on("money", "getShareInfo", c -> c.out("rsp", new KP.SGetShareInfoRsp(new ArrayList<>())));

        g.on("merchandise", "getAutoAlbumsCargos", c -> {
            List<Store.Album> l = payAlbums();
            c.out("rsp", new KP.SGetAlbumsResp(1, l.size(), albums(l)));
        });
        // 精品页: 一个付费专辑模块
        g.on("merchandise", "getIndexPageGoods", c -> {
            KP.SGetIndexPageGoodsRsp r = new KP.SGetIndexPageGoodsRsp(new ArrayList<>());
            KP.SIndexPageModuleGoods m = new KP.SIndexPageModuleGoods();
            m.uId = 301;
            m.eType = 2;
            m.strTitle = "精品专辑";
            m.vItemAlbums = new ArrayList<>();
            for (Store.Album al : payAlbums()) {
                KP.SIndexPageItemAlbum ia = new KP.SIndexPageItemAlbum();
                ia.item = base.item(al.id, al.name);
                ia.sAlbum = base.album(al);
                m.vItemAlbums.add(ia);
            }
            r.vModules.add(m);
            c.out("rsp", r);
        });
        // 宝贝豆充值: 订单生成, 但永远未支付
        g.on("money", "WeXinGetOrder", c -> {
            KP.SGetWxOrderReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            JSONObject gd = goods(q.productid);
            Store.Order o = gd == null ? null : order(u, gd.optLong("id"), q.count);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            KP.SGetWxOrderRsp r = new KP.SGetWxOrderRsp();
            r.orderinfo = o.id;
            r.prepayid = o.id;
            r.noncestr = Long.toHexString(store.newId());
            r.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            c.out("rsp", r);
        });
        g.on("money", "WeXinGetResult", c -> {
            KP.SGetWxQueryReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            Store.Order o = q == null ? null : store.orders.get(q.orderinfo);
            if (u == null || o == null || o.user != u.id) {
                c.fail(JceGateway.RET_NOT_FOUND);
                return;
            }
            c.out("rsp", new KP.SGetWxQueryRsp(o.paid ? "SUCCESS" : "NOTPAY", u.coins));
        });
        g.on("money", "Huaweigetorder", c -> {
            KP.SGetHwOrderReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            JSONObject gd = goods(q.productid);
            Store.Order o = gd == null ? null : order(u, gd.optLong("id"), q.count);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            KP.SGetHwOrderRsp r = new KP.SGetHwOrderRsp();
            r.requestId = o.id;
            r.amount = String.valueOf(o.price / 100.0);
            r.userID = String.valueOf(u.id);
            r.productName = gd.optString("name");
            r.productDesc = gd.optString("name");
            c.out("rsp", r);
        });
        // 米大师到账: 只有支付过的订单才加宝贝豆; 替身服务器上的订单都没支付
        g.on("money", "AndrMdsAdd", c -> {
            KP.SGetMdsAddReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            Store.Order o = q == null ? null : store.orders.get(q.midasorder);
            if (u == null) {
                c.fail(17);
                return;
            }
            if (o == null || !o.paid) {
                c.fail(18);   // 支付服务器异常: 没有到账的订单
                return;
            }
            c.out("rsp", new KP.SGetMdsAddRsp(0, 0, u.coins));
        });
        g.on("wealth", "getWeChatContractInfo", c -> {
            KP.SGetWeChatContractInfoReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = order(u, q.pID, 1);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            KP.SGetWeChatContractInfoResp r = new KP.SGetWeChatContractInfoResp();
            r.sOrderID = o.id;
            r.sPrepayID = o.id;
            r.sTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            c.out("rsp", r);
        });
        g.on("wealth", "getWeChatContractResult", c -> {
            KP.SGetWeChatContractResultReq q = c.in("req");
            int[] code = {0};
            int res = q == null ? 0 : result(who(q.sComm), q.sOrderID, code);
            if (q == null || code[0] != 0) {
                c.fail(q == null ? 1 : code[0]);
                return;
            }
            c.out("rsp", new KP.SGetWeChatContractResultResp(res));
        });
        // 分享码 / 助力码
        g.on("money", "GetShareCode", c -> {
            KP.SGetShareCodeReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            KP.SGetShareCodeRsp r = new KP.SGetShareCodeRsp();
            r.type = q.type;
            r.cargoID = q.cargoID;
            r.shareID = (int) (u.id % 100000);
            r.shareCode = Long.toString(u.id * 31 + q.cargoID, 36).toUpperCase();
            c.out("rsp", r);
        });
        g.on("money", "useHelpCode", c -> {
            KP.SUseHelpCodeReq q = c.in("req");
            if (q == null || base.who(q.sComm) == null) {
                c.fail(17);
                return;
            }
            c.fail(20);   // 无效的兑换码: 店里没有助力活动
        });
        // 积分任务: 每种任务每人一次, 完成加 10 积分
        g.on("money", "pointTaskFinished", c -> {
            KP.SPointTaskFinishedReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            synchronized (store) {
                if (!store.set(store.tasksDone, u.id).add((long) q.ePointTask)) {
                    c.fail(25);   // 没有完成任务的机会了
                    return;
                }
                u.points += 10;
            }
            c.out("rsp", new KP.SPointTaskFinishedRsp("积分+10"));
        });
        g.on("money", "shareTaskFinished", c -> {
            KP.SShareTaskFinishedReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(17);
                return;
            }
            synchronized (store) {
                if (!store.set(store.tasksDone, u.id).add(1000L + q.eShareTask)) {
                    c.fail(25);
                    return;
                }
                u.points += 10;
            }
            c.out("rsp", new KP.SShareTaskFinishedRsp("积分+10"));
        });
        g.on("money", "completeShare", c -> {
            synchronized (store) {
                store.reports.add("money.completeShare");
            }
        });
        g.on("money", "reportSpecialPrice", c -> {
            synchronized (store) {
                store.reports.add("money.reportSpecialPrice");
            }
        });
        // 运营活动, 红包, 新手礼包, 领豆: 店里都没有
        g.on("money", "getActivitys", c -> c.fail(34));            // 活动已结束
        g.on("money", "joinActivity", c -> c.fail(34));
        g.on("money", "getIndexRedPraiseInfo", c -> c.fail(34));
        g.on("money", "IndexRedPraiseFinished", c -> c.fail(34));
        g.on("money", "recWelFareFloatWin", c -> c.fail(15));      // 无效的礼包
        g.on("money", "getDeviceLoginGain", c -> c.fail(15));
        g.on("money", "getNewHandGift", c -> c.out("rsp", new KP.SGetNewHandGiftRsp(new ArrayList<>())));
        g.on("money", "getDeviceStat", c -> c.out("rsp", new KP.SGetDeviceStatRsp()));
        g.on("money", "MobileVipFinishPerDay", c -> {
            Store.User u = base.who(JceHandlers.commOf(c.in("req")));
            if (u == null) {
                c.fail(17);
                return;
            }
            // 不是会员 (会员订单都没支付): uStat 0
            c.out("rsp", new KP.SMobileVipFinishRsp(0, 0, 0));
        });
        g.on("money", "getWelFareMyCoupon", c -> {
            KP.SGetWelFareCouponReq q = c.in("req");
            long uid = q == null || q.common == null ? 0 : q.common.userID;
            Store.User u = q == null || q.common == null ? null : base.who(uid, q.common.strTicket);
            if (u == null) {
                c.fail(17);
                return;
            }
            KP.SGetWelFareMyCouponRsp r = new KP.SGetWelFareMyCouponRsp(new ArrayList<>());
            for (JSONObject o : store.couponsOf(u.id)) {
                KP.SGetWelFareCouponRsp cp = new KP.SGetWelFareCouponRsp();
                cp.uID = o.optLong("id");
                cp.userID = u.id;
                cp.couponID = o.optLong("id");
                cp.title = o.optString("name");
                cp.intro = o.optString("name");
                cp.worth = o.optLong("value");
                cp.acceptTime = o.optLong("begin");
                cp.expireTime = o.optLong("end");
                r.coupons.add(cp);
            }
            c.out("rsp", r);
        });

        // ---- wallet --------------------------------------------------------------------
        g.on("money", "getMyCargos2", c -> {
            SGetMyCargosReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            // 购买的商品 = 已支付的专辑订单 (VIP 不是商品); 按上一页最后的商品 id 翻页
            List<Store.Order> paid = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            for (Store.Order o : store.orderList()) {
                if (o.user == u.id && o.paid && store.albums.containsKey(o.goods) && !ids.contains(o.goods)) {
                    paid.add(o);
                    ids.add(o.goods);
                }
            }
            SGetMyCargosRsp r = new SGetMyCargosRsp(1, paid.size(), new ArrayList<>());
            SPage p = q.sPage;
            for (Store.Order o : JceHandlers.after(paid, ids, p == null ? 0 : p.uLastID, p == null ? 0 : p.uCount)) {
                SMyCargo m = new SMyCargo();
                m.sCargo = cargo(store.albums.get(o.goods));
                m.uDealID = o.goods;
                m.uDealTime = o.time;
                r.cargos.add(m);
            }
            c.out("rsp", r);
        });
        g.on("money", "getMyPresents", c -> {
            SGetMyCargosReq q = c.in("req");
            if (q == null || base.who(q.sComm) == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            // 赠送给别人的商品: 只有已支付的订单才能赠送, 替身服务器上订单都未支付
            c.out("rsp", new SGetMyCargosRsp(1, 0, new ArrayList<>()));
        });
        g.on("money", "getMyConsumption", c -> consumption(c));
        g.on("money", "getMyCoupons", c -> {
            SGetMyCouponsReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            List<JSONObject> mine = store.couponsOf(u.id);
            SGetCouponRsp r = new SGetCouponRsp(new ArrayList<>());
            SPage p = q.sPage;
            for (JSONObject o : Store.page(mine, p == null ? 0 : p.uLastID, p == null ? 0 : p.uCount)) {
                SCoupon cp = new SCoupon();
                cp.uID = o.optLong("id");
                cp.sName = o.optString("name");
                cp.sDesc = o.optString("name");
                cp.eStat = KP.CouponStat._Coupon_Enable;
                cp.uBegin = o.optLong("begin");
                cp.uEnd = o.optLong("end");
                cp.sBase = new SCouponBase(KP.CouponType._E_CASH, 0, o.optLong("days"), cp.uID, o.optLong("value"));
                r.vCoupons.add(cp);
            }
            c.out("rsp", r);
        });
        g.on("money", "getCPPresents", c -> {
            SGetCPPresentRsp r = new SGetCPPresentRsp(new ArrayList<>(), new ArrayList<>());
            long n = 0;
            for (JSONObject o : store.presentCodes.values()) {
                SCPPresent p = new SCPPresent();
                p.uID = ++n;
                p.sTitle = o.optString("name");
                p.sDesc = o.optString("name");
                p.sPic = base.pic("present", p.uID);
                r.vPresents.add(p);
            }
            c.out("rsp", r);
        });
        g.on("money", "usePresentCode", c -> {
            SUsePresentCodeReq q = c.in("req");
            Store.User u = q == null ? null : base.who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            String code = q.strCode == null ? "" : q.strCode.trim();
            if (!store.presentCodes.containsKey(code)) {
                c.fail(20);   // 无效的兑换码
                return;
            }
            JSONObject coupon = store.redeem(u.id, code);
            if (coupon == null) {
                c.fail(19);   // 此兑换码已被使用
                return;
            }
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(coupon.optLong("id"));
            // uType: 1 = 宝贝豆 (count in uIDs), 2 = 专辑, else (a coupon) a plain "兑换成功" (MyStoryFragmentNew)
            c.out("rsp", new SUsePresentCodeRsp(ids, 0));
        });

        // ---- orders: made, never paid here -----------------------------------------------
        g.on("wealth", "getVipWeChatPayOrder", c -> {
            SGetWeChatPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            JSONObject gd = goods(q.strProductID);
            Store.Order o = gd == null ? null : order(u, gd.optLong("id"), 1);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            SGetWeChatPayOrderResp r = new SGetWeChatPayOrderResp();
            r.sOrderID = o.id;
            r.sPrepayID = o.id;
            r.sNonceStr = Long.toHexString(store.newId());
            r.sTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            c.out("rsp", r);
        });
        g.on("wealth", "getWeChatPayOrder", c -> {
            SGetWeChatPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = order(u, q.uID, q.uCount);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            SGetWeChatPayOrderResp r = new SGetWeChatPayOrderResp();
            r.sOrderID = o.id;
            r.sPrepayID = o.id;
            r.sTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            c.out("rsp", r);
        });
        g.on("wealth", "getVipAliPayOrder", c -> {
            SGetVipAliPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            JSONObject gd = q == null ? null : goods(q.strProductID);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = gd == null ? null : order(u, gd.optLong("id"), 1);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            c.out("rsp", new SGetVipAliPayOrderResp(o.id, base.server.base() + "pay/" + o.id, "", o.price));
        });
        g.on("wealth", "getAliPayOrder", c -> {
            SGetAliPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = order(u, q.uID, q.uCount);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            c.out("rsp", new SGetAliPayOrderResp(o.id, base.server.base() + "pay/" + o.id, "", o.price));
        });
        g.on("wealth", "getVipHuaWeiPayOrder", c -> {
            SGetVipHuaWeiPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            JSONObject gd = q == null ? null : goods(q.strProductID);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = gd == null ? null : order(u, gd.optLong("id"), 1);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            SVipGetHuaWeiOrderResp r = new SVipGetHuaWeiOrderResp();
            r.sOrderID = o.id;
            r.sAmount = String.valueOf(o.price / 100.0);
            r.sProductName = gd.optString("name");
            c.out("rsp", r);
        });
        g.on("wealth", "getHuaWeiPayOrder", c -> {
            SGetHuaWeiPayOrderReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            Store.Order o = order(u, q.uID, q.uCount);
            if (o == null) {
                c.fail(RET_BAD_GOODS);
                return;
            }
            SGetHuaWeiOrderResp r = new SGetHuaWeiOrderResp();
            r.sOrderID = o.id;
            r.sAmount = String.valueOf(o.price / 100.0);
            c.out("rsp", r);
        });
        for (String f : new String[]{"getWeChatPayResult", "getVipWeChatPayResult"}) {
            g.on("wealth", f, c -> {
                SGetWeChatPayResultReq q = c.in("req");
                int[] code = {0};
                int res = q == null ? 0 : result(who(q.sComm), q.sOrderID, code);
                if (q == null || code[0] != 0) {
                    c.fail(q == null ? 1 : code[0]);
                    return;
                }
                c.out("rsp", new SGetWeChatPayResultResp(res, balance(who(q.sComm))));
            });
        }
        for (String f : new String[]{"getAliPayResult", "getVipAliPayResult"}) {
            g.on("wealth", f, c -> {
                SGetAliPayResultReq q = c.in("req");
                int[] code = {0};
                int res = q == null ? 0 : result(who(q.sComm), q.sOrderID, code);
                if (q == null || code[0] != 0) {
                    c.fail(q == null ? 1 : code[0]);
                    return;
                }
                c.out("rsp", new SGetAliPayResultResp(res, balance(who(q.sComm))));
            });
        }
        for (String f : new String[]{"getHuaWeiPayResult", "getVipHuaWeiPayResult"}) {
            g.on("wealth", f, c -> {
                SGetHuaWeiPayResultReq q = c.in("req");
                int[] code = {0};
                int res = q == null ? 0 : result(who(q.sComm), q.sOrderID, code);
                if (q == null || code[0] != 0) {
                    c.fail(q == null ? 1 : code[0]);
                    return;
                }
                c.out("rsp", new SGetHuaWeiPayResultResp(res, balance(who(q.sComm))));
            });
        }
        g.on("wealth", "saveExpressAddressInfo", c -> {
            SSaveExpressAddressInfoReq q = c.in("req");
            Store.User u = q == null ? null : who(q.sComm);
            if (u == null) {
                c.fail(JceGateway.RET_AUTH);
                return;
            }
            if (q.name == null || q.name.trim().isEmpty() || q.phoneNum == null || q.phoneNum.trim().isEmpty()) {
                c.fail(1);
                return;
            }
            synchronized (store) {
                store.reports.add("express " + u.id + " " + q.name + " " + q.address);
            }
        });
    }

    KP.SCargo cargo(Store.Album al) {
        KP.SCargo cg = new KP.SCargo();
        cg.uID = al.id;
        cg.uSubID = al.id;
        cg.eClassify = 1;
        cg.sPrice = new KP.SPrice(al.price, al.price, al.price, 0, 0);
        cg.uCount = 1;
        return cg;
    }

    void consumption(JceGateway.Call c) {
        SGetMyConsumReq q = c.in("req");
        Store.User u = q == null ? null : base.who(q.sComm);
        if (u == null) {
            c.fail(JceGateway.RET_AUTH);
            return;
        }
        SPage p = q.sPage;
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : store.orderList()) {
            // a next page is asked by the stamp of the last record the app has: the records after it
            if (o.user == u.id && (p == null || o.time > p.uStamp)) {
                mine.add(o);
            }
        }
        SGetMyConsumRsp r = new SGetMyConsumRsp(1, mine.size(), new ArrayList<>());
        for (Store.Order o : Store.page(mine, p == null ? 0 : p.uLastID, p == null ? 0 : p.uCount)) {
            SMyConsum m = new SMyConsum();
            m.uID = o.goods;
            m.uType = store.albums.containsKey(o.goods) ? 5 : o.paid ? 1 : 0;   // 5 = 购买专辑
            m.uStamp = o.time;
            m.sRecordName = goodsName(o.goods, o.id);
            m.sRecordType = o.paid ? "已支付" : "未支付";
            m.sRecordCount = String.valueOf(o.price);
            r.vConsums.add(m);
        }
        c.out("rsp", r);
    }

    /** The name of what an order is for: VIP goods, coin product or an album; the order id when none is known. */
    String goodsName(long id, String orderId) {
        List<JSONObject> all = new ArrayList<>(store.goods);
        all.addAll(store.coinProducts);
        for (JSONObject g : all) {
            if (g.optLong("id") == id) {
                return g.optString("name");
            }
        }
        Store.Album al = store.albums.get(id);
        return al != null ? al.name : orderId;
    }

    boolean owns(Store.User u, long id) {
        for (Store.Order o : store.orderList()) {
            if (o.user == u.id && o.goods == id && o.paid) {
                return true;
            }
        }
        return false;
    }

    long balance(Store.User u) {
        return u == null ? 0 : u.coins;
    }
}
