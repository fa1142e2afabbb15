package com.garvozo.www.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the part of a device and of the page: opens a screen, hands out its bridge object and
 * reads what the screen did.
 */
public final class Pages {

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens a player the way the course lists do, with bigClassId in the "bundle" extra. */
    public static <T extends Activity> T openPlayer(Class<T> screen, String bigClassId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("bigClassId", bigClassId);
        intent.putExtra("bundle", bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String url(Activity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    public static <T> T bridge(Activity screen, int webViewId, String name) {
        return (T) shadowOf((WebView) screen.findViewById(webViewId)).getJavascriptInterface(name);
    }

    /** Calls the bridge object as the page does, on a thread that is not the main one, then runs what it posted. */
    public static <T> void fromPage(T bridge, Consumer<T> call) {
        Throwable[] thrown = new Throwable[1];
        Thread page = new Thread(() -> call.accept(bridge));
        page.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        page.start();
        try {
            page.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertNull(thrown[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the screen posted, then checks that it started the target and finished. */
    public static Intent leaves(Activity screen, Class<?> target) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return started;
    }

    /** Runs what the screen posted, then checks that it started nothing and stays. */
    public static void stays(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    public static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Clicks a button of the dialog on top and runs what that posted. */
    public static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Hands the page's camera request to the WebView's WebChromeClient; returns what it granted. */
    public static String[] cameraGrant(Activity screen, int webViewId) {
        final String[][] granted = new String[1][];
        shadowOf((WebView) screen.findViewById(webViewId)).getWebChromeClient()
                .onPermissionRequest(new PermissionRequest() {
                    public Uri getOrigin() { return Uri.parse(url(screen, webViewId)); }
                    public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
                    public void grant(String[] resources) { granted[0] = resources; }
                    public void deny() { }
                });
        return granted[0];
    }

    /** The screen shows its menu, and the settings item is handled there. */
    public static void settingsHandled(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
