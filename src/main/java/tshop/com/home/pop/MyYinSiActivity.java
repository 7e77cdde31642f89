/*
 * Shows a web page in a WebView under a fixed nav title. onCreate finds the views, turns on
 * JavaScript, installs plain WebViewClient and WebChromeClient instances, and then loads
 * "/ys.html" from the fixed host. Going back, from either the nav bar or the key, finishes the
 * activity without stepping through the WebView's history.
 */
package tshop.com.home.pop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.view.NavBar;

public class MyYinSiActivity extends BaseActivity {


    private NavBar mNavBar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);

        mNavBar = (NavBar) findViewById(R.id.nav_bar_webview);

        mNavBar.setTitle("隐私协议").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        initView();
        initSetting();
        // With a WebViewClient set, links the page follows open inside this WebView instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        String path = "https://app.shop.example:34567";
        webview.loadUrl(path + "/ys.html");

    }

    private void initSetting() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    private void back() {
        finish();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
