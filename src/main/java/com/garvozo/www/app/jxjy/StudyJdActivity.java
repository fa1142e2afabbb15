/*
 * Displays the stuJd.html page and lets its script either return to MainActivity through goToMain
 * or show a message through tiShiDialog, both posted to the UI thread. The back key also returns
 * to MainActivity, and each way back finishes this activity rather than keeping it on the stack.
 * The message dialog here only closes when its button is pressed; no message text leads to another
 * screen.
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

import com.garvozo.www.app.MainActivity;
import com.garvozo.www.app.R;

public class StudyJdActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Created in onCreate on the UI thread; the bridge posts navigation and dialogs here because
     * the WebView calls it on another thread.
     */
    private Handler mHandler;
    /**
     * Alias used as the Context for Intents built inside the bridge's Runnables.
     */
    private StudyJdActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_jd);
        mWebView= (WebView) findViewById(R.id.studyJdWebView);
        mHandler=new Handler();
        self=this;
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the page's script finds the studyJdJs global.
        mWebView.addJavascriptInterface(new studyJdJScript(),"studyJdJs");

        String url=this.getString(R.string.serverUrl);
        mWebView.loadUrl(url+"stuJd.html");
    }

    //返回上一级菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this one; false is returned for every key, so
        // nothing is marked as handled.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(self,MainActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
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
     * Bridge exposed to the page as studyJdJs.
     */
    final class studyJdJScript{
        @JavascriptInterface
        public void goToMain() {
            // Posted to the UI thread, then MainActivity is started and this activity finishes,
            // the same result as pressing back.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(self,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(String result){
            // Shows the message with a single button that just dismisses the dialog, so the user
            // stays on this page whatever the text says.
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StudyJdActivity.this);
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
