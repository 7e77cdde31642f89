package tshop.com.base;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;

import tshop.com.config.URLConfig;
import tshop.com.util.LoginUtil;
import tshop.com.view.dialog.WebViewLoadingDialog;

/**
 * Base of the app's screens: the HTTP client of the backend, a loading dialog and the
 * "login expired" dialog. It does not register with EventBus; subclasses do.
 */
public class BaseActivity extends AppCompatActivity {

    private static HTTP sHttp;

    protected HTTP httpClient = getHttp();
    protected WebViewLoadingDialog loading;
    private AlertDialog timeOutDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One client for the backend, shared by every screen. JSON bodies need the Gson convertor.
     */
    static synchronized HTTP getHttp() {
        if (sHttp == null) {
            sHttp = HTTP.builder().baseUrl(URLConfig.serverUrl)
                    .addMsgConvertor(new GsonMsgConvertor())
                    .build();
        }
        return sHttp;
    }

    public void showLoading(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loading == null) {
                    loading = WebViewLoadingDialog.show(BaseActivity.this, text);
                } else {
                    loading.setText(text);
                    loading.show();
                }
            }
        });
    }

    public void hideLoading() {
        hideLoading(0);
    }

    /**
     * Hides the loading dialog after delay ms; callable from any thread.
     */
    public void hideLoading(int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading != null && loading.isShowing() && !isFinishing()) {
                    loading.dismiss();
                }
            }
        }, delay);
    }

    /**
     * Called when the backend answers 401. The dialog stays until closeTimeOutDialog (after a new
     * login); its button opens the login screen.
     */
    public void showTimeOutDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (timeOutDialog != null && timeOutDialog.isShowing())) {
                    return;
                }
                timeOutDialog = new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("提示")
                        .setMessage("登录已过期，请重新登录")
                        .setCancelable(false)
                        .setPositiveButton("重新登录", null)
                        .show();
                timeOutDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> LoginUtil.goLogin(BaseActivity.this));
            }
        });
    }

    public void closeTimeOutDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timeOutDialog != null && timeOutDialog.isShowing()) {
                    timeOutDialog.dismiss();
                }
                timeOutDialog = null;
            }
        });
    }

    /**
     * Removes the friend shown by this screen; FriendMenuPop calls it, the friend screens override it.
     */
    public void deleteFriend() {
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (timeOutDialog != null && timeOutDialog.isShowing()) {
            timeOutDialog.dismiss();
        }
        super.onDestroy();
    }
}
