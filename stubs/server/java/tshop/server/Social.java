// Stands in for the app's backend server: friends, follows and wishes (likes, comments).
package tshop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;
import tshop.server.Backend.Fail;
import tshop.server.Backend.Req;
import tshop.server.State.Comment;
import tshop.server.State.User;
import tshop.server.State.Wish;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static tshop.server.Backend.GUEST;
import static tshop.server.Backend.USER;
import static tshop.server.Backend.on;

final class Social {

    private Social() {
    }

    static void routes(State st) {
        on("/User/SearchUser", USER, r -> {
            User u = st.userByPhone(r.s("phone").trim());
            if (u == null) throw new Fail("没有找到该用户");
            return st.friend(u, st.relation(r.user, u));
        });
        on("/User/AddFriend", USER, r -> {
            User u = other(st, r);
            if (st.relation(r.user, u) == 2 && st.follows(u.id).contains(r.user.id)) throw new Fail("你们已经是好友");
            st.requestsTo(u.id).put(r.user.id, r.s("msg", ""));
            notify(r.user, u, "Request", r.user.nick + "请求添加你为好友");
            return st.friend(u, 1);
        });
        on("/User/GetWaitAddFriend", USER, r -> {
            List<Object> rows = new ArrayList<>();
            for (Long id : st.requestsTo(r.user.id).keySet()) rows.add(st.friend(st.users.get(id), 0));
            return rows;
        });
        on("/User/DealAddFriend", USER, r -> {
            User u = other(st, r);
            if (st.requestsTo(r.user.id).remove(u.id) == null) throw new Fail("没有该好友请求");
            if (!"true".equals(r.s("agree", ""))) return st.friend(u, 0);
            st.follows(r.user.id).add(u.id);
            st.follows(u.id).add(r.user.id);
            notify(r.user, u, "AcceptResponse", r.user.nick + "同意了你的好友请求");
            return st.friend(u, 2);
        });
        on("/User/FollowFriend", USER, r -> {
            User u = other(st, r);
            st.follows(r.user.id).add(u.id);
            return st.friend(u, 2);
        });
        on("/User/DeleteFriend", USER, r -> {
            User u = st.user(r.l("friend"));
            st.follows(r.user.id).remove(u.id);
            if (!"true".equals(r.s("isfollow", ""))) {
                st.follows(u.id).remove(r.user.id);
                notify(r.user, u, "DeleteResponse", r.user.nick + "删除了你");
            }
            return null;
        });
        on("/User/GetFriends", USER, r -> {
            List<Object> rows = new ArrayList<>();
            for (Long id : st.follows(r.user.id)) rows.add(st.friend(st.users.get(id), 2));
            int size = r.i("pagesize", 100), from = r.i("page", 0) * size;
            return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        });
        on("/User/GetFriendInfo", USER, r -> {
            User u = st.user(r.l("friend"));
            JsonObject o = st.profile(u);
            o.addProperty("NICKNAME", u.nick);
            o.addProperty("AVATAR", u.avatar);
            return o;
        });

        on("/Wish/Pull", GUEST, r -> wishes(st, r, w -> true));
        on("/Wish/PullMy", USER, r -> wishes(st, r, w -> st.follows(r.user.id).contains(w.userId)));
        on("/Wish/GetMyWish", USER, r -> wishes(st, r, w -> w.userId == r.user.id));
        on("/Wish/GetFriendWish", USER, r -> {
            long friend = st.user(r.l("friend")).id;
            return wishes(st, r, w -> w.userId == friend);
        });
        on("/Wish/PostWish", USER, r -> {
            Wish w = new Wish();
            w.commodityId = r.l("commodity");
            st.goodData(w.commodityId);
            w.speciality = r.s("speciality", "");
            if (w.speciality.isEmpty()) throw new Fail("请选择才艺");
            for (JsonElement p : r.array("photos")) w.photos.add(st.upload(p.getAsString()));
            if (w.photos.isEmpty()) throw new Fail("请上传照片");
            w.id = st.next();
            w.userId = r.user.id;
            w.ts = State.now();
            st.wishes.put(w.id, w);
            return null;
        });
        on("/Wish/DeleteMyWish", USER, r -> {
            Wish w = wish(st, r);
            if (w.userId != r.user.id) throw new Fail("只能删除自己的愿望");
            st.wishes.remove(w.id);
            return null;
        });
        on("/Wish/PostWishLike", USER, r -> {
            Wish w = wish(st, r);
            if ("true".equals(r.s("like", ""))) w.likes.putIfAbsent(r.user.id, State.now());
            else w.likes.remove(r.user.id);
            return null;
        });
        on("/Wish/GetWishLike", USER, r -> {
            Wish w = wish(st, r);
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Long, Long> e : w.likes.entrySet()) rows.add(st.like(w, e.getKey(), e.getValue()));
            return rows;
        });
        on("/Wish/PostWishComment", USER, r -> {
            Wish w = wish(st, r);
            Comment c = new Comment();
            c.text = r.s("comment", "").trim();
            if (c.text.isEmpty()) throw new Fail("评论不能为空");
            c.id = st.next();
            c.userId = r.user.id;
            c.ts = State.now();
            w.comments.add(c);
            return null;
        });
        on("/Wish/GetWishComment", USER, r -> {
            Wish w = wish(st, r);
            List<Object> rows = new ArrayList<>();
            for (Comment c : w.comments) rows.add(st.comment(w, c));
            return rows;
        });
    }

    /** Sends the user "to" a contact notification from "from" as an IM system message; it arrives only while "to" is connected. */
    private static void notify(User from, User to, String operation, String message) {
        IMCenter.deliver(State.chatId(from), State.chatId(to), Conversation.ConversationType.SYSTEM,
                ContactNotificationMessage.obtain(operation, State.chatId(from), State.chatId(to), message));
    }

    private static User other(State st, Req r) {
        User u = st.user(r.l("friend"));
        if (u.id == r.user.id) throw new Fail("不能添加自己");
        return u;
    }

    private static Wish wish(State st, Req r) {
        Wish w = st.wishes.get(r.l("wish"));
        if (w == null) throw new Fail("愿望不存在");
        return w;
    }

    /** Newest first, IDs below lastone/lastOne, at most pagesize (10 when not sent). */
    private static List<Object> wishes(State st, Req r, Predicate<Wish> which) {
        long last = r.has("lastone") ? r.l("lastone") : r.has("lastOne") ? r.l("lastOne") : Long.MAX_VALUE;
        int size = r.i("pagesize", 10);
        List<Object> rows = new ArrayList<>();
        for (Wish w : st.wishes.headMap(last, false).descendingMap().values()) {
            if (rows.size() == size) break;
            if (which.test(w)) rows.add(st.wish(w, r.user));
        }
        return rows;
    }
}
