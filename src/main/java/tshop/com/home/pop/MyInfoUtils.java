/*
 * Builds the request map of profile fields from a MineInfo.DataInfo, plus the nickname stored in
 * SharedPreferences under "NICKNAME".
 */
package tshop.com.home.pop;

import android.app.Activity;

import java.util.HashMap;

import tshop.com.home.bean.MineInfo;
import tshop.com.util.SharedPreferencesUtils;

public class MyInfoUtils {
    public static HashMap getDefaultBodyParams(Activity context, MineInfo.DataInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        String nickname = SharedPreferencesUtils.getString(context, "NICKNAME", "");
        // For a null info the map comes back empty, without even the stored nickname.
        if (info != null) {
            // The boolean sex flag is sent as 1 for true and 0 for false.
            params.put("sex", info.getSEX() ? 1 : 0);
            params.put("realname", info.getREALNAME());
            params.put("nickname", nickname);
            params.put("birthday", info.getBIRTHDAY());
            params.put("wet", info.getWET());
            params.put("feet", info.getFEET());
            params.put("summary", info.getSUMMARY());
            params.put("area", info.getAREA());
            params.put("area_code", info.getAREA_CODE());
            params.put("zodiac", info.getZODIAC());
            params.put("hobby", info.getHOBBY());
        }
        return params;
    }
}
