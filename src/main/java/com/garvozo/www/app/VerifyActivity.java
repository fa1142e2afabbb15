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

public class VerifyActivity extends Activity {

	private WebView mWebView;
	private WebSettings mWebSettings;
	private VerifyActivity self;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);

		mWebView = (WebView) findViewById(R.id.verifyWebView);
		mHandler = new Handler();
		self = this;
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Page scripts call the bridge through the name "verifyJs"; renaming it breaks them.
		mWebView.addJavascriptInterface(new getVerifyJScript(), "verifyJs");

		String url = getString(R.string.serverUrl);
		mWebView.loadUrl(url + "yanzheng.html");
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
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to KhBigClassActivity, not to PlayMainActivity, which already finished when
		// it opened this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(self, KhBigClassActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}
	

	final class getVerifyJScript {

		@JavascriptInterface
		public void goToKhBigClass() {
			// Bridge calls arrive on the WebView's own thread, so the activity switch is posted to
			// the main thread.
			mHandler.post(new Runnable() {

				public void run() {
					Intent intent = new Intent(self, KhBigClassActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

		@JavascriptInterface
		public void tiShiDialog(String result) {
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							VerifyActivity.this);
					builder.setMessage(result);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Every confirmation ends this screen. Messages containing the
									// re-login phrase go to JxjyLoginActivity, and all others go back to
									// KhBigClassActivity.
									if (result.contains("重新登录")) {
										Intent intent = new Intent(self,
												JxjyLoginActivity.class);
										startActivity(intent);
										finish();
									} else {
										Intent intent = new Intent(self,KhBigClassActivity.class);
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
