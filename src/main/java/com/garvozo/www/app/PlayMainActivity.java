/*
 * Plays one class's study page, chosen by the bigClassId extra, in a WebView and keeps the screen
 * on while it runs. The page talks to Java through the "jsObjs" bridge, and every bridge call
 * posts to mHandler before touching the UI. tiMuDialog opens a three-choice quiz through
 * tempDialog, which reopens until the right letter is picked and then calls the page's saveTime().
 * verify and tiShiDialog end the screen. The back key first asks the page to run stopStudy() and
 * then returns to KhBigClassActivity.
 */
package com.garvozo.www.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Toast;

import com.garvozo.www.app.jxjy.JxjyLoginActivity;

public class PlayMainActivity extends Activity {

	private WebView mWebView;
	private WebSettings mWebSettings;
	private PlayMainActivity self;
	private Handler mHandler;
	private String bigClassId="0";
	private int selected=0;
	private int answerTemp=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.activity_play_main);

		mHandler = new Handler();

		// The launching intent must carry a Bundle under "bundle" holding "bigClassId". Both
		// launchers in KhBigClassActivity build it that way.
		bigClassId = getIntent().getBundleExtra("bundle").getString("bigClassId");
		
		System.out.println("=================================================");
		System.out.println("bigClasId:"+bigClassId);
		System.out.println("=================================================");
				
		// Keeps the display awake during playback without needing a wake-lock permission.
		PlayMainActivity.this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mWebView = (WebView) findViewById(R.id.playActivityWebView);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);

		mWebView.addJavascriptInterface(new addJavaScripts(), "jsObjs");

		mWebView.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(false);

		String url = getString(R.string.serverUrl);
		// With bigClassId "42" this loads serverUrl + "playInfo.html?bigId=42", so the page learns
		// which class to play from the query string.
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

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("============================================KEYCODE_BACK");
			// The page is told to stop studying before the activity is replaced and closed.
			mWebView.loadUrl("javascript:stopStudy()");
			Intent intent = new Intent();
	        intent.setClass(this, KhBigClassActivity.class);
	        startActivity(intent);
	        finish();
		} 
		return false;
	}

	@Override
	public void onPause() {
		System.out.println("============================================KEYCODE_HOME2");
		super.onPause();
	}

	final class addJavaScripts {

		@JavascriptInterface
		public void tiMuDialog(final String title, final String answer, final String a,
								final String b, final String c) {
			// Delegates straight away because tempDialog posts to the main thread itself.
			tempDialog(title, answer, a, b, c);
		}

		@JavascriptInterface
		public void verify() {
			mHandler.post(new Runnable() {

				public void run() {
					Intent intent = new Intent(self, VerifyActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		
		@JavascriptInterface
		public void tiShiDialog(final String result) {
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(PlayMainActivity.this);
					builder.setMessage(result);
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Either way this screen ends: the re-login phrase leads to
									// JxjyLoginActivity, and any other message returns to KhBigClassActivity.
									if (result.contains("重新登录")) {
										Intent intent = new Intent(self,JxjyLoginActivity.class);
										startActivity(intent);
										finish();
									}
									else {
										Intent intent = new Intent(self,KhBigClassActivity.class);
										startActivity(intent);
										finish();
									}
									// Runs after startActivity and finish have already been
									// requested for either branch.
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			});
		}

		@JavascriptInterface
		public void playToLink() {
			mHandler.post(new Runnable() {

				public void run() {
					// The page's own playToLink() is invoked through a javascript: URL; it is
					// posted because WebView calls belong on the main thread.
					mWebView.loadUrl("javascript:playToLink()");
				}
			});
		}
	}

	/**
	 * The buttons are mapped as follows: positive is labelled "C", neutral "B" and negative "A".
	 * Each compares its letter with answer using exact, case-sensitive equals. If answer is "b",
	 * no button matches, so every choice reopens the dialog.
	 */
	public void tempDialog(final String title, final String answer, final String a,
			final String b, final String c) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				Builder builder = new Builder(PlayMainActivity.this);
				builder.setTitle("答题");
				builder.setMessage(title + "\nA:" + a + "\nB:" + b + "\nC:" + c);
				builder.setIcon(android.R.drawable.ic_dialog_info);

				// 第一个按钮
				builder.setPositiveButton("C",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								 if(!answer.equals("C")){
									 Toast.makeText(PlayMainActivity.this, "回答错误,请重新选择!",
											 Toast.LENGTH_SHORT).show();
									 dialog.dismiss();
									 // A wrong pick builds a brand-new dialog with the same
									 // arguments, so the quiz repeats until the matching letter is
									 // chosen.
									 tempDialog(title, answer, a, b, c); 
								}else{
									// Only a correct choice reaches the page; the builder's button
									// then closes the dialog by itself.
									mWebView.loadUrl("javascript:saveTime()");
								}

							}

					});
				builder.setNeutralButton("B",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(!answer.equals("B")){
									 Toast.makeText(PlayMainActivity.this, "回答错误,请重新选择!",
											 Toast.LENGTH_SHORT).show();
									 dialog.dismiss();
									 tempDialog(title, answer, a, b, c); 
								}else{
									mWebView.loadUrl("javascript:saveTime()");
								}

							}

					});
				//第三个按钮
				builder.setNegativeButton("A",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(!answer.equals("A")){
									Toast.makeText(PlayMainActivity.this, "回答错误,请重新选择!",
											 Toast.LENGTH_SHORT).show();
									 dialog.dismiss();
									 tempDialog(title, answer, a, b, c); 
								}
								else{
									mWebView.loadUrl("javascript:saveTime()");

							}

					}});
						
												// Builds and displays the dialog in one call on the
												// main thread, since this runs inside the posted
												// Runnable.
												builder.show();
	}
});
	}
}
