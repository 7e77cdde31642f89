/*
 * Shows the user's stored profile card: the avatar, the nickname, a fixed caption and a QR code
 * built from the stored phone number. onCreate inflates the layout, then runs initView before
 * initData. That order matters because the worker thread in initData reads iv_qr_code's layout
 * size. All profile values are read from shared preferences.
 */
package tshop.com.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.Random;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MineInfo;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.view.NavBar;

public class ShowQRCodeActivity extends BaseActivity {
	private ImageView iv_touxiang;
	private TextView tv_nicheng;
	private TextView tv_describe;
	private ImageView iv_qr_code;
	private NavBar nav_bar_qr_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_qrcode);
		MineInfo.DataInfo dataInfo = (MineInfo.DataInfo) getIntent().getSerializableExtra("data");
		initView();
		initData();
		initAction();
	}

	/**
	 * Alphabet of 36 characters from which the filler characters are drawn.
	 */
	private String charStr = "0123456789abcdefghijklmnopqrstuvwxyz";
	private void initData() {
		// QR encoding runs on a worker thread; only setting the bitmap goes back to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String phone = SharedPreferencesUtils.getString(ShowQRCodeActivity.this,"PHONE_NUM","");
				// Only an 11-character value is encoded; anything else leaves the image empty.
				if(TextUtils.isEmpty(phone)||phone.length()!=11){
					return;
				}
				// 在手机号每一位之后插入一个随机字符（最后一位除外）再生成二维码
				StringBuffer sb = new StringBuffer();
				int charLength = charStr.length();
				Random random = new Random();
				// For 11 characters this yields 21: each of the first ten is followed by a random
				// filler, so the code differs on every visit.
				for(int k=0;k<phone.length();k++){
					if(k==phone.length()-1){
						sb.append(phone.charAt(k));
					}else{
						sb.append(phone.charAt(k));
						sb.append(charStr.charAt(random.nextInt(charLength)));
					}
				}
				ViewGroup.LayoutParams layoutParams = iv_qr_code.getLayoutParams();
				// The bitmap takes the width and height from the view's layout parameters.
				final Bitmap bitmap = QRCodeUtils.generateImage(sb.toString(),layoutParams.width,layoutParams.height,null);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						iv_qr_code.setImageBitmap(bitmap);

					}
				});
			}
		}).start();

	}

	private void doBack(){
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	@Override
	public void onBackPressed() {
		doBack();
	}

	private void initView() {
	    iv_touxiang = findViewById(R.id.iv_touxiang);
		tv_nicheng = findViewById(R.id.tv_nicheng);
		tv_describe = findViewById(R.id.tv_describe);
		iv_qr_code = findViewById(R.id.iv_qr_code);
		nav_bar_qr_code = findViewById(R.id.nav_bar_qr_code);
		nav_bar_qr_code.setTitle("我的二维码")
				.setLeftOneBtn(R.drawable.icon_left_arrow,(view) ->doBack());

		String avatar = SharedPreferencesUtils.getString(this, "AVATAR", "");
		// An empty stored avatar falls back to the bundled default image; in both cases Glide
		// crops the image to a circle.
		if (TextUtils.isEmpty(avatar)) {
			Glide.with(this).load(R.mipmap.default_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
		} else {
			Glide.with(this).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
		}
		String nickname =  SharedPreferencesUtils.getString(this, "NICKNAME", "");
		tv_nicheng.setText(nickname);
		tv_describe.setText("扫一扫二维码，加我为好友");

	}

	private void initAction() {

	}


}
