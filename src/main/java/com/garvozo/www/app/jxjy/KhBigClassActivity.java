/*
 * Shows the khstudyClass.html page and turns its script calls into navigation. The page sees the
 * bridge as jsObj: getSmallClassById and continueStudy both open PlayMainActivity with a
 * bigClassId string packed in a nested Bundle under the extra key "bundle", which PlayMainActivity
 * unpacks in onCreate. tiShiDialog shows a message, and only after its button is pressed does a
 * re-login message lead to JxjyLoginActivity. The back key goes to CareTypeActivity. Each
 * navigation finishes this activity after starting the next one.
 */
package com.garvozo.www.app.jxjy;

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

public class KhBigClassActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private Handler mHandler;
    /**
     * Alias used as the Context for Intents created inside Runnables and the bridge class.
     */
    private KhBigClassActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self=this;
        setContentView(R.layout.activity_kh_big_class);
        mWebView= (WebView) findViewById(R.id.kfBigClassWebView);
        // Created on the UI thread; the bridge methods post their work here because the WebView
        // calls them on a different thread.
        mHandler=new Handler();
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Must be registered before the page loads, otherwise the page's script finds no jsObj
        // global.
        mWebView.addJavascriptInterface(new getHtmlObject(),"jsObj");
        String url=this.getString(R.string.serverUrl);
        mWebView.loadUrl(url+"khstudyClass.html");
    }

    //返回上一级菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to CareTypeActivity and finishes this activity; false is returned for every
        // key code, so no key is reported as handled.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(self,CareTypeActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_kh_big_class, menu);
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
     * Bridge exposed to the page as jsObj; each method posts to mHandler so starting activities
     * and showing dialogs happen on the UI thread.
     */
    final class getHtmlObject{
        @JavascriptInterface
        public void getSmallClassById(final int bigClassId){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(self,PlayMainActivity.class);
                    // The extra sits inside a nested Bundle named "bundle"; PlayMainActivity reads
                    // it with getBundleExtra("bundle"), so both key names must stay in step.
                    Bundle bundle=new Bundle();
                    bundle.putString("bigClassId",""+bigClassId);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void continueStudy(final String bigClassId){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(self,PlayMainActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("bigClassId",bigClassId);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(final String result){
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(KhBigClassActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The re-login check runs in the button handler, so the user reads the
                            // message first; any other message only closes the dialog and stays on
                            // this page.
                            if(result.contains("重新登录")){
                                Intent intent = new Intent(self, JxjyLoginActivity.class);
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
}
