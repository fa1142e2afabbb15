package com.garvozo.www.app.jxjy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvozo.www.app.MainActivity;
import com.garvozo.www.app.R;

/**
 * Login screen for login.html. The page calls goToKhBigClass through the jxjyLoginJs bridge once
 * the user is logged in.
 */
public class JxjyLoginActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private Handler mHandler;
    private JxjyLoginActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxjy_login);
        mWebView= (WebView) findViewById(R.id.jxjyLoginWebView);
        mHandler=new Handler();
        self=this;
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so it exists when login.html runs its scripts.
        mWebView.addJavascriptInterface(new jxjyLoginJScript(),"jxjyLoginJs");
        String url=this.getString(R.string.serverUrl);
        mWebView.loadUrl(url+"login.html");
    }

    //返回上一级菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen. Every key returns false.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(self,MainActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    final class jxjyLoginJScript{
        @JavascriptInterface
        public void goToKhBigClass() {
            // Bridge calls arrive off the UI thread, so the switch is posted to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(self,KhBigClassActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
