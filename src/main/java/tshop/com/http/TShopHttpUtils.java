/*
 * Sends asynchronous POST requests through a given okhttps HTTP instance, shows a shared loading
 * dialog while they run, and turns each outcome into one HttpRequesCallback call using the codes
 * declared here. post builds the request from URL path parameters, a JSON or form body and a token
 * header. The response handler checks the HTTP status first, then the err_code field of the body.
 * Toasts and dialogs are posted to the main-thread handler, while callback methods are called
 * directly from the okhttps handlers. showLoading and hideLoading share one static dialog and the
 * activity that opened it, and a singleton registered with EventBus closes the 401 timeout dialog
 * when a new login event arrives.
 */
package tshop.com.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OnCallback;
import com.ejlchina.okhttps.internal.RealHttpResult;

import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tshop.com.base.BaseActivity;
import tshop.com.login.EventCancleNewLogin;
import tshop.com.login.EventNewLogin;
import tshop.com.login.RegisterActivity;
import tshop.com.util.LogUtil;
import tshop.com.util.LoginUtil;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.dialog.WebViewLoadingDialog;

public class TShopHttpUtils {

    /**
     * Value of err_code in a response body that marks success; any other value is reported as
     * BODY_ERROR.
     */
    public static final int OK_CODE = 0;

    /**
     * Codes passed to fail: 111 for an empty body and for I/O exceptions; 112 for a non-OK
     * err_code, a body without err_code, or a status other than 200 or 401; 113 for any exception
     * while reading or parsing; 114 for HTTP 401.
     */
    public static final int BODY_IS_NULL = 111;
    public static final int BODY_ERROR = 112;
    public static final int JSON_ERROR = 113;
    public static final int TIMEOUT_ERROR = 114;

    /**
     * Eagerly created instance whose constructor registers it with EventBus, so the subscriber
     * methods below start receiving events as soon as the class is loaded.
     */
    public final static TShopHttpUtils tShopHttpUtils = new TShopHttpUtils();
    /**
     * The single dialog shared by all requests, and the activity it was created for; hideLoading
     * dismisses it only for that same activity.
     */
    private static WebViewLoadingDialog loading;
    private static Context lastContext;
    /**
     * JSON keys expected in response bodies.
     */
    public static final String ERR_CODE = "err_code";
    public static final String ERR_MSG = "err_msg";
    public static final String DATA = "data";
    private static String TAG = TShopHttpUtils.class.getSimpleName();

    /**
     * Main-looper handler used to move toasts, dialogs and loading changes off the network
     * callback threads.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());


    private TShopHttpUtils() {
        EventBus.getDefault().register(this);
    }


    /**
     * Activity that last showed the timeout dialog for a 401; refreshLoginData closes that dialog
     * and clears this field.
     */
    public static BaseActivity mBaseActivity = null;


    /**
     * @param isUrlParams  如果真:把参数填入url路径
     * @param isJson       如果真:json,否则form表单
     * @param isTokenLogin 如果真:添加token
     */
    public static void post(final HTTP http, final Activity activity, String url, boolean isUrlParams, boolean isJson, boolean isTokenLogin, Map params, final HttpRequesCallback callback) {
        // Same request with the loading dialog always shown.
        post(http, activity, url, isUrlParams, isJson, isTokenLogin, params, callback, true);
    }

    /**
     * When showLoading is true, the dialog opened here is hidden by the completion handler for the
     * same activity. Each path through the response handler calls the callback exactly once.
     */
    public static void post(final HTTP http, final Activity activity, String url, boolean isUrlParams, boolean isJson, boolean isTokenLogin, Map params, final HttpRequesCallback callback, final boolean showLoading) {
        if (isUrlParams) {
            // Params are substituted into the URL path here, and the same map is still added to
            // the body below.
            url = Utils.initUriPathParams(url, params);
        }

        if (showLoading) {
            showLoading(activity, "加载中");
        }

        String bodyType;

        if (isJson) {
            bodyType = "json";
        } else {
            bodyType = "form";
        }

        // The token header is always sent. It is empty when isTokenLogin is false, and falls back
        // to a fixed value when no token is stored.
        String token = "";
        if (isTokenLogin) {
            token = LoginUtil.getToken(activity);
            if (TextUtils.isEmpty(token)) token = "HMJW";
        }
        // A final copy is needed for the lambda, because url may have been reassigned above.
        final String finalUrl = url;
        http.async(url)
                .bodyType(bodyType)
                .addHeader("token", token)
                .addBodyPara(params)
                .setOnComplete(new OnCallback<HttpResult.State>() {
                    // Hides the dialog opened above once the request completes.
                    @Override
                    public void on(HttpResult.State state) {
                        if (showLoading) {
                            hideLoading(activity);
                        }
                    }
                })
                .setOnResponse(result -> {
                    // Only a RealHttpResult exposes the raw status code; for other result types no
                    // callback is made.
                    if (result instanceof RealHttpResult) {
                        int code = ((RealHttpResult) result).getResponse().code();
                        String body = "";
                        // 200 and 401 are handled below; any other status is a BODY_ERROR.
                        if (code == 200) {
                            try {
                                // An exception thrown while reading the body or parsing JSON falls
                                // into the catch below and is reported as JSON_ERROR.
                                body = result.getBody().toString();
                                if (TextUtils.isEmpty(body)) {
                                    callback.fail(BODY_IS_NULL, body);
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("返回报文是空的");
                                        }
                                    });
                                    return;
                                }
                                LogUtil.printJson(TAG, body, finalUrl);
                                // This is a plain text check before parsing. For example,
                                // {"err_code":0} calls onSuccess with the whole body, while
                                // {"err_code":5,"err_msg":"x"} calls fail(112, "x") and shows "x"
                                // in a dialog. If err_code appears but is not a top-level int,
                                // getInt throws and the result is JSON_ERROR.
                                if (body.contains(ERR_CODE)) {
                                    JSONObject object = new JSONObject(body);
                                    if (object.getInt(ERR_CODE) == OK_CODE) {
                                        callback.onSuccess(body);
                                    } else {
                                        String err_msg = object.getString(ERR_MSG);
                                        callback.fail(BODY_ERROR, err_msg);

                                        // The dialog is shown on the main thread, and any
                                        // exception it throws is ignored.
                                        mUIHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    RegisterActivity.showDialog(activity, err_msg);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }

                                } else {
                                    callback.fail(BODY_ERROR, body);
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("返回报文格式不符");
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // The message is the raw body, which is still "" if reading
                                // failed.
                                callback.fail(JSON_ERROR, body);
                                e.printStackTrace();
                            }
                        } else if (code == 401) {
                            // For 401 the callback fails with an empty message. Then, on the main
                            // thread, a BaseActivity caller is remembered and shows the timeout
                            // dialog, which refreshLoginData closes after a new login.
                            callback.fail(TIMEOUT_ERROR, "");

                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity instanceof BaseActivity) {
                                        mBaseActivity = ((BaseActivity) activity);
                                        mBaseActivity.showTimeOutDialog();
                                    }
                                }
                            });
                        } else {
                            // Every other status, for example 500, fails with a fixed message and
                            // shows no UI.
                            callback.fail(BODY_ERROR, "服务忙，请稍后重试！");
                        }
                    }
                })
                .setOnException(new OnCallback<IOException>() {
                    @Override
                    public void on(IOException ioError) {
                        // I/O failures show a generic dialog and fail with BODY_IS_NULL.
                        ioError.getMessage();
                        callback.fail(BODY_IS_NULL, "服务忙，请稍后重试！");
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RegisterActivity.showDialog(activity, "服务忙，请稍后重试！");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).post();
    }

    /**
     * Runs on the main thread. Empty or null text falls back to the default message, and a
     * finishing activity gets no dialog.
     */
    public static void showLoading(final Activity context, final String text) {
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                String message;
                if (TextUtils.isEmpty(text)) {
                    message = "加载中";
                } else {
                    message = text;
                }
                if (context.isFinishing()) {
                    return;
                }
                // A new dialog is made on first use or when the activity changed; the last
                // activity's dialog is then closed first, as hideLoading would close it. Otherwise
                // the existing dialog is dismissed and shown again.
                if (loading == null || !context.equals(lastContext)) {
                    // The cast holds because lastContext is only ever set from showLoading's
                    // Activity argument.
                    if (loading != null && loading.isShowing() && !((Activity) lastContext).isFinishing()) {
                        loading.dismiss();
                    }
                    loading = WebViewLoadingDialog.show(context, message);
                    lastContext = context;
                } else {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                    // When the existing dialog is reused it keeps the text it was created with;
                    // the new message is not applied.
                    loading.show();
                }
            }
        });

    }

    /**
     * Dismisses the shared dialog when the given activity opened it; another activity's dialog
     * stays. This is skipped when the given activity is finishing.
     */
    public static synchronized void hideLoading(final Activity activity) {
        // The lock only covers posting the Runnable; the check inside runs later on the main
        // thread, outside the lock.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing() && activity.equals(lastContext)) {
                    loading.dismiss();
                }
            }
        });

    }


    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; it only logs.
     */
    @Subscribe
    public void testEvent(EventCancleNewLogin event) {
        Log.e("AAA", "EventCancleNewLogin");

    }

    /**
     * MAIN thread mode lets closeTimeOutDialog touch the UI safely. Clearing the field makes a
     * repeated event do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginData(EventNewLogin event) {
        Log.e("AAA", "EventNewLogin");

        if (mBaseActivity != null) {
            mBaseActivity.closeTimeOutDialog();
            mBaseActivity = null;
        }
    }


}
