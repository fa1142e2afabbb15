/*
 * Hosts the stuInfo.html page from the configured server address and lets that page's script drive
 * navigation. onCreate enables JavaScript and exposes an inner bridge object to the page as
 * jxjyStuInfoJs, then loads the page. Script calls goToMain to move on to KhBigClassActivity, or
 * tiShiDialog to show a message; a message containing the re-login phrase opens JxjyLoginActivity
 * instead. The back key leads to CareTypeActivity. Each of these exits starts the next activity
 * and then finishes this one, so it does not remain on the back stack.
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

public class JxjyStuInfoActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Created in onCreate on the UI thread, so Runnables posted here run on that thread; bridge
     * methods are invoked by the WebView on another thread and post to this Handler before
     * touching activity UI.
     */
    private Handler mHandler;
    /**
     * Alias of this activity, used as the Context for Intents built inside anonymous Runnables and
     * the bridge class, where a bare this would refer to the inner object.
     */
    private JxjyStuInfoActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxjy_stu_info);
        mWebView= (WebView) findViewById(R.id.jxjyStuInfoWebView);
        mHandler=new Handler();
        self=this;
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the page's script can find the jxjyStuInfoJs global when it
        // runs; renaming it requires the same change in the page.
        mWebView.addJavascriptInterface(new jxjyStuInfoJScript(),"jxjyStuInfoJs");

        String url=this.getString(R.string.serverUrl);
        mWebView.loadUrl(url+"stuInfo.html");
    }

    //返回上一级菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens CareTypeActivity and finishes this one rather than popping the stack; false
        // is returned for every key, back included, so nothing is reported as consumed here.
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
        getMenuInflater().inflate(R.menu.menu_jxjy_stu_info, menu);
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
     * Bridge whose public annotated methods are the only ones callable from the page's script.
     */
    final class jxjyStuInfoJScript{
        @JavascriptInterface
        public void goToMain() {
            // Navigation is posted to the UI Handler because this call arrives on the WebView's
            // script thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(self,KhBigClassActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(String result){
            // A message containing the re-login phrase skips the dialog and goes straight to the
            // login screen; this branch starts the activity directly on the calling thread rather
            // than through mHandler.
            if(result.contains("重新登录")){
                Intent intent = new Intent(self, JxjyLoginActivity.class);
                startActivity(intent);
                finish();
            }else {
                // Any other message is shown in a dialog whose only button closes it and leaves
                // the user on this page.
                mHandler.post(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(JxjyStuInfoActivity.this);
                        builder.setMessage(result);
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        }
    }
}
