package tshop.com.good;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import tshop.com.TestSupport;
import tshop.server.Backend;

/** What the mall tests ask the server directly: new users, friendships and reads of its answers. */
public final class MallServer {

    private MallServer() {
    }

    /** Posts a JSON body with the token header; answers the whole reply. */
    public static JsonObject post(String path, String token, String json) {
        try {
            return TestSupport.post(token, path, RequestBody.create(MediaType.get("application/json"), json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers a new user with this nickname through the SMS code; answers the phone number. */
    public static String register(String nick) {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        try {
            TestSupport.register(phone, nick);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return phone;
    }

    /** The sign-in answer's data: TOKEN, CHATTOKEN, ID. */
    public static JsonObject signIn(String phone) {
        return post("/Passport/SignIn", "", "{\"phone\":\"" + phone + "\",\"pwd\":\"123456\"}").getAsJsonObject("data");
    }

    /** a asks b to be friends and b agrees. */
    public static void befriend(JsonObject a, JsonObject b) {
        post("/User/AddFriend", a.get("TOKEN").getAsString(), "{\"msg\":\"hi\",\"friend\":" + b.get("ID") + "}");
        post("/User/DealAddFriend", b.get("TOKEN").getAsString(), "{\"friend\":\"" + a.get("ID") + "\",\"agree\":\"true\"}");
    }

    /** The good as /Commodity/GetCommodity answers it, the JSON the lists hand to the detail screen. */
    public static String good(long id) {
        return post("/Commodity/GetCommodity", Backend.GUEST_TOKEN, "{\"commodity\":\"" + id + "\"}").get("data").toString();
    }
}
