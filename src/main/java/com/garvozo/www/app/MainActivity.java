/*
 * Start screen with two buttons: one starts CareTypeActivity, the other the study-progress screen,
 * and each finishes this screen after starting the next one. Nothing here handles Back.
 */
package com.garvozo.www.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvozo.www.app.jxjy.StudyJdActivity;

/**
 * Start screen. One button opens the training-type choice, the other the study progress page.
 */
public class MainActivity extends Activity {

    /**
     * Lets the click listeners use the activity as the Intent's Context.
     */
    private MainActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        self = this;
        findViewById(R.id.start_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, CareTypeActivity.class);
                startActivity(intent);
                // The start screen is finished here, so other screens bring it back on Back by
                // starting MainActivity again.
                finish();
            }
        });
        findViewById(R.id.study_jd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, StudyJdActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
