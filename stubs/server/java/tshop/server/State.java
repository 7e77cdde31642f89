// Stands in for the app's backend server: its data, in memory, and the answers' JSON shapes.
package tshop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static tshop.server.Backend.obj;

public final class State {

    static final class User {
        long id, birthday, regTs;
        String phone, pwd, nick, avatar, username = "", realname = "", summary = "", area = "", areaCode = "", hobby = "", zfbId = "";
        int sex, wet, feet, zodiac; // sex: 0 unset, 1 male, 2 female
        boolean zfb;
    }

    static final class Wish {
        long id, userId, commodityId, ts;
        String speciality;
        boolean fulfilled;
        final List<String> photos = new ArrayList<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        long id, userId, ts;
        String text;
    }

    static final class Photo {
        long id, userId, ts;
        String url;
    }

    static final class Order {
        long id, commodityId, buyer, payer, wishId, orderTs, dealTs;
        String tradeNo;
        boolean isWish, insured, fresh;
        int status, payType; // status: 0 unpaid, 100 paid (to pick up), 101 picked up, 201 refunded
        double price, insurance, refund;
        Service service;

        double amount() {
            return price + (insured ? insurance : 0);
        }
    }

    static final class Service {
        String reason;
        long ts;
        final List<String> imgs = new ArrayList<>();
    }

    private record Sms(String phone, String code, String purpose) {
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Set<Long>> follows = new HashMap<>();
    final Map<Long, Map<Long, String>> requests = new HashMap<>();
    final TreeMap<Long, Wish> wishes = new TreeMap<>();
    final TreeMap<Long, Photo> album = new TreeMap<>();
    final Map<Long, Set<Long>> favourites = new HashMap<>();
    final TreeMap<Long, Order> orders = new TreeMap<>();
    final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    final Map<Long, JsonObject> shops = new HashMap<>();
    final Map<Long, Long> views = new HashMap<>();
    final JsonArray categories;
    final String hobbies, specialities;
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;
    private String lastSms, lastOrderNo, newVer, verNotice;
    private boolean verImportant;

    State() {
        JsonObject data;
        try (InputStream in = State.class.getResourceAsStream("catalogue.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        categories = data.getAsJsonArray("categories");
        for (JsonElement e : data.getAsJsonArray("shops")) shops.put(e.getAsJsonObject().get("ID").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("goods")) goods.put(e.getAsJsonObject().get("ID").getAsLong(), e.getAsJsonObject());
        hobbies = data.get("hobbies").getAsString();
        specialities = data.get("specialities").getAsString();
        User a = addUser("13800000001", "123456", "小明");
        User b = addUser("13800000002", "123456", "小红");
        addUser("13800000003", "123456", "小刚");
        a.sex = 1;
        b.sex = 2;
        a.area = b.area = "上海";
        seedWish(a, 101, "唱歌");
        seedWish(b, 202, "跳舞,画画");
    }

    private void seedWish(User u, long commodity, String speciality) {
        Wish w = new Wish();
        w.id = next();
        w.userId = u.id;
        w.commodityId = commodity;
        w.speciality = speciality;
        w.ts = now();
        for (int i = 0; i < 3; i++) w.photos.add(img("w" + w.id + "-" + i + ".png"));
        wishes.put(w.id, w);
    }

    User addUser(String phone, String pwd, String nick) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        while (users.containsKey(u.id)) u.id++;
        u.phone = phone;
        u.pwd = pwd;
        u.nick = nick;
        u.avatar = img("avatar-" + u.id + ".png");
        u.regTs = now();
        users.put(u.id, u);
        System.out.println("[backend] user " + u.id + " phone " + phone + " password " + pwd);
        return u;
    }

    // ---- for tests: the server itself never calls these ----

    /** The last SMS code issued (any phone, any purpose), or null. */
    public synchronized String lastSmsCode() {
        return lastSms;
    }

    /** The orderno of the last order created by /Order/GetPayOrder or /Order/GetPayOrder4WX, or null. */
    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** Marks an order paid, as a payment provider's notice would; returns false for an unknown orderno. */
    public synchronized boolean markPaid(String orderno) {
        for (Order o : orders.values()) {
            if (o.tradeNo.equals(orderno) && o.status == 0) {
                o.status = 100;
                o.dealTs = now();
                o.fresh = o.isWish;
                Wish w = wishes.get(o.wishId);
                if (o.isWish && w != null) w.fulfilled = true;
                return true;
            }
        }
        return false;
    }

    /** Offers a newer version through /Passport/GetVer with its APK served here; ver null offers none again. */
    public synchronized void offerVersion(String ver, String notice, boolean important, byte[] apk) {
        newVer = ver;
        verNotice = notice;
        verImportant = important;
        if (ver != null) files.put(apkPath(), apk);
    }

    // ---- accounts ----

    long next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw new Backend.Fail("用户不存在");
        return u;
    }

    String login(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    static String chatId(User u) {
        return "u" + u.id;
    }

    /** Issues a 6-digit code for phone, prints it to the log and returns its id. */
    String issueSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String id = hex(8);
        sms.put(id, new Sms(phone, code, purpose));
        lastSms = code;
        System.out.println("[backend] SMS code for " + phone + " (" + purpose + "): " + code);
        return id;
    }

    /** Checks code and code_id against a code issued to phone, and uses it up. */
    void checkSms(Backend.Req r, String phone) {
        Sms s = sms.get(r.s("code_id", ""));
        if (s == null || !s.phone.equals(phone) || !s.code.equals(r.s("code", "").trim())) throw new Backend.Fail("验证码错误");
        sms.remove(r.s("code_id"));
    }

    Set<Long> follows(long id) {
        return follows.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    Map<Long, String> requestsTo(long id) {
        return requests.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    // ---- files ----

    static String img(String name) {
        return Backend.BASE + "/img/" + name;
    }

    private String apkPath() {
        return "/apk/tshop-" + newVer + ".apk";
    }

    String newVer() {
        return newVer;
    }

    JsonObject version(String clientVer) {
        boolean have = newVer != null && !newVer.equals(clientVer);
        return obj("HAVE", have, "VER", have ? newVer : clientVer, "IMPORTANT", have && verImportant,
                "URL", have ? Backend.BASE + apkPath() : "", "NOTICE", have ? verNotice : "");
    }

    /** Stores a "data:image/...;base64," upload and returns its URL on this server. */
    String upload(String dataUrl) {
        int comma = dataUrl.indexOf(',');
        String type = dataUrl.startsWith("data:image/png") ? "png" : "jpg";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(dataUrl.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw new Backend.Fail("图片格式错误");
        }
        if (bytes.length == 0) throw new Backend.Fail("图片是空的");
        String name = "up" + next() + "." + type;
        files.put("/img/" + name, bytes);
        return img(name);
    }

    static String imageType(String path) {
        return path.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    byte[] file(String path) throws IOException {
        byte[] b = files.get(path);
        if (b != null) return b;
        if (path.endsWith(".html")) {
            try (InputStream in = State.class.getResourceAsStream(path.substring(1))) {
                return in == null ? null : in.readAllBytes();
            }
        }
        if (!(path.startsWith("/img/") || path.startsWith("/static/")) || !path.endsWith(".png")) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int h = path.hashCode();
        g.setColor(new Color(h & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(~h & 0xffffff));
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        files.put(path, out.toByteArray());
        return out.toByteArray();
    }

    // ---- JSON shapes the beans parse ----

    /** db/Friend: STATUS 2 = in my contacts, 1 = I asked, 0 = neither. */
    JsonObject friend(User u, int status) {
        return obj("STATUS", status, "USER_ID", u.id, "CHAT_ID", chatId(u), "SEX", u.sex, "USERNAME", u.username,
                "NICKNAME", u.nick, "AVATAR", u.avatar);
    }

    int relation(User me, User other) {
        if (me == null) return 0;
        if (follows(me.id).contains(other.id)) return 2;
        return requestsTo(other.id).containsKey(me.id) ? 1 : 0;
    }

    /** home/bean/MineInfo, the wish beans' USER. */
    JsonObject profile(User u) {
        int wishing = 0, wished = 0, byFavorite = 0;
        for (Wish w : wishes.values()) {
            if (w.userId == u.id) {
                if (w.fulfilled) wished++;
                else wishing++;
            }
        }
        for (Set<Long> s : follows.values()) if (s.contains(u.id)) byFavorite++;
        return obj("USER_ID", u.id, "SEX", u.sex == 1, "REALNAME", u.realname, "BIRTHDAY", u.birthday, "WET", u.wet,
                "FEET", u.feet, "SUMMARY", u.summary, "AREA_CODE", u.areaCode, "AREA", u.area, "ZODIAC", u.zodiac,
                "HOBBY", u.hobby, "WISHING", wishing, "WISHED", wished, "BY_FAVORITE", byFavorite);
    }

    /** The wish beans' APP_USER. */
    JsonObject appUser(User u) {
        return obj("ID", u.id, "USER_ID", String.valueOf(u.id), "PHONE", u.phone, "PASSWORD", "", "USERNAME", u.username,
                "NICKNAME", u.nick, "CHAT_TOKEN", "", "IS_BIND_PAY_WX", false, "IS_BIND_PAY_ZFB", u.zfb, "VIP_LEVEL", 0,
                "AVATAR", u.avatar, "REGIST_TS", u.regTs, "STATUS", 1, "PAY_ZFB_ID", u.zfbId, "PAY_WX_ID", "");
    }

    /** MyOrder's BUYER_INFO / PAYER_INFO: both of the above in one. */
    JsonObject userInfo(long id) {
        User u = users.get(id);
        if (u == null) return new JsonObject();
        JsonObject o = appUser(u);
        profile(u).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("ID", u.id);
        return o;
    }

    JsonObject goodData(long id) {
        JsonObject g = goods.get(id);
        if (g == null) throw new Backend.Fail("商品不存在");
        return g;
    }

    /** good/Good (also the wish beans' COMMODITY and MyFavorite's rows). */
    JsonObject good(long id) {
        JsonObject g = goodData(id).deepCopy();
        g.remove("INSURANCE");
        g.remove("IMGS");
        long ts = 1_700_000_000L + id;
        g.addProperty("STATUS", 1);
        g.addProperty("IMG", img("g" + id + "-0.png"));
        g.addProperty("IMG_SEQ", 0);
        g.addProperty("SHSM", img("g" + id + "-shsm.png"));
        g.addProperty("EXT", "");
        g.addProperty("ONLINE_TS", ts);
        g.addProperty("UPDATE_TS", ts);
        g.addProperty("CREATE_TS", ts);
        g.addProperty("VIEW_COUNT", views.getOrDefault(id, 0L));
        return g;
    }

    /** good/ExtBean's IMGS, the wish beans' COMMODITY_IMG. */
    JsonArray goodImgs(long id) {
        JsonArray a = new JsonArray();
        JsonArray summaries = goodData(id).getAsJsonArray("IMGS");
        for (int i = 0; i < summaries.size(); i++) {
            String url = img("g" + id + "-" + i + ".png");
            a.add(obj("COMMODITY_ID", id, "SEQ", i, "URL_S", url, "URL_B", url, "SUMMARY", summaries.get(i).getAsString()));
        }
        return a;
    }

    JsonObject like(Wish w, long userId, long ts) {
        User u = users.get(userId);
        return obj("WISH_ID", w.id, "USER_ID", userId, "CREATE_TS", ts, "USER_AVATAR", u == null ? "" : u.avatar,
                "USER_NICKNAME", u == null ? "" : u.nick);
    }

    JsonObject comment(Wish w, Comment c) {
        User u = users.get(c.userId);
        return obj("ID", c.id, "STATUS", 1, "WISH_ID", w.id, "USER_ID", c.userId, "COMMENT", c.text, "CREATE_TS", c.ts,
                "USER_AVATAR", u == null ? "" : u.avatar, "USER_NICKNAME", u == null ? "" : u.nick);
    }

    /** One row of the wish lists (WantListBean, MyWantListBean, FriendWantListBean). */
    JsonObject wish(Wish w, User viewer) {
        User u = users.get(w.userId);
        JsonArray photos = new JsonArray(), likes = new JsonArray(), comments = new JsonArray();
        for (int i = 0; i < w.photos.size(); i++) {
            photos.add(obj("ID", w.id * 10 + i, "WISH_ID", w.id, "URL_S", w.photos.get(i), "URL_B", w.photos.get(i), "CREATE_TS", w.ts));
        }
        w.likes.forEach((id, ts) -> likes.add(like(w, id, ts)));
        for (Comment c : w.comments) comments.add(comment(w, c));
        return obj("ID", w.id, "USER_ID", w.userId, "USER", profile(u), "APP_USER", appUser(u), "PHOTOS", photos,
                "COMMODITY_ID", w.commodityId, "COMMODITY", good(w.commodityId), "COMMODITY_IMG", goodImgs(w.commodityId),
                "LIKE_COUNT", w.likes.size(), "COMMENT_COUNT", w.comments.size(),
                "ISFOLLOW", viewer != null && follows(viewer.id).contains(w.userId), "SPECIALITY", w.speciality,
                "CREATE_TS", w.ts, "COMMENTS", comments, "LIKES", likes);
    }

    JsonObject shop(long commodity) {
        JsonObject s = shops.get(goodData(commodity).get("SHOP_ID").getAsLong());
        return s == null ? obj("NAME", "", "ADDRESS", "", "PHONE", "", "BUSINESS_HOURS", "") : s;
    }

    /** home/bean/MyOrder's Data. */
    JsonObject order(Order o) {
        User buyer = users.get(o.buyer), payer = users.get(o.payer);
        String statusName = switch (o.status) {
            case 100 -> "待取货";
            case 101 -> "已取货";
            case 201 -> "已退款";
            default -> "待支付";
        };
        return obj("ID", o.id, "TRADE_NO", o.tradeNo, "IS_WISH", o.isWish, "STATUS", o.status, "COMMODITY_ID", o.commodityId,
                "ADDRESS", shop(o.commodityId).get("ADDRESS").getAsString(), "BUYER_ID", o.buyer, "PAYER_ID", o.payer,
                "ORDER_TS", o.orderTs, "DEAL_TS", o.dealTs, "PRICE", o.price, "QUANTITY", 1, "AMOUNT", o.amount(),
                "IS_INSURANCE", o.insured, "INSURANCE", o.insured ? o.insurance : 0, "TOTAL_AMOUNT", o.amount(),
                "PAY_AMOUNT", o.status == 0 ? 0 : o.amount(), "PAY_TYPE", o.payType, "PAY_ACCOUNT", "", "PAY_TRADE_NO", "",
                "REFUND", o.refund, "REFUND_TYPE", o.status == 201 ? o.payType : 0, "REFUND_ACCOUNT", "", "REFUND_TRADE_NO", "",
                "IS_DELETE", false, "STATUS_NAME", statusName, "COMMODITY", good(o.commodityId),
                "BUYER", buyer == null ? "" : buyer.nick, "BUYER_INFO", userInfo(o.buyer),
                "PAYER", payer == null ? "" : payer.nick, "PAYER_INFO", userInfo(o.payer), "HAVE_SERVICE", o.service != null);
    }

    Order newOrder(User payer, long commodity, boolean isWish, boolean insured, long wishId, int payType) {
        JsonObject g = goodData(commodity);
        Order o = new Order();
        o.id = next();
        o.commodityId = commodity;
        o.payer = payer.id;
        o.buyer = payer.id;
        if (isWish) {
            Wish w = wishes.get(wishId);
            if (w == null) throw new Backend.Fail("愿望不存在");
            if (w.commodityId != commodity) throw new Backend.Fail("愿望与商品不符");
            o.buyer = w.userId;
            o.wishId = wishId;
        }
        o.isWish = isWish;
        o.insured = insured;
        o.price = g.get("PRICE").getAsDouble();
        o.insurance = g.get("INSURANCE").getAsDouble();
        o.payType = payType;
        o.orderTs = now();
        o.tradeNo = "T" + o.orderTs + o.id;
        orders.put(o.id, o);
        lastOrderNo = o.tradeNo;
        return o;
    }

    Order order(long id, User buyer) {
        Order o = orders.get(id);
        if (o == null || o.buyer != buyer.id) throw new Backend.Fail("订单不存在");
        return o;
    }

    Order orderByNo(String orderno, User payer) {
        for (Order o : orders.values()) if (o.tradeNo.equals(orderno) && o.payer == payer.id) return o;
        throw new Backend.Fail("订单不存在");
    }
}
