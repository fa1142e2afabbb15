/*
 * Plays a chosen course category: it reads the category id handed over by CzBigClassActivity,
 * loads playInfo.html for that id in a WebView and keeps the screen awake while it is shown. The
 * page talks back through the czPlayJsObjs bridge. Through it the page can show a three-choice
 * quiz dialog, show a notice that leads to login or back to the category list, move to a check
 * screen, or have a page function called back. The activity in turn calls the page functions
 * saveTime, stopStudy and playToLink through javascript: URLs, and every bridge action is posted
 * to mHandler so it runs on the main thread.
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
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.garvozo.www.app.R;

public class CzPlayMainActivity extends Activity {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private CzPlayMainActivity self;
    private Handler mHandler;
    /**
     * Starts as "0" but is overwritten in onCreate by the value from the launching intent.
     */
    private String bigClassId = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cz_play_main);
        self = this;
        mHandler = new Handler();
        // Expects the launching intent to carry a Bundle extra named bundle that holds bigClassId
        // as a string, which is how both CzBigClassActivity bridge methods build it; for id "12"
        // the page loaded below is playInfo.html?bigId=12.
        bigClassId = getIntent().getBundleExtra("bundle").getString("bigClassId");
        System.out.println("==========================================================");
        System.out.println(bigClassId);
        System.out.println("==========================================================");
        // Keeps the display from sleeping while this window is visible, so the screen timeout does
        // not interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWebView = (WebView) findViewById(R.id.czPlayActivityWebView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new addJavaScripts(), "czPlayJsObjs");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With overview mode off, the page is not zoomed out to fit its full width when it loads.
        mWebView.getSettings().setLoadWithOverviewMode(false);

        String url = getString(R.string.czServerUrl);
        mWebView.loadUrl(url + "playInfo.html?bigId=" + bigClassId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cz_play_main, menu);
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

    final class addJavaScripts {
        @JavascriptInterface
        public void tiMuDialog(final String title, final String answer, final String a, final String b, final String c) {
            // Forwards the quiz request to tempDialog, which does its own posting to the main
            // thread.
            tempDialog( title,  answer,  a,  b,  c);
        }

        @JavascriptInterface
        public void verify(final String verifyCase) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    // Only the exact text camera opens CzGuiActivity; any other value, including
                    // an empty string, opens CzVerifyActivity, and in both cases this screen
                    // finishes.
                    if (verifyCase.equals("camera")) {
                        intent = new Intent(self, CzGuiActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(self, CzVerifyActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void tiShiDialog(final String result) {
            mHandler.post(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CzPlayMainActivity.this);
                    builder.setMessage(result);
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            // Unlike CzBigClassActivity, OK always leaves this screen: a message
                            // containing 重新登录 opens CzLoginActivity and anything else returns to
                            // CzBigClassActivity.
                            if (result.contains("重新登录")) {
                                intent = new Intent(self, CzLoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(self, CzBigClassActivity.class);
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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Bridge calls arrive off the main thread, but a WebView's loadUrl must run on
                    // the thread that owns it, so the page's own playToLink function is invoked
                    // from the posted Runnable.
                    mWebView.loadUrl("javascript:playToLink()");
                }
            });
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Asks the page to run stopStudy before leaving, then returns to the category list
            // instead of using the default back handling; false is returned for every key.
            mWebView.loadUrl("javascript:stopStudy()");
            Intent intent = new Intent();
            intent.setClass(this, CzBigClassActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the question with its three options and maps the buttons as negative A, neutral B and
     * positive C. A wrong choice shows a toast and posts a fresh copy of the same dialog, so the
     * question keeps coming back until the right button is picked. The right choice calls saveTime
     * in the page, and the dialog closes as AlertDialog buttons do by default. For example, with
     * answer "B", tapping A reopens the question and tapping B triggers saveTime. The match uses
     * equals, so only answers spelled exactly A, B or C can be accepted.
     */
    public void tempDialog(final String title, final String answer, final String a, final String b, final String c){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(CzPlayMainActivity.this);
                builder.setTitle("答题");
                builder.setMessage(title + "\nA:" + a + "\nB:" + b + "\nC:" + c);
                builder.setIcon(android.R.drawable.ic_dialog_info);

                builder.setPositiveButton("C", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!answer.equals("C")) {
                            Toast.makeText(self, "回答错误,请重新选择!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title, answer, a, b, c);
                        } else {
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });

                builder.setNeutralButton("B", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!answer.equals("B")) {
                            Toast.makeText(self, "回答错误,请重新选择!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title, answer, a, b, c);
                        } else {
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });
                builder.setNegativeButton("A", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!answer.equals("A")) {
                            Toast.makeText(self, "回答错误,请重新选择!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            tempDialog(title, answer, a, b, c);
                        } else {
                            mWebView.loadUrl("javascript:saveTime()");
                        }
                    }
                });
                builder.show();
            }
        });
    }
}
