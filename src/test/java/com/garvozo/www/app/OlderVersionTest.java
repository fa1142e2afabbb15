/*
 * Drives the same-package KhBigClassActivity, PlayMainActivity, VerifyActivity and
 * StudyJdActivity, which load pages from the jxjy site. Each case opens a fresh screen, checks the
 * loaded URL, calls the named bridge object and asserts the next screen. The re-login prompt leads
 * to the jxjy JxjyLoginActivity from three of these screens, while on the study-progress screen it
 * only closes.
 */
package com.garvozo.www.app;

import static com.garvozo.www.app.Pages.back;
import static com.garvozo.www.app.Pages.bridge;
import static com.garvozo.www.app.Pages.click;
import static com.garvozo.www.app.Pages.fromPage;
import static com.garvozo.www.app.Pages.leaves;
import static com.garvozo.www.app.Pages.open;
import static com.garvozo.www.app.Pages.openPlayer;
import static com.garvozo.www.app.Pages.settingsHandled;
import static com.garvozo.www.app.Pages.stays;
import static com.garvozo.www.app.Pages.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.garvozo.www.app.jxjy.JxjyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version's screens in package app, on the jxjy site. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {

    /**
     * The jxjy root, so these screens load from the same server as the jxjy package.
     */
    private static final String SITE = "http://localhost:8080/jxjy/";

    @Test
    public void courseListOpensThePlayerOrLogin() {
        KhBigClassActivity list = open(KhBigClassActivity.class);
        assertEquals(SITE + "khstudyClass.html", url(list, R.id.kfBigClassWebView));
        ((KhBigClassActivity.getHtmlObject) bridge(list, R.id.kfBigClassWebView, "jsObj")).getSmallClassById(3);
        // The int 3 passed above must reach the player as the String "3" under bigClassId in the
        // "bundle" extra, the form openPlayer also builds.
        assertEquals("3", leaves(list, PlayMainActivity.class).getBundleExtra("bundle").getString("bigClassId"));

        list = open(KhBigClassActivity.class);
        // fromPage calls the bridge off the main thread as a page would, then idles the looper so
        // the posted dialog is shown.
        fromPage(bridge(list, R.id.kfBigClassWebView, "jsObj"), (KhBigClassActivity.getHtmlObject page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(list, JxjyLoginActivity.class);
    }

    @Test
    public void playerOpensTheVerificationPageOrLogin() {
        PlayMainActivity player = openPlayer(PlayMainActivity.class, "3");
        assertEquals(SITE + "playInfo.html?bigId=3", url(player, R.id.playActivityWebView));
        ((PlayMainActivity.addJavaScripts) bridge(player, R.id.playActivityWebView, "jsObjs")).verify();
        // This player's verify, called with no argument, leads to the app-package VerifyActivity.
        leaves(player, VerifyActivity.class);

        player = openPlayer(PlayMainActivity.class, "3");
        fromPage(bridge(player, R.id.playActivityWebView, "jsObjs"), (PlayMainActivity.addJavaScripts page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(player, JxjyLoginActivity.class);
    }

    @Test
    public void verificationPageOpensTheCourseListOrLogin() {
        VerifyActivity verify = open(VerifyActivity.class);
        assertEquals(SITE + "yanzheng.html", url(verify, R.id.verifyWebView));
        ((VerifyActivity.getVerifyJScript) bridge(verify, R.id.verifyWebView, "verifyJs")).goToKhBigClass();
        // The call above ran on the test thread; leaves() idles the looper first, so anything it
        // posted still runs.
        leaves(verify, KhBigClassActivity.class);

        verify = open(VerifyActivity.class);
        fromPage(bridge(verify, R.id.verifyWebView, "verifyJs"), (VerifyActivity.getVerifyJScript page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(verify, JxjyLoginActivity.class);
    }

    @Test
    public void studyProgressOpensTheStartAndAPromptOnlyCloses() {
        StudyJdActivity jd = open(StudyJdActivity.class);
        assertEquals(SITE + "stuJd.html", url(jd, R.id.studyJdWebView));
        StudyJdActivity.studyJdJScript js = bridge(jd, R.id.studyJdWebView, "studyJdJs");
        fromPage(js, page -> page.tiShiDialog("请重新登录"));
        // After the positive button the prompt is closed, and stays() shows that nothing was
        // started.
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
        stays(jd);
        // goToMain, called directly, leads back to MainActivity and finishes the screen.
        js.goToMain();
        leaves(jd, MainActivity.class);

        jd = open(StudyJdActivity.class);
        // back() calls onKeyDown with a Back key-down event; no key-up is sent.
        back(jd);
        leaves(jd, MainActivity.class);
    }

    @Test
    public void everyMenuHandlesSettings() {
        // settingsHandled needs onCreateOptionsMenu and the action_settings selection both to
        // return true.
        settingsHandled(open(KhBigClassActivity.class));
        settingsHandled(openPlayer(PlayMainActivity.class, "3"));
        settingsHandled(open(VerifyActivity.class));
        settingsHandled(open(StudyJdActivity.class));
    }
}
