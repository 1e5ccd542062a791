/*
 * Tests the update path: the backend offers version 1.0 (code 1) with NOTES, the prompt or the
 * update screen shows it, and an update tap queues the APK URL with DownloadManager. Tests move a
 * queued request's status by hand, then either notify the downloads URI or broadcast
 * ACTION_DOWNLOAD_COMPLETE; these are the signals the screens react to. A successful download must
 * start the package installer once and finish the screen. A destroyed screen must leave no
 * observer on the downloads URI. Permissions are granted before the update tap, because without
 * them the screen offers the app settings instead of downloading.
 */
package com.syvania.daoleme_driver.module.common;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.module.user.PersonActivity;
import com.syvania.daoleme_driver.module.user.UpdateActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt from CheckUpdateUtil, the download through DownloadManager and the installer, and UpdateActivity. */
public class UpdateTest extends AppTestBase {

    /**
     * The notes the backend returns, compared verbatim with the text each screen shows.
     */
    private static final String NOTES = "1. 修复已知问题\n2. 优化接单体验";
    /**
     * The URI both screens observe for progress; notifyChange on it makes them query the request
     * status again.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");
    private final DApp app = DApp.getInstance();

    /** An older build is installed, so the backend's version 1.0 (code 1) is new to it. */
    private void installOlderBuild() {
        // Sets the installed version code to 0 in the shadow package manager so that the offered
        // code 1 counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
    }

    private void grant() {
        // Storage and phone-state permissions; the forced-update test shows that without them the
        // update tap opens the settings dialog instead of downloading.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The shadow of the system DownloadManager, where the app's enqueued requests can be read back
     * and counted.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The download manager ends the first download with that status and tells the app. */
    private void finishDownload(int status) {
        // Request 0 is the first one enqueued, and download id 0L names it in the broadcast, so
        // the screen's completion handling looks at this request.
        shadowOf(downloads().getRequest(0)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitUntil(() -> true);
    }

    /** The installer starts once for the download, however often the download is reported after, and the screen closes. */
    private void assertInstallsDownloadAndCloses(Activity screen) {
        // The installer intent must be a VIEW of the APK MIME type pointing at the file the
        // request downloaded to.
        Intent install = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(shadowOf(downloads().getRequest(0)).getDestination(), install.getData());
        assertTrue(screen.isFinishing());
        // A second change notice and a second completion for the same download follow; no further
        // activity may start from them.
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Once the screen is gone, it no longer watches the downloads. */
    private void assertStopsWatching(Class<? extends Activity> screen) {
        // Destroys every launched controller holding that screen class, then requires that no
        // observer remains on the downloads URI.
        for (ActivityController<?> controller : launched) {
            if (screen.isInstance(controller.get())) controller.pause().stop().destroy();
        }
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(DOWNLOADS).isEmpty());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionPromptsDownloadsAndInstalls() {
        installOlderBuild();
        // Launching login runs the update check. With the older build, it starts
        // CheckUpdateActivity, and that same intent is used to launch the prompt.
        Intent prompt = nextStarted(launch(LoginActivity.class));
        assertStarted(CheckUpdateActivity.class, prompt);
        CheckUpdateActivity update = launch(CheckUpdateActivity.class, prompt);
        assertEquals("v1.0", text(update, R.id.tv_version_name));
        assertEquals(NOTES, text(update, R.id.tv_desc));
        // The cancel button is shown because this prompt is not forced.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_cancel_update).getVisibility());
        grant();
        update.findViewById(R.id.tv_update).performClick();
        DownloadManager.Request request = downloads().getRequest(0);
        // The request URL comes from the backend on the test port.
        assertEquals(Uri.parse("http://127.0.0.1:" + PORT + "/download/app.apk"), shadowOf(request).getUri());
        // Marking the request as running and notifying the URI makes the prompt re-query the
        // status and switch the button to its downloading label.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        waitUntil(() -> "下载中...".equals(text(update, R.id.tv_update)));
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertInstallsDownloadAndCloses(update);
        assertStopsWatching(CheckUpdateActivity.class);
    }

    @Test
    public void updateScreenChecksDownloadsAndInstallsByItself() {
        installOlderBuild();
        UpdateActivity update = launch(UpdateActivity.class);
        // UpdateActivity checks for an update on its own at launch, without going through the
        // login prompt.
        waitUntil(() -> "最新版本：1.0".equals(text(update, R.id.tv_latest_version)));
        assertEquals(NOTES, text(update, R.id.tv_optimize_content));
        grant();
        update.findViewById(R.id.tv_update).performClick();
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertInstallsDownloadAndCloses(update);
        assertStopsWatching(UpdateActivity.class);
    }

    @Test
    public void currentVersionGivesNoPromptButATipWhenAsked() {
        // A session is needed for the check from PersonActivity. The installed version code is not
        // lowered here, so no newer version is offered.
        app.saveInfo(RetrofitHelper.jsonApi().postLogin("13800138000", "123456", "", 2, 1, "")
                .toBlocking().first().getContent());
        launch(LoginActivity.class);
        PersonActivity person = launch(PersonActivity.class);
        person.findViewById(R.id.layout_check_update).performClick();
        waitUntil(() -> "已经是最新版本了".equals(lastToast()));
        // Asking from the person screen only shows a toast; no prompt screen starts.
        assertNull(shadowOf(person).getNextStartedActivity());
    }

    @Test
    public void forcedHidesCloseDeniedOpensSettingsFailedDownloadIsRemoved() {
        // A hand-built prompt intent without is_force gives an optional prompt, whose cancel
        // button just finishes it.
        Intent prompt = new Intent(app, CheckUpdateActivity.class).putExtra("version_name", "1.0")
                .putExtra("apk_url", "http://127.0.0.1:" + PORT + "/download/app.apk").putExtra("apk_name", "d.apk");
        CheckUpdateActivity optional = launch(CheckUpdateActivity.class, prompt);
        optional.findViewById(R.id.tv_cancel_update).performClick();
        assertTrue(optional.isFinishing());

        CheckUpdateActivity forced = launch(CheckUpdateActivity.class, prompt.putExtra("is_force", true));
        assertEquals(View.GONE, forced.findViewById(R.id.iv_update_close).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancel_update).getVisibility());
        // Permissions are not granted yet, so the update tap shows a dialog; its positive button
        // opens the app details settings, and nothing is queued.
        forced.findViewById(R.id.tv_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(forced).getAction());
        assertEquals(0, downloads().getRequestCount());

        grant();
        forced.findViewById(R.id.tv_update).performClick();
        assertEquals(1, downloads().getRequestCount());
        // A failed download is removed from the manager. The forced screen stays open, and its
        // button returns to enabled with its original label.
        finishDownload(DownloadManager.STATUS_FAILED);
        assertEquals(0, downloads().getRequestCount());
        assertNull(shadowOf(forced).getNextStartedActivity());
        assertFalse(forced.isFinishing());
        assertTrue(forced.findViewById(R.id.tv_update).isEnabled()); // the driver can try again
        assertEquals("立即更新", text(forced, R.id.tv_update));
    }
}
