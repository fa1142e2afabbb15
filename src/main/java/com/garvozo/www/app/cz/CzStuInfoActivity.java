/*
 * Shows the student information page in a WebView with a czStuInfoJs bridge that lets the page
 * move on to the category list or report a message. A message containing 重新登录 sends the user
 * straight to CzLoginActivity with no dialog. Any other message appears in a dialog whose OK only
 * closes it. Navigation finishes this activity, and the back key goes to CareTypeActivity.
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

import com.garvozo.www.app.CareTypeActivity;
import com.garvozo.www.app.R;

public class CzStuInfoActivity extends Activity{
    private WebView mWebView;
    private CzStuInfoActivity self;
    private WebSettings mWebSettings;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cz_stu_info);
        mWebView = (WebView) findViewById(R.id.czStuInfoWebView);
        mHandler = new Handler();
        self = this;
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        // Registered before loadUrl so stuInfo.html can call czStuInfoJs from its first script.
        mWebView.addJavascriptInterface(new czStuInfoJScript(), "czStuInfoJs");
        String url = getString(R.string.czServerUrl);
        mWebView.loadUrl(url + "stuInfo.html");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cz_stu_info, menu);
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

    final class czStuInfoJScript {
        //大类页面控制
        @JavascriptInterface
        public void goToMain() {
            // Opens CzBigClassActivity; the work is posted to mHandler because bridge calls arrive
            // on a WebView thread.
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
        public void tiShiDialog(final String result){
            Intent intent;
            // The login branch starts the activity directly in the calling thread rather than
            // through mHandler. Only the dialog branch is posted, because building and showing a
            // dialog needs the main thread.
            if (result.contains("重新登录")){
                intent = new Intent(self,CzLoginActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                mHandler.post(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CzStuInfoActivity.this);
                        builder.setMessage(result);
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK just closes the dialog and the user stays on this page,
                                // unlike CzVerifyActivity, where OK always navigates away.
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens CareTypeActivity and finishes this screen; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(self, CareTypeActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
