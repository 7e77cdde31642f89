// Stands in for the app's backend server: the catalogue, favourites, orders, payment orders and after-sales.
package tshop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import tshop.server.Backend.Fail;
import tshop.server.Backend.Req;
import tshop.server.State.Order;
import tshop.server.State.Service;
import tshop.server.State.Wish;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import static tshop.server.Backend.GUEST;
import static tshop.server.Backend.USER;
import static tshop.server.Backend.obj;
import static tshop.server.Backend.on;

final class Shop {

    private Shop() {
    }

    static void routes(State st) {
        on("/Commodity/GetCategorys", GUEST, r -> st.categories);
        on("/Commodity/GetCommoditys", GUEST, r -> {
            long category = r.l("category");
            return goods(st, r, g -> g.get("CATEGORY").getAsLong() == category);
        });
        on("/Commodity/SearchCommoditys", GUEST, r -> {
            String k = r.s("keyword", "").trim().toLowerCase(Locale.ROOT);
            return goods(st, r, g -> (g.get("NAME").getAsString() + " " + g.get("TRADEMARK").getAsString() + " "
                    + g.get("KEYWORD").getAsString() + " " + g.get("SUMMARY").getAsString()).toLowerCase(Locale.ROOT).contains(k));
        });
        on("/Commodity/GetCommodity", GUEST, r -> st.good(r.l("commodity")));
        on("/Commodity/VisitCommodity", GUEST, r -> {
            long id = st.goodData(r.l("commodity")).get("ID").getAsLong();
            st.views.merge(id, 1L, Long::sum);
            return null;
        });
        on("/Commodity/GetCommodityEXT", GUEST, r -> {
            long id = r.l("commodity");
            JsonObject g = st.goodData(id);
            int wishCount = 0, byWish = 0;
            for (Wish w : st.wishes.values()) if (w.commodityId == id) wishCount++;
            for (Order o : st.orders.values()) if (o.commodityId == id && o.isWish && o.status != 0) byWish++;
            return obj("INSURANCE", g.get("INSURANCE").getAsDouble(), "WISH_COUNT", wishCount,
                    "VIEW_COUNT", st.views.getOrDefault(id, 0L), "IMGS", st.goodImgs(id), "COUNT_BYWISH", byWish,
                    "IS_MYFAVORITE", r.user != null && favourites(st, r).contains(id));
        });

        on("/User/PostMyFavorite", USER, r -> {
            for (JsonElement e : r.array(null)) favourites(st, r).add(st.goodData(e.getAsLong()).get("ID").getAsLong());
            return null;
        });
        on("/User/DeleteMyFavorite", USER, r -> {
            for (JsonElement e : r.array(null)) favourites(st, r).remove(e.getAsLong());
            return null;
        });
        on("/User/GetMyFavorite", USER, r -> page(r, new ArrayList<>(favourites(st, r).stream().map(st::good).toList())));

        on("/Order/GetPayOrder", USER, r -> {
            Order o = newOrder(st, r, 1);
            String biz = obj("out_trade_no", o.tradeNo, "total_amount", String.format(Locale.ROOT, "%.2f", o.amount()),
                    "subject", st.goodData(o.commodityId).get("NAME").getAsString(), "product_code", "QUICK_MSECURITY_PAY").toString();
            // The sign is random hex and the timestamp is epoch seconds, whereas Alipay's app
            // payment expects an RSA2 signature computed over the other parameters and a timestamp
            // written as yyyy-MM-dd HH:mm:ss, so Alipay would not accept this string as a real
            // order.
            String apistr = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + o.orderTs
                    + "&version=1.0&sign=" + st.hex(32);
            return obj("orderno", o.tradeNo, "apistr", apistr);
        });
        on("/Order/GetPayOrder4WX", USER, r -> {
            Order o = newOrder(st, r, 2);
            // The sign is random hex, whereas WeChat Pay expects a signature computed over the
            // other fields, so the WeChat Pay SDK cannot complete a real payment with these
            // values.
            return obj("appid", "WECHAT_APP_ID_PLACEHOLDER", "partnerid", "1900000000", "prepayid", "wx" + st.hex(14),
                    "packagevalue", "Sign=WXPay", "noncestr", st.hex(16),
                    "timestamp", String.valueOf(State.now()), "sign", st.hex(16).toUpperCase(Locale.ROOT), "orderno", o.tradeNo);
        });
        on("/Order/CheckOrderPaySuccess", USER, r -> paid(st.orderByNo(r.s("orderno"), r.user)));
        on("/Order/CheckOrderWXPaySuccess", USER, r -> paid(st.orderByNo(r.s("orderno"), r.user)));
        on("/Order/GetCommodityShop", USER, r -> st.shop(r.l("commodity")));
        on("/Order/GetMyOrders", USER, r -> {
            boolean gifts = "true".equals(r.s("iswish", ""));
            long last = r.has("lastOne") ? r.l("lastOne") : Long.MAX_VALUE;
            int size = r.i("pagesize", 30), status = r.i("status", -1);
            List<Object> rows = new ArrayList<>();
            for (Order o : st.orders.headMap(last, false).descendingMap().values()) {
                if (rows.size() == size) break;
                if (o.buyer != r.user.id || o.isWish != gifts || o.status == 0 || status != -1 && o.status != status) continue;
                rows.add(st.order(o));
                if (gifts) o.fresh = false;
            }
            return rows;
        });
        on("/Order/DeleteMyOrder", USER, r -> {
            Order o = st.order(r.l("order"), r.user);
            if (o.status == 100) throw new Fail("订单未完成，不能删除");
            st.orders.remove(o.id);
            return null;
        });
        on("/Order/GetRefundSMSCode", USER, r -> obj("ID", st.issueSms(r.user.phone, "refund")));
        on("/Order/GetPickupSMSCode", USER, r -> obj("ID", st.issueSms(r.user.phone, "pickup")));
        on("/Order/RefundOrder", USER, r -> {
            Order o = toPickUp(st, r);
            st.checkSms(r, r.user.phone);
            o.refund = o.isWish ? Math.round(o.amount() * 90) / 100.0 : o.amount();
            o.status = 201;
            return null;
        });
        on("/Order/PickupOrder", USER, r -> {
            Order o = toPickUp(st, r);
            st.checkSms(r, r.user.phone);
            o.status = 101;
            return null;
        });
        on("/Order/PostOrdersService", USER, r -> {
            Order o = st.order(r.l("order"), r.user);
            if (o.status == 0) throw new Fail("订单未支付");
            Service s = new Service();
            s.reason = r.s("reason", "").trim();
            if (s.reason.isEmpty()) throw new Fail("请填写售后原因");
            for (JsonElement p : r.array("photos")) s.imgs.add(st.upload(p.getAsString()));
            s.ts = State.now();
            o.service = s;
            return null;
        });
        on("/Order/GetServiceOrder", USER, r -> {
            Order o = st.order(r.l("order"), r.user);
            Service s = o.service;
            if (s == null) throw new Fail("该订单没有售后记录");
            List<Object> imgs = new ArrayList<>();
            for (int i = 0; i < s.imgs.size(); i++) {
                imgs.add(obj("ID", i + 1, "ORDER_ID", o.id, "URL_S", s.imgs.get(i), "URL_B", s.imgs.get(i), "CREATE_TS", s.ts));
            }
            return obj("ORDER_ID", o.id, "STATUS", 100, "CREATE_TS", s.ts, "CONTACT", r.user.nick, "PHONE", r.user.phone,
                    "REASON", s.reason, "RESULT", "", "Imgs", imgs, "StatusName", "处理中");
        });
    }

    private static Set<Long> favourites(State st, Req r) {
        return st.favourites.computeIfAbsent(r.user.id, k -> new java.util.LinkedHashSet<>());
    }

    private static List<Object> goods(State st, Req r, Predicate<JsonObject> which) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject g : st.goods.values()) if (which.test(g)) rows.add(st.good(g.get("ID").getAsLong()));
        return page(r, rows);
    }

    /** page is 0-based. */
    private static List<Object> page(Req r, List<Object> rows) {
        int size = r.i("pagesize", 30), from = r.i("page", 0) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static Order newOrder(State st, Req r, int payType) {
        boolean isWish = r.i("is_wish", 0) == 1;
        return st.newOrder(r.user, r.l("commodity"), isWish, r.i("is_insurance", 0) == 1, isWish ? r.l("wish") : 0, payType);
    }

    private static Object paid(Order o) {
        if (o.status == 0) throw new Fail("订单尚未支付");
        return null;
    }

    private static Order toPickUp(State st, Req r) {
        Order o = st.order(r.l("order"), r.user);
        if (o.status != 100) throw new Fail("订单状态不允许此操作");
        return o;
    }
}
