/*
 * Plays the jxjy site's pages against their screens: each case opens a screen, checks which page
 * it loaded under the jxjy root, calls its bridge object as the page would and asserts which
 * screen starts next. Dialog-posting calls go through fromPage so they run off the main thread;
 * the other checks rely on leaves(), stays() and click() to idle the main looper. Screens that
 * left are finishing, so every case opens a new one.
 */
package com.garvozo.www.app.jxjy;

import static com.garvozo.www.app.Pages.back;
import static com.garvozo.www.app.Pages.bridge;
import static com.garvozo.www.app.Pages.cameraGrant;
import static com.garvozo.www.app.Pages.click;
import static com.garvozo.www.app.Pages.fromPage;
import static com.garvozo.www.app.Pages.leaves;
import static com.garvozo.www.app.Pages.open;
import static com.garvozo.www.app.Pages.openPlayer;
import static com.garvozo.www.app.Pages.settingsHandled;
import static com.garvozo.www.app.Pages.stays;
import static com.garvozo.www.app.Pages.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.PermissionRequest;

import com.garvozo.www.app.CareTypeActivity;
import com.garvozo.www.app.MainActivity;
import com.garvozo.www.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jxjy site's screens, each played as its page would: through its bridge object. */
@RunWith(RobolectricTestRunner.class)
public class JxjyScreensTest {

    /**
     * The jxjy root; JxjyLoginActivity builds its URL from R.string.serverUrl plus "login.html",
     * so that string must equal this.
     */
    private static final String SITE = "http://localhost:8080/jxjy/";

    @Test
    public void studentInfoOpensTheCourseListOrLogin() {
        JxjyStuInfoActivity info = open(JxjyStuInfoActivity.class);
        assertEquals(SITE + "stuInfo.html", url(info, R.id.jxjyStuInfoWebView));
        JxjyStuInfoActivity.jxjyStuInfoJScript js = bridge(info, R.id.jxjyStuInfoWebView, "jxjyStuInfoJs");
        // The "资料不全" prompt keeps the screen open and shows exactly that text.
        fromPage(js, page -> page.tiShiDialog("资料不全"));
        assertEquals("资料不全", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        stays(info);
        // goToMain from student info leads to the course list, KhBigClassActivity.
        js.goToMain();
        leaves(info, KhBigClassActivity.class);

        info = open(JxjyStuInfoActivity.class);
        // The re-login prompt sends this screen to login without any click.
        fromPage(bridge(info, R.id.jxjyStuInfoWebView, "jxjyStuInfoJs"), (JxjyStuInfoActivity.jxjyStuInfoJScript page) -> page.tiShiDialog("请重新登录"));
        leaves(info, JxjyLoginActivity.class);

        info = open(JxjyStuInfoActivity.class);
        // Back returns to the type chooser.
        back(info);
        leaves(info, CareTypeActivity.class);
    }

    @Test
    public void courseListOpensThePlayerWithTheIdAsText() {
        KhBigClassActivity list = open(KhBigClassActivity.class);
        assertEquals(SITE + "khstudyClass.html", url(list, R.id.kfBigClassWebView));
        ((KhBigClassActivity.getHtmlObject) bridge(list, R.id.kfBigClassWebView, "jsObj")).getSmallClassById(12);
        // getSmallClassById took the int 12; the player gets it as the String "12".
        assertEquals("12", leaves(list, PlayMainActivity.class).getBundleExtra("bundle").getString("bigClassId"));

        list = open(KhBigClassActivity.class);
        ((KhBigClassActivity.getHtmlObject) bridge(list, R.id.kfBigClassWebView, "jsObj")).continueStudy("12");
        // continueStudy passes the id as text, and the result is the same.
        assertEquals("12", leaves(list, PlayMainActivity.class).getBundleExtra("bundle").getString("bigClassId"));
    }

    @Test
    public void courseListStaysOnAPromptUnlessLoginIsNeeded() {
        KhBigClassActivity list = open(KhBigClassActivity.class);
        KhBigClassActivity.getHtmlObject js = bridge(list, R.id.kfBigClassWebView, "jsObj");
        // "暂无课程" is dismissed by its button and the list stays.
        fromPage(js, page -> page.tiShiDialog("暂无课程"));
        click(AlertDialog.BUTTON_POSITIVE);
        stays(list);
        fromPage(js, page -> page.tiShiDialog("请重新登录"));
        // The re-login prompt waits for its button; only then does the list leave for login.
        stays(list);
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(list, JxjyLoginActivity.class);

        list = open(KhBigClassActivity.class);
        back(list);
        leaves(list, CareTypeActivity.class);
    }

    @Test
    public void playerLoadsTheCourseAndAsksUntilTheRightLetter() {
        PlayMainActivity player = openPlayer(PlayMainActivity.class, "12");
        // The id becomes the bigId query parameter.
        assertEquals(SITE + "playInfo.html?bigId=12", url(player, R.id.playActivityWebView));
        // FLAG_KEEP_SCREEN_ON must be set on the player window.
        assertTrue((player.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        PlayMainActivity.addJavaScripts js = bridge(player, R.id.playActivityWebView, "jsObjs");
        // The expected answer is "B" among options 1, 2 and 3; idling shows the dialog.
        js.tiMuDialog("1+1", "B", "1", "2", "3");
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button stands for A, a wrong answer: a toast appears and the question is
        // asked again in a new dialog.
        AlertDialog wrong = click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("回答错误,请重新选择!", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(wrong, again);
        // Options are listed as letter, colon and text, one per line under the question.
        assertEquals("1+1\nA:1\nB:2\nC:3", shadowOf(again).getMessage());
        // The neutral button stands for B, the right letter, so saveTime() is run in the page.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("javascript:saveTime()", url(player, R.id.playActivityWebView));

        // playToLink is handed to the page as javascript:playToLink() and the player stays.
        js.playToLink();
        stays(player);
        assertEquals("javascript:playToLink()", url(player, R.id.playActivityWebView));
    }

    @Test
    public void playerLeavesForTheCheckTheCaseAsks() {
        PlayMainActivity player = openPlayer(PlayMainActivity.class, "12");
        ((PlayMainActivity.addJavaScripts) bridge(player, R.id.playActivityWebView, "jsObjs")).verify("camera");
        // The camera case opens GuiActivity.
        leaves(player, GuiActivity.class);

        player = openPlayer(PlayMainActivity.class, "12");
        ((PlayMainActivity.addJavaScripts) bridge(player, R.id.playActivityWebView, "jsObjs")).verify("face");
        // The "face" case opens VerifyActivity.
        leaves(player, VerifyActivity.class);
    }

    @Test
    public void playerLeavesOnEveryPromptAndOnBack() {
        PlayMainActivity player = openPlayer(PlayMainActivity.class, "12");
        fromPage(bridge(player, R.id.playActivityWebView, "jsObjs"), (PlayMainActivity.addJavaScripts page) -> page.tiShiDialog("请重新登录"));
        // The re-login prompt leaves for login once its button is clicked.
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(player, JxjyLoginActivity.class);

        player = openPlayer(PlayMainActivity.class, "12");
        // "学习完成" returns to the course list after its button.
        fromPage(bridge(player, R.id.playActivityWebView, "jsObjs"), (PlayMainActivity.addJavaScripts page) -> page.tiShiDialog("学习完成"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(player, KhBigClassActivity.class);

        player = openPlayer(PlayMainActivity.class, "12");
        // Back sends stopStudy() to the page before the player leaves for the list.
        back(player);
        assertEquals("javascript:stopStudy()", url(player, R.id.playActivityWebView));
        leaves(player, KhBigClassActivity.class);
    }

    @Test
    public void verificationPageLeavesForTheCourseListOrLogin() {
        VerifyActivity verify = open(VerifyActivity.class);
        assertEquals(SITE + "yanzheng.html", url(verify, R.id.verifyWebView));
        ((VerifyActivity.getVerifyJScript) bridge(verify, R.id.verifyWebView, "verifyJs")).goToKhBigClass();
        // goToKhBigClass, called directly, leads to the course list.
        leaves(verify, KhBigClassActivity.class);

        verify = open(VerifyActivity.class);
        fromPage(bridge(verify, R.id.verifyWebView, "verifyJs"), (VerifyActivity.getVerifyJScript page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(verify, JxjyLoginActivity.class);

        verify = open(VerifyActivity.class);
        // A "验证失败" result also leads back to the course list.
        fromPage(bridge(verify, R.id.verifyWebView, "verifyJs"), (VerifyActivity.getVerifyJScript page) -> page.tiShiDialog("验证失败"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(verify, KhBigClassActivity.class);

        verify = open(VerifyActivity.class);
        // Back from verification also lands on the course list.
        back(verify);
        leaves(verify, KhBigClassActivity.class);
    }

    @Test
    public void cameraCheckGrantsThePageTheCamera() {
        GuiActivity gui = open(GuiActivity.class);
        assertEquals(SITE + "yanzheng.html", url(gui, R.id.verifyWebView));
        // The inherited WebView gets a WebChromeClient that grants the video-capture request as
        // asked.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, cameraGrant(gui, R.id.verifyWebView));
        ((VerifyActivity.getVerifyJScript) bridge(gui, R.id.verifyWebView, "verifyJs")).goToKhBigClass();
        // The bridge set up by VerifyActivity still works on the camera check.
        leaves(gui, KhBigClassActivity.class);
    }

    @Test
    public void loginOpensTheCourseListAndBackTheStart() {
        JxjyLoginActivity login = open(JxjyLoginActivity.class);
        assertEquals(SITE + "login.html", url(login, R.id.jxjyLoginWebView));
        ((JxjyLoginActivity.jxjyLoginJScript) bridge(login, R.id.jxjyLoginWebView, "jxjyLoginJs")).goToKhBigClass();
        leaves(login, KhBigClassActivity.class);

        login = open(JxjyLoginActivity.class);
        // Back from login goes to MainActivity.
        back(login);
        leaves(login, MainActivity.class);
    }

    @Test
    public void studyProgressOpensTheStartAndAPromptOnlyCloses() {
        StudyJdActivity jd = open(StudyJdActivity.class);
        assertEquals(SITE + "stuJd.html", url(jd, R.id.studyJdWebView));
        StudyJdActivity.studyJdJScript js = bridge(jd, R.id.studyJdWebView, "studyJdJs");
        // On the study-progress screen the re-login prompt only closes: the dialog is gone after
        // its button and nothing starts.
        fromPage(js, page -> page.tiShiDialog("请重新登录"));
        assertFalse(click(AlertDialog.BUTTON_POSITIVE).isShowing());
        stays(jd);
        // goToMain is the way back to the start screen.
        js.goToMain();
        leaves(jd, MainActivity.class);

        jd = open(StudyJdActivity.class);
        // Back also returns to MainActivity.
        back(jd);
        leaves(jd, MainActivity.class);
    }

    @Test
    public void everyMenuHandlesSettings() {
        // Each jxjy screen must create its menu and handle action_settings.
        settingsHandled(open(JxjyStuInfoActivity.class));
        settingsHandled(open(KhBigClassActivity.class));
        settingsHandled(openPlayer(PlayMainActivity.class, "12"));
        settingsHandled(open(VerifyActivity.class));
        settingsHandled(open(StudyJdActivity.class));
    }
}
