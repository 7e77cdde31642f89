package tshop.com.home.want;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import tshop.com.TestSupport;

/** The wish tests' own users and wishes, made at the backend stand-in over HTTP, and a few screen helpers. */
public final class WishFixture {

    /** A 1x1 PNG, as the app uploads photos. */
    private static final String PHOTO = "data:image/jpeg;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static long nextPhone = 13970000000L + System.nanoTime() / 1000 % 100_000 * 10;

    public record User(String phone, String nick, String token, long id) {
    }

    private WishFixture() {
    }

    /** Registers a new account with a unique phone and signs it in at the backend (not on the device). */
    public static User newUser(String nick) throws Exception {
        String phone;
        do {
            phone = String.valueOf(nextPhone++);
        } while (TestSupport.register(phone, nick).get("err_code").getAsInt() != 0);
        JsonObject data = ok(call("/Passport/SignIn", null, "phone", phone, "pwd", "123456")).getAsJsonObject("data");
        return new User(phone, nick, data.get("TOKEN").getAsString(), data.get("ID").getAsLong());
    }

    /** Posts a wish with three photos for the user and answers its ID. */
    public static long postWish(User user, long commodity, String speciality) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("commodity", String.valueOf(commodity));
        body.addProperty("speciality", speciality);
        JsonArray photos = new JsonArray();
        for (int i = 0; i < 3; i++) {
            photos.add(PHOTO);
        }
        body.add("photos", photos);
        ok(TestSupport.post(user.token(), "/Wish/PostWish", RequestBody.create(MediaType.get("application/json"), body.toString())));
        return myWishes(user).get(0).getAsJsonObject().get("ID").getAsLong();
    }

    /** The user's wishes as the server answers them, newest first. */
    public static JsonArray myWishes(User user) throws Exception {
        return ok(call("/Wish/GetMyWish", user.token(), "pagesize", "30")).getAsJsonArray("data");
    }

    /** Calls a path with form parameters (name, value, ...) and the token header when not null. */
    public static JsonObject call(String path, String token, String... params) throws Exception {
        return TestSupport.post(token, path, TestSupport.form(params));
    }

    private static JsonObject ok(JsonObject answer) {
        if (answer.get("err_code").getAsInt() != 0) {
            throw new AssertionError("backend refused: " + answer);
        }
        return answer;
    }

    /** The list's row that shows text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the visible text as a user would: the first view around it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
