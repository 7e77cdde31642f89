// Stands in for the app's backend server: accounts (/Passport/*), profile, avatar, albums and the lists.
package tshop.server;

import tshop.server.Backend.Fail;
import tshop.server.State.Order;
import tshop.server.State.Photo;
import tshop.server.State.User;

import java.util.ArrayList;
import java.util.List;

import static tshop.server.Backend.GUEST;
import static tshop.server.Backend.PUBLIC;
import static tshop.server.Backend.USER;
import static tshop.server.Backend.obj;
import static tshop.server.Backend.on;

final class Accounts {

    private Accounts() {
    }

    static void routes(State st) {
        on("/Passport/GetVer", PUBLIC, r -> st.version(r.s("ver", "")));
        on("/Passport/ValidateToken", PUBLIC, r -> {
            if (r.user == null) throw new Fail("登录已失效");
            return null;
        });
        on("/Passport/GetRegistSMSCode", PUBLIC, r -> {
            String phone = phone(r.s("phone"));
            if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            return obj("ID", st.issueSms(phone, "register"));
        });
        on("/Passport/GetSignSMSCode", PUBLIC, r -> {
            String phone = phone(r.s("phone"));
            if (st.userByPhone(phone) == null) throw new Fail("该手机号未注册");
            return obj("ID", st.issueSms(phone, "sign in"));
        });
        on("/Passport/RegistUser", PUBLIC, r -> {
            String phone = phone(r.s("phone"));
            if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            String pwd = password(r.s("pwd"));
            st.checkSms(r, phone);
            User u = st.addUser(phone, pwd, r.has("nick_name") ? r.s("nick_name") : "用户" + phone.substring(phone.length() - 4));
            u.username = r.s("user_name", "");
            return null;
        });
        on("/Passport/SignIn", PUBLIC, r -> {
            User u = st.userByPhone(r.s("phone").trim());
            if (r.has("pwd")) {
                if (u == null || !u.pwd.equals(r.s("pwd"))) throw new Fail("手机号或密码错误");
            } else {
                if (u == null) throw new Fail("该手机号未注册");
                st.checkSms(r, u.phone);
            }
            return obj("TOKEN", st.login(u), "CHATTOKEN", State.chatId(u), "ID", u.id, "NICKNAME", u.nick,
                    "USERNAME", u.username, "AVATAR", u.avatar, "VIPLEVEL", 0, "IS_BIND_PAY_ZFB", u.zfb);
        });
        on("/Passport/GetResetPasswordSMSCode", USER, r -> obj("ID", st.issueSms(sameAsMine(r), "reset password")));
        on("/Passport/ResetPassword", USER, r -> {
            String pwd = password(r.s("new_pwd"));
            st.checkSms(r, r.user.phone);
            r.user.pwd = pwd;
            return null;
        });
        on("/Passport/ModifyPassword", USER, r -> {
            if (!r.user.pwd.equals(r.s("old_pwd"))) throw new Fail("原密码错误");
            r.user.pwd = password(r.s("new_pwd"));
            return null;
        });
        on("/Passport/GetRePhoneSMSCode", USER, r -> obj("ID", st.issueSms(sameAsMine(r), "change phone / pickup")));
        on("/Passport/RePhone", USER, r -> {
            String phone = phone(r.s("newphone"));
            if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            st.checkSms(r, r.user.phone);
            r.user.phone = phone;
            return null;
        });
        on("/Passport/DeleteMeForever", USER, r -> {
            User me = r.user;
            sameAsMine(r);
            st.users.remove(me.id);
            st.tokens.values().removeIf(id -> id == me.id);
            st.follows.remove(me.id);
            st.follows.values().forEach(s -> s.remove(me.id));
            st.requests.remove(me.id);
            st.requests.values().forEach(m -> m.remove(me.id));
            st.wishes.values().removeIf(w -> w.userId == me.id);
            st.wishes.values().forEach(w -> {
                w.likes.remove(me.id);
                w.comments.removeIf(c -> c.userId == me.id);
            });
            st.album.values().removeIf(p -> p.userId == me.id);
            st.favourites.remove(me.id);
            return null;
        });

        on("/User/Me", USER, r -> st.profile(r.user));
        on("/User/PutMyInfo", USER, r -> {
            User u = r.user;
            if (r.p.containsKey("hobby")) u.hobby = r.s("hobby");
            if (r.has("sex")) u.sex = r.l("sex") == 1 ? 1 : 2;
            if (r.p.containsKey("realname")) u.realname = r.s("realname");
            if (r.has("nickname")) u.nick = r.s("nickname");
            if (r.has("birthday")) u.birthday = r.l("birthday");
            if (r.has("wet")) u.wet = r.i("wet", 0);
            if (r.has("feet")) u.feet = r.i("feet", 0);
            if (r.p.containsKey("summary")) u.summary = r.s("summary");
            if (r.p.containsKey("area")) u.area = r.s("area");
            if (r.p.containsKey("area_code")) u.areaCode = r.s("area_code");
            if (r.has("zodiac")) u.zodiac = r.i("zodiac", 0);
            return null;
        });
        on("/User/PutMyAvatar", USER, r -> r.user.avatar = st.upload(r.s("b64img")));
        on("/User/GetHobbyList", GUEST, r -> st.hobbies);
        on("/Wish/GetSpecialityList", GUEST, r -> st.specialities);
        on("/User/GetMyAlbum", USER, r -> album(st, r.user.id));
        on("/User/GetFriendAlbum", USER, r -> album(st, st.user(r.l("friend")).id));
        on("/User/PostMyPhone", USER, r -> {
            Photo p = new Photo();
            p.id = st.next();
            p.userId = r.user.id;
            p.ts = State.now();
            p.url = st.upload(r.s("b64img"));
            st.album.put(p.id, p);
            return null;
        });
        on("/User/DeleteMyPhoto", USER, r -> {
            Photo p = st.album.get(r.l("albumid"));
            if (p == null || p.userId != r.user.id) throw new Fail("照片不存在");
            st.album.remove(p.id);
            return null;
        });
        on("/User/GetGiftCount", USER, r -> {
            int total = 0, fresh = 0;
            for (Order o : st.orders.values()) {
                if (o.isWish && o.buyer == r.user.id && o.status != 0) {
                    total++;
                    if (o.fresh) fresh++;
                }
            }
            return obj("TOTAL", String.valueOf(total), "FRESH", String.valueOf(fresh));
        });
        on("/User/GetZFBBindingAuth", USER, r -> "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc"
                + "&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + st.hex(8) + "&sign_type=RSA2&sign=" + st.hex(32));
        on("/User/BindingZFB", USER, r -> {
            String code = r.s("code").trim();
            if (code.isEmpty()) throw new Fail("授权失败");
            r.user.zfb = true;
            r.user.zfbId = "2088" + Math.abs(code.hashCode());
            return null;
        });
    }

    private static List<Object> album(State st, long userId) {
        List<Object> rows = new ArrayList<>();
        for (Photo p : st.album.descendingMap().values()) {
            if (p.userId == userId) {
                rows.add(obj("ID", p.id, "STATUS", 1, "USER_ID", p.userId, "URL_S", p.url, "URL_B", p.url, "CREATE_TS", p.ts));
            }
        }
        return rows;
    }

    private static String phone(String phone) {
        phone = phone.trim();
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式错误");
        return phone;
    }

    private static String password(String pwd) {
        if (pwd.length() < 6) throw new Fail("密码至少6位");
        return pwd;
    }

    /** The phone the request names must be the caller's own. */
    private static String sameAsMine(Backend.Req r) {
        if (!r.user.phone.equals(r.s("phone").trim())) throw new Fail("手机号与账号不符");
        return r.user.phone;
    }
}
