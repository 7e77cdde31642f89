package tshop.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import tshop.com.login.bean.TokenBean;
import tshop.com.util.LoginUtil;
import tshop.server.Backend;

/** What the job tests share: the device and backend they run on, waiting for answers, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Call first in each test: the backend stand-in runs, the device has external storage, nobody is logged in. */
    public static void device() {
        Backend.start();
        ShadowEnvironment.addExternalDir("sdcard");
        // FileProvider keeps its roots in a static map, but each test has new storage directories
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        LoginUtil.setLogin(false);
    }

    /** Runs the main looper until done holds, for up to 10 s (the answers come on OkHttp's threads). */
    public static void waitUntil(String what, BooleanSupplier done) {
        poll(what, () -> shadowOf(Looper.getMainLooper()).idle(), done);
    }

    /** Like waitUntil, but the main looper's clock moves too, so delayed posts run. */
    public static void waitWithClock(String what, BooleanSupplier done) {
        poll(what, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)), done);
    }

    /** Waits, letting the clock run, until the screen finishes (screens close a moment after a toast). */
    public static void waitUntilFinishing(Activity activity) {
        waitWithClock(activity.getClass().getSimpleName() + " to close", activity::isFinishing);
    }

    private static void poll(String what, Runnable step, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            step.run();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The visible texts under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Signs in at the backend and stores the login as the login screens do; answers the token. */
    public static String loginAs(Context context, String phone) throws IOException {
        JsonObject answer = post(null, "/Passport/SignIn", form("phone", phone, "pwd", "123456"));
        TokenBean bean = new Gson().fromJson(answer, TokenBean.class);
        LoginUtil.saveLoginData(bean, context);
        return bean.getData().getTOKEN();
    }

    /** Registers phone (password 123456) with the SMS code the backend sends; answers the last reply. */
    public static JsonObject register(String phone, String nick) throws IOException {
        JsonObject sms = post(null, "/Passport/GetRegistSMSCode", form("phone", phone));
        if (sms.get("err_code").getAsInt() != 0) {
            return sms;
        }
        return post(null, "/Passport/RegistUser", form("phone", phone, "pwd", "123456", "nick_name", nick,
                "code", Backend.state().lastSmsCode(), "code_id", sms.getAsJsonObject("data").get("ID").getAsString()));
    }

    /** A backend request as another device sends it (token null: the guest's); answers the whole reply. */
    public static JsonObject post(String token, String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(Backend.BASE + path)
                .header("token", token == null ? Backend.GUEST_TOKEN : token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A form body of name, value pairs. */
    public static RequestBody form(String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        return form.build();
    }
}
