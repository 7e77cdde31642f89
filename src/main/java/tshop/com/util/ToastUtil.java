/*
 * Shows a short toast from any thread by posting it to a Handler on the main looper, using the
 * application context MyApplication.mContext so no Activity is needed.
 */
package tshop.com.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import tshop.com.MyApplication;

public class ToastUtil {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String toast) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.mContext, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
