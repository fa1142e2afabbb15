/*
 * Checks that the manifest's launcher is MainActivity and follows the start and type-choice
 * buttons. launch() asks the package manager for the launch intent as a home screen would,
 * resolves its component to a class and builds that activity with the same intent. Every case
 * launches anew because leaves() requires the old screen to be finishing.
 */
package com.garvozo.www.app;

import static com.garvozo.www.app.Pages.back;
import static com.garvozo.www.app.Pages.leaves;
import static com.garvozo.www.app.Pages.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvozo.www.app.cz.CzStuInfoActivity;
import com.garvozo.www.app.jxjy.JxjyStuInfoActivity;
import com.garvozo.www.app.jxjy.StudyJdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and walks it to the next screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Answered from the app manifest; with no launcher entry this is null and getComponent
        // fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Fails when any other activity is the launcher.
        assertEquals(MainActivity.class, launcher);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensTheTypeChoiceOrTheStudyProgress() throws Exception {
        Activity main = launch();
        // performClick runs the listener at once; leaves() then checks the started class and that
        // main is finishing.
        main.findViewById(R.id.start_study).performClick();
        leaves(main, CareTypeActivity.class);

        main = launch();
        main.findViewById(R.id.study_jd).performClick();
        leaves(main, StudyJdActivity.class);
    }

    @Test
    public void typeChoiceOpensEitherSiteAndBackOpensTheStart() {
        CareTypeActivity type = open(CareTypeActivity.class);
        type.findViewById(R.id.jxjy).performClick();
        leaves(type, JxjyStuInfoActivity.class);

        type = open(CareTypeActivity.class);
        type.findViewById(R.id.cz).performClick();
        leaves(type, CzStuInfoActivity.class);

        type = open(CareTypeActivity.class);
        // Back on the chooser starts MainActivity rather than only finishing.
        back(type);
        leaves(type, MainActivity.class);
    }
}
