/*
 * Shows the check page yanzheng.html in a WebView; CzPlayMainActivity opens it when the play page
 * asks for a check other than camera. Its czVerifyJs bridge lets the page return to the category
 * list or show a message. Every path out of this screen, the back key included, ends at
 * CzBigClassActivity unless the message contains the login phrase. Bridge calls are posted to
 * mHandler so intents and dialogs are handled on the main thread, and each move finishes this
 * activity.
 */
package com.garvozo.www.app.cz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvozo.www.app.R;

public class CzVerifyActivity extends Activity {

    private WebView mWebView;
    private CzVerifyActivity self;
    private WebSettings mWebSettings;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cz_verify);
        mWebView = (WebView) findViewById(R.id.czVerifyWebView);
        mHandler = new Handler();
        self = this;
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        // Must be registered before the page loads so yanzheng.html can reach czVerifyJs.
        mWebView.addJavascriptInterface(new getCzVerifyJScript(), "czVerifyJs");
        String url = getString(R.string.czServerUrl);
        mWebView.loadUrl(url + "yanzheng.html");

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cz_verify, menu);
        return true;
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

    final class getCzVerifyJScript {
        @JavascriptInterface
        public void goToCzBigClass() {
            // Finishing right after the start keeps this screen off the back stack, so the
            // category list replaces it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(self, CzBigClassActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(final String result) {
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CzVerifyActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            dialog.dismiss();
                            // OK always navigates away: a message containing 重新登录 goes to
                            // CzLoginActivity and any other text back to CzBigClassActivity, so no
                            // message leaves the user on this page.
                            if (result.contains("重新登录")) {
                                intent = new Intent(self, CzLoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(self, CzBigClassActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back skips the default behaviour and returns to the category list; false is returned
            // for every key.
            Intent intent = new Intent(self, CzBigClassActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
