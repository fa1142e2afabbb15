/*
 * Displays the server's stuJd.html page in a WebView and lets it navigate through the "studyJdJs"
 * bridge. Bridge calls come from a WebView thread, so they post to mHandler, which onCreate
 * creates on the main thread. The page can return to MainActivity or show a message that only
 * closes when confirmed. The back key also returns to MainActivity and finishes this screen.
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

public class StudyJdActivity extends Activity {
	
	private Handler mHandler;
	private WebView mWebView;
	private WebSettings mWebSettings;
	private StudyJdActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_jd);
		
		mWebView = (WebView) findViewById(R.id.studyJdWebView);
		mHandler = new Handler();
		// Assigned before any bridge call can arrive, since the page only loads at the end of
		// onCreate.
		self = this;
		mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Must be in place before loadUrl for stuJd.html to reach studyJdJs.
        mWebView.addJavascriptInterface(new studyJdJScript(), "studyJdJs");
        
        String url = getString(R.string.serverUrl);
		mWebView.loadUrl(url+"stuJd.html");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back starts MainActivity and closes this screen, so it is not left in the stack.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(self,MainActivity.class);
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

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	final class studyJdJScript {


		@JavascriptInterface
		public void goToMain() {
			// Posted because starting activities from the bridge thread is not done on the main
			// thread otherwise.
			mHandler.post(new Runnable() {

				public void run() {
					Intent intent = new Intent(self, MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

		@JavascriptInterface
		public void tiShiDialog(String result) {
			mHandler.post(new Runnable() {
				public void run() {
					// Built with the activity as context, since a dialog needs a window token from
					// an activity.
					AlertDialog.Builder builder = new AlertDialog.Builder(StudyJdActivity.this);
					builder.setMessage(result);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Unlike the other screens' tiShiDialog, confirming only
									// closes the dialog and keeps the user here whatever the
									// message says.
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			});
		}

	}
}
