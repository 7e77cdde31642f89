/*
 * Shows the available hobbies as chips in a flexbox, lets the user pick at most five, and saves
 * the picks to the user's profile. The list is the static comma-separated hobys string, fetched
 * from "/User/GetHobbyList" only while it is empty. Names in the incoming "hobbys" extra that
 * match list entries start selected. On confirm, the picks are joined with commas into the "hobby"
 * field of postBodyMap. That map was prefilled from the "data" extra, and it is posted to
 * "/User/PutMyInfo". A successful save posts an EventFreshUser on EventBus and closes the screen
 * without returning a result.
 */
package tshop.com.home.xingqu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MineInfo;
import tshop.com.home.event.EventFreshUser;
import tshop.com.home.pop.MyInfoUtils;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

/**
 * 功能描述:最多只能选5个兴趣爱好
 */
public class PickXingQuActivity extends BaseActivity {


    private NavBar mNavBar;
    private LayoutInflater mLayoutInflater;
    private FlexboxLayout mFlexBoxLayout;
    ArrayList<String> selectedHobbys = new ArrayList<>();
    private List<String> preHobbys;
    /**
     * Static and separate from the talents list of CaiyiActivity, so the fetched hobby list
     * outlives this activity.
     */
    public static String hobys;
    /**
     * The whole save body. initData fills it with profile fields, and confirm adds "hobby", so
     * every field is sent with each save.
     */
    private HashMap postBodyMap = new HashMap();
    /**
     * Profile from the "data" extra; when it is absent, the save body holds only "hobby".
     */
    private MineInfo.DataInfo mDataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xingqu);

        mNavBar = findViewById(R.id.nav_bar_xingqu);
        mLayoutInflater = LayoutInflater.from(this);
        mNavBar.setTitle("选择爱好").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        }).
                setRightTwoText("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button is hidden at once, so a second tap cannot send a
                        // second save. A failed save shows it again.
                        mNavBar.setRightTwoGone();
                        // Joins picks with commas and no trailing comma. Example: [a,b,c] gives
                        // "a,b,c"; an empty selection gives "" and saves an empty hobby.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < selectedHobbys.size(); i++) {
                            if (i == selectedHobbys.size() - 1) {
                                buffer.append(selectedHobbys.get(i));
                            } else {
                                buffer.append(selectedHobbys.get(i));
                                buffer.append(",");
                            }
                        }
                        //发布到后台
                        postBodyMap.put("hobby", buffer.toString());
                        JSONObject jsonObject = new JSONObject(postBodyMap);
                        String string = jsonObject.toString();
                        // Sends postBodyMap, which by now holds the prefilled profile fields plus
                        // "hobby".
                        TShopHttpUtils.post(httpClient, PickXingQuActivity.this, "/User/PutMyInfo", false, true, true, postBodyMap, new HttpRequesCallback() {
                            @Override
                            public void onSuccess(String json) {
                                ToastUtil.showToast("兴趣选择成功");
                                // Tells EventBus subscribers to reload user data before this
                                // screen closes.
                                EventBus.getDefault().post(EventFreshUser.getInstance("refreshUser"));
                                finishActivity();
                            }

                            @Override
                            public void fail(int code, String message) {
                                // Not saved: the confirm button comes back for another try.
                                runOnUiThread(() -> mNavBar.getRightTwoBtn().setVisibility(View.VISIBLE));
                            }
                        });

                    }
                });

        // Read before initFlexLayout, because initHobys matches these names against the list.
        preHobbys = getIntent().getStringArrayListExtra("hobbys");
        // Read before initData, which needs it to prefill the save body.
        mDataInfo = (MineInfo.DataInfo) getIntent().getSerializableExtra("data");
        mFlexBoxLayout = findViewById(R.id.flex_box_layout_activity);
        initData();
        initFlexLayout();

    }

    /**
     * Copies the default body params built from mDataInfo into postBodyMap. It runs once in
     * onCreate, before any confirm tap.
     */
    private void initData() {
        String nickName = SharedPreferencesUtils.getString(this, "NICKNAME", "");
        if (mDataInfo != null) {
            HashMap hashMap = MyInfoUtils.getDefaultBodyParams(this, mDataInfo);
            postBodyMap.putAll(hashMap);
        }

    }

    /**
     * Closes with the slide animation; the save result reaches other screens only through the
     * EventBus event.
     */
    private void finishActivity() {
        doBack();
    }

    private void initFlexLayout() {
        // A cached non-empty list builds chips at once; otherwise they appear only after getXingQu
        // succeeds.
        if (!TextUtils.isEmpty(hobys)) {
            initHobys();
        } else {
            getXingQu();
        }
    }

    /**
     * Turns hobys into a list and maps each earlier pick to its first index in it. Example: hobys
     * "a,b" with preHobbys [b,z] gives [a,b] and selectedIndexes [1]. Here z is skipped as
     * unknown.
     */
    private void initHobys() {
        boolean contains = hobys.contains(",");
        String[] split = null;
        if (contains) {
            split = hobys.split(",");
        } else {
            split = new String[1];
            split[0] = hobys;
        }


        if (split != null && split.length > 0) {
            List<String> hobbies = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                hobbies.add(split[i]);
            }
            int size = hobbies.size();
            ArrayList<Integer> selectedIndexes = new ArrayList<>();
            if (preHobbys != null && preHobbys.size() > 0) {
                for (int i = 0; i < preHobbys.size(); i++) {
                    String s = preHobbys.get(i);
                    if (hobbies.contains(s)) {
                        int indexOf = hobbies.indexOf(s);
                        selectedIndexes.add(indexOf);
                    }
                }
            }
            initHoby(hobbies, selectedIndexes);
        }
    }

    /**
     * Builds one chip per list entry. Each chip gets the toggle listener, its text, a place in the
     * flexbox, any preselection, and margins of 15dp left and 10dp top converted to pixels.
     */
    private void initHoby(final List<String> hobbies, ArrayList<Integer> selectedIndexes) {
        for (int i = 0; i < hobbies.size(); i++) {
            View hobbyItemView = mLayoutInflater.inflate(R.layout.item_hobby_activity, null);
            XingQuTextView tv_hobby = (XingQuTextView) hobbyItemView.findViewById(R.id.tv_hobby1);
            final int finalI = i;
            tv_hobby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With five picks, tapping an unselected chip only shows the toast; a selected
                    // chip can still be cleared.
                    if (selectedHobbys.size() >= 5 && !tv_hobby.isSelected()) {
                        ToastUtil.showToast("最多只能选5个");
                        return;
                    }
                    // A selected chip is cleared and its name removed; otherwise it is marked and
                    // its name appended to selectedHobbys.
                    if (tv_hobby.isSelected()) {
                        tv_hobby.setSelected(false);
                        if (selectedHobbys.contains(hobbies.get(finalI))) {
                            selectedHobbys.remove(hobbies.get(finalI));
                        }
                    } else {
                        if (tv_hobby.isSelected()) {
                            tv_hobby.setSelected(false);
                            if (selectedHobbys.contains(hobbies.get(finalI))) {
                                selectedHobbys.remove(hobbies.get(finalI));
                            }
                        } else {
                            tv_hobby.setSelected(true);
                            selectedHobbys.add(hobbies.get(finalI));
                        }
                    }

                }
            });
            tv_hobby.setText(hobbies.get(i));
            mFlexBoxLayout.addView(tv_hobby);
            // Preselected chips are marked and added here without the five-item check.
            for (int j = 0; j < selectedIndexes.size(); j++) {
                if (selectedIndexes.get(j) == i) {
                    tv_hobby.setSelected(true);
                    selectedHobbys.add(hobbies.get(i));
                }
            }
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) tv_hobby.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dip2px(this, 15), ScreenUtil.dip2px(this, 10), 0, 0);
            tv_hobby.setLayoutParams(layoutParams);
        }
    }

    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    private void getXingQu() {
        HashMap hashMap = new HashMap();
        // Posts an empty body; on err_code 0 the reply's "data" string becomes the cached list.
        TShopHttpUtils.post(httpClient, this, "/User/GetHobbyList", true, false, true, hashMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("FragmentHomeMall", json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int err_code = jsonObject.getInt("err_code");
                        // Any other err_code, a parse error or a failed request leaves the flexbox
                        // empty.
                        if (err_code == 0) {
                            hobys = jsonObject.getString("data");
                            // Chips are views, so building them is posted to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initHobys();
                                }
                            });

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }


    /**
     * Closes without saving, without the slide animation and without sending the refresh event.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
