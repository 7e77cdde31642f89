package tshop.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import tshop.com.home.HomeActivity;
import tshop.com.login.PasswordLoginActivity;
import tshop.com.login.bean.TokenBean;

/**
 * The signed-in user: the login flag of this process and the login data kept in
 * SharedPreferencesUtils under the names of the login response.
 */
public class LoginUtil {

    private static final String TOKEN = "TOKEN";
    private static final String[] LOGIN_KEYS = {TOKEN, "CHATTOKEN", "ID", "NICKNAME", "USERNAME", "AVATAR",
            "VIPLEVEL", "zfb_bangding", "CHATTID"};

    private static boolean isLogin = false;

    public static boolean isIsLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    public static String getToken(Context context) {
        return SharedPreferencesUtils.getString(context, TOKEN, "");
    }

    public static String getPhoneNum(Context context) {
        return SharedPreferencesUtils.getString(context, "PHONE_NUM", "");
    }

    public static void saveLoginData(TokenBean tokenBean, Context context) {
        TokenBean.Data data = tokenBean.getData();
        SharedPreferencesUtils.saveString(context, TOKEN, data.getTOKEN());
        SharedPreferencesUtils.saveString(context, "CHATTOKEN", data.getCHATTOKEN());
        SharedPreferencesUtils.saveString(context, "ID", String.valueOf(data.getID()));
        SharedPreferencesUtils.saveString(context, "NICKNAME", data.getNICKNAME());
        SharedPreferencesUtils.saveString(context, "USERNAME", data.getUSERNAME());
        SharedPreferencesUtils.saveString(context, "AVATAR", data.getAVATAR());
        SharedPreferencesUtils.saveString(context, "VIPLEVEL", String.valueOf(data.getVIPLEVEL()));
        SharedPreferencesUtils.saveString(context, "zfb_bangding", String.valueOf(data.getIS_BIND_PAY_ZFB()));
        isLogin = true;
    }

    public static void clearLoginData(Context context) {
        SharedPreferencesUtils.remove(context, LOGIN_KEYS);
        isLogin = false;
    }

    /**
     * Deletes the local friend database (RongYunUtils opens it again at the next login).
     */
    public static void deletesFriendsDB(Context context) {
        context.deleteDatabase("t_shop_friend.db");
    }

    public static void goLogin(Context context) {
        goLogin(context, false);
    }

    /**
     * @param closeHome true: leaving the login screen goes to a new home screen
     */
    public static void goLogin(Context context, boolean closeHome) {
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.putExtra("closeHome", closeHome);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the home screen and closes the login flow, including the calling screen.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityControl.getInstance().closeAll();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
