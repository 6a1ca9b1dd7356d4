package com.android.meelo.store;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Drives the stand-in store server of stubs/ and waits for the app's threads. */
final class StandIn {
    static final Path CATALOG = Paths.get("stubs/catalog");

    private StandIn() {}

    /** Serves the folder as forum.appstore.example, starting the server if it is down. */
    static void serve(Path folder) throws Exception {
        run("start", folder.toAbsolutePath().toString());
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

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
