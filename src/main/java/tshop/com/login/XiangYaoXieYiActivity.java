/*
 * Shows the user agreement page in a WebView under a NavBar. The nav bar's left arrow and the back
 * key both call back, which closes the screen. JavaScript is enabled before the page is loaded.
 */
package tshop.com.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.view.NavBar;

public class XiangYaoXieYiActivity extends BaseActivity {


    private NavBar mNavBar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both nav_bar_webview and webview, which are looked up next.
        setContentView(R.layout.activity_yinsi);
        mNavBar = (NavBar) findViewById(R.id.nav_bar_webview);
        mNavBar.setTitle("想要用户协议").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // initView must run first because initSetting reads the webview field.
        initView();
        initSetting();

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl("https://app.shop.example:34567" + "/yhxy.html");
    }

    private void initSetting() {
        //获得设置属性
        WebSettings settings = webview.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Only finishes; pages visited inside the WebView are not walked back first.
     */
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
