/*
 * Keeps all of CzVerifyActivity's setup and adds a WebChromeClient that grants each page
 * permission request exactly the resources it names, such as video capture for the camera.
 */
package com.garvozo.www.app.cz;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvozo.www.app.R;

/**
 * Camera check: the verification page of CzVerifyActivity, with the page's camera request granted.
 */
public class CzGuiActivity extends CzVerifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.czVerifyWebView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The request's own list is passed back, so nothing beyond what the page asked for
                // is granted.
                request.grant(request.getResources());
            }
        });
    }
}
