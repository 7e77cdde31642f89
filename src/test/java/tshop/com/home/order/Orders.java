package tshop.com.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowDialog;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** Set-up for the order tests: own users no other test touches, orders bought and paid at the server. */
public final class Orders {

    /** A 1×1 PNG. */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private Orders() {
    }

    /** Registers phone once (password 123456), signs it in on the device as the login screens do; answers the token. */
    public static String user(Context context, String phone) throws Exception {
        TestSupport.register(phone, "买家" + phone.substring(7));
        SharedPreferencesUtils.saveString(context, "PHONE_NUM", phone);
        return TestSupport.loginAs(context, phone);
    }

    /** Buys commodity for token's user at the server and marks the order paid, as a payment notice would. */
    public static void paidOrder(String token, long commodity) throws Exception {
        assertEquals(0, call(token, "/Order/GetPayOrder", "commodity", "" + commodity, "is_wish", "0", "is_insurance", "0")
                .get("err_code").getAsInt());
        Backend.state().markPaid(Backend.state().lastOrderNo());
    }

    /** giver gifts the good of wish at the server and the order is marked paid. */
    public static void paidGift(String giver, long commodity, long wish) throws Exception {
        assertEquals(0, call(giver, "/Order/GetPayOrder", "commodity", "" + commodity, "is_wish", "1", "is_insurance", "0",
                "wish", "" + wish).get("err_code").getAsInt());
        Backend.state().markPaid(Backend.state().lastOrderNo());
    }

    /** Adds a photo to an after-sales form (its album's first cell, 去相册选择, a PNG picked in Android's picker). */
    public static void addPhoto(Application app, Activity form, String name) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = form.findViewById(R.id.rv_xiangce);
        photos.getChildAt(0).findViewById(R.id.iv_mine_album).performClick();
        TestSupport.waitUntil("the choices", () -> true);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去相册选择");
        TestSupport.waitUntil("the picker", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), name);
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestSupport.waitUntil("the photo", () -> photos.getAdapter().getItemCount() == 2);
    }

    /** Posts a wish for commodity as token's user (one tiny photo) and answers its ID. */
    public static long wish(String token, long commodity) throws Exception {
        String photo = "data:image/png;base64," + PNG;
        assertEquals(0, json(token, "/Wish/PostWish", "{\"commodity\":" + commodity + ",\"speciality\":\"唱歌\",\"photos\":[\"" + photo + "\"]}")
                .get("err_code").getAsInt());
        return call(token, "/Wish/GetMyWish", "lastOne", "9223372036854775807", "pagesize", "1").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("ID").getAsLong();
    }

    /** An order of token's user at the server: the newest one of commodity. */
    public static long orderId(String token, long commodity, boolean gift) throws Exception {
        for (JsonElement e : call(token, "/Order/GetMyOrders", "iswish", "" + gift).getAsJsonArray("data")) {
            if (e.getAsJsonObject().getAsJsonObject("COMMODITY").get("ID").getAsLong() == commodity) {
                return e.getAsJsonObject().get("ID").getAsLong();
            }
        }
        throw new AssertionError("no order of " + commodity);
    }

    /** The list laid out on a tall page, so that every row has a view. */
    public static View whole(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 20000);
        return list;
    }

    /** The visible view under root showing text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** The texts of the dialog on top. */
    public static String dialog() {
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** In the SMS-code dialog: asks for a code, waits for the server's answer, types it and confirms. */
    public static void smsDialog(Context context, Dialog dialog) throws InterruptedException {
        String before = SharedPreferencesUtils.getString(context, "smsCodeID", "");
        dialog.findViewById(R.id.btn_huoquyanzhengma).performClick();
        TestSupport.waitUntil("the code", () -> !before.equals(SharedPreferencesUtils.getString(context, "smsCodeID", "")));
        assertTrue(((TextView) dialog.findViewById(R.id.btn_huoquyanzhengma)).getText().toString().startsWith("重新发送("));
        ((EditText) dialog.findViewById(R.id.edt_yanzhengma)).setText(Backend.state().lastSmsCode());
        Thread.sleep(850);
        dialog.findViewById(R.id.positive).performClick();
    }

    /** A form POST to the backend stand-in with the token header (guest when null). */
    public static JsonObject call(String token, String path, String... kv) throws Exception {
        return TestSupport.post(token, path, TestSupport.form(kv));
    }

    /** A JSON POST to the backend stand-in with the token header. */
    public static JsonObject json(String token, String path, String body) throws Exception {
        return TestSupport.post(token, path, RequestBody.create(MediaType.get("application/json"), body));
    }
}
