/*
 * Shows the server login page in a WebView and exposes one bridge method, as czLoginJs, for the
 * page to call. That call is posted to mHandler so the switch to CzBigClassActivity happens on the
 * main thread, and this activity then finishes; the back key instead returns to MainActivity.
 */
package com.garvozo.www.app.cz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvozo.www.app.MainActivity;
import com.garvozo.www.app.R;

public class CzLoginActivity extends Activity {

    private WebView mWebView;
    private CzLoginActivity self;
    private WebSettings mWebSettings;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cz_login);
        mWebView = (WebView) findViewById(R.id.czLoginWebView);
        mHandler = new Handler();
        self = this;
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        // Registered before the page loads so login.html can reach czLoginJs from its first
        // script.
        mWebView.addJavascriptInterface(new czLoginJScript(), "czLoginJs");
        String url = getString(R.string.czServerUrl);
        mWebView.loadUrl(url + "login.html");

    }

    //创建
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cz_login, menu);

        return true;
    }

    //监听返回健
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen rather than using the default back
        // behaviour; false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(self, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    final class czLoginJScript {
        //大类页面控制
        @JavascriptInterface
        public void goToCzBigClass() {
            // JavascriptInterface methods run on a WebView thread, not the main thread, so
            // starting the activity and finishing are posted to the Handler made in onCreate.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(self, CzBigClassActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }
}
