/*
 * Resets the password using an SMS code. The get-code button starts a 60-second countdown and
 * posts the user's phone number to /Passport/GetResetPasswordSMSCode. On err_code 0, the returned
 * SMS id is stored under "smsCodeID". The change button checks both password fields and the code.
 * It then posts the new password, the code and that stored id to /Passport/ResetPassword. So a
 * successful code request must come before the reset for the matching id to be sent. After a
 * successful reset and a 500 ms delay, login data is cleared, login is opened and this screen and
 * the activities tracked by LoginActivityControl are closed.
 */
package tshop.com.home.pop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.HashMap;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

/**
 * 重置密码
 */
public class ChongZhiMimaActivity extends BaseActivity {

	private NavBar mNavBar;
	private EditText edt_mima;
	private EditText edt_mima2;
	private Button btn_xiugai;
	private Button btn_huoquyanzhengma;
	private EditText edt_yanzhengma;
	private Gson mGson;
	private MyCountDownTimer mMyCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_mima);

		mGson = new Gson();

		mNavBar = (NavBar) findViewById(R.id.nav_bar_chognzhi);
		mNavBar.setTitle("重置密码");
		mNavBar.setLeftOneBtn(R.drawable.icon_left_arrow,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doBack();
					}
				});
		// 总共60s，每秒回调一次
		mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000L);
		initView();
		initEvent();
	}

	private void initEvent() {
		// 获取验证码
		btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (AntiShakeUtils.isInvalidClick(v)) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The countdown and input enabling happen before, and whatever the outcome of, the
				// network request.
				mMyCountDownTimer.start();

				edt_yanzhengma.setEnabled(true);
				
				getYanZhengMa("/Passport/GetResetPasswordSMSCode");
			}
		});
		// 修改密码
		btn_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (AntiShakeUtils.isInvalidClick(v)) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String mima = edt_mima.getText().toString();
				String mima2 = edt_mima2.getText().toString();

				// 判断两次密码是否为空
				if (TextUtils.isEmpty(mima) || TextUtils.isEmpty(mima2)) {
					RegisterActivity.showDialog(ChongZhiMimaActivity.this,
							"密码不能为空");
					return;
				}

				// 判断两次密码长度是否不少于6位
				if (!(mima.length() >= 6 && mima2.length() >= 6)) {
					RegisterActivity.showDialog(ChongZhiMimaActivity.this,
							"密码不能少于6位");
					return;
				}

				if (!mima.equals(mima2)) {
					RegisterActivity.showDialog(ChongZhiMimaActivity.this,
							"两次密码输入不一致，请重新输入");
					return;
				}

				String yanzhengma = edt_yanzhengma.getText().toString();

				if (TextUtils.isEmpty(yanzhengma)) {
					RegisterActivity.showDialog(ChongZhiMimaActivity.this,
							"验证码不能为空");
					return;
				}

				// Exactly six characters are required, so "12345" and "1234567" are both rejected;
				// the characters themselves are not checked.
				if (!(yanzhengma.length() == 6)) {
					RegisterActivity.showDialog(ChongZhiMimaActivity.this,
							"验证码不是6位");
					return;
				}

				xiugaimima(mima2,yanzhengma);
			}
		});
	}

	private void initView() {
		edt_mima = (EditText) findViewById(R.id.edt_mima);
		edt_mima2 = (EditText) findViewById(R.id.edt_mima2);
		btn_xiugai = (Button) findViewById(R.id.btn_xiugai);

		edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
		btn_huoquyanzhengma = (Button) findViewById(R.id.btn_huoquyanzhengma);
	}

	public void xiugaimima(String newPwd,String code) {
		HashMap<String, String> params = new HashMap<>();
		params.put("new_pwd", newPwd);
		// The id saved by the last successful getYanZhengMa call; if none has succeeded, the ""
		// default is sent.
		String smsCodeID = SharedPreferencesUtils.getString(this, "smsCodeID", "");
		
		params.put("code", code);
		params.put("code_id",smsCodeID);
		TShopHttpUtils.post(httpClient, this, "/Passport/ResetPassword", false, true, true, params, new HttpRequesCallback() {
			
			@Override
			public void onSuccess(String result) {
				//修改成功提示
				ToastUtil.showToast("修改密码成功");
				// After 500 ms, login data is cleared before the login screen opens; then this
				// activity finishes and LoginActivityControl closes the activities it tracks.
				btn_xiugai.postDelayed(new Runnable() {
					@Override
					public void run() {
						//修改成功，需要重新登录
						LoginUtil.clearLoginData(ChongZhiMimaActivity.this);
						LoginUtil.goLogin(ChongZhiMimaActivity.this, true);
						finish();
						LoginActivityControl.getInstance().closeAll();
					}
				}, 500);
			}
			
			@Override
			public void fail(int errorCode, String message) {
				ToastUtil.showToast("修改密码失败");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity; doBack then calls finish again and applies
		// the slide-out animation.
		super.onBackPressed();
		doBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void doBack() {
		finish();
		// overridePendingTransition must follow finish() directly to replace the default exit
		// animation.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	// 倒计时的类
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The last sub-second tick is skipped so the label never shows "(0)".
			if (millisUntilFinished < 1000) {
				return;
			}
			btn_huoquyanzhengma.setClickable(false);

			btn_huoquyanzhengma.setText("重新发送("
					+ millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			btn_huoquyanzhengma.setText("获取验证码");
			btn_huoquyanzhengma.setClickable(true);
		}

	}
	
	public void getYanZhengMa(String url){
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", LoginUtil.getPhoneNum(this));
		TShopHttpUtils.post(httpClient, this, url, false, true, true, params, new HttpRequesCallback() {
			
			@Override
			public void onSuccess(String result) {
				ToastUtil.showToast("验证码获取成功");
				// The toast appears before the response is checked; only err_code 0 stores a new
				// id, otherwise any earlier stored id stays in place.
				SMSBean smsBean = mGson.fromJson(result, SMSBean.class);
				if (smsBean != null && smsBean.getErr_code() == 0){
					//将SMSID保存下来
					SharedPreferencesUtils.saveString(ChongZhiMimaActivity.this, "smsCodeID", smsBean.getData().getID());
				}
			}
			
			@Override
			public void fail(int errorCode, String message) {
			}
		});
	}
}
