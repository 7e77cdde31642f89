/*
 * Shows a verification-code dialog whose title, message, button labels and single-button mode are
 * set through chained setters and pushed into the views by refreshView on creation and on every
 * show(). Three listener events come out of it: the get-code button starts a 60-second countdown
 * and reports the button, the confirm button reports the typed code, and the cancel button stops
 * the countdown first. While the countdown runs, its ticks keep the get-code button unclickable
 * and show the seconds left; onFinish restores the label and clickability. The dialog never
 * dismisses itself; closing it is left to the listener.
 */
package tshop.com.home.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tshop.com.R;
import tshop.com.util.AntiShakeUtils;

public class YanZhengMaDialog extends Dialog {
	
		private TextView titleTv;
		private TextView messageTv;
		private Button btn_huoquyanzhengma;
		private EditText edt_yanzhengma;
		private String message;
		private String title;
		private String positive;
		private String negtive;
		private Button negtiveBn;
		private Button positiveBn;
		private View columnLineView;
		public OnClickBottomListener onClickBottomListener;
		private int imageResId = -1;
		/**
		 * When true, refreshView hides the negative button and the column divider, leaving only
		 * the confirm button.
		 */
		private boolean isSingle = false;
		private MyCountDownTimer mMyCountDownTimer;

		public YanZhengMaDialog(Context context) {
			super(context, R.style.CustomDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_yanzhengma);
			setCanceledOnTouchOutside(false); //点击非Dialog区域Dialog不消失
			
			// initView must run first, because refreshView and initEvent both dereference the view
			// fields it fills from the layout set just above.
			initView();
			refreshView();
			initEvent();
			//总共60S，每秒回调一次
			mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000L);
		}

		private void initEvent() {
			//获取验证码
			btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A click rejected by AntiShakeUtils.isInvalidClick is dropped; if the
						// check itself throws, the exception is logged and the click goes through.
						if (AntiShakeUtils.isInvalidClick(v)){
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The countdown starts before the listener is called and whatever the
					// request's outcome; its ticks make this button unclickable so it cannot be
					// pressed again until onFinish.
					mMyCountDownTimer.start();
					if (onClickBottomListener != null){
						onClickBottomListener.onGetYanzhengma(btn_huoquyanzhengma);
					}
				}
			});
			
			//positive 验证码
			positiveBn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (AntiShakeUtils.isInvalidClick(v)){
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The text is passed on as typed, possibly empty; checking it and dismissing
					// the dialog are left to the listener.
					String edtYanZhengMa = edt_yanzhengma.getText().toString();
					
					if (onClickBottomListener != null) {
						onClickBottomListener.onPositiveClick(edtYanZhengMa);
					}
				}
			});
			//negtive
			negtiveBn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (AntiShakeUtils.isInvalidClick(v)){
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// CountDownTimer.cancel() does not call onFinish, so the get-code button keeps
					// its last countdown label and stays unclickable.
					mMyCountDownTimer.cancel();
					
					if (onClickBottomListener != null) {
						onClickBottomListener.onNegtiveClick();
					} 
				}
			});
		}
		
		/**
		 * 刷新布局
		 */
		private void refreshView() {
			//如果用户自定了title和message
			if (!TextUtils.isEmpty(title)) {
				// A null or empty title hides the title view entirely instead of showing blank
				// space.
				titleTv.setText(title);
				titleTv.setVisibility(View.VISIBLE);
			} else {
				//如果不设置标题
				titleTv.setVisibility(View.GONE);
			}
			//消息
			if (!TextUtils.isEmpty(message)) {
				// With no message set, messageTv keeps whatever text the layout gives it.
				messageTv.setText(message);	
			}
			//确定
			if (!TextUtils.isEmpty(positive)) {
				positiveBn.setText(positive);
			} else {
				positiveBn.setText("确定");
			}
			//取消
			if (!TextUtils.isEmpty(negtive)) {
				negtiveBn.setText(negtive);
			} else {
				negtiveBn.setText("取消");
			}
			
			if (isSingle) {
				columnLineView.setVisibility(View.GONE);
				negtiveBn.setVisibility(View.GONE);
			} else {
				negtiveBn.setVisibility(View.VISIBLE);
				columnLineView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void show() {
			super.show();
			// On the first show, onCreate runs inside super.show() and has already called
			// refreshView; this second call picks up setter changes made after creation.
			refreshView();
		}
		
		/**
		 * 初始化控件
		 */
		private void initView() {
			negtiveBn = (Button) findViewById(R.id.negtive);
			positiveBn = (Button) findViewById(R.id.positive);
			titleTv = (TextView) findViewById(R.id.title);
			messageTv = (TextView) findViewById(R.id.message);
			columnLineView = findViewById(R.id.column_line);
			edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
			btn_huoquyanzhengma = (Button) findViewById(R.id.btn_huoquyanzhengma);
		}

		/**
		 * 设置监听事件
		 */
		public YanZhengMaDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
			this.onClickBottomListener = onClickBottomListener;
			return this;
		}
		

		public String getMessage() {
			return message;
		}

		/**
		 * The setters only store values; they reach the views on the next show() via refreshView.
		 */
		public YanZhengMaDialog setMessage(String message) {
			this.message = message;
			return this;
		}

		public String getTitle() {
			return title;
		}

		public YanZhengMaDialog setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getPositive() {
			return positive;
		}

		public YanZhengMaDialog setPositive(String positive) {
			this.positive = positive;
			return this;
		}

		public String getNegtive() {
			return negtive;
		}

		public YanZhengMaDialog setNegtive(String negtive) {
			this.negtive = negtive;
			return this;
		}

		public boolean isSingle() {
			return isSingle;
		}

		public YanZhengMaDialog setSingle(boolean isSingle) {
			this.isSingle = isSingle;
			return this;
		}

		/**
		 * 设置了回调借口
		 */
		public interface OnClickBottomListener {
			/**
			 * 确定
			 */
			public void onPositiveClick(String edtYanZhengMa);

			/**
			 * 取消
			 */
			public void onNegtiveClick();
			
			/**
			 * 获取验证码
			 */
			public void onGetYanzhengma(Button btn_huoquyanzhengma);
		}
		
	
		// 倒计时的类
		class MyCountDownTimer extends CountDownTimer {

			public MyCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				// The final sub-second tick is skipped so the label never reads "(0)"; a tick at
				// 59990 ms shows 59 by integer division.
				if (millisUntilFinished < 1000)
				{
					return;
				}
				btn_huoquyanzhengma.setClickable(false);
				edt_yanzhengma.setEnabled(true);
				btn_huoquyanzhengma.setText("重新发送(" + millisUntilFinished / 1000 + ")");
			}
			
			@Override
			public void onFinish() {
				// Resets the label and makes the button clickable again once the 60 seconds are
				// over.
				btn_huoquyanzhengma.setText("获取验证码");
				btn_huoquyanzhengma.setClickable(true);
			}
		}
}
