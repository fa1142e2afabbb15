/*
 * Drives each cz screen under Robolectric the way its page would: open it, check which page it
 * loaded under the cz root, call its bridge object and assert which screen starts next. Calls that
 * post a dialog go through fromPage, which runs them off the main thread and then idles the main
 * looper; direct calls leave the idling to leaves(), stays() or click(). A screen that left is
 * finishing, so each case opens its own.
 */
package com.garvozo.www.app.cz;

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

/** The cz site's screens, each played as its page would: through its bridge object. */
@RunWith(RobolectricTestRunner.class)
public class CzScreensTest {

    /**
     * Root that every cz page URL is expected to start with; the jxjy tests expect a different
     * one.
     */
    private static final String SITE = "http://localhost:8080/cz/";

    @Test
    public void studentInfoOpensTheCourseListOrLogin() {
        CzStuInfoActivity info = open(CzStuInfoActivity.class);
        assertEquals(SITE + "stuInfo.html", url(info, R.id.czStuInfoWebView));
        CzStuInfoActivity.czStuInfoJScript js = bridge(info, R.id.czStuInfoWebView, "czStuInfoJs");
        // With "资料不全" the dialog shows that text and the screen stays open; goToMain then leads to
        // the course list.
        fromPage(js, page -> page.tiShiDialog("资料不全"));
        assertEquals("资料不全", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        stays(info);
        js.goToMain();
        leaves(info, CzBigClassActivity.class);

        info = open(CzStuInfoActivity.class);
        // With "请重新登录" student info leaves for login right after the call, with no button clicked.
        fromPage(bridge(info, R.id.czStuInfoWebView, "czStuInfoJs"), (CzStuInfoActivity.czStuInfoJScript page) -> page.tiShiDialog("请重新登录"));
        leaves(info, CzLoginActivity.class);

        info = open(CzStuInfoActivity.class);
        back(info);
        leaves(info, CareTypeActivity.class);
    }

    @Test
    public void courseListOpensThePlayerWithTheIdAsText() {
        CzBigClassActivity list = open(CzBigClassActivity.class);
        assertEquals(SITE + "czstudyClass.html", url(list, R.id.czBigClassWebView));
        ((CzBigClassActivity.getCzHtmlObject) bridge(list, R.id.czBigClassWebView, "czJsObj")).getCzSmallClassById(7);
        // The int 7 reaches the player as the String "7", the same form continueCzStudy passes
        // below.
        assertEquals("7", leaves(list, CzPlayMainActivity.class).getBundleExtra("bundle").getString("bigClassId"));

        list = open(CzBigClassActivity.class);
        ((CzBigClassActivity.getCzHtmlObject) bridge(list, R.id.czBigClassWebView, "czJsObj")).continueCzStudy("7");
        // continueCzStudy, given the id as text, leads to the same player with the same extra.
        assertEquals("7", leaves(list, CzPlayMainActivity.class).getBundleExtra("bundle").getString("bigClassId"));
    }

    @Test
    public void courseListStaysOnAPromptUnlessLoginIsNeeded() {
        CzBigClassActivity list = open(CzBigClassActivity.class);
        CzBigClassActivity.getCzHtmlObject js = bridge(list, R.id.czBigClassWebView, "czJsObj");
        // A prompt like "暂无课程" only closes when its button is clicked; the list stays.
        fromPage(js, page -> page.tiShiDialog("暂无课程"));
        click(AlertDialog.BUTTON_POSITIVE);
        stays(list);
        // Even the re-login prompt leaves nothing until its button is clicked, so the list is
        // still open here.
        fromPage(js, page -> page.tiShiDialog("请重新登录"));
        stays(list);
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(list, CzLoginActivity.class);

        list = open(CzBigClassActivity.class);
        // Back from the list returns to the type chooser.
        back(list);
        leaves(list, CareTypeActivity.class);
    }

    @Test
    public void playerLoadsTheCourseAndAsksUntilTheRightLetter() {
        CzPlayMainActivity player = openPlayer(CzPlayMainActivity.class, "7");
        // The bundle's bigClassId becomes the bigId query parameter of playInfo.html.
        assertEquals(SITE + "playInfo.html?bigId=7", url(player, R.id.czPlayActivityWebView));
        // The player window must keep the screen on.
        assertTrue((player.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        CzPlayMainActivity.addJavaScripts js = bridge(player, R.id.czPlayActivityWebView, "czPlayJsObjs");
        // Question "2+2" with expected answer "A" and options 4, 5 and 6; the dialog shows once
        // the main looper is idled.
        js.tiMuDialog("2+2", "A", "4", "5", "6");
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button does not stand for A, so it brings the wrong-answer toast and a new
        // dialog.
        AlertDialog wrong = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("回答错误,请重新选择!", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(wrong, again);
        // The repeated dialog lists the question, then each option on its own line after its
        // letter.
        assertEquals("2+2\nA:4\nB:5\nC:6", shadowOf(again).getMessage());
        // The negative button stands for A, so the answer is accepted and saveTime() is run in the
        // page through a javascript: URL.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("javascript:saveTime()", url(player, R.id.czPlayActivityWebView));

        // playToLink is forwarded to the page the same way, without leaving.
        js.playToLink();
        stays(player);
        assertEquals("javascript:playToLink()", url(player, R.id.czPlayActivityWebView));
    }

    @Test
    public void playerLeavesForTheCheckTheCaseAsks() {
        CzPlayMainActivity player = openPlayer(CzPlayMainActivity.class, "7");
        ((CzPlayMainActivity.addJavaScripts) bridge(player, R.id.czPlayActivityWebView, "czPlayJsObjs")).verify("camera");
        // "camera" leads to the camera check, CzGuiActivity.
        leaves(player, CzGuiActivity.class);

        player = openPlayer(CzPlayMainActivity.class, "7");
        ((CzPlayMainActivity.addJavaScripts) bridge(player, R.id.czPlayActivityWebView, "czPlayJsObjs")).verify("face");
        // With "face" the plain CzVerifyActivity opens instead.
        leaves(player, CzVerifyActivity.class);
    }

    @Test
    public void playerLeavesOnEveryPromptAndOnBack() {
        CzPlayMainActivity player = openPlayer(CzPlayMainActivity.class, "7");
        fromPage(bridge(player, R.id.czPlayActivityWebView, "czPlayJsObjs"), (CzPlayMainActivity.addJavaScripts page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(player, CzLoginActivity.class);

        player = openPlayer(CzPlayMainActivity.class, "7");
        // Unlike the list, the player leaves after a prompt's button; after "学习完成" it returns to
        // the course list.
        fromPage(bridge(player, R.id.czPlayActivityWebView, "czPlayJsObjs"), (CzPlayMainActivity.addJavaScripts page) -> page.tiShiDialog("学习完成"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(player, CzBigClassActivity.class);

        player = openPlayer(CzPlayMainActivity.class, "7");
        // Back first tells the page to stop studying, then returns to the list.
        back(player);
        assertEquals("javascript:stopStudy()", url(player, R.id.czPlayActivityWebView));
        leaves(player, CzBigClassActivity.class);
    }

    @Test
    public void verificationPageLeavesForTheCourseListOrLogin() {
        CzVerifyActivity verify = open(CzVerifyActivity.class);
        assertEquals(SITE + "yanzheng.html", url(verify, R.id.czVerifyWebView));
        ((CzVerifyActivity.getCzVerifyJScript) bridge(verify, R.id.czVerifyWebView, "czVerifyJs")).goToCzBigClass();
        leaves(verify, CzBigClassActivity.class);

        verify = open(CzVerifyActivity.class);
        fromPage(bridge(verify, R.id.czVerifyWebView, "czVerifyJs"), (CzVerifyActivity.getCzVerifyJScript page) -> page.tiShiDialog("请重新登录"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(verify, CzLoginActivity.class);

        verify = open(CzVerifyActivity.class);
        // After "验证失败" the verification page also returns to the course list.
        fromPage(bridge(verify, R.id.czVerifyWebView, "czVerifyJs"), (CzVerifyActivity.getCzVerifyJScript page) -> page.tiShiDialog("验证失败"));
        click(AlertDialog.BUTTON_POSITIVE);
        leaves(verify, CzBigClassActivity.class);

        verify = open(CzVerifyActivity.class);
        // Back from verification goes to the course list.
        back(verify);
        leaves(verify, CzBigClassActivity.class);
    }

    @Test
    public void cameraCheckGrantsThePageTheCamera() {
        CzGuiActivity gui = open(CzGuiActivity.class);
        // The camera check loads the same yanzheng.html into the WebView it inherits.
        assertEquals(SITE + "yanzheng.html", url(gui, R.id.czVerifyWebView));
        // cameraGrant offers a video-capture request to the WebChromeClient and gets back what was
        // granted: exactly that resource.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, cameraGrant(gui, R.id.czVerifyWebView));
        ((CzVerifyActivity.getCzVerifyJScript) bridge(gui, R.id.czVerifyWebView, "czVerifyJs")).goToCzBigClass();
        leaves(gui, CzBigClassActivity.class);
    }

    @Test
    public void loginOpensTheCourseListAndBackTheStart() {
        CzLoginActivity login = open(CzLoginActivity.class);
        assertEquals(SITE + "login.html", url(login, R.id.czLoginWebView));
        ((CzLoginActivity.czLoginJScript) bridge(login, R.id.czLoginWebView, "czLoginJs")).goToCzBigClass();
        leaves(login, CzBigClassActivity.class);

        login = open(CzLoginActivity.class);
        // Back from login opens the start screen, not the type chooser.
        back(login);
        leaves(login, MainActivity.class);
    }

    @Test
    public void everyMenuHandlesSettings() {
        // Each cz screen must build its menu and report action_settings as handled.
        settingsHandled(open(CzStuInfoActivity.class));
        settingsHandled(open(CzBigClassActivity.class));
        settingsHandled(openPlayer(CzPlayMainActivity.class, "7"));
        settingsHandled(open(CzVerifyActivity.class));
        settingsHandled(open(CzLoginActivity.class));
    }
}
