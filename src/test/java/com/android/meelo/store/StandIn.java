package com.android.meelo.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Drives the stand-in store server of stubs/, starts the app and reads its screens. */
final class StandIn {
    static final Path CATALOG = Paths.get("stubs/catalog");

    private StandIn() {}

    private static boolean stopsAtExit;

    /**
     * Serves the folder as forum.appstore.example, starting the server if it is down. The server
     * stops when this run ends.
     */
    static void serve(Path folder) throws Exception {
        run("start", folder.toAbsolutePath().toString());
        if (!stopsAtExit) {
            stopsAtExit = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    stop();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    static void stop() throws Exception {
        run("stop");
    }

    /** A copy of the stand-in's catalog in the folder, for a test to change. */
    static Path copyOfCatalog(Path folder) throws IOException {
        try (Stream<Path> files = Files.walk(CATALOG)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = folder.resolve(CATALOG.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return folder;
    }

    /**
     * Mounts external storage. Each test has a storage folder of its own, so FileProvider's cache
     * of roots, which outlives a test, is emptied.
     */
    static void mountExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    static ActivityController<? extends Activity> launchStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** The browse screen of the launched store, once its rows are loaded. */
    static MainFragment browse(Activity activity) throws Exception {
        MainFragment fragment = (MainFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_browse_fragment);
        waitFor(() -> fragment.getAdapter() != null);
        return fragment;
    }

    static List<String> rowTitles(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            titles.add(((ListRow) rows.get(i)).getHeaderItem().getName());
        }
        return titles;
    }

    static List<String> appNames(ObjectAdapter rows, int row) {
        List<String> names = new ArrayList<>();
        ObjectAdapter apps = ((ListRow) rows.get(row)).getAdapter();
        for (int i = 0; i < apps.size(); i++) {
            names.add(((appClass) apps.get(i)).getTitle());
        }
        return names;
    }

    /** The shown card or button with this text, found in the view tree. */
    static View shown(View view, String text) {
        if ((view instanceof ImageCardView && text.equals(((ImageCardView) view).getTitleText()))
                || (view instanceof Button && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the card or button with this text is shown, then clicks it. */
    static void click(View root, String text) throws InterruptedException {
        waitFor(() -> shown(root, text) != null);
        shown(root, text).performClick();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs the main looper, its clock kept with the real one, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static void run(String... args) throws Exception {
        String[] command = new String[args.length + 2];
        command[0] = "bash";
        command[1] = new File("stubs/store-server").getAbsolutePath();
        System.arraycopy(args, 0, command, 2, args.length);
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("stubs/store-server " + String.join(" ", args) + " failed");
        }
    }
}
