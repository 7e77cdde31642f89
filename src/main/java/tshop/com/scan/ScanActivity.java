/*
 * Opens the gallery on first creation, decodes a QR code from the chosen picture and turns the
 * card text into a phone number. A valid number that is not the user's own is sent to
 * /User/SearchUser, and a user found there opens FriendTempActivity. Every path that ends the flow
 * also finishes the activity; a pending search keeps it alive until its callback runs.
 */
package tshop.com.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.home.firend.FriendTempActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mainpop.SearchFriend;
import tshop.com.util.LoginUtil;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;

/**
 * Reads a friend's QR card (qrcode/ShowQRCodeActivity) from a picture chosen in the gallery, looks
 * the user up and opens his profile page.
 */
public class ScanActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;
    /**
     * The longest side, in pixels, that the picture is scaled down to before decoding, which keeps
     * the pixel array small.
     */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker starts only on first creation: after a recreation its result still arrives,
        // and starting it again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String phone = cardToPhone(decode(data.getData()));
        if (phone == null) {
            ToastUtil.showToast("未识别到好友名片");
            finish();
        } else if (phone.equals(LoginUtil.getPhoneNum(this))) {
            ToastUtil.showToast("不可添加自己为好友");
            finish();
        } else {
            searchUser(phone);
        }
    }

    /**
     * The text of the QR code in the picture, or null.
     */
    private String decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. If the size cannot be read, outWidth and
            // outHeight are -1, and the sample size stays 1.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits: a 4000 x 3000 picture goes
            // 4000, 2000, 1000, ending at inSampleSize 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            // HybridBinarizer turns the ARGB pixels into black and white, and TRY_HARDER spends
            // more time searching the picture for a code.
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (IOException | com.google.zxing.ReaderException e) {
            return null;
        }
    }

    /**
     * A card holds the 11 digits of the phone number with a random character after each digit
     * but the last; returns the number, or null for any other text.
     */
    private static String cardToPhone(String text) {
        if (text == null || text.length() != 21) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Keeps the characters at even indexes 0, 2, … 20, eleven in all, and drops the filler at
        // the odd ones.
        for (int i = 0; i < text.length(); i += 2) {
            sb.append(text.charAt(i));
        }
        // The digits must still pass Utils.isMobile, so a 21-character text that is not a card
        // gives null.
        return Utils.isMobile(sb.toString()) ? sb.toString() : null;
    }

    private void searchUser(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        TShopHttpUtils.post(httpClient, this, "/User/SearchUser", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                Friend friend = null;
                try {
                    SearchFriend searchFriend = new Gson().fromJson(result, SearchFriend.class);
                    // A user is taken only when the response parses and err_code is 0; malformed
                    // JSON is logged and handled as not found.
                    if (searchFriend != null && searchFriend.getErr_code() == 0) {
                        friend = searchFriend.getData();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (friend != null) {
                    Intent intent = new Intent(ScanActivity.this, FriendTempActivity.class);
                    intent.putExtra("USER", friend);
                    startActivity(intent);
                }
                // The screen finishes whether or not a user was found, leaving the profile page,
                // if one was opened, on top.
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                finish();
            }
        });
    }
}
