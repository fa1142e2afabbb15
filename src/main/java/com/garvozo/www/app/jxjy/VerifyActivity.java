/*
 * Shows the yanzheng.html page, which PlayMainActivity opens from its verify bridge call for any
 * case other than "camera". The page reaches Java through verifyJs: goToKhBigClass returns to
 * KhBigClassActivity, and tiShiDialog shows a message whose button leads to JxjyLoginActivity when
 * the text contains the re-login phrase and to KhBigClassActivity otherwise. The back key also
 * returns to KhBigClassActivity. Every exit starts its target and finishes this activity, so it
 * never stays below the next screen.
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

import com.garvozo.www.app.R;

public class VerifyActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Created on the UI thread; bridge methods post to it because the WebView calls them on
     * another thread.
     */
    private Handler mHandler;
    /**
     * Alias used as the Context for Intents created inside the bridge's Runnables.
     */
    private VerifyActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        mWebView= (WebView) findViewById(R.id.verifyWebView);
        mHandler=new Handler();
        self=this;
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the page's script can find verifyJs once it runs.
        mWebView.addJavascriptInterface(new getVerifyJScript(),"verifyJs");
        String url=this.getString(R.string.serverUrl);
        mWebView.loadUrl(url+"yanzheng.html");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_verify, menu);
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

    //返回上一级菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to KhBigClassActivity rather than PlayMainActivity, since that activity
        // finished when it opened this one; false is returned for every key.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(self,KhBigClassActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Bridge exposed to the page as verifyJs; its methods post to mHandler before navigating or
     * showing dialogs.
     */
    final class getVerifyJScript{
        @JavascriptInterface
        public void goToKhBigClass() {
            // Posted to the UI thread, then KhBigClassActivity is started and this activity
            // finishes.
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
        public void tiShiDialog(final String result){
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VerifyActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Either branch leaves this screen once the button is pressed, so the
                            // message works as a final notice; only text containing the re-login
                            // phrase goes to the login screen.
                            if(result.contains("重新登录")){
                                Intent intent = new Intent(self, JxjyLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent=new Intent(self,KhBigClassActivity.class);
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
