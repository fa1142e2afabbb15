/*
 * Plays the study content for one bigClassId: playInfo.html is loaded with the id taken from the
 * launching Intent, and the screen is kept on while this window shows. The page reaches Java
 * through the bridge jsObjs: tiMuDialog asks a three-choice question via tempDialog, verify hands
 * off to GuiActivity or VerifyActivity, tiShiDialog shows a message and then leaves, and
 * playToLink calls back into the page. Java calls page functions by loading javascript: URLs,
 * namely stopStudy on back, saveTime after a correct answer and playToLink. Leaving goes to
 * KhBigClassActivity, or to JxjyLoginActivity for a re-login message.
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.garvozo.www.app.R;

public class PlayMainActivity extends Activity {
    private WebView mWebView;

    private WebSettings mWebSettings;
    /**
     * Created on the UI thread so the bridge and tempDialog can post UI work onto it from the
     * script thread.
     */
    private Handler mHandler;
    /**
     * Alias used as the Context for Intents built inside Runnables in the bridge class.
     */
    private PlayMainActivity self;
    /**
     * The "0" default is replaced in onCreate by the value from the launching Intent.
     */
    private String bigClassId="0";
    private int selected=0;
    private int answerTemp=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self=this;
        setContentView(R.layout.activity_play_main);
        mHandler=new Handler();

        // Requires a Bundle extra named "bundle", as KhBigClassActivity supplies; without it
        // getBundleExtra returns null and this line throws a NullPointerException.
        bigClassId=getIntent().getBundleExtra("bundle").getString("bigClassId");
        System.out.println("=================================================");
        System.out.println("bigClasId:"+bigClassId);
        System.out.println("=================================================");

        // Keeps the display from timing out while this window is visible, so a long playback is
        // not interrupted by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mWebView= (WebView) findViewById(R.id.playActivityWebView);
        mWebSettings=mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the page's script can reach jsObjs.
        mWebView.addJavascriptInterface(new addJavaScripts(),"jsObjs");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(false);

        String url=this.getString(R.string.serverUrl);
        // For example, a bigClassId of "42" loads serverUrl + "playInfo.html?bigId=42"; the id is
        // appended as is, without URL encoding.
        mWebView.loadUrl(url+"playInfo.html?bigId="+bigClassId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_main, menu);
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
        if(keyCode==KeyEvent.KEYCODE_BACK){
            System.out.println("============================================KEYCODE_BACK");
            // Asks the page to run its stopStudy function before this activity switches to
            // KhBigClassActivity and finishes; false is still returned for every key.
            mWebView.loadUrl("javascript:stopStudy()");
            Intent intent=new Intent();
            intent.setClass(this,KhBigClassActivity.class);
            this.startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        System.out.println("============================================KEYCODE_HOME2");
        super.onPause();
    }

    /**
     * Shows a question with three choices and keeps asking until the right letter is picked. A
     * wrong pick shows a toast, dismisses the dialog, and calls tempDialog again with the same
     * arguments, so a fresh dialog appears; the right pick calls the page's saveTime. answer is
     * compared with exact equals, so it must be exactly "A", "B" or "C"; any other value makes
     * every button wrong. Work is posted to mHandler so the script thread can call this.
     */
    public void tempDialog(final String title,final String answer,final String a,final String b,final String c){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayMainActivity.this);
                builder.setTitle("答题");
                // The message is the title followed by one line per option, e.g. title "Q" with
                // options x, y, z gives "Q\nA:x\nB:y\nC:z".
                builder.setMessage(title+"\nA:"+a+"\nB:"+b+"\nC:"+c);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                // Button slots do not follow letter order: positive is C, neutral is B, negative
                // is A, which places A on the left in a typical layout.
                builder.setPositiveButton("C", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!answer.equals("C")){
                            Toast.makeText(PlayMainActivity.this,"回答错误,请重新选择!",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title,answer,a,b,c);
                        }else {
                            // A correct pick makes no explicit dismiss call; the dialog closes
                            // because AlertDialog buttons dismiss it by default after their
                            // listener runs.
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });
                builder.setNeutralButton("B", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!answer.equals("B")){
                            Toast.makeText(PlayMainActivity.this,"回答错误,请重新选择!",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title,answer,a,b,c);
                        }else {
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });
                builder.setNegativeButton("A", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!answer.equals("A")){
                            Toast.makeText(PlayMainActivity.this,"回答错误,请重新选择!",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title,answer,a,b,c);
                        }else {
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Bridge exposed to the page as jsObjs; only its annotated methods are reachable from script.
     */
    final class addJavaScripts{

        @JavascriptInterface
        public void tiMuDialog(final String title,final String answer,final String a,final String b,final String c){
            // No post is needed here because tempDialog already posts to mHandler itself.
            tempDialog(title,answer,a,b,c);
        }

        @JavascriptInterface
        public void verify(final String verifyCase){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "camera" selects GuiActivity; every other value goes
                    // to VerifyActivity, and in both cases this activity finishes.
                    if (verifyCase.equals("camera")) {
                        Intent intent = new Intent(self, GuiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(self, VerifyActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(final String result){
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PlayMainActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing the button always leaves this screen: a re-login message
                            // goes to JxjyLoginActivity, anything else returns to
                            // KhBigClassActivity.
                            if(result.contains("重新登录")){
                                Intent intent = new Intent(self, JxjyLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(self, KhBigClassActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }

        @JavascriptInterface
        public void playToLink(){
            // Posted because WebView methods such as loadUrl must run on the UI thread, while this
            // bridge call arrives on another thread; the page's own playToLink is then invoked.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:playToLink()");
                }
            });
        }
    }

}
