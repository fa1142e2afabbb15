/*
 * Lets the user pick a training site: each of the two buttons starts that site's student-info
 * screen and finishes this one, so the chooser does not stay underneath it. Back is handled the
 * same way, by starting MainActivity and finishing.
 */
package com.garvozo.www.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvozo.www.app.cz.CzStuInfoActivity;
import com.garvozo.www.app.jxjy.JxjyStuInfoActivity;

/**
 * Training-type choice: continuing education opens the jxjy site, taxi training the cz site.
 */
public class CareTypeActivity extends Activity {

    /**
     * Keeps this activity for the anonymous listeners, where `this` would be the listener and not
     * a Context.
     */
    private CareTypeActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_type);
        self = this;
        findViewById(R.id.jxjy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, JxjyStuInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.cz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, CzStuInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes this screen, as on the other screens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(self, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // False is returned for every key, Back included, so no key is reported as consumed; the
        // switch for Back has already been started above.
        return false;
    }
}
