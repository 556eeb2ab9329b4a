/*
 * Robolectric tests of the update check add a newer version to the backend's seed and then open
 * LoginActivity or call the web bridge, which shows the update dialog. A mandatory offer hides
 * cancel and its divider. Pressing OK queues a download through DownloadManager, and a completion
 * broadcast for that download id leads to an install intent. The install intent appears only when
 * the archive's package name and signature match the host's. Helpers read dialog views from the
 * window's decor view, find the newest download id, send the completion broadcast and register a
 * fake archive with the shadow package manager.
 */
package com.belbetec.electricframework.ui;

import static com.belbetec.electricframework.TestBackend.click;
import static com.belbetec.electricframework.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.TestBackend;
import com.belbetec.electricframework.web.AndroidJs;
import com.belbetec.electricframework.web.WebActivity;
import com.belbetec.electricframework.web.WebActivityTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The entry is added to the seed's "versions" array; the dialog text is built from versionName
     * and info, and forceUpdate 1 marks a mandatory update.
     */
    private void serverOffers(int versionCode, int forceUpdate, String apkUrl) {
        JsonObject version = new JsonObject();
        version.addProperty("deviceType", "1");
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", "0.66");
        version.addProperty("apkUrl", apkUrl);
        version.addProperty("info", "新功能");
        version.addProperty("forceUpdate", forceUpdate);
        backend.seed.getAsJsonArray("versions").add(version);
    }

    private static View dialog(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /**
     * The version check answers asynchronously, so the test polls until the dialog's info view
     * exists.
     */
    private static LoginActivity loginWithDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> dialog(login, R.id.info) != null);
        return login;
    }

    /**
     * Every row of the download query is walked, and the id of the last row is returned, or -1
     * when there are none.
     */
    private static long latestDownload() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            long id = -1;
            while (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            }
            return id;
        }
    }

    /**
     * Idling the main looper lets receivers registered for the broadcast run before the caller
     * asserts.
     */
    private static void downloadCompleted(long id) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the downloaded file and tells the host's package manager what the archive holds. */
    private static void downloadedArchive(String packageName, String signature) throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // On a device the public Downloads folder lies in external storage, where FileProvider looks.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The folder is looked up again after external storage was moved.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "electricframework.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The bytes do not matter, because the package manager is told the archive's contents
            // directly.
            out.write(new byte[]{1, 2, 3});
        }
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{new Signature(signature)};
        Application app = RuntimeEnvironment.getApplication();
        // The archive info is keyed by the file's absolute path, so it is found only at this exact
        // file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The host's own signature is set to "0a0b0c", so the archive matches only when it is
        // given that same string.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
    }

    @Test
    public void mandatoryUpdateHasNoCancelAndDownloadsThenInstallsASignedMatch() throws Exception {
        // forceUpdate 1 makes this offer mandatory.
        serverOffers(25, 1, "http://127.0.0.1:9/electricframework-0.66.apk");
        LoginActivity login = loginWithDialog();
        assertEquals("发现新版本 0.66\n新功能", ((TextView) dialog(login, R.id.info)).getText().toString());
        assertEquals(View.GONE, dialog(login, R.id.button_cancel).getVisibility());
        assertEquals(View.GONE, dialog(login, R.id.divide).getVisibility());
        click(dialog(login, R.id.button_ok));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        long id = latestDownload();
        Application app = RuntimeEnvironment.getApplication();

        // A completion for a different id is ignored, so no install starts even before the file
        // exists.
        downloadCompleted(id + 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Package name and signature both match the host here, so the real completion leads to an
        // install.
        downloadedArchive(app.getPackageName(), "0a0b0c");
        downloadCompleted(id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries the package-archive type and a content URI from the app's
        // FileProvider authority.
        assertEquals("com.belbetec.electricframework.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void optionalUpdateCancelsAndAMismatchedArchiveIsNotInstalled() throws Exception {
        serverOffers(25, 0, "http://127.0.0.1:9/electricframework-0.66.apk");
        LoginActivity login = loginWithDialog();
        assertEquals(View.VISIBLE, dialog(login, R.id.button_cancel).getVisibility());
        click(dialog(login, R.id.button_ok));
        long id = latestDownload();
        // The signature differs from the host's "0a0b0c", so the completed download must not be
        // installed.
        downloadedArchive(RuntimeEnvironment.getApplication().getPackageName(), "0d0e0f");
        downloadCompleted(id);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedDownloadUrlSaysSo() {
        // The update refuses an ftp URL and shows a toast instead of downloading.
        serverOffers(25, 0, "ftp://127.0.0.1/electricframework.apk");
        LoginActivity login = loginWithDialog();
        click(dialog(login, R.id.button_ok));
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeSaysLatestOrShowsTheMandatoryDialog() {
        WebActivity web = WebActivityTest.open("orders");
        // WebActivityTest's helpers open the web screen on "orders" and return its JavaScript
        // bridge.
        AndroidJs bridge = WebActivityTest.bridgeOf(web);
        bridge.update();
        // With no newer version seeded yet, the bridge reports that the app is up to date.
        waitUntil(() -> "您目前的版本是最新的！".equals(ShadowToast.getTextOfLatestToast()));
        serverOffers(25, 1, "http://127.0.0.1:9/electricframework-0.66.apk");
        bridge.update();
        // After a mandatory version is seeded, the same bridge call shows the dialog on the web
        // screen, again with no cancel.
        waitUntil(() -> dialog(web, R.id.info) != null);
        assertEquals(View.GONE, dialog(web, R.id.button_cancel).getVisibility());
    }
}
