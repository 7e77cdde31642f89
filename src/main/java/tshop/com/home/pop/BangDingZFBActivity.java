/*
 * Binds an Alipay account. On start the row is labelled from a stored flag, and the auth info
 * string from /User/GetZFBBindingAuth is prefetched. Tapping the row either uses that cached
 * string or fetches it first and then begins authorisation. AuthTask.authV2 runs on a new thread,
 * and its result map is posted to mHandler. On status "9000" with code "200", mHandler sends the
 * auth code to /User/BindingZFB. A successful bind relabels the row, removes its click and stores
 * "zfb_bangding" = "true", which initData reads next time.
 */
package tshop.com.home.pop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import tshop.com.R;
import tshop.com.alipay.AuthResult;
import tshop.com.base.BaseActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.test.BindingAuthBean;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

/** 支付宝绑定页面
 */
public class BangDingZFBActivity extends BaseActivity {

	private NavBar mNavBar;

	private ItemGroup item_bangding_zfb;
	private Gson mGson;
	/**
	 * Auth info string from the server; null or empty means it has not been fetched yet, which
	 * aliBangDing checks before starting authorisation.
	 */
	private String bindingAuthBeanData;
	/**
	 * Tags the message carrying the authV2 result so handleMessage can pick it out.
	 */
	private static final int SDK_AUTH_FLAG = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangding_zfb);
		
		mGson = new Gson();
		
		mNavBar = (NavBar) findViewById(R.id.nav_bar_bangding_zfb);
		mNavBar.setTitle("绑定支付宝");
		mNavBar.setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initView();
		initData();
		initEvent();
		// Prefetch only: doNext false stores the auth string without starting authorisation.
		getZFBBindingAuth(false);
	}

	private void initEvent() {
		//绑定支付宝
		item_bangding_zfb.setItemClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aliBangDing();
			}
		});
	}
	
	private void initView() {
		item_bangding_zfb = (ItemGroup) findViewById(R.id.item_bangding_zfb);
	}

	private void initData() {
		if (isBangding()){
			//已绑定
			item_bangding_zfb.setTitle("支付宝已绑定");
			item_bangding_zfb.setContent("重新绑定");
		} else {
			//未绑定
			item_bangding_zfb.setTitle("支付宝未绑定");
			item_bangding_zfb.setContent("去绑定");
		}
	}

	/**
	 * 是否已绑定支付宝
	 */
	private boolean isBangding() {
		// Any stored value other than exactly "true", including the "" default when nothing is
		// stored, counts as not bound.
		return "true".equals(SharedPreferencesUtils.getString(this, "zfb_bangding", ""));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs on the
	 * main looper even though the message is sent from the auth thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_AUTH_FLAG : {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				
				String resultStatus = authResult.getResultStatus();
				String resultCode = authResult.getResultCode();
				// 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
					//授权成功，去绑定支付宝
					String authCode = authResult.getAuthCode();
					bindingZFB(authCode);
				} 
			}
			break;
			}
		}
	};

	private void getZFBBindingAuth(final boolean doNext){
		HashMap<String, String> params = new HashMap<>();
		TShopHttpUtils.post(httpClient, this, "/User/GetZFBBindingAuth", false, false, true, params, new HttpRequesCallback() {
			
			@Override
			public void onSuccess(String result) {
				try {
					//解析
					BindingAuthBean bindingAuthBean = mGson.fromJson(result, BindingAuthBean.class);
					
					// If the response has no data, bindingAuthBeanData stays empty and the next
					// tap fetches again.
					if (bindingAuthBean != null) {
						bindingAuthBeanData = bindingAuthBean.getData();
						//发起授权
						if (doNext) {
							nativeBangDing();
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtil.showToast("JSON解析异常");
				}
			}
			
			@Override
			public void fail(int errorCode, String message) {
			}
		});
	}
	
	private void aliBangDing() {
		// A tap before the prefetch has produced a string triggers a fetch with doNext true, which
		// then starts authorisation; later taps reuse the cached string.
		if (TextUtils.isEmpty(bindingAuthBeanData)) {
			getZFBBindingAuth(true);
		} else {
			nativeBangDing();
		}
	}
	

	private void nativeBangDing() {
		//授权
        Runnable authRunnable = new Runnable() {
        	@Override
        	public void run() {
        		// 构造AuthTask对象 
        		AuthTask authTask = new AuthTask(BangDingZFBActivity.this);
        		// 调用授权接口，获取授权结果  
        		Map<String, String> result = authTask.authV2(bindingAuthBeanData, true);
        		Message msg = new Message();
        		msg.what = SDK_AUTH_FLAG;
        		msg.obj = result;
        		mHandler.sendMessage(msg);
        	}
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
	}

	/**
	 * 支付宝授权授权成功
	 * @param authCode
	 */
	private void bindingZFB(String authCode) {
		HashMap<String, String> params = new HashMap<>();
		params.put("code",authCode);
		TShopHttpUtils.post(httpClient, this, "/User/BindingZFB", true, false, true, params, new HttpRequesCallback() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.showToast("支付宝绑定成功");
				
				// The view updates are wrapped in runOnUiThread so they run on the main thread
				// whichever thread calls onSuccess.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						item_bangding_zfb.setTitle("支付宝已绑定");
						item_bangding_zfb.setContent("已绑定");
						// Clearing the click listener stops the user from starting another bind
						// from this screen after success.
						item_bangding_zfb.setItemClick(null);
						//持久化绑定状态
						SharedPreferencesUtils.saveString(BangDingZFBActivity.this, "zfb_bangding", "true");
					}
				});
			}
			
			@Override
			public void fail(int errorCode, String message) {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
