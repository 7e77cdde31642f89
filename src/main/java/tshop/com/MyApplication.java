package tshop.com;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * The application context, for code that has no Activity at hand (ToastUtil).
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
