/*
 * Shows the server's class list page in a WebView and opens a chosen class in PlayMainActivity.
 * The page drives the flow through the "jsObj" bridge (getHtmlObject). Bridge calls arrive off the
 * main thread, so each one posts its work through mHandler. The chosen id travels in a Bundle
 * stored under the extra "bundle", which PlayMainActivity unpacks in onCreate. The back key leaves
 * for CareTypeActivity instead.
 */
package com.garvozo.www.app;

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

import com.garvozo.www.app.jxjy.JxjyLoginActivity;

public class KhBigClassActivity extends Activity {

	private WebView mWebView;
	private WebSettings mWebSettings;
	private KhBigClassActivity self;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the inner Runnables can pass the activity as the Intent context, because inside
		// them "this" is the Runnable.
		self = this;
		setContentView(R.layout.activity_kh_big_class);
		
		mWebView = (WebView) findViewById(R.id.kfBigClassWebView);
		// Created with no Looper argument, so it binds to the thread running onCreate, the main
		// thread, where dialogs and startActivity must run.
		mHandler = new Handler();
		mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        
        // Registered before loadUrl, so the loaded page can already see jsObj.
        mWebView.addJavascriptInterface(new getHtmlObject(), "jsObj");
        
        String url = getString(R.string.serverUrl);
		// The strings are joined with no separator, so serverUrl itself must end where the page
		// name can follow.
		mWebView.loadUrl(url+"khstudyClass.html");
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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Its public methods are the only Java methods the page can call, and each one hands its work
	 * to the main thread.
	 */
	final class getHtmlObject {
		
		@JavascriptInterface
        public void getSmallClassById(final int bigClassId) {
            mHandler.post(new Runnable() {
				
				public void run() {
					Intent intent = new Intent(self, PlayMainActivity.class);
					System.out.println("11212=================:"+bigClassId);
					Bundle bundle = new Bundle();
					bundle.putString("bigClassId", bigClassId+"");
					intent.putExtra("bundle", bundle);
			        startActivity(intent);
					// This screen is closed rather than kept below the player, and
					// PlayMainActivity's back key starts a fresh copy instead.
					finish();
				}
			});
        }
		
		@JavascriptInterface
        public void continueStudy(final String bigClassId) {
			mHandler.post(new Runnable() {
				
				public void run() {
					Intent intent = new Intent(self, PlayMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bigClassId", bigClassId);
					intent.putExtra("bundle", bundle);
			        startActivity(intent);
					finish();
				}
			});
		}

		@JavascriptInterface
		public void tiShiDialog(String result) {
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(KhBigClassActivity.this);
					builder.setMessage(result);
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// A message containing the re-login phrase sends the user to JxjyLoginActivity.
							// Any other message only closes the dialog.
							if (result.contains("重新登录")) {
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
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back replaces this screen with CareTypeActivity and closes this one; other keys do
		// nothing here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(self,CareTypeActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}
	

}
