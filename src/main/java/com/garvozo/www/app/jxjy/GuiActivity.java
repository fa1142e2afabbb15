/*
 * Does the same as the cz camera check but for VerifyActivity: after the inherited setup, a
 * WebChromeClient grants every page permission request the resources it lists.
 */
package com.garvozo.www.app.jxjy;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvozo.www.app.R;

/**
 * Camera check: the verification page of VerifyActivity, with the page's camera request granted.
 */
public class GuiActivity extends VerifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is looked up only after super.onCreate has run the inherited setup.
        WebView webView= (WebView) findViewById(R.id.verifyWebView);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
    }
}
