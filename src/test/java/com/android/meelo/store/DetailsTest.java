/*
 * Robolectric tests of the details screen, opened by clicking an app's card on the browse screen
 * that each test launches. Before each test a copied catalog is served with a 200 KB APK for
 * TubeView. The tests check the app's text fields, the order of the action labels, the Related
 * row, download, cancel and failure, opening and uninstalling an installed app, the More info
 * toast, and how the actions follow the install state after a resume. Packages are installed
 * through Robolectric's shadow package manager, which AppDataManage then reads back. After each
 * test, the details screen (if one was opened) and the store are torn down.
 */
package com.android.meelo.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The details screen of an app, opened from its card on the browse screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /** Served slowly by the stand-in, so that a download can be watched and cancelled. */
    private static final byte[] BIG_APK = new byte[200 * 1024];

    static {
        // A fixed seed gives the same 204800 bytes on every run, so the saved file can be compared
        // byte for byte.
        new Random(7).nextBytes(BIG_APK);
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<? extends Activity> store;
    private ActivityController<DetailsActivity> details;

    @Before
    public void serve() throws Exception {
        // The catalog is copied into its own temporary folder, so tests that delete or add files
        // change only their own copy.
        Path catalog = StandIn.copyOfCatalog(temp.newFolder("catalog").toPath());
        Files.write(catalog.resolve("appMarket/apk/tubeview.apk"), BIG_APK);
        StandIn.serve(catalog);
        store = StandIn.launchStore();
        StandIn.browse(store.get());
    }

    @After
    public void close() {
        // Tests that never open the details screen leave details null.
        if (details != null) {
            details.pause().stop().destroy();
        }
        store.pause().stop().destroy();
    }

    /** Clicks the app's card on the activity's screen and opens the details that it starts. */
    private DetailsActivity open(Activity from, String app) throws Exception {
        // The card is found by its title text and clicked. The started intent must target
        // DetailsActivity, and it is then set up through create, start and resume.
        StandIn.click(from.getWindow().getDecorView(), app);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        details = Robolectric.buildActivity(DetailsActivity.class, started).setup();
        StandIn.waitFor(() -> true);
        return details.get();
    }

    private static VideoDetailsFragment fragment(DetailsActivity activity) {
        return (VideoDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
    }

    private static List<String> actions(DetailsActivity activity) {
        List<String> labels = new ArrayList<>();
        // Reads each action's first label in adapter order, so the assertions also check the order
        // of the buttons.
        ObjectAdapter actions = fragment(activity).row.getActionsAdapter();
        for (int i = 0; i < actions.size(); i++) {
            labels.add(((Action) actions.get(i)).getLabel1().toString());
        }
        return labels;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * AppDataManage reads applicationInfo.flags, so applicationInfo must not be null; with flags
     * left at 0, the app is not a system app.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void detailsShowTheAppItsActionsAndRelatedRow() throws Exception {
        open(store.get(), "TubeView");
        // Recreating the screen checks that the fields and actions still hold after a
        // configuration change.
        DetailsActivity activity = details.recreate().get();
        StandIn.waitFor(() -> true);

        assertEquals("TubeView", text(activity, R.id.app_name));
        assertEquals("1.1", text(activity, R.id.app_version));
        assertEquals("3 MB", text(activity, R.id.app_size));
        assertEquals("1000", text(activity, R.id.app_downloads));
        assertEquals("2026-11-01", text(activity, R.id.app_updated));
        assertEquals("Videos from every channel", text(activity, R.id.app_description));
        // An app that is not installed offers only Download and More info.
        assertEquals(Arrays.asList("Download", "More info"), actions(activity));
        assertEquals("Related", ((ListRow) fragment(activity).getAdapter().get(1)).getHeaderItem().getName());
        assertEquals(Arrays.asList("TubeView", "StreamBox"), StandIn.appNames(fragment(activity).getAdapter(), 1));

        ActivityController<DetailsActivity> first = details;
        // Moves the selection to row 1 (Related) so that the StreamBox card can be clicked.
        fragment(activity).setSelectedPosition(1, false);
        DetailsActivity related = open(activity, "StreamBox");
        assertEquals("StreamBox", text(related, R.id.app_name));

        // StreamBox is installed while the first screen shows TubeView. After that screen resumes,
        // its actions must stay those of a TubeView that is not installed.
        install("com.example.streambox");
        first.pause().stop().restart().start().resume();
        StandIn.waitFor(() -> true);
        assertEquals(Arrays.asList("Download", "More info"), actions(activity));
    }

    @Test
    public void downloadSavesTheApkAndStartsTheInstaller() throws Exception {
        // Mounts external storage, since the APK is saved under its download folder.
        StandIn.mountExternalStorage();
        DetailsActivity activity = open(store.get(), "TubeView");

        StandIn.click(activity.getWindow().getDecorView(), "Download");
        // The label is expected to change to Cancel while the file downloads and to Installing
        // once it is done.
        StandIn.waitFor(() -> actions(activity).contains("Cancel"));
        StandIn.waitFor(() -> actions(activity).contains("Installing"));

        File apk = new File(Environment.getExternalStorageDirectory(), "download/download.apk");
        // The saved file must equal the served 204800 bytes.
        assertArrayEquals(BIG_APK, Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer receives the file through the store's file provider authority as a content
        // URI, not as a file path.
        assertEquals("content://com.android.meelo.store.fileProvider/download/download.apk",
                installer.getData().toString());
    }

    @Test
    public void failedDownloadGoesBackToDownload() throws Exception {
        StandIn.mountExternalStorage();
        // With the APK removed from the copied catalog, the download cannot get its file.
        Files.delete(temp.getRoot().toPath().resolve("catalog/appMarket/apk/tubeview.apk"));
        DetailsActivity activity = open(store.get(), "TubeView");

        StandIn.click(activity.getWindow().getDecorView(), "Download");
        StandIn.waitFor(() -> true);
        // Waits one second in real time so that a failing download has time to end before the
        // actions are checked.
        Thread.sleep(1000);
        StandIn.waitFor(() -> true);

        assertEquals(Arrays.asList("Download", "More info"), actions(activity));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        StandIn.mountExternalStorage();
        DetailsActivity activity = open(store.get(), "TubeView");
        StandIn.click(activity.getWindow().getDecorView(), "Download");

        // Cancel is clicked straight after Download, while most of the slowly served file is still
        // to come.
        StandIn.click(activity.getWindow().getDecorView(), "Cancel");
        StandIn.waitFor(() -> actions(activity).contains("Download"));
        // Waits 1.5 seconds in real time so that a download that kept running would have time to
        // change the actions or start the installer.
        Thread.sleep(1500);
        StandIn.waitFor(() -> true);

        assertEquals(Arrays.asList("Download", "More info"), actions(activity));
        File apk = new File(Environment.getExternalStorageDirectory(), "download/download.apk");
        // The partial file must be shorter than the 204800 served bytes.
        assertTrue(apk.length() < BIG_APK.length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedAppOffersOpenWhichStartsIt() throws Exception {
        install("com.example.chess");
        ComponentName main = new ComponentName("com.example.chess", "com.example.chess.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the package so that a launch intent can be found for
        // it; Open must start that component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        DetailsActivity activity = open(store.get(), "Chess Master");
        // An installed app offers Open, Update, Uninstall and More info, in that order.
        assertEquals(Arrays.asList("Open", "Update", "Uninstall", "More info"), actions(activity));

        StandIn.click(activity.getWindow().getDecorView(), "Open");

        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void uninstallAsksToDeleteThePackage() throws Exception {
        install("com.example.chess");
        DetailsActivity activity = open(store.get(), "Chess Master");
        StandIn.click(activity.getWindow().getDecorView(), "Update");
        // Starting an update and cancelling it first checks that Uninstall still works after a
        // cancelled update.
        StandIn.click(activity.getWindow().getDecorView(), "Cancel");

        StandIn.click(activity.getWindow().getDecorView(), "Uninstall");
        StandIn.waitFor(() -> true);

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent names the package through a "package:" URI.
        assertEquals("package:com.example.chess", uninstall.getDataString());
    }

    @Test
    public void moreInfoShowsAToast() throws Exception {
        DetailsActivity activity = open(store.get(), "TubeView");

        StandIn.click(activity.getWindow().getDecorView(), "More info");

        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backOnTheDetailsShowsTheNewInstallState() throws Exception {
        DetailsActivity activity = open(store.get(), "TubeView");
        install("com.example.tubeview");

        // The install happens while the screen is open. Cycling it to resume runs
        // DetailsActivity.onResume, which calls updateAppStatus and switches the actions to the
        // installed set.
        details.pause().stop().restart().start().resume();
        StandIn.waitFor(() -> true);

        assertEquals(Arrays.asList("Open", "Update", "Uninstall", "More info"), actions(activity));
    }
}
