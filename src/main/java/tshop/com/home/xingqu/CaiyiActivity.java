/*
 * Shows a list of talents as tappable chips in a flexbox, lets the user pick at most three, and
 * hands the picks back to the calling screen. The list is the comma-separated static hobys string;
 * it is fetched from "/Wish/GetSpecialityList" only when that string is empty. Once fetched, it
 * serves later openings of this screen. Names in the incoming "hobbys" extra that match list
 * entries start selected. Every chip tap edits selectedHobbys, and the confirm button returns that
 * list under "selectedHobbys" with result code 60001.
 */
package tshop.com.home.xingqu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class CaiyiActivity extends BaseActivity {


    private NavBar mNavBar;
    private LayoutInflater mLayoutInflater;
    private FlexboxLayout mFlexBoxLayout;
    /**
     * Current picks, in the order they were marked: preselected names first, then taps; this is
     * the list sent back on confirm.
     */
    ArrayList<String> selectedHobbys = new ArrayList<>();
    /**
     * Earlier picks from the caller; they are only used to decide which chips start selected, and
     * may be null when the extra is absent.
     */
    private ArrayList<String> preHobbys;
    /**
     * Static, so the fetched list outlives this activity and later openings build chips without a
     * network call.
     */
    public static String hobys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xingqu);
        mNavBar = findViewById(R.id.nav_bar_xingqu);
        mLayoutInflater = LayoutInflater.from(this);
        mNavBar.setTitle("选择才艺").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        }).
                setRightTwoText("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();

                    }
                });

        // Read before initFlexLayout, because initHobys matches these names against the list.
        preHobbys = getIntent().getStringArrayListExtra("hobbys");
        mFlexBoxLayout = findViewById(R.id.flex_box_layout_activity);

        initFlexLayout();

    }

    /**
     * The result is set before doBack finishes the activity; the other exits set none.
     */
    private void finishActivity() {

        Intent intent = new Intent();

        intent.putStringArrayListExtra("selectedHobbys", selectedHobbys);

        setResult(60001, intent);
        doBack();
    }

    private void initFlexLayout() {
        // A cached non-empty list builds chips at once; otherwise they appear only after the fetch
        // succeeds.
        if (!TextUtils.isEmpty(hobys)) {
            initHobys();
        } else {
            getCaiYi();
        }
    }

    /**
     * Turns hobys into a list and finds which entries to preselect. Example: hobys "a,b,c" gives
     * [a,b,c]; "a" gives [a]. With preHobbys [b,x], indexOf gives selectedIndexes [1] and x is
     * dropped because it is not in the list.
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
     * Builds one chip per list entry, in list order. For each chip it wires the toggle, sets the
     * text, adds the chip to the flexbox, applies any preselection, then sets margins of 15dp left
     * and 10dp top, converted to pixels.
     */
    private void initHoby(final List<String> hobbies, ArrayList<Integer> selectedIndexes) {
        for (int i = 0; i < hobbies.size(); i++) {
            View hobbyItemView = mLayoutInflater.inflate(R.layout.item_hobby_activity, null);
            XingQuTextView tv_hobby = hobbyItemView.findViewById(R.id.tv_hobby1);
            final int finalI = i;
            tv_hobby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three picks, tapping an unselected chip only shows the toast. A
                    // selected chip still passes, so the user can always deselect.
                    if (selectedHobbys.size() >= 3 && !tv_hobby.isSelected()) {
                        ToastUtil.showToast("最多只能选3个");
                        return;
                    }
                    // A selected chip is cleared and its name removed from selectedHobbys;
                    // otherwise it is marked and its name appended.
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
            // Marks the chip when its index was found in preHobbys; this path does not apply the
            // three-item check.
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

    /**
     * The slide animation is requested right after finish so it applies to this close.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    private void getCaiYi() {
        HashMap hashMap = new HashMap();
        // Posts an empty body; on success the reply's "data" string becomes the cached list.
        TShopHttpUtils.post(httpClient, this, "/Wish/GetSpecialityList", true, false, true, hashMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("FragmentHomeMall", json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int err_code = jsonObject.getInt("err_code");
                        // A non-zero err_code, or a failed request, leaves the flexbox empty.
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
     * Closes without the slide animation and without setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
