/*
 * All tests share one stub server, so each test publishes the release it needs and tearDown
 * publishes version 1.0 again afterwards. startWithRelease publishes version 1.1 with the given
 * minimum version, builds SplashActivity and waits for the UpdateAppDialog fragment's dialog. A
 * minimum of 1.0 gives an optional update and 1.1 a forced one. The download tests then save the
 * archive, tell the shadow package manager which signer it and the installed app carry, and click
 * the right button again to install.
 */
package com.dordator.xzard.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.launch.LoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import stubserver.StubServer;

/**
 * The update check of the start: the dialog, skipping, a forced update, the download and the
 * signature check before the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Shared for the whole run by TestServer.get().
     */
    private StubServer server;
    /**
     * Set by startWithRelease, so download and packageManagerReads need it to have run first.
     */
    private SplashActivity splash;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Marks the privacy agreement as accepted before each start.
        XzArdApp.setIsAgreePrivacy(true);
    }

    @After
    public void tearDown() {
        // Without this, one test's release would still be published when the next test starts the
        // app.
        server.releaseAppVersion("1.0", "1.0", null, "http://127.0.0.1/download/xzard.apk");
    }

    /** Releases the version, starts the app and answers the update dialog it shows. */
    private Dialog startWithRelease(String minVersion) {
        // aFailedDownloadShowsTheButtonsAgainToRetryOrSkip sets its own address just before
        // calling this and expects it used, so a null address leaves the previously published one
        // in place.
        server.releaseAppVersion("1.1", minVersion, "问诊更顺畅", null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment[] dialog = new DialogFragment[1];
        // The lambda cannot assign a local, so the fragment goes into a one-slot array. The wait
        // also needs the dialog to exist, not just the fragment.
        TestServer.waitUntil(() -> (dialog[0] = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("UpdateAppDialog")) != null && dialog[0].getDialog() != null);
        return dialog[0].getDialog();
    }

    @Test
    public void optionalUpdateShowsTheDialogAndSkippingLeadsToLogin() {
        // A minimum of 1.0 is below the released 1.1, so the update is optional and the skip
        // button shows.
        Dialog dialog = startWithRelease("1.0");
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("问诊更顺畅", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        dialog.findViewById(R.id.bt_left).performClick();
        assertEquals(LoginNewActivity.class.getName(),
                TestServer.nextStartedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void skippingAnOptionalUpdateWithAKeptLoginOpensHome() {
        // Logging in first leaves a kept login, so skipping leads to HomeActivity instead of the
        // login page.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        Dialog dialog = startWithRelease("1.0");
        dialog.findViewById(R.id.bt_left).performClick();
        // nextAfterLogin also waits for the IM connection that the kept login starts, so it does
        // not spill into the next test.
        assertEquals(HomeActivity.class.getName(),
                TestServer.nextAfterLogin(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateHidesTheSkipButton() {
        // A minimum equal to the release, 1.1 and 1.1, makes the update forced.
        Dialog dialog = startWithRelease("1.1");
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_left).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_right).getVisibility());
    }

    @Test
    public void aFailedDownloadShowsTheButtonsAgainToRetryOrSkip() {
        // An address without a path: the stand-in serves no file there.
        server.releaseAppVersion("1.1", "1.0", null, "http://127.0.0.1");
        Dialog dialog = startWithRelease("1.0");
        dialog.findViewById(R.id.bt_right).performClick();
        // The download runs off the main thread, so the test waits for the failure to bring the
        // right button back.
        TestServer.waitUntil(() -> dialog.findViewById(R.id.bt_right).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_left).getVisibility());
    }

    /** Clicks download and waits until the file is saved and the button offers the install. */
    private File download(Dialog dialog) throws Exception {
        TextView right = dialog.findViewById(R.id.bt_right);
        right.performClick();
        // The right button reads 安装 once the file is saved.
        TestServer.waitUntil(() -> "安装".contentEquals(right.getText()));
        // The saved file must match byte for byte the archive the stub server serves from its
        // resources.
        File apk = new File(splash.getExternalCacheDir(), "hcp.apk");
        try (InputStream served = StubServer.class.getResourceAsStream("/stubserver/xzard.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        return apk;
    }

    /**
     * Android reads an archive's signer itself; Robolectric parses no APK, so the test reads the
     * file's signer with java.util.jar and tells the package manager what the archive holds.
     */
    private void packageManagerReads(File apk, Signature installedSigner) throws Exception {
        Signature signer;
        // With verify set to true, JarFile knows an entry's certificates only after the entry has
        // been read to the end, which is why the manifest is read and its bytes are discarded.
        try (JarFile jar = new JarFile(apk, true)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes();
            }
            signer = new Signature(manifest.getCertificates()[0].getEncoded());
        }
        PackageInfo archive = new PackageInfo();
        archive.packageName = splash.getPackageName();
        archive.signatures = new Signature[] {signer};
        PackageManager pm = splash.getPackageManager();
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // A null installedSigner makes the installed app carry the archive's signer, which is the
        // matching case; any other signer makes them differ.
        shadowOf(pm).getInternalMutablePackageInfo(splash.getPackageName()).signatures =
                new Signature[] {installedSigner == null ? signer : installedSigner};
    }

    @Test
    public void apkSignedLikeTheAppAsksForTheInstallPermissionThenOpensTheInstaller() throws Exception {
        Dialog dialog = startWithRelease("1.0");
        File apk = download(dialog);
        packageManagerReads(apk, null);
        // With install requests not allowed, the click should show a permission AlertDialog and
        // start no activity.
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(false);

        dialog.findViewById(R.id.bt_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof AlertDialog && permission.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once installs are allowed, the same click opens the system installer directly.
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.bt_right).performClick();
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is handed to the installer through a content URI with this authority, not as
        // a file path.
        assertEquals("com.dordator.xzard.provider", install.getData().getAuthority());
    }

    @Test
    public void apkOfAnotherSignerIsRefused() throws Exception {
        Dialog dialog = startWithRelease("1.0");
        // Signature bytes 1, 2, 3 cannot match the archive's signer, so the check fails.
        packageManagerReads(download(dialog), new Signature(new byte[] {1, 2, 3}));
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);

        dialog.findViewById(R.id.bt_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused archive only shows this toast and starts no installer.
        assertEquals("安装包校验失败，请重新下载", TestServer.lastToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
