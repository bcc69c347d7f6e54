/*
 * Tests the update flow at home. offer writes an update entry into the backend's config and clears
 * the OnlineConfig singleton, so the next home() reads it afresh. deviceReadyForDownload and
 * apkReadsAs set what the package manager and storage report, and prompt picks the update dialog
 * out of those shown. A version above the installed 1069 prompts, a minVersionCode above it hides
 * cancel and ignores back, and a download signed otherwise is deleted with a toast. After each
 * test the offer goes back to the installed version.
 */
package im.fenqi.jd.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;

import im.fenqi.jd.App;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/** The online config's update entry drives the prompt at home, the download and the install prompt. */
public class UpdateCheckTest extends AppTest {

    /**
     * Reported by the installed app and by a trusted download; a refusal is made with a different
     * signature.
     */
    private static final Signature APP_SIGNATURE = new Signature("0a1b2c3d");

    @Before
    public void freshFileProvider() {
        // FileProvider keeps its roots per process; each test here has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void restoreConfig() {
        // Version 1069 equals the installed one with a minimum below it, so a later home() shows
        // no prompt.
        offer(1069, 1000, false);
    }

    /** The stand-in offers this version; a new process (its OnlineConfig fetched once, as at the splash) sees it. */
    private static void offer(int versionNo, int minVersionCode, boolean force) {
        JsonObject update = new JsonObject();
        // The name follows the number: 1070 gives 1.18.1, 1069 gives 1.18.0.
        update.addProperty("appVersion", "1.18." + (versionNo - 1069));
        update.addProperty("appVersionNo", versionNo);
        update.addProperty("minVersionCode", minVersionCode);
        update.addProperty("appUrl", "${base}download/huolihua.apk");
        update.addProperty("appForce", force);
        update.addProperty("appUpdateDescription", "修复已知问题");
        backend.setConfig("appHlh", "huolihua.android.update", update);
        ReflectionHelpers.setStaticField(OnlineConfig.class, "instance", null);
    }

    private static MainActivity home() throws Exception {
        // Home is built only once the config holds the app info, so its update check sees the
        // offer.
        waitFor(() -> OnlineConfig.get().getAppInfo() != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The device: storage granted and free, this app installed as version 1069 with APP_SIGNATURE. */
    private static File deviceReadyForDownload() {
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 1<<20 blocks in all, 1<<19 (524,288) of them free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Edits the package manager's own record of this app, so version and signature checks read
        // these values.
        PackageInfo installed = shadowOf(App.getApp().getPackageManager())
                .getInternalMutablePackageInfo(App.getApp().getPackageName());
        installed.signatures = new Signature[]{APP_SIGNATURE};
        installed.versionCode = 1069;
        // The app's own folder, which no other app writes.
        File downloads = App.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        return new File(downloads, App.getApp().getPackageName() + ".apk");
    }

    /** What the package manager reads from the downloaded file. */
    private static void apkReadsAs(File apk, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = App.getApp().getPackageName();
        // One above the installed 1069, as an update would be.
        info.versionCode = 1070;
        info.signatures = new Signature[]{signature};
        // The package manager reports this info for that path, whatever bytes the file holds.
        shadowOf(App.getApp().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
    }

    private static View inDialog(Dialog dialog, int id) {
        return dialog.getWindow().getDecorView().findViewById(id);
    }

    /** The showing update prompt (home may show marketing pop-ups too), or null. */
    private static Dialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts as the prompt only when it is showing, has a window and contains the
            // update button.
            if (dialog.isShowing() && dialog.getWindow() != null && inDialog(dialog, R.id.dummy_btn_update) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionPromptsDownloadsAndOpensTheInstallPromptThroughTheFileProvider() throws Exception {
        signIn("13900000026");
        offer(1070, 1000, false);
        File apk = deviceReadyForDownload();
        apkReadsAs(apk, APP_SIGNATURE);
        MainActivity home = home();

        Dialog prompt = prompt();
        // Cancel shows because minVersionCode 1000 is below the installed 1069.
        assertEquals(View.VISIBLE, inDialog(prompt, R.id.btn_cancel_notice).getVisibility());
        inDialog(prompt, R.id.dummy_btn_update).performClick();
        // The download takes time, so wait until home starts an activity for a result.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);

        Intent install = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI whose authority is the package name plus
        // .fileprovider.
        assertEquals(App.getApp().getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The file holds the download before the install prompt opens.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        signIn("13900000026");
        // minVersionCode 1070 exceeds the installed 1069, which makes the update forced though
        // appForce is false.
        offer(1070, 1070, false);
        MainActivity home = home();

        Dialog prompt = prompt();
        assertEquals(View.GONE, inDialog(prompt, R.id.btn_cancel_notice).getVisibility());
        prompt.onBackPressed();
        // Lets the back press be handled before checking that the dialog stayed.
        shadowOf(home.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void sameVersionDoesNotPromptAndAnApkSignedByOthersIsRefused() throws Exception {
        signIn("13900000026");
        // Offering the installed version gives no prompt.
        offer(1069, 1000, false);
        home();
        assertNull(prompt());

        // A second offer in the same test; it clears the singleton again so the next home()
        // refetches.
        offer(1070, 1000, false);
        File apk = deviceReadyForDownload();
        apkReadsAs(apk, new Signature("ffee"));
        MainActivity home = home();
        inDialog(prompt(), R.id.dummy_btn_update).performClick();
        waitFor(() -> App.getApp().getString(R.string.update_not_apk).equals(ShadowToast.getTextOfLatestToast()));
        // The refused file is deleted and no install is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
