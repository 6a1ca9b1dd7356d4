package com.android.meelo.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** The store's self-update, checked when MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Path catalog;
    private ActivityController<? extends Activity> store;

    @Before
    public void copyCatalog() throws Exception {
        StandIn.mountExternalStorage();
        // A copy lets tests rewrite version.xml or the APK without touching stubs/catalog, which
        // the other tests read.
        catalog = StandIn.copyOfCatalog(temp.getRoot().toPath());
    }

    @After
    public void close() {
        // Every test sets store by launching, so it is never null here.
        store.pause().stop().destroy();
    }

    /** Launches the store and waits for the update dialog. */
    private Dialog updateDialog() throws Exception {
        StandIn.serve(catalog);
        store = StandIn.launchStore();
        // Other dialogs can be shown too, so the update dialog is picked out by its description
        // view.
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.findViewById(R.id.description) != null));
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.description) != null).findFirst().get();
    }

    @Test
    public void newerVersionDownloadsAndInstallsIt() throws Exception {
        Dialog dialog = updateDialog();

        assertEquals("Store V1.3: a faster browse screen",
                ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // The installer starts only once the download has finished, which happens asynchronously,
        // so the test polls for it.
        StandIn.waitFor(() -> shadowOf(store.get()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(store.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // This content URI is the FileProvider's name for download/store.apk in external storage,
        // which is the file compared below.
        assertEquals("content://com.android.meelo.store.fileProvider/download/store.apk",
                installer.getData().toString());
        assertArrayEquals(Files.readAllBytes(catalog.resolve("appMarket/apk/store.apk")), Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "download/store.apk").toPath()));
    }

    @Test
    public void versionsCompareByNumber() throws Exception {
        Path version = catalog.resolve("appMarket/version.xml");
        // Compared as text, "1.10" sorts before "1.2"; compared as numbers, 10 is greater than 2,
        // so the dialog appears.
        Files.write(version, new String(Files.readAllBytes(version)).replace("V1.3", "V1.10").getBytes());

        assertEquals("Store V1.10: a faster browse screen",
                ((TextView) updateDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        Path version = catalog.resolve("appMarket/version.xml");
        Files.write(version, new String(Files.readAllBytes(version)).replace("V1.3", "V1.2").getBytes());
        StandIn.serve(catalog);
        store = StandIn.launchStore();
        StandIn.browse(store.get());
        // A second of real time passes and the looper is then run, so a late update check would
        // already have shown its dialog.
        Thread.sleep(1000);
        StandIn.waitFor(() -> true);

        // One dialog is expected; an update dialog would make two.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backCancelsTheDownload() throws Exception {
        // A 1 MiB APK keeps the download running long enough for Back to interrupt it.
        Files.write(catalog.resolve("appMarket/apk/store.apk"), new byte[1024 * 1024]);
        Dialog dialog = updateDialog();

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Thread.sleep(1500);
        StandIn.waitFor(() -> true);

        assertFalse(dialog.isShowing());
        // No started activity means the installer was never launched.
        assertNull(shadowOf(store.get()).getNextStartedActivity());
    }
}
