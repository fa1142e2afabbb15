/*
 * Shows the course category page from the server in a WebView and lets that page drive navigation
 * through a JavaScript bridge registered as czJsObj. Bridge calls arrive off the main thread, so
 * each one posts its work to mHandler, which onCreate creates on the main thread, before it
 * touches intents or dialogs. Choosing or resuming a category starts CzPlayMainActivity with the
 * category id packed in a nested bundle. A dialog can send the user back to CzLoginActivity, and
 * the back key goes to CareTypeActivity; each of these moves finishes this activity so it does not
 * stay on the stack.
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

public class CzBigClassActivity extends Activity {

    private WebView mWebView;
    /**
     * Holds this activity so the bridge's anonymous Runnables can pass it as the Intent context.
     */
    private CzBigClassActivity self;
    private WebSettings mWebSettings;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cz_big_class);
        self = this;
        mWebView = (WebView) findViewById(R.id.czBigClassWebView);
        mHandler = new Handler();
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The bridge must be registered before loadUrl so the page's scripts can find czJsObj when
        // they first run.
        mWebView.addJavascriptInterface(new getCzHtmlObject(), "czJsObj");
        String url = getString(R.string.czServerUrl);
        mWebView.loadUrl(url + "czstudyClass.html");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cz_big_class, menu);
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

    /**
     * Page JavaScript calls the methods here; the JavascriptInterface annotation is what exposes
     * each one to the page.
     */
    final class getCzHtmlObject {

        //选择小类课程
        @JavascriptInterface
        public void getCzSmallClassById (final int bigClassId){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(self,CzPlayMainActivity.class);
                    Bundle bundle = new Bundle();
                    // The int id becomes a string because CzPlayMainActivity reads bigClassId with
                    // getString; for example, id 12 becomes "12" and the play page loads
                    // playInfo.html?bigId=12.
                    bundle.putString("bigClassId",bigClassId+"");
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    finish();
                }
            });
        }

        //继续学习
        @JavascriptInterface
        public void continueCzStudy (final String bigClassId){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(self,CzPlayMainActivity.class);
                    Bundle bundle = new Bundle();
                    // Uses the same nested bundle layout as getCzSmallClassById, but the page
                    // already passes the id as text, so it is stored unchanged.
                    bundle.putString("bigClassId",bigClassId);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    finish();
                }
            });
        }

        //弹框
        @JavascriptInterface
        public void tiShiDialog (final String result){
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CzBigClassActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only a message containing 重新登录 leads to the login page after OK; any
                            // other message just closes the dialog and leaves this page open.
                            if (result.contains("重新登录")){
                                Intent intent = new Intent(self,CzLoginActivity.class);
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
        // Back does not pop the stack; it opens CareTypeActivity explicitly and finishes this
        // screen. Other keys get no handling here, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(self, CareTypeActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}
